/*
 * Builds atlas pages as display-ready HTML for a library. getMainPage chooses the page from
 * request parameters: a geogId parameter selects a geographic entry through the database-backed
 * atlas factory, and otherwise the given identifier is rendered with a theme taken from the theme
 * parameter. getAtlasViaAssembly first maps an assemblyId parameter to an atlas id, then renders
 * that id in the same way. Both run the element through the inherited prepHtmlString and replace
 * the HTML with ERROR_HTML when content building fails.
 */
package com.elmerel.cd.core.content;

import com.elmerel.atlas.beans.AtlasContentFactory;
import com.elmerel.atlas.beans.AtlasContentIdentifier;
import com.elmerel.atlas.beans.DbAtlasContentFactory;
import com.elmerel.atlas.contentfactory.AtlasViaAssemblyContentFactory;
import com.elmerel.atlas.contentfactory.identifiers.AtlasViaAssemblyContentIdentifier;
import com.elmerel.cd.atlas.content.AtlasHtmlContentFactory;
import com.elmerel.cd.core.event.ParameterHolder;
import com.elmerel.cd.identifiers.AtlasDisplayIdentifier;
import com.elmerel.cd.model.ContentSourceType;
import com.elmerel.contentfactory.ContentFactoryException;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.elements.HtmlElement;

import java.sql.SQLException;

import org.apache.log4j.Category;

public class AtlasRetriever extends BaseRetriever {
	
	public AtlasRetriever() {	
	}
	
	public HtmlElement getMainPage(ContentIdentifier cid, ParameterHolder params, String library) {
		AtlasHtmlContentFactory factory = new AtlasHtmlContentFactory();
		HtmlElement element = null;
		int geogId = 0;
		String atlasHtml = null;

		try {
			// A present geogId takes precedence over the passed identifier, which is then used
			// only as the tag of the returned element.
			if(params.getParameterAsInteger("geogId")!=null) {
				geogId = params.getParameterAsInteger("geogId").intValue() ;
			
				if(_log.isDebugEnabled()) _log.debug("geoId: " + geogId);
				AtlasContentFactory atlasContentFactory = new DbAtlasContentFactory();		
				AtlasDisplayIdentifier did = new AtlasDisplayIdentifier(ContentSourceType.forName(library), atlasContentFactory.createAtlasContentIdentifier(geogId));
					
				element = (HtmlElement)factory.getContentElement(did); 
				atlasHtml = this.prepHtmlString(element, library);
			}
			else {
				// Without a theme parameter the theme is 0, and in this branch cid must be an
				// AtlasDisplayIdentifier or the cast throws.
				int theme = 0;
				if(params.getParameterAsInteger("theme")!=null) {
					theme = params.getParameterAsInteger("theme").intValue();
				}
				
	    	   	factory.setThemefromURL(theme);
				element = (HtmlElement)factory.getContentElement((AtlasDisplayIdentifier) cid);
				atlasHtml = this.prepHtmlString(element, library);
			}
		} catch (ContentFactoryException cfe) {
			_log.error("Error in building AtlasMainPage: " + cfe.getMessage(), cfe);
			atlasHtml = ERROR_HTML;
		}
		
		// The result is always tagged with cid, even when the page was built from geogId.
		return new HtmlElement(cid, atlasHtml);
	}
    
    public HtmlElement getAtlasViaAssembly(ParameterHolder params, String library)
    {
    	int geogId = 0;
    	String atlasHtml = null;
    	// This read happens outside the try, so the parameter must be present:
    	// getParameterAsInteger returns null for a missing one, as the null checks above assume,
    	// and intValue would then throw to the caller.
    	final int assemblyId = params.getParameterAsInteger("assemblyId").intValue();
    	AtlasDisplayIdentifier adi = null;
    	AtlasViaAssemblyContentIdentifier avaci = new AtlasViaAssemblyContentIdentifier(assemblyId); 
    	
    	try
    	 {
    		AtlasViaAssemblyContentFactory afactory = new AtlasViaAssemblyContentFactory();
    		AtlasContentIdentifier atlasId = afactory.getIdFromAssemblyId(avaci);
    		if(atlasId!=null) {
    			geogId = atlasId.getId();
    		}
    		// this is because we may have no result on the assembly table
        	DbAtlasContentFactory factory = new DbAtlasContentFactory();
            AtlasContentIdentifier aci = factory.createAtlasContentIdentifier(geogId);
            adi = new AtlasDisplayIdentifier(ContentSourceType.forName(library), aci);
            
            AtlasHtmlContentFactory htmlFactory = new AtlasHtmlContentFactory();               
            HtmlElement element = (HtmlElement)htmlFactory.getContentElement(adi);
            atlasHtml = this.prepHtmlString(element, library);
		} catch (ContentFactoryException cfe) {
			_log.error("Error in building AtlasViaAssembly: " + cfe.getMessage(), cfe);
			atlasHtml = ERROR_HTML;
		} 
		catch (SQLException se) 
		{
			_log.error("Error in building AtlasViaAssembly: " + se.getMessage(), se);
			atlasHtml = ERROR_HTML;
		}

    	// adi is null only when an exception came before it was built, and then the assembly
    	// identifier tags the result instead; for example, a failed assembly lookup yields an
    	// element tagged with the assembly id and holding ERROR_HTML.
    	if(adi == null) {
    		return new HtmlElement(avaci, atlasHtml);
    	}
    	else {
    		return new HtmlElement(adi, atlasHtml);
    	}
    }
    
    private static final String ERROR_HTML = "";
    private static final Category _log = Category.getInstance(AtlasRetriever.class);
}
