/*
 * Turns a raw HTML page into display-ready HTML by filling in placeholder tags. prepHtmlString
 * swaps the stylesheets placeholder for link tags (library, screen font, optional gallery, print
 * font). It swaps the base placeholder for a base tag that points at the local html directory, and
 * the scripts placeholder for the highlighting script or for nothing, then expands a self-closed
 * tooltip div. Font size, print size and query bolding come from the preference configurator of
 * the library currently selected in LibraryModel, not from the library argument, which only picks
 * the library stylesheet.
 */
package com.elmerel.cd.core.content;

import com.elmerel.cd.configurator.PreferenceConfigurator;
import com.elmerel.cd.configurator.PreferenceConfiguratorFactory;
import com.elmerel.cd.configurator.PreferenceProperties;
import com.elmerel.cd.model.LibraryModel;
import com.elmerel.contentfactory.elements.HtmlElement;

import java.io.File;

import org.apache.log4j.Category;

public abstract class BaseRetriever {

	public String prepHtmlString(HtmlElement element, String library) {
	    return prepHtmlString(element, library, false);
	}
	
	public String prepHtmlString(HtmlElement element, String library, boolean isMediaGallery) {
        // Each placeholder is matched as <name>, <name/> or <name></name>, and replaceFirst fills
        // only its first occurrence.
        String htmlString = element.getAsString();
        String libCss = getLibraryCss(library);
        String fontCss = getFontCss();
        String printCss = getPrintCss();
        String galleryCss = getGalleryCss(isMediaGallery);
        
        System.out.println("gALLERY CSS : " + galleryCss);
        
        // Set style sheets
        htmlString = htmlString.replaceFirst("<stylesheets/?>(</stylesheets>)?",  libCss + fontCss + galleryCss + printCss);
        // Set base tag
        htmlString = this.setBaseTag(htmlString);
        // Query string highlighting
        String currentLib = LibraryModel.instance().getLibrary().getId();
        PreferenceConfigurator prefConf = getPreferenceConfigurator(currentLib.toLowerCase());
        // When bolding is off, the scripts placeholder is removed entirely, so no empty tag
        // reaches the page.
        if (prefConf.getQueryBoldingEnabled()) {
        	// Add in script for highlighting
        	htmlString = htmlString.replaceFirst("<scripts/?>(</scripts>)?", getHighlightQueryTag());
        } else {
            htmlString = htmlString.replaceFirst("<scripts/?>(</scripts>)?", "");
        }
        
        // Rewrites the self-closed tooltip div as an explicit open and close pair.
        htmlString = htmlString.replaceFirst("<div id=\"toolTip\"/>", "<div id=\"toolTip\"></div>");

        return htmlString;
    }
	
	public String setBaseTag(String htmlString) {
        htmlString = htmlString.replaceFirst("<base/?>(</base>)?", getBaseTag()); 
        return htmlString;		
	}

	/**
	 * Maps the printed font size preference to a stylesheet marked media="print": "small" and
	 * "large" pick their own files, and any other value falls back to css/medFont.css.
	 */
	public String getPrintCss() {
        String currentLib = LibraryModel.instance().getLibrary().getId();
        PreferenceConfigurator prefConf = getPreferenceConfigurator(currentLib.toLowerCase());
        String printStyle = prefConf.getPrintedFontSize();
        String linkTag = "<link rel=\"StyleSheet\" type=\"text/css\" href=\"";
        if (printStyle.equals("small")) {
            linkTag += SMALL_CSS + "\"";
        } else if (printStyle.equals("large")) {
            linkTag += LARGE_CSS + "\"";
        } else {
            linkTag += MED_CSS + "\"";
        }
        return  linkTag + " media=\"print\"/>\n";
	}
	
	/**
	 * Same mapping for the screen font size but without a media attribute; for "large" it returns
	 * a link tag to css/largeFont.css ending in a self-closing slash and a newline.
	 */
	public String getFontCss() {
        String currentLib = LibraryModel.instance().getLibrary().getId();
        PreferenceConfigurator prefConf = getPreferenceConfigurator(currentLib.toLowerCase());
        String fontStyle = prefConf.getFontSize();
        String linkTag = "<link rel=\"StyleSheet\" type=\"text/css\" href=\"";
        if (fontStyle.equals("small")) {
            linkTag += SMALL_CSS + "\"";
        } else if (fontStyle.equals("large")) {
            linkTag += LARGE_CSS + "\"";
        } else {
            linkTag += MED_CSS + "\"";
        }
        return linkTag + "/>\n";
	}
	
	/**
	 * The EB, STANDARD and CONCISE libraries get no extra stylesheet, while EBI and EBK each get a
	 * link to their own article stylesheet.
	 */
	public String getLibraryCss(String library) {
        String linkTag = "<link rel=\"StyleSheet\" type=\"text/css\" href=\"";
        if (library.equals("EB") || library.equals("STANDARD") || library.equals("CONCISE")) {
        	return "";
        } else if (library.equals("EBI")){
	   	 	linkTag += EBI_CSS + "\"";
	    } else if (library.equals("EBK")){
	   	 	linkTag += EBK_CSS + "\"";
        }
	    return linkTag + "/>\n";
	}
	
	public String getGalleryCss(boolean isMediaGallery) {
        System.out.println("is MEdia GAllery " + isMediaGallery);
	    if(isMediaGallery) {
		String linkTag = "<link rel=\"StyleSheet\" type=\"text/css\" href=\"" + GALLERY_CSS + "\" />\n";
		return linkTag;
	    } 
	    else {
		return "";
	    }
	}
	
	/**
	 * Looks up the preference properties for the lowercased label and returns the configurator
	 * that the shared factory provides for them.
	 */
	private PreferenceConfigurator getPreferenceConfigurator(String preferencePropertiesLabel) {
        PreferenceProperties prefType = PreferenceProperties.getPreferencePropertiesForLabel(preferencePropertiesLabel.toLowerCase());
        PreferenceConfigurator prefConf = PreferenceConfiguratorFactory.getPreferenceFactory().getPreferenceConfigurator(prefType);
        return prefConf;
	}
	
	public static String getHighlightQueryTag() {
		return _highlightQueryTag;
	}
	
	public static String getBaseTag() {
		return _baseTag;
	}
	
    private static String _baseTag = null; 
    static {
        // Built once when the class loads, from the URL of the html directory resolved against the
        // working directory; if the conversion fails, the trace is printed and the tag stays null.
        try {
           String baseTag = "<base href=\"" + new File("html").toURL().toExternalForm() + "\"/>";
           _baseTag = baseTag;
        } catch ( Exception e ) {
           e.printStackTrace();
        }
    }
	private static final String _highlightQueryTag = "<script type=\"text/javascript\" src=\"include/highlight.js\"></script>\n";
	private static final String EBI_CSS = "css/EBIArticle.css";
	private static final String EBK_CSS = "css/EBKArticle.css";
	private static final String SMALL_CSS = "css/smallFont.css";
	private static final String MED_CSS = "css/medFont.css";
	private static final String LARGE_CSS = "css/largeFont.css";
	private static final String GALLERY_CSS = "css/gallery.css";
	
	private static Category _log = Category.getInstance(BaseRetriever.class);

}
