/*
 * Builds topic-map-for-type XML for a TopicMapIdentifier. It loads the index entry XML for the
 * identifier's index structure through the chained factory of the "EB" content bundle. It then
 * writes a document with a DOCTYPE and a topic_map_for_type root that carries the type id. Inside
 * the root it appends, for each TopicMapTypes.TMAP_TYPES entry whose value equals the type id, the
 * fragment TopicMapHelper produces for that type name from the index entry XML.
 */
package com.elmerel.cd.content.oec.factories;

import com.elmerel.contentbundle.ContentBundle;
import com.elmerel.contentbundle.ContentManager;
import com.elmerel.contentfactory.BaseContentFactory;
import com.elmerel.contentfactory.ContentElement;
import com.elmerel.contentfactory.ContentFactoryException;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.ContentIdentifierFilter;
import com.elmerel.contentfactory.elements.XmlElement;
import com.elmerel.oec2.TopicMapHelper;
import com.elmerel.oec2.TopicMapTypes;
import com.elmerel.oec2.identifier.IndexIdentifier;
import com.elmerel.oec2.identifier.TopicMapIdentifier;

import java.io.IOException;
import java.util.Iterator;

public class TopicMapForTypeXmlContentFactory
        extends BaseContentFactory
        implements ContentIdentifierFilter {
    public TopicMapForTypeXmlContentFactory() {
        super();
    }
    
    /**
     *  This method ensures that we only use this content factory for 
     * TopicMapIdentifiers.  
     */
    public boolean accept(ContentIdentifier cid){
        return cid != null && cid instanceof TopicMapIdentifier;
    }
    /**
     * Returns the topic map for type xml for the given TopicMapIdentifier.
     */
    public ContentElement getContentElement(ContentIdentifier cid) throws ContentFactoryException {
     
        // getContentElement and getTopicMapForTypeXml return the same element; the latter gives
        // callers the XmlElement type directly.
        return getTopicMapForTypeXml(cid);
        
    }
    /**
     * get the TopicMapForTypeXML string that can be then parsed to get the titles and ids 
     */
    public XmlElement getTopicMapForTypeXml(ContentIdentifier cid) throws ContentFactoryException {
        TopicMapIdentifier topicMapId = (TopicMapIdentifier) cid;
        IndexIdentifier idxId = new IndexIdentifier(topicMapId.getIdxStructId());
        ContentBundle bundle = ContentManager.getInstance().getContentBundle("EB");
        // The cast assumes the chain answers an IndexIdentifier with an XmlElement.
        XmlElement indexEntryXml = 
            (XmlElement) bundle.getChainedContentFactory().getContentElement(idxId);
        
        StringBuffer bufXml = new StringBuffer();
        bufXml.append("<?xml version=\"1.0\"?>\n");
        // The internal subset declares an external parameter entity and references it at once,
        // which pulls its declarations into the DTD for any parser that reads this document.
        bufXml.append("<!DOCTYPE topic_map_for_type [\n");
        bufXml.append("<!ENTITY % oecdefault SYSTEM \"http://www.publisher.example/entities/oec/default\">\n");
        bufXml.append("%oecdefault;\n");
        bufXml.append("]>\n");
        
        bufXml.append("<topic_map_for_type type_id=\"");
        bufXml.append(String.valueOf(topicMapId.getTypeId()));
        bufXml.append("\">\n");    
        
        String type;
        Integer typeValue;
        // Every map entry is scanned because the match is on the value, not the key. Several names
        // mapped to the same value each add a fragment, and no match leaves the root empty.
        // Example: type id 3 with one name mapped to 3 adds one fragment.
        Iterator typeKeys = TopicMapTypes.TMAP_TYPES.keySet().iterator();
        try{
            while (typeKeys.hasNext()) {
                type = (String) typeKeys.next();
                typeValue = (Integer) TopicMapTypes.TMAP_TYPES.get(type);
            
                if (typeValue.intValue() == topicMapId.getTypeId()){
                        // getAsString sits inside the try because it can throw IOException, which
                        // is rethrown as ContentFactoryException.
                        bufXml.append(getTopicMapXMLForTypes(indexEntryXml.getAsString(), type));
                }
            }
        }catch(IOException ioe){
            throw new ContentFactoryException(ioe);
        }
        bufXml.append("</topic_map_for_type>");
        return new XmlElement(cid, bufXml.toString());
    }
    
    /**
     * Get the topic map xml for the type 
     */
    public String getTopicMapXMLForTypes(String indexEntryXml, String topic) throws ContentFactoryException {
        // A new helper is created for each type fragment.
        TopicMapHelper helper = new TopicMapHelper();
        return helper.getXML(topic, indexEntryXml);
    }
}
