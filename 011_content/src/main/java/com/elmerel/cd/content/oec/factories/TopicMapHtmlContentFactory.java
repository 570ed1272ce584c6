package com.elmerel.cd.content.oec.factories;

import com.elmerel.contentbundle.ContentBundle;
import com.elmerel.contentbundle.ContentManager;
import com.elmerel.contentfactory.ContentElement;
import com.elmerel.contentfactory.ContentFactoryException;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.elements.XmlElement;
import com.elmerel.contentfactory.identifiers.PageIdentifier;
import com.elmerel.oec2.identifier.TopicMapIdentifier;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Category;

/**
 * Builds HTML for topic map pages. It handles only PageIdentifiers whose delegate is a
 * TopicMapIdentifier.
 */
public class TopicMapHtmlContentFactory extends BaseHtmlContentFactory 
{
    
    public boolean accept(ContentIdentifier cid)
    {
        // getContentElement casts on this same test, so the two must stay in step.
        if ((cid instanceof PageIdentifier) && (((PageIdentifier)cid).getDelegateContentIdentifier() instanceof TopicMapIdentifier))
        {
            return true;
        }
        return false;
    }

    public ContentElement getContentElement(ContentIdentifier cid) throws ContentFactoryException
    {
        try
        {
            TopicMapIdentifier topicMapId = (TopicMapIdentifier) ((PageIdentifier)cid).getDelegateContentIdentifier();
            
            // The topic map XML always comes from the "EB" bundle's chained factory.
            ContentBundle bundle = ContentManager.getInstance().getContentBundle("EB");
            XmlElement xml = (XmlElement) bundle.getChainedContentFactory().getContentElement(topicMapId);
                
            // No XSL parameters are passed; the map stays empty.
            Map xslParams = new HashMap();
            
            return transform(xml, topicMapId, xslParams);
        } 
        catch (IOException ie)
        {
            // IO failures are logged and rethrown wrapped. A ClassCastException from a cid that
            // failed accept passes through unchanged.
            _log.error("IO exception during transform " + cid, ie);        
            throw new ContentFactoryException(ie);
        }
    }
    
    public String getXslPath()
    {
        return "xsl/cd/shared/ArticleRelatedContent.xsl";
    }

 static Class topicMapHtmlContentFactoryClass;

        /**
         * On first use the field is null, so loadClass runs and its result is cached in the static
         * field.
         */
        private static final Category _log = Category.getInstance(topicMapHtmlContentFactoryClass == null ? topicMapHtmlContentFactoryClass = loadClass("com.elmerel.cd.content.oec.factories.TopicMapHtmlContentFactory") : topicMapHtmlContentFactoryClass);


 /**
  * Turns ClassNotFoundException into an unchecked NoClassDefFoundError so this can run inside a
  * static initializer.
  */
 static Class loadClass(String className)
    {
        try
        {
            return Class.forName(className);
        } 
        catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        } 
    }
}
