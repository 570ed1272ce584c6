/*
 * Builds the related-content menu for an article. getContentElement looks up the article's index
 * structure id and, outside the CONCISE library, its geography id. It then chooses the source XML:
 * the topic map links for that structure in the STANDARD or EB library, otherwise an empty
 * relatedContent element. That XML is transformed with a fixed stylesheet, passing the library, a
 * search query taken from the article title, an online search URL built from it, the selected type
 * id and three localized labels, plus geoId when one was found. The id lookups log their SQL
 * failures and fall back to -1.
 */
package com.elmerel.cd.content.oec.factories;

import com.elmerel.cd.atlas.util.AtlasUtil;
import com.elmerel.cd.configurator.CdConfigurator;
import com.elmerel.cd.content.oec.identifiers.RelatedContentIdentifier;
import com.elmerel.cd.i18n.LocaleModel;
import com.elmerel.cd.model.Library;
import com.elmerel.contentfactory.ContentElement;
import com.elmerel.contentfactory.ContentFactoryException;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.elements.XmlElement;
import com.elmerel.oec2.contentfactory.XmlTopicMapLinksContentFactory;
import com.elmerel.oec2.identifier.TopicMapLinksIdentifier;
import com.elmerel.oec2.sql.Lookups;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import org.apache.log4j.Category;

/**
 * Used to get the menu with online search links.
 *
 *
 */
public class RelatedContentContentFactory extends BaseHtmlContentFactory {
	
	/**
	 * Loaded once when the class initializes; a missing key makes getString throw
	 * MissingResourceException, which neither catch below handles.
	 */
	private static final ResourceBundle _RESOURCE_BUNDLE =
		LocaleModel.instance().getResourceBundle("RelatedContentMenu");

    /**
     * @see com.elmerel.contentfactory.ContentFactory#accept(ContentIdentifier)
     */
    public boolean accept(ContentIdentifier cid) {
        return cid instanceof RelatedContentIdentifier;
    }
    
	/**
	 * Get a ContentElement. {@link ContentElement}
	 *
	 * @see com.elmerel.cd.content.oec.factories.BaseHtmlContentFactory#getContentElement(ContentIdentifier)
	 */
	public ContentElement getContentElement(ContentIdentifier cid) throws ContentFactoryException {
        
        try {
            RelatedContentIdentifier relContentId = (RelatedContentIdentifier) cid;
            
            int articleId = relContentId.getArticleId();
            int idxStructId = getIdxStructId(articleId);
           	
            String libId = relContentId.getLibrary().getId();
           
			// -1 means no geography, and it keeps geoId out of the stylesheet parameters.
			int geoId = -1;
			
			if (!libId.equals("CONCISE"))
			            	geoId = getGeoId(articleId, libId);
			
            XmlElement xml = getXmlElement(idxStructId, libId);
			 
            Map xslParams = new HashMap();
        
			if (geoId != -1) {
				xslParams.put("geoId", String.valueOf(geoId));
			}
			xslParams.put("ct", libId);
            // May be null, when the article id is not positive or no title is found; the URL then
            // carries an empty query value.
            String query = getQuery(articleId);
   
            xslParams.put("query", query);
            xslParams.put("onlineSearchUrl", getOnlineSearchUrl(query, libId));
            xslParams.put("selectedTypeId", String.valueOf(relContentId.getSelectedTypeId()));
           
            xslParams.put("onlineSearchText", _RESOURCE_BUNDLE.getString("onlineSearch.text"));
            xslParams.put("brainstormerText", _RESOURCE_BUNDLE.getString("brainstormer.text"));
            xslParams.put("worldDataText", _RESOURCE_BUNDLE.getString("worldData.text"));
            
			return transform(xml, relContentId, xslParams);		
		} catch (IOException ie) {
			_LOG.error("IO exception during transform " + cid, ie);
			throw new ContentFactoryException(ie);
		} catch (SQLException e) {
			_LOG.error("SQL exception during transform " + cid, e);
			throw new ContentFactoryException(e);
		}
	}
	
	/**
	 * Appends query, shelf and pid parameters to the configured base URL. For the query "Rome +
	 * Carthage" and library CONCISE, the result is the base URL followed by
	 * ?query=Rome+%2B+Carthage&shelf=concise&pid= and then the configured product pid.
	 */
	private String getOnlineSearchUrl(String query, String libId) throws SQLException {
		String amp = "&";
		String onlineSearchUrl = CdConfigurator.getInstance().getOnlineContentQueryURL();
		
		StringBuffer buff = new StringBuffer(256);
		buff.append(onlineSearchUrl);
		buff.append("?query=");
		if (query != null) {
			try {
				buff.append(URLEncoder.encode(query, "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				buff.append(query);
			}
		}
		buff.append(amp);
		buff.append("shelf=");
		buff.append(libId.toLowerCase());
		buff.append(amp);
		buff.append("pid=");
		buff.append(CdConfigurator.getInstance().getProductPid());
		
		return buff.toString();
	}
	
	/**
	 * Turns each & in the title into +, so "Rome & Carthage" becomes "Rome + Carthage"; ids of
	 * zero or below skip the lookup and give null.
	 */
	private String getQuery(int aid) throws SQLException {
		String articleTitle = null;
		if (aid > 0) {
			articleTitle = Lookups.instance().getTextTitleFromArticleId(aid);
		}
		if (articleTitle != null) {
			articleTitle = articleTitle.replaceAll("&", "+");
		}
		return articleTitle;
	}
    
    private XmlElement getXmlElement(int idxStructId, String libId) throws ContentFactoryException {
        XmlElement xml = null;
        // Both conditions must hold: a STANDARD or EB library and a structure id that was found.
        // Anything else, including a failed lookup, gets the default XML.
        if ((Library.STANDARD.getId().equals(libId) || Library.EB.getId().equals(libId)) && idxStructId != -1) {
        	TopicMapLinksIdentifier topicMapId = new TopicMapLinksIdentifier(idxStructId);
            XmlTopicMapLinksContentFactory cf = new XmlTopicMapLinksContentFactory();
            xml = (XmlElement) cf.getContentElement(topicMapId);
        } else {
        	xml = getDefaultXml();
        }
        return xml;
    }

	/**
	 * Get Default Xml string
	 * @return String Default xml
	 */
	private XmlElement getDefaultXml() {
		XmlElement xmlElement = new XmlElement(null, "<relatedContent/>");
		return xmlElement;
	}
	//end of getDefaultXml()
    
	private int getGeoId(int articleId, String libraryId) {
		try {
			Integer geoId = AtlasUtil.getInstance().getGeographyIdFromArticleId(Library.getLibraryForId(libraryId), new Integer(articleId));			
			if (geoId == null) {
				return -1;
			} else {
				return geoId.intValue();
			}
		} catch (SQLException e) {
			_LOG.error("exception caught while obtaining geo id", e);
			return -1;
		}
	}
    
    /**
     * Returns -1 when the lookup throws SQLException.
     */
    private int getIdxStructId(int articleId) {
        try {
            return Lookups.instance().getIdxStructIdFromArticleId(articleId);
        } catch (SQLException e) {
            _LOG.error("exception caught while obtaining idxStructId", e);
         	return -1;
        }
    }
    
    /**
     * The stylesheet comes from this override rather than from a setXslPath call.
     */
    public String getXslPath() {
        return "xsl/cd/shared/ArticleRelatedContent.xsl";
    }

	/**
	 * Logger
	 */
	private static final Category _LOG = Category.getInstance(RelatedContentContentFactory.class);

}
// end class RelatedContentContentFactory
