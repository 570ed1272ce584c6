/*
 * Builds the HTML statistics card of one place of the atlas. The base class turns the identifier
 * into its place and passes it here. This subclass then writes that place's statistics by category
 * as XML into a string and transforms it with AtlasStatistics.xsl. It accepts only
 * AtlasStatisticsHtmlIdentifier.
 */
package com.elmerel.cd.atlas.content;

import com.elmerel.atlas.beans.GeogType;
import com.elmerel.atlas.contentfactory.identifiers.AtlasStatisticsHtmlIdentifier;
import com.elmerel.atlas.xml.CategorizedStatisticsXML;
import com.elmerel.atlas.xml.ProfileXML;
import com.elmerel.contentfactory.ContentElement;
import com.elmerel.contentfactory.ContentFactoryException;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.elements.HtmlElement;

import java.io.IOException;
import java.io.StringWriter;
import java.sql.SQLException;
import java.util.HashMap;

/**
 * The statistics of a place of the atlas, by category with the notes to the rows, for an
 * {@link AtlasStatisticsHtmlIdentifier} (the statistics card of the atlas window).
 */
public class AtlasStatisticsHtmlContentFactory extends BaseAtlasHtmlContentFactory
{
    public String getXSLTFileName()
    {
        return "AtlasStatistics.xsl";
    }

    public boolean accept(ContentIdentifier cid)
    {
        return cid instanceof AtlasStatisticsHtmlIdentifier;
    }

    public ContentElement getContentElement(ContentIdentifier cid, GeogType geogType) throws ContentFactoryException
    {
        try
        {
            StringWriter xml = new StringWriter();
            // The XML header is written first, and the statistics writer appends its output to the
            // same buffer, so the transformer gets one whole document.
            xml.write(ProfileXML.XML_HEADER);
            new CategorizedStatisticsXML().outputCategorizedStatisticsXML(
                geogType.getAtlasContentIdentifier().getId(), xml);
            // The stylesheet gets no parameters, so the map is empty.
            return new HtmlElement(cid, transformContent(cid, xml.toString(), new HashMap()));
        }
        catch (IOException e)
        {
            // Both failures become a ContentFactoryException that names the identifier and keeps
            // the cause.
            throw new ContentFactoryException("ioexception for cid " + cid, e);
        }
        catch (SQLException e)
        {
            throw new ContentFactoryException("cannot read the statistics for cid " + cid, e);
        }
    }
}
