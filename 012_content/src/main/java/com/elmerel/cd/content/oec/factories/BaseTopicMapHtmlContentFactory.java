package com.elmerel.cd.content.oec.factories;

import com.elmerel.contentbundle.ContentBundle;
import com.elmerel.contentbundle.ContentManager;
import com.elmerel.contentfactory.ContentElement;
import com.elmerel.contentfactory.ContentFactoryException;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.elements.HtmlElement;
import com.elmerel.contentfactory.elements.XmlElement;
import com.elmerel.oec2.identifier.TitleForIdxStructIdentifier;
import com.elmerel.oec2.identifier.TopicMapIdentifier;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Category;

public abstract class BaseTopicMapHtmlContentFactory extends
        BaseHtmlContentFactory {

    /**
     * Return the xsl path for this identifier.
     * 
     * @return the xsl path used for the transform
     */
    protected abstract String getXslPathForId();

    /**
     * The topic map contentFactory will retrieve xml with the returned identifier.
     * @param identifier
     * @return the TopicMapIdentifier
     */
    protected abstract TopicMapIdentifier getTopicMapIdentifier(ContentIdentifier identifier);

    /**
     * Return the correct identifier for the current topic map.
     * 
     * @param identifier
     * @return the ContentIdentifier for this topic map type.
     */
    protected abstract ContentIdentifier getTopicMapTypeIdentifier(ContentIdentifier identifier);

    /**
     * Return the html for the content identifier
     * 
     * @param cid
     * @return the HtmlElement for the requested content
     * @throws ContentFactoryException
     */
    public ContentElement getContentElement(ContentIdentifier cid)
    throws ContentFactoryException {

		// Set on every call because transform reads the path from the field, not from an argument.
		setXslPath(getXslPathForId());
        HtmlElement  html = null;
        try {
        	
            TopicMapIdentifier tmid = getTopicMapIdentifier(cid);

            // The topic map xml and its title both come through the "EB" bundle's chain, whatever
            // the subclass.
            ContentBundle bundle =
            	ContentManager.getInstance().getContentBundle("EB");
            
			XmlElement xml = (XmlElement) bundle.getChainedContentFactory()
					.getContentElement(tmid);

            // look up the title for the idx struct
			TitleForIdxStructIdentifier titleId = new TitleForIdxStructIdentifier();
			titleId.setIdxStructId(tmid.getIdxStructId());

			HtmlElement titleHtml = null;

            // type 13 gets no title
            if (tmid.getTypeId() != 13) {

                titleHtml = (HtmlElement) bundle.getChainedContentFactory()
                    .getContentElement(titleId);
            }

			// A missing title, including every type 13 map, reaches the stylesheet as an empty
			// string, never null.
			String title = (titleHtml == null) ? "" : titleHtml.getAsString();

            // Values are passed as strings; the keys must match the parameter names the stylesheet
            // declares.
            Map xslParams = new HashMap();
            xslParams.put("idxStructId", String.valueOf(tmid.getIdxStructId()));
            xslParams.put("selectedTypeId",
                    String.valueOf(tmid.getTypeId()));
            xslParams.put("title", title);

            // The element is built for the type-specific identifier rather than the incoming cid.
            html = transform(xml,
                    getTopicMapTypeIdentifier(cid), xslParams);

            return html;

		} catch (IOException ie) {
			// Only IO failures are wrapped here; a ContentFactoryException from the chain
			// propagates unchanged.
			_log.error("IO exception during transform " + cid, ie);
			throw new ContentFactoryException(ie);
		}
	}

	private final static Category _log = Category
			.getInstance(BaseTopicMapHtmlContentFactory.class);

}
