package com.elmerel.cd.contentupdate.jelly;

import java.util.HashMap;
import java.util.List;

import org.apache.commons.jelly.JellyTagException;
import org.apache.commons.jelly.XMLOutput;
import org.apache.commons.jelly.impl.DynamicBeanTag;
import org.apache.log4j.Category;

/**
 * This class is the workhorse for bringing jelly scripts into the Java object-land.
 * The <code>DynamicBeanTag</code> exists in Jelly; this subclass adds each generated
 * (bean) descriptor to the descriptor list.
 */
public class DescriptorListDynamicTag extends DynamicBeanTag
{
	private static final Category _log = Category
	    .getInstance( DescriptorListDynamicTag.class );
	
	/**
	 * Constructor
	 */
	public DescriptorListDynamicTag( Class descriptorClass )
	{
		// Attribute map is empty and the remaining arguments are null.
		super( descriptorClass, ( new HashMap() ), null, null );
	}
	
	public void doTag( XMLOutput output ) throws JellyTagException
	{
		// The bean is created and its properties set from the attributes first, so the list
		// receives a filled-in descriptor.
		super.doTag( output );

		_log.debug( "adding descriptor to list" );
		
		// The list comes from an enclosing update tag; a descriptor tag outside one finds no list.
		List descriptorList = (List)getContext().findVariable( ContentUpdateJellyConstants.UPDATE_DESCRIPTOR_LIST_VARIABLE );
		descriptorList.add( getBean() );
	}
}
