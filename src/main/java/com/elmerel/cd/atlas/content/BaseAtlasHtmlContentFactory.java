package com.elmerel.cd.atlas.content;

import com.elmerel.atlas.beans.DbAtlasContentFactory;
import com.elmerel.atlas.beans.GeogType;
import com.elmerel.atlas.contentfactory.identifiers.AtlasProfileHtmlIdentifier;
import com.elmerel.atlas.contentfactory.identifiers.AtlasStatisticsHtmlIdentifier;
import com.elmerel.contentfactory.ContentElement;
import com.elmerel.contentfactory.ContentFactory;
import com.elmerel.contentfactory.ContentFactoryException;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.ContentIdentifierFilter;
import com.elmerel.contentfactory.elements.HtmlElement;
import com.elmerel.contentfactory.transform.ContentElementTransformer;

import java.io.IOException;
import java.util.Map;

/**
 * Base of the HTML pages of one place of the atlas (its profile, its statistics): finds the place
 * of the identifier's geographic id, hands it to the subclass, and transforms the subclass's XML
 * with the subclass's stylesheet (a classpath location).
 */
public abstract class BaseAtlasHtmlContentFactory implements ContentFactory, ContentIdentifierFilter
{
    /**
     * @return the classpath location of the stylesheet
     */
    public abstract String getXSLTFileName();

    public abstract boolean accept(ContentIdentifier cid);

    /**
     * @param geogType the place of the identifier
     */
    public abstract ContentElement getContentElement(ContentIdentifier cid, GeogType geogType)
        throws ContentFactoryException;

    public ContentElement getContentElement(ContentIdentifier cid) throws ContentFactoryException
    {
        DbAtlasContentFactory places = new DbAtlasContentFactory();
        GeogType geogType = (GeogType) places.getContentElement(places.createAtlasContentIdentifier(getGeogId(cid)));
        return getContentElement(cid, geogType);
    }

    /**
     * @return the HTML of the XML transformed with the stylesheet of {@link #getXSLTFileName()}
     */
    protected String transformContent(ContentIdentifier cid, String xml, Map params) throws IOException
    {
        return ((HtmlElement) new ContentElementTransformer().transformXml(getXSLTFileName(), cid, xml, params)).getAsString();
    }

    private static int getGeogId(ContentIdentifier cid) throws ContentFactoryException
    {
        if (cid instanceof AtlasProfileHtmlIdentifier)
        {
            return ((AtlasProfileHtmlIdentifier) cid).getGeogId();
        }
        if (cid instanceof AtlasStatisticsHtmlIdentifier)
        {
            return ((AtlasStatisticsHtmlIdentifier) cid).getGeogId();
        }
        throw new ContentFactoryException("no place of the atlas in " + cid);
    }
}
