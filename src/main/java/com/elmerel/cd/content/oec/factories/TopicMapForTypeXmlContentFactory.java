/*
 * Builds an XML document with the topic map of one type for an index entry. It fetches the entry's
 * XML from the oec2 factory and looks up its title. It writes a DOCTYPE that pulls in default
 * entities, then the title and a topic_map_for_type element. Into that element it appends
 * TopicMapHelper output for each type name in TopicMapTypes.TMAP_TYPES whose id equals the
 * requested type id. getContentElement simply delegates to getTopicMapForTypeXml.
 */
package com.elmerel.cd.content.oec.factories;

import com.elmerel.contentfactory.BaseContentFactory;
import com.elmerel.contentfactory.ContentElement;
import com.elmerel.contentfactory.ContentFactoryException;
import com.elmerel.contentfactory.ContentFactoryFactory;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.ContentIdentifierFilter;
import com.elmerel.contentfactory.elements.XmlElement;
import com.elmerel.oec2.TopicMapHelper;
import com.elmerel.oec2.TopicMapTypes;
import com.elmerel.oec2.identifier.IndexIdentifier;
import com.elmerel.oec2.identifier.TopicMapIdentifier;
import com.elmerel.oec2.sql.Lookups;

import java.sql.SQLException;
import java.util.Iterator;

import org.apache.log4j.Category;

public class TopicMapForTypeXmlContentFactory extends BaseContentFactory implements ContentIdentifierFilter {
	
	private static final Category _log = Category.getInstance(TopicMapForTypeXmlContentFactory.class);
	
	public TopicMapForTypeXmlContentFactory() {
		super();
	}
	
	public boolean accept(ContentIdentifier cid) {
		// Any TopicMapIdentifier is accepted; null gives false.
		return (cid != null && cid instanceof TopicMapIdentifier);
	}
	
	public ContentElement getContentElement(ContentIdentifier cid) throws ContentFactoryException {
		return getTopicMapForTypeXml(cid);
	}
	
	public XmlElement getTopicMapForTypeXml(ContentIdentifier cid) throws ContentFactoryException {
		XmlElement xml = null;
		try {
			TopicMapIdentifier topicMapId = (TopicMapIdentifier) cid;
			IndexIdentifier idxId = new IndexIdentifier(topicMapId.getIdxStructId());
			XmlElement indexEntryXml = (XmlElement) ContentFactoryFactory.get("oec2").getContentElement(idxId);
			// The title comes from a separate lookup on the same idxStructId; StringBuffer.append
			// writes a null title as the text "null".
			String articleTitle = Lookups.instance().getIndexEntryTitle(idxId.getIdxStructId());
			
			StringBuffer bufXml = new StringBuffer();
			bufXml.append("<?xml version=\"1.0\"?>\n");
			// The DOCTYPE declares a parameter entity and expands it, so named entities inside the
			// appended fragments can resolve when the document is parsed.
			bufXml.append("<!DOCTYPE topic_map_for_type [\n");
			bufXml.append("<!ENTITY % oecdefault SYSTEM \"http://www.elmerel.com/entities/oec/default\">\n");
			bufXml.append("%oecdefault;\n");
			bufXml.append("]>\n");
			bufXml.append("<article>");
			bufXml.append("<articleTitle>");
			bufXml.append(articleTitle);
			bufXml.append("</articleTitle>");
			bufXml.append("<topic_map_for_type type_id=\"");
			bufXml.append(String.valueOf(topicMapId.getTypeId()));
			bufXml.append("\">\n");
			// append the topic map of every type name that maps to the requested type id
			Iterator typeKeys = TopicMapTypes.TMAP_TYPES.keySet().iterator();
			// Several names can map to one id, so each match appends its own fragment in the map's
			// iteration order; with no match the element stays empty. Example: requested id 3 with
			// a→3, b→5, c→3 appends fragments for a and c.
			while (typeKeys.hasNext()) {
				String type = (String) typeKeys.next();
				Integer typeValue = (Integer) TopicMapTypes.TMAP_TYPES.get(type);
				if (typeValue.intValue() == topicMapId.getTypeId()) {
					bufXml.append(getTopicMapXMLForTypes(
							indexEntryXml.getAsString(), type));
				}
			}
			bufXml.append("</topic_map_for_type>");
			bufXml.append("</article>");
			
			xml = new XmlElement(cid, bufXml.toString());
		} catch (SQLException s) {
			_log.error("SQL exception during transform " + cid, s);
			throw new ContentFactoryException(s);
		}
		
		return xml;
	}
	
	public String getTopicMapXMLForTypes(String indexEntryXml, String topic) throws ContentFactoryException {
		// A new helper is made per call and receives the type name first and the index entry XML
		// second.
		TopicMapHelper helper = new TopicMapHelper();
		return helper.getXML(topic, indexEntryXml);
	}
}
