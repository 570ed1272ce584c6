/*
 * Maps an article id to a geography id: the library picks a numeric attribute type, and the
 * article id, as text, is looked up under that type through the shared geographic attributes bean.
 */
package com.elmerel.cd.atlas.util;

import com.elmerel.atlas.beans.GeographicAttributesDbBean;
import com.elmerel.cd.model.Library;

import java.sql.SQLException;

public class AtlasUtil {
    private static AtlasUtil _util =null;
    /**
     * Creates the instance on the first call and returns that same object afterwards.
     */
    public static AtlasUtil getInstance(){
        if( null == _util){
            _util = new AtlasUtil();
        }
        return _util;}
    
    public Integer getGeographyIdFromArticleId( Library lib, Integer id ) throws SQLException{
        // each library stores its article ids under its own geographic attribute type
        Integer typeId = null;
        if( lib.equals(Library.EB) ){
            typeId = new Integer( 4 );
        }else if( lib.equals( Library.EBI) ) {
            typeId = new Integer( 100 );
        }else if( lib.equals( Library.EBK ) ){
            typeId = new Integer( 99 );
        }else{
            // Any library other than these three fails here, before any lookup is made.
            throw new SQLException( "Library passed in not recognized" );
        }
        return  GeographicAttributesDbBean.getInstance().getGeogIdFromAttributeTypeAndValue( typeId, id.toString() );
    }
}
