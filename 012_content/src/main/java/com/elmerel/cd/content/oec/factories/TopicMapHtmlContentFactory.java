/*
 * Renders topic map link pages as HTML for page identifiers that wrap a TopicMapLinksIdentifier.
 * It fetches the topic map XML for the links identifier from the "EB" bundle's chained factory. It
 * transforms that XML with the ImarsTopicMap stylesheet, passing the selected type id as the
 * stylesheet parameter selectedTypeId. IO failures are logged and rethrown as
 * ContentFactoryException.
 */
package com.elmerel.cd.content.oec.factories;

import com.elmerel.contentbundle.ContentBundle;
import com.elmerel.contentbundle.ContentManager;
import com.elmerel.contentfactory.ContentElement;
import com.elmerel.contentfactory.ContentFactoryException;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.elements.HtmlElement;
import com.elmerel.contentfactory.elements.XmlElement;
import com.elmerel.contentfactory.identifiers.PageIdentifier;
import com.elmerel.oec2.identifier.TopicMapLinksIdentifier;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Category;

public class TopicMapHtmlContentFactory extends BaseHtmlContentFactory {

    public boolean accept(ContentIdentifier cid) {
        return cid instanceof PageIdentifier &&
                ((PageIdentifier)cid).getDelegateContentIdentifier() instanceof TopicMapLinksIdentifier;
    }

    public ContentElement getContentElement(ContentIdentifier cid) throws
            ContentFactoryException {
        setXslPath("xsl/ImarsTopicMap.xsl");
        HtmlElement html = null;
        try{
        
            
            TopicMapLinksIdentifier topicMapId = (TopicMapLinksIdentifier)
                ((PageIdentifier)cid).getDelegateContentIdentifier();
            ContentBundle bundle = ContentManager.getInstance().getContentBundle("EB");
            // The unwrapped links identifier, not the page identifier, is sent down the chain and
            // to transform.
            XmlElement xml = (XmlElement) bundle.getChainedContentFactory().getContentElement(topicMapId);
            Map xslParams = new HashMap();
            // Stylesheet parameters are passed as strings; a selected type id of 5 becomes "5".
            xslParams.put("selectedTypeId", String.valueOf(topicMapId.getSelectedTypeId()));
            
            html = transform(xml, topicMapId, xslParams);
            
        }
        catch(IOException ie){
            _log.error("IO exception during transform " + cid, ie);
            throw new ContentFactoryException(ie);
        }
        return html;
    }
    /**
     * Starts null, so the _log initializer below calls loadClass and stores the class object here.
     */
    static Class CLASS_NAME;

    private static final Category _log = Category.getInstance(CLASS_NAME == null ?
                                                             CLASS_NAME = loadClass(
                    "com.elmerel.cd.content.oec.factories.TopicMapHtmlContentFactory") : CLASS_NAME);
    
    /**
     * Turns a missing class into NoClassDefFoundError so it can be used in a static initializer.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
