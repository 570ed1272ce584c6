package com.elmerel.cd.content.mw.factories;

import com.elmerel.cd.configurator.PreferenceConfigurator;
import com.elmerel.cd.configurator.PreferenceConfiguratorFactory;
import com.elmerel.cd.configurator.PreferenceProperties;
import com.elmerel.cd.model.LibraryModel;
import com.elmerel.cd.mw.identifier.BaseMwEntryContentIdentifier;
import com.elmerel.cd.mw.identifier.MWCollegiateDictionaryContentIdentifier;
import com.elmerel.cd.mw.identifier.MWCollegiateThesaurusContentIdentifier;
import com.elmerel.cd.mw.identifier.MWStudentDictionaryContentIdentifier;
import com.elmerel.cd.mw.identifier.MWStudentThesaurusContentIdentifier;
import com.elmerel.cd.util.CdDetect;
import com.elmerel.contentfactory.BaseContentFactory;
import com.elmerel.contentfactory.ContentElement;
import com.elmerel.contentfactory.ContentFactory;
import com.elmerel.contentfactory.ContentFactoryException;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.ContentIdentifierFilter;
import com.elmerel.contentfactory.elements.HtmlElement;
import com.elmerel.contentfactory.identifiers.PageIdentifier;
import com.mw.Mwji;

import java.io.File;
import java.net.MalformedURLException;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.swing.JButton;

import org.apache.log4j.Category;

/**
 * Builds complete HTML pages for Merriam-Webster dictionary and thesaurus entries. As a filter it
 * claims the page identifiers it can render.
 */
public class MWPageHtmlContentFactory extends BaseContentFactory implements ContentFactory, ContentIdentifierFilter {
    private int _searchNum;

    /* (non-Javadoc)
     * @see com.elmerel.contentfactory.ContentIdentifierFilter#accept(com.elmerel.contentfactory.ContentIdentifier)
     */
    public boolean accept(ContentIdentifier id) {
        // Accepts only page identifiers that wrap a Merriam-Webster entry identifier. Everything
        // else is left to other factories.
        boolean result = false;
        if (id instanceof PageIdentifier) {
            PageIdentifier pageId=(PageIdentifier)id;
            if (pageId.getDelegateContentIdentifier() instanceof BaseMwEntryContentIdentifier) {
                result=true;
            }
        }
        return result;
    }

    /* (non-Javadoc)
     * @see com.elmerel.contentfactory.ContentFactory#getContentElement(com.elmerel.contentfactory.ContentIdentifier)
     */
    public ContentElement getContentElement(ContentIdentifier id) throws ContentFactoryException {
        ContentElement result=null;
        if (_log.isDebugEnabled()) {
            _log.debug("getContentElement(" + id + ")");
        }
        // The library must be set before getDictionaryContent, because the header and the CSS
        // choice both read getLibrarySourceName().
        String currentLib = LibraryModel.instance().getLibrary().getId();
        setLibrarySourceName(currentLib);
        // These casts rely on accept() having returned true for id. Any other identifier makes
        // them throw ClassCastException.
        PageIdentifier pageId = (PageIdentifier)id;
        result = getDictionaryContent((BaseMwEntryContentIdentifier)pageId.getDelegateContentIdentifier());
        return result;
    }

    public HtmlElement getDictionaryContent(BaseMwEntryContentIdentifier mwid) throws ContentFactoryException {
        String book = mwid.getBook();
        String headerHtml = null;
        String library = null;
        String source = null;
        String titlePrefix = null;
        int articleId = 0;
        try {
            // If the CD can't be found, book keeps the unresolved value from the identifier and
            // only a warning is logged.
            book = CdDetect.instance().replaceWithLocation(mwid.getBook());
        } catch (com.elmerel.cd.util.CdDetect.CDNotFoundException ex) {
            _log.warn("Couldn't resolve MWBOOKS", ex);
        }
        library = getLibrarySourceName();
        Mwji mwInterface = new Mwji(book,"","");
        String entryText = mwInterface.GetEntry(mwid.getEntryId());
        String titleText = mwInterface.GetHeadword(true, mwid.getEntryId());
        String cssStr = null;
        // Every identifier that is neither collegiate nor a dictionary falls into the last branch
        // and is labelled Student Thesaurus.
        if (isCollegiate(mwid) && isDictionary(mwid)) {
            source = "Merriam Webster's Collegiate Dictionary";
            titlePrefix = "Dictionary: ";
        } else if (!isCollegiate(mwid) && isDictionary(mwid)) {
			source = "Merriam Webster's Student Dictionary";
			titlePrefix = "Dictionary: ";
		} else if (isCollegiate(mwid) && !isDictionary(mwid)) {
			source = "Merriam Webster's Collegiate Thesaurus";
			titlePrefix = "Thesaurus: ";
		} else if (!isCollegiate(mwid) && !isDictionary(mwid)) {
			source = "Merriam Webster's Student Thesaurus";
			titlePrefix = "Thesaurus: ";
		}
        cssStr = "EBArticleStyle.css";
        headerHtml = createDictionaryHeaderHtml(titleText, mwid, library, source);
        StringBuffer sbr = new StringBuffer(124);
        sbr.append(getHtmlHeader(titleText, titlePrefix));
        sbr.append("<BODY>");
        sbr.append(headerHtml);
        sbr.append("<div class=\"content\">");// the content div, display entry text
		sbr.append("<TABLE border=\"0\" cellpadding=\"0\" cellspacing=\"0\">");
        sbr.append("<tr><td colspan=\"3\"><img src=\"img/1x1_clear.gif\" height=\"2\" width=\"1\" alt=\"\" /></td></tr>");
        sbr.append("<tr valign=\"bottom\"><td width=\"14\"><img src=\"img/1x1_clear.gif\" width=\"14\" height=\"1\" alt=\"\" /></td>");
        sbr.append("<td align=\"left\">");
        sbr.append(entryText);
        sbr.append("</td><td width=\"14\"><img src=\"img/1x1_clear.gif\" width=\"14\" height=\"1\" alt=\"\" /></td>");
        sbr.append("</TR></TABLE>");
		sbr.append("</div>");// end of div content
        sbr.append("</BODY></HTML>");
        if (_log.isDebugEnabled()) {
            _log.debug("sbr.toString() :::: " + sbr.toString());
        }
        return new HtmlElement(mwid,sbr.toString());
    }


    protected String getHtmlHeader(String titleStr, String titlePrefix) {
		StringBuffer htmlHeader = new StringBuffer();

		htmlHeader.append("<HTML><HEAD><TITLE>");
		htmlHeader.append(titlePrefix).append(titleStr);
		htmlHeader.append("</TITLE><META http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\">");

		// Use CSSs
		// BaseURL
		String imageUrl = null;
		// The base href is the local "html" directory as a file URL, so the relative "css/" and
		// "img/" paths resolve there.
		try {
			File imgBase=new File("html");
			imageUrl=imgBase.toURL().toExternalForm();
		}
		catch (MalformedURLException me) {
			me.printStackTrace();
		}

		// Fonts
		String fontFile=getDisplayCssFile();
		String printFile=getPrintCssFile();
		
		// Library-specific File
		String cssStr = getArticleCssForLibrary(getLibrarySourceName());

		// Base Tag
		String baseTag="<base href=\"" + imageUrl + "\">";
		// Link Tag
		String linkStyleTag="<LINK REL=StyleSheet HREF=\"css/"+cssStr+"\" TYPE=\"text/css\" id=\"article\">";
		// Link Tag Font
		String linkFontStyleTag=null;

		String bodyTag=null;

		// One File for all or separate file for print.
		if (fontFile.equals(printFile)) {
			linkFontStyleTag = "<LINK REL=StyleSheet HREF=\"css/"+fontFile+"\" TYPE=\"text/css\" media=\"all\">";
		} else {
			linkFontStyleTag = "<LINK REL=StyleSheet HREF=\"css/"+fontFile+"\" TYPE=\"text/css\" >";
			linkFontStyleTag += "<LINK REL=StyleSheet HREF=\"css/"+printFile+"\" TYPE=\"text/css\" media=\"print\">";
		}
		

		htmlHeader.append(baseTag);
		htmlHeader.append("<META http-equiv=\"Content-Style-Type\" content=\"html/css\">");
		htmlHeader.append(linkStyleTag);
		htmlHeader.append(linkFontStyleTag);
		htmlHeader.append("</HEAD>");
		
		return  htmlHeader.toString();
	}


	

	private String getPrintCssFile() {
		String currentLib = LibraryModel.instance().getLibrary().getId();
		// Preferences are looked up by the library id in lower case. For example "EBK" becomes
		// "ebk".
		PreferenceProperties prefType = PreferenceProperties.getPreferencePropertiesForLabel(currentLib.toLowerCase());

		PreferenceConfigurator prefConf = PreferenceConfiguratorFactory.getPreferenceFactory().getPreferenceConfigurator(prefType);
		String printStyle=prefConf.getPrintedFontSize();
		
		// Only "small", "medium" and "large" map to a file. Any other value gives "", which yields
		// the href "css/".
		if (printStyle.equals("small")) {
				return "ArticleStyle_small.css";
		}
			
		if (printStyle.equals("medium")) {
				return "ArticleStyle_medium.css";
		}
			
		if (printStyle.equals("large")) {
			return "ArticleStyle_large.css";
		}
			
		return "";
	}

	private String getDisplayCssFile() {
		String currentLib = LibraryModel.instance().getLibrary().getId();
		PreferenceProperties prefType = PreferenceProperties.getPreferencePropertiesForLabel(currentLib.toLowerCase());

		PreferenceConfigurator prefConf = PreferenceConfiguratorFactory.getPreferenceFactory().getPreferenceConfigurator(prefType);
		String fontStyle=prefConf.getFontSize();
		
		// Same mapping as getPrintCssFile, but for the on-screen font size.
		if (fontStyle.equals("small")) {
				return "ArticleStyle_small.css";
		}
			
		if (fontStyle.equals("medium")) {
				return "ArticleStyle_medium.css";
		}
			
		if (fontStyle.equals("large")) {
			return "ArticleStyle_large.css";
		}
			
		return "";
	}
    
    private String getArticleCssForLibrary(String library) {

    	// The comparison is case-sensitive. EB, STANDARD and CONCISE share one stylesheet, and an
    	// unknown library gets "".
    	if (library.equals("EB") || 
    		library.equals("STANDARD") ||
    		library.equals("CONCISE")) {
            return "EBArticleStyle.css";
        }
    	
        if (library.equals("EBI")) {
            return "EBIArticleStyle.css";
        }

        if (library.equals("EBK")) {
            return "EBKArticleStyle.css";
        }
        
        return "";
    }
    

    /**
     * Lowercases the title and keeps only letters, digits, whitespace and dashes. For example
     * "Jack-o'-Lantern!" becomes "jack-o-lantern".
     */
    private String getFullQuery(String title) {
        String word = title.toLowerCase();
        StringBuffer fullQuery = new StringBuffer();
        for (int i=0;i<word.length();i++){
            if (Character.isLetterOrDigit(word.charAt(i)) || Character.isWhitespace(word.charAt(i)) || word.charAt(i) == '-') {
                fullQuery.append(word.charAt(i));
            }
        }
        return fullQuery.toString();
    }

    private boolean hasMoreDictionaryResults(ContentIdentifier id, String fullQuery){
        // Collegiate identifiers search the collegiate dictionary and all others the student one,
        // so a cross-link stays at the same level.
        _book = isCollegiate(id) ? "${MWBOOKS}/c10/c10" : "${MWBOOKS}/sd4/sd4"; 
        return hasMoreResults(fullQuery);
    }

    private boolean hasMoreThesaurusResults(ContentIdentifier cid, String fullQuery){
        _book = isCollegiate(cid) ? "${MWBOOKS}/cthes/cthes" : "${MWBOOKS}/sthes/sthes";
        return hasMoreResults(fullQuery);
    }

    private boolean isCollegiate(ContentIdentifier id) {
        if (id instanceof MWCollegiateDictionaryContentIdentifier) {
            return true;
        } else if (id instanceof MWCollegiateThesaurusContentIdentifier) {
            return true;
        } else {
            return false;
        }
    }

    private boolean isDictionary(ContentIdentifier id){
        if (id instanceof MWCollegiateDictionaryContentIdentifier) {
            return true;
        } else if (id instanceof MWStudentDictionaryContentIdentifier) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Replaces _book with its resolved location and overwrites _searchNum and _firstResult.
     * createMWMap reads all three right after each search, so calls on one instance must not
     * overlap.
     */
    private boolean hasMoreResults(String fullQuery){
        try {
            _book = CdDetect.instance().replaceWithLocation(_book);
        } catch (CdDetect.CDNotFoundException ex) {
            _log.warn("couldn't resolve MWBOOKS", ex);
        }
        Mwji mwInterface = new Mwji(_book,"","");
        // The query is sent as "(va=" + fullQuery + ")". With fullQuery "run" the string is
        // "(va=run)".
        _searchNum = mwInterface.Search("(va=" + fullQuery + ")");
        if (_searchNum > 0) {
            _firstResult = mwInterface.ResultOffsets[0];
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns the links for the page header. A dictionary page gets "more definitions" and
     * "Thesaurus" links, and a thesaurus page gets "more thesaurus entries" and "Dictionary"
     * links.
     */
    public Map createMWMap(ContentIdentifier id, String library, String title) throws ContentFactoryException 
    {
        // TreeMap keys "1" and "2" make createLink emit the "more results" link before the
        // cross-reference link, whichever was added.
        Map mwLinksMap = new TreeMap();
        Map mwMoreResultsParamsMap = new TreeMap();
        Map mwDictThesParamsMap = new TreeMap();
        String fullQuery = getFullQuery(title); // lowercased title keeping only letters, digits, whitespace and dashes
        JButton button = null;
        if (id instanceof MWCollegiateDictionaryContentIdentifier
                || id instanceof MWStudentDictionaryContentIdentifier) {
            // The && runs the search before _searchNum is read, so the count belongs to this
            // search. More than one hit is needed because the current entry is itself one of them.
            if (hasMoreDictionaryResults(id, fullQuery) && _searchNum > 1 ) {
                mwMoreResultsParamsMap.put("linkTitle", "Search for more definitions");
                mwMoreResultsParamsMap.put("type", "dictionary");
                mwMoreResultsParamsMap.put("fullQuery", fullQuery);
                mwMoreResultsParamsMap.put("library", library);
                mwLinksMap.put("1", mwMoreResultsParamsMap);
            }
            if (hasMoreThesaurusResults(id, fullQuery)) {
                mwDictThesParamsMap.put("linkTitle", "Thesaurus");
                mwDictThesParamsMap.put("term", title);
                // _book and _firstResult now hold the thesaurus search just run, so the link opens
                // the first thesaurus hit for this title.
                mwDictThesParamsMap.put("book", getShortBook(_book));
                mwDictThesParamsMap.put("entryId", new Integer(_firstResult).toString());
                mwDictThesParamsMap.put("library", library);
                mwDictThesParamsMap.put("type", "thesaurus");
                mwLinksMap.put("2", mwDictThesParamsMap);
            }
        } else if (id instanceof MWCollegiateThesaurusContentIdentifier
                || id instanceof MWStudentThesaurusContentIdentifier) {
            if (hasMoreThesaurusResults(id, fullQuery) && _searchNum > 1) {
                mwMoreResultsParamsMap.put("linkTitle", "Search for more thesaurus entries");
                mwMoreResultsParamsMap.put("type", "thesaurus");
                mwMoreResultsParamsMap.put("fullQuery", fullQuery);
                mwMoreResultsParamsMap.put("library", library);
                mwLinksMap.put("1", mwMoreResultsParamsMap);
            }
            if (hasMoreDictionaryResults(id, fullQuery)) {
                mwDictThesParamsMap.put("linkTitle", "Dictionary");
                // As above, but with the dictionary search just run.
                mwDictThesParamsMap.put("book", getShortBook(_book));
                mwDictThesParamsMap.put("term", title);
                mwDictThesParamsMap.put("entryId", new Integer(_firstResult).toString());
                mwDictThesParamsMap.put("library", library);
                mwDictThesParamsMap.put("type", "dictionary");
                mwLinksMap.put("2", mwDictThesParamsMap);
            }
        } else {
           // Only the four Merriam-Webster identifier types are handled. Any other identifier is
           // rejected.
           throw new ContentFactoryException("Expected URL or Dict ContentIdentifier, found " + id);
        }
        return mwLinksMap;
    }
    
    /**
     * Matches on the trailing name, so it works on both the resolved path and the unresolved
     * "${MWBOOKS}/..." form left when resolution fails. For example ".../c10/c10" gives "c10". Any
     * other book gives null.
     */
    private String getShortBook(String book) {
        String shortBook = null;
        if (book.endsWith("cthes")) {
            shortBook = "cthes";
        } else if (book.endsWith("sthes")) {
            shortBook = "sthes";
        } else if (book.endsWith("c10")) {
            shortBook = "c10";
        } else if (book.endsWith("sd4")) {
            shortBook = "sd4";
        }
        return shortBook;
    }

    private String createDictionaryHeaderHtml(String title, ContentIdentifier cid, String library, String source) throws ContentFactoryException
    {
        StringBuffer htmlBuffer = new StringBuffer();
        String Imageurl = null;
        try {
            File imgBase=new File("html");
            Imageurl=imgBase.toURL().toExternalForm();
        }
        catch (MalformedURLException me) {
            me.printStackTrace();
        }
        // Building the header runs up to two book searches through createMWMap, and any
        // ContentFactoryException from it propagates out of page creation.
        Map linksMap = createMWMap(cid, library, title);
        String link = createLink(linksMap, library);
        htmlBuffer.append("<div class=\"header\">");
        htmlBuffer.append("<table bgcolor=\"#E5E5E5\" width=\"100%\" cellspacing=\"0\" cellpadding=\"0\">\n");
        htmlBuffer.append("<tr valign=\"bottom\"><td width=\"14\"><img src=\"img/1x1_clear.gif\" width=\"14\" height=\"1\" alt=\"\" /></td>");
        htmlBuffer.append("<td class=\"arttitle\" align=\"left\">");
        htmlBuffer.append(title);
        htmlBuffer.append("</td>");
        htmlBuffer.append("<td valign=\"bottom\" align=\"right\">");
        htmlBuffer.append("<a href=\"javascript:find\"><img src=\"img/bcd06_toolbar_find.png\" onmousedown=\"this.src='img/bcd06_toolbar_find_dep.png'\" onmouseout=\"this.src='img/bcd06_toolbar_find.png'\" onmouseover=\"this.src='img/bcd06_toolbar_find_ro.png'\" border=\"0\"></a>");
        htmlBuffer.append("<img src=\"img/1x1_clear.gif\" width=\"2\" height=\"1\" alt=\"\" />");
        htmlBuffer.append("<a href=\"javascript:copy\"><img src=\"img/bcd06_toolbar_copy.png\" onmousedown=\"this.src='img/bcd06_toolbar_copy_dep.png'\" onmouseout=\"this.src='img/bcd06_toolbar_copy.png'\" onmouseover=\"this.src='img/bcd06_toolbar_copy_ro.png'\" border=\"0\"></a>");
        htmlBuffer.append("<img src=\"img/1x1_clear.gif\" width=\"2\" height=\"1\" alt=\"\" />");
        htmlBuffer.append("<a href=\"javascript:print\"><img src=\"img/bcd06_toolbar_print.png\" onmousedown=\"this.src='img/bcd06_toolbar_print_dep.png'\" onmouseout=\"this.src='img/bcd06_toolbar_print.png'\" onmouseover=\"this.src='img/bcd06_toolbar_print_ro.png'\" border=\"0\"></a>");
        htmlBuffer.append("<img src=\"img/1x1_clear.gif\" width=\"2\" height=\"1\" alt=\"\" />");
        htmlBuffer.append("<a href=\"javascript:save\"><img src=\"img/bcd06_toolbar_save.png\" onmousedown=\"this.src='img/bcd06_toolbar_save_dep.png'\" onmouseout=\"this.src='img/bcd06_toolbar_save.png'\" onmouseover=\"this.src='img/bcd06_toolbar_save_ro.png'\" border=\"0\"></a>");
        htmlBuffer.append("<img src=\"img/1x1_clear.gif\" width=\"2\" height=\"1\" alt=\"\" />");
        htmlBuffer.append("<a href=\"javascript:pref\"><img src=\"img/bcd06_toolbar_prefs.png\" onmousedown=\"this.src='img/bcd06_toolbar_prefs_dep.png'\" onmouseout=\"this.src='img/bcd06_toolbar_prefs.png'\" onmouseover=\"this.src='img/bcd06_toolbar_prefs_ro.png'\" border=\"0\"></a>");
        htmlBuffer.append("<img src=\"img/1x1_clear.gif\" width=\"14\" height=\"1\" alt=\"\" />");
        htmlBuffer.append("</td></tr>\n");
        htmlBuffer.append("<tr valign=\"top\">");
        htmlBuffer.append("<td width=\"14\"><img src=\"img/1x1_clear.gif\" width=\"14\" height=\"1\" alt=\"\" /></td>");
        htmlBuffer.append("<td valign=\"bottom\" class=\"artsubhead\">");
        htmlBuffer.append(source);
        htmlBuffer.append("</td>");
        htmlBuffer.append("<td align=\"right\">");
        htmlBuffer.append(link);
        htmlBuffer.append("<img src=\"img/1x1_clear.gif\" width=\"14\"/>");
        htmlBuffer.append("</td></tr>");
        htmlBuffer.append("<tr bgcolor=\"#B2B2B2\"><td colspan=\"3\"><img src=\"img/1x1_clear.gif\" width=\"1\" height=\"1\" alt=\"\" /></td></tr>"); // dividing line
        htmlBuffer.append("</table>");
        htmlBuffer.append("</div>");  // end of div header
        return htmlBuffer.toString();
    }

    /**
     * Each parameter map is a TreeMap, so parameters come out in key order. "linkTitle" is not
     * written as a parameter and becomes the bold italic link text instead.
     */
    private String createLink(Map linksMap, String library) {
        StringBuffer htmlBuffer = new StringBuffer();
        Iterator i = linksMap.values().iterator();
        while (i.hasNext()) {
            // Three non-breaking spaces separate each link from the one before it.
            htmlBuffer.append("&nbsp;&nbsp;&nbsp;");
            htmlBuffer.append("<a class=\"backToTopLink\" href=\"mwdt:dictionaryThesaurus?");
            Map paramsMap = ((Map) i.next());
            Set keyParams = paramsMap.keySet();
            Iterator j = keyParams.iterator();
            while (j.hasNext()) {
                String title = (String) j.next();
                String value = (String) paramsMap.get(title);
                if(!title.equals("linkTitle"))
                    htmlBuffer.append(title).append("=").append(value);
                if(j.hasNext())
                    htmlBuffer.append("&");
            }
            htmlBuffer.append("\">");
            if(keyParams.contains("linkTitle")) {
                htmlBuffer.append("<b><i>").append((String) paramsMap.get("linkTitle")).append("</i></b>");
                htmlBuffer.append("</a>");
            }
        }
        return htmlBuffer.toString();
    }

    public void setLibrarySourceName(String library) {
        _library = library;
    }

    public String getLibrarySourceName() {

        return _library;
    }

    private int _firstResult = 0;
    private String _book;
    /**
     * Defaults to "EB" until getContentElement sets the current library.
     */
    private String _library = "EB";
    private static final Category _log = Category.getInstance(MWPageHtmlContentFactory.class);
}
