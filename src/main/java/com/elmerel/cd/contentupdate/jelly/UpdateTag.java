package com.elmerel.cd.contentupdate.jelly;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.jelly.JellyTagException;
import org.apache.commons.jelly.MissingAttributeException;
import org.apache.commons.jelly.TagSupport;
import org.apache.commons.jelly.XMLOutput;

/**
 * The <code>update</code> tag; it holds the list that the descriptor tags
 * in its body add their descriptors to.
 * 
 */
public class UpdateTag extends TagSupport
{
    
    public void doTag( XMLOutput output ) throws MissingAttributeException, JellyTagException
    {
        // make a fresh descriptor list available to the body of this tag
		List updateDescriptorList = new ArrayList();
		// The list must be stored before the body runs; each update tag replaces it, so a later
		// update tag hides the descriptors of an earlier one.
		getContext().setVariable( ContentUpdateJellyConstants.UPDATE_DESCRIPTOR_LIST_VARIABLE, updateDescriptorList );

        // run the descriptor tags in the body
		invokeBody( output );
    }

};
