/*
 * Stub content factory that answers topic map identifiers with one fixed index entry XML document.
 * accept selects which identifiers it serves. getContentElement ignores the identifier's contents
 * and always builds the same markup, wrapped with the identifier it was given.
 */
package com.elmerel.cd.content.mock.oec.factories;

import com.elmerel.contentfactory.ContentElement;
import com.elmerel.contentfactory.ContentFactory;
import com.elmerel.contentfactory.ContentFactoryException;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.ContentIdentifierFilter;
import com.elmerel.contentfactory.elements.XmlElement;
import com.elmerel.oec2.identifier.TopicMapIdentifier;

public class MockIndexEntryXmlContentFactory
        implements ContentFactory, ContentIdentifierFilter
{
    //--------------------------------------------------------------------
    // ContentIdentifierFilter interface
    //--------------------------------------------------------------------

    /**
     * Returns true if this MockIndexEntryXmlContentFactory handles the specified ContentIdentifier.
     */
    public boolean accept (ContentIdentifier cid)
    {
        // instanceof is false for null, so a null identifier is never accepted.
        return (cid instanceof TopicMapIdentifier);
    }

    //--------------------------------------------------------------------
    // ContentFactory interface
    //--------------------------------------------------------------------

    /**
     * Returns a stubbed out result.  This will return a recognizable stub index entry XmlElement.
     */
    public ContentElement getContentElement (ContentIdentifier cid)
            throws ContentFactoryException
    {
        // Any identifier that is not a TopicMapIdentifier fails here with ClassCastException, so
        // callers are expected to check accept first.
        TopicMapIdentifier topId = (TopicMapIdentifier) cid;

        // Return a recognizable stub index entry XmlElement
        StringBuffer xml = new StringBuffer();

        // The ids and text below are fixed literals and do not depend on the identifier passed in.
        xml.append("<index_entry>");
        xml.append("<headword id = \"364674\">");
        xml.append("<headword_text>margay</headword_text>");
        xml.append("<identifier>mammal</identifier>");
        xml.append("</headword>");
        xml.append("<article_ref>");
        xml.append("<text_ref euid = \"52113\" hook = \"242171\"/>");
        xml.append("</article_ref>");
        xml.append("<photographs>");
        xml.append("<flag>");
        xml.append("<flag_text>PHOTOGRAPH</flag_text>");
        xml.append("<assembly_ref id = \"6518\"/>");
        xml.append("</flag>");
        xml.append("</photographs>");
        xml.append("</index_entry>");

        // The element carries the caller's identifier, paired with the same XML string on every
        // call.
        return new XmlElement(cid, xml.toString());
    }
}
