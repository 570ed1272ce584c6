/*
 * Stub content factory that serves topic map link identifiers with a fixed topic map XML document.
 * accept limits it to TopicMapLinksIdentifier. getContentElement builds the same markup on every
 * call and wraps it with whatever identifier it receives.
 */
package com.elmerel.cd.content.mock.oec.factories;

import com.elmerel.contentfactory.ContentElement;
import com.elmerel.contentfactory.ContentFactory;
import com.elmerel.contentfactory.ContentFactoryException;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.ContentIdentifierFilter;
import com.elmerel.contentfactory.elements.XmlElement;
import com.elmerel.oec2.identifier.TopicMapLinksIdentifier;

public class MockTopicMapXmlContentFactory
        implements ContentFactory,
        ContentIdentifierFilter
{
    //--------------------------------------------------------------------
    // ContentIdentifierFilter interface
    //--------------------------------------------------------------------

    /**
     * Returns true if this MockTopicMapXmlContentFactory handles the specified ContentIdentifier.
     */
    public boolean accept (ContentIdentifier cid)
    {
        // A null identifier fails the instanceof check and is rejected.
        return (cid instanceof TopicMapLinksIdentifier);
    }


    //--------------------------------------------------------------------
    // ContentFactory interface
    //--------------------------------------------------------------------

    /**
     * Returns a stubbed out result.  This will return a recognizable stub topic map XmlElement.
     */
    public ContentElement getContentElement (ContentIdentifier cid)
            throws ContentFactoryException
    {
        // Return a recognizable stub topic map XmlElement
        StringBuffer xml = new StringBuffer();

        // The document is a topic_map root holding one types element, with seven empty topicType
        // entries named by attribute.
        xml.append("<topic_map>");
        xml.append("<types>");
        xml.append("<topicType name=\"Article\"></topicType>");
        xml.append("<topicType name=\"Yearbooks\"></topicType>");
        xml.append("<topicType name=\"Maps\"></topicType>");
        xml.append("<topicType name=\"Flag\"></topicType>");
        xml.append("<topicType name=\"Graphs\"></topicType>");
        xml.append("<topicType name=\"Tables\"></topicType>");
        xml.append("<topicType name=\"Index Entry\"></topicType>");
        xml.append("</types>");
        xml.append("</topic_map>");

        // No cast is done here, so any identifier, even one accept rejects, gets this same XML
        // back.
        return new XmlElement(cid, xml.toString());
    }
}
