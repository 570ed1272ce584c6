package com.elmerel.cd.content.factories.cache;

/**
* This interface reflects the notion that a ContentIdentifierConverter can be parametrized
* by setting the name of an integer property in the ContentIdentifier instance that 
* is passed in. The convert functionality is delegated to accessing the getter-returned
* value of this property.
* 
* Additional Notes: This is currently used to get the correct key value for cache lookups
*                   to CLOB and BLOB columns.
* 
* 
*/
public interface SimpleContentIdentifierConverter extends ContentIdentifierConverter {

    /**
    * Getter to get the target ContentIdentifier field.
    * 
    * @return the ContentIdentifier field
    */
    public String getIdentifierPropertyName();

}
