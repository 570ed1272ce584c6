/*
 * Produces HTML for pages whose delegate identifier is a topic map or topic map links identifier.
 * accept checks that shape, and getContentElement relies on it. getContentElement fetches XML from
 * one of two factories and adds a selectedTypeId XSL parameter for links pages. It then hands the
 * XML, the delegate identifier and the parameters to the inherited transform. An IOException from
 * that work is logged against the page identifier and rethrown as ContentFactoryException, while
 * cast failures are not caught.
 */
package com.elmerel.cd.content.oec.factories;

import com.elmerel.contentbundle.ContentBundle;
import com.elmerel.contentbundle.ContentManager;
import com.elmerel.contentfactory.ContentElement;
import com.elmerel.contentfactory.ContentFactory;
import com.elmerel.contentfactory.ContentFactoryException;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.elements.XmlElement;
import com.elmerel.contentfactory.identifiers.PageIdentifier;
import com.elmerel.oec2.contentfactory.XmlTopicMapLinksContentFactory;
import com.elmerel.oec2.identifier.TopicMapIdentifier;
import com.elmerel.oec2.identifier.TopicMapLinksIdentifier;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Category;

/**
 * Builds HTML for topic map pages. It handles only PageIdentifiers whose delegate is a
 * TopicMapIdentifier or a TopicMapLinksIdentifier.
 */
public class TopicMapHtmlContentFactory extends BaseHtmlContentFactory 
{
    
    public boolean accept(ContentIdentifier cid)
    {
        // The casts to PageIdentifier run only after the instanceof test succeeds; a null delegate
        // fails both delegate tests, so the result is false.
        if ((cid instanceof PageIdentifier) && (((PageIdentifier)cid).getDelegateContentIdentifier() instanceof TopicMapIdentifier
                || ((PageIdentifier)cid).getDelegateContentIdentifier() instanceof TopicMapLinksIdentifier))
        {
            return true;
        }
        return false;
    }

    public ContentElement getContentElement(ContentIdentifier cid) throws ContentFactoryException
    {
        try
        {
            // Assumes accept returned true: a non-PageIdentifier throws a ClassCastException that
            // the IOException handler below does not catch.
            ContentIdentifier topicMapId = ((PageIdentifier)cid).getDelegateContentIdentifier();
            
            // The topic map XML comes from the "EB" bundle's chained factory, the links from the
            // topic map links factory.
            ContentBundle bundle = ContentManager.getInstance().getContentBundle("EB");
            // Links identifiers get a new XmlTopicMapLinksContentFactory on every call, while
            // every other delegate goes to the bundle's chained factory. The bundle is looked up
            // in both cases.
            ContentFactory xmlFactory = (topicMapId instanceof TopicMapLinksIdentifier) ? new XmlTopicMapLinksContentFactory() : bundle.getChainedContentFactory();
            // A result that is not an XmlElement throws an uncaught ClassCastException.
            XmlElement xml = (XmlElement) xmlFactory.getContentElement(topicMapId);
                
            // The links page passes its selected type id as selectedTypeId; a topic map passes none.
            Map xslParams = new HashMap();
            if (topicMapId instanceof TopicMapLinksIdentifier)
            {
                // The id is passed to the XSL as a string, so a selected type id of 7 becomes "7".
                xslParams.put("selectedTypeId", String.valueOf(((TopicMapLinksIdentifier)topicMapId).getSelectedTypeId()));
            }
            
            return transform(xml, topicMapId, xslParams);
        } 
        catch (IOException ie)
        {
            _log.error("IO exception during transform " + cid, ie);        
            throw new ContentFactoryException(ie);
        }
    }
    
    public String getXslPath()
    {
        // The same stylesheet path is returned for both topic map and links pages.
        return "xsl/cd/shared/ArticleRelatedContent.xsl";
    }

 static Class topicMapHtmlContentFactoryClass;

        private static final Category _log = Category.getInstance(topicMapHtmlContentFactoryClass == null ? topicMapHtmlContentFactoryClass = loadClass("com.elmerel.cd.content.oec.factories.TopicMapHtmlContentFactory") : topicMapHtmlContentFactoryClass);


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
