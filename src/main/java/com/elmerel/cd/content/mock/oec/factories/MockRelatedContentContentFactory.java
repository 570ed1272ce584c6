package com.elmerel.cd.content.mock.oec.factories;

import com.elmerel.cd.content.oec.identifiers.RelatedContentIdentifier;
import com.elmerel.contentfactory.ContentElement;
import com.elmerel.contentfactory.ContentFactory;
import com.elmerel.contentfactory.ContentFactoryException;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.ContentIdentifierFilter;
import com.elmerel.contentfactory.elements.HtmlElement;

/**
 * A mock implementation of a RelatedContent ContentFactory.  For now,
 * just return a static HtmlElement if we get a RelatedContentIdentifier.
 * 
 */
public class MockRelatedContentContentFactory implements ContentFactory, ContentIdentifierFilter
{

    /** <p>Check to see if this ContentIdentifier type can be handled by this 
     * ContentFactory implementation.</p>
     * 
     * @param ContentIdentifier source
     * @return true if ContentIdentifier can be handled by this ContentFactory.
     */
    public boolean accept( ContentIdentifier cid )
    {
        // Only RelatedContentIdentifier instances are accepted, including subclasses.
        return (cid instanceof RelatedContentIdentifier);
    }


    /**
     * <p>Method which returns the ContentElement associated with this ContentIdentifier.</p>
     * 
     * @param ContentIdentifier source
     * @return ContentElement
     * @exception ContentFactoryException
     */
    public ContentElement getContentElement( ContentIdentifier cid ) 
           throws ContentFactoryException         
    {

        // This cast relies on accept having been checked. Any other identifier type throws
        // ClassCastException.
        RelatedContentIdentifier rcid = (RelatedContentIdentifier) cid;
        // Every accepted id gets the same fixed placeholder markup. Only the identifier differs.
        ContentElement element = 
            new HtmlElement( 
                            rcid, 
                            "<relatedContent/>" );

        return element;	
    }

}
