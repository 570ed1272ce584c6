/*
 * Maps a ContentIdentifier to a ContentType, a ContentSourceType, an anchor string, a thumbnail
 * flag or a topic map label by testing its runtime class against instanceof chains. A
 * PageIdentifier is the main path: its delegate identifier is unwrapped and classified. Several
 * other identifier types are still classified directly, but only after an error is logged. A
 * URLIdentifier is classified by its host, protocol, full URL text, application name and path
 * through getContentTypeForOther and getType, and an MW entry identifier gets its source from the
 * suffix of its book string. Every method is static and shares only the logger, and unmatched
 * input yields the NULL constant or an empty string.
 */
package com.elmerel.cd.util;

import com.elmerel.cd.identifiers.AtlasDisplayIdentifier;
import com.elmerel.cd.identifiers.MedalsContentIdentifier;
import com.elmerel.cd.identifiers.MedalsResultContentIdentifier;
import com.elmerel.cd.identifiers.OscarsContentIdentifier;
import com.elmerel.cd.identifiers.OscarsResultContentIdentifier;
import com.elmerel.cd.model.ContentSourceType;
import com.elmerel.cd.model.ContentType;
import com.elmerel.cd.model.Library;
import com.elmerel.cd.mw.identifier.BaseMwEntryContentIdentifier;
import com.elmerel.cd.mw.identifier.MWCollegiateDictionaryContentIdentifier;
import com.elmerel.cd.mw.identifier.MWCollegiateThesaurusContentIdentifier;
import com.elmerel.cd.mw.identifier.MWStudentDictionaryContentIdentifier;
import com.elmerel.cd.mw.identifier.MWStudentThesaurusContentIdentifier;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.identifiers.AssemblyContentIdentifier;
import com.elmerel.contentfactory.identifiers.PageIdentifier;
import com.elmerel.contentfactory.identifiers.TimelineIdentifier;
import com.elmerel.contentfactory.identifiers.URLIdentifier;
import com.elmerel.oec.apples.ApplesContentIdentifier;
import com.elmerel.oec2.identifier.ArticleIdentifier;
import com.elmerel.oec2.identifier.AssemblyIdentifier;
import com.elmerel.oec2.identifier.AuthorIdentifier;
import com.elmerel.oec2.identifier.KNav2Identifier;
import com.elmerel.oec2.identifier.MultimediaAssemblyIdentifier;
import com.elmerel.oec2.identifier.TocIdentifier;
import com.elmerel.oec2.identifier.TopicMapIdentifier;

import org.apache.log4j.Category;

/**
 * For deciding what type an incoming ContentIdentifier is.
 */
public class ContentCategorizer {
    
    /**
     * Single logger for the class, shared by every static method.
     */
    private static final Category _log = Category.getInstance(
            ContentCategorizer.class);

    /**
     * Returns the ContentType associated with the incoming
     * ContentIdentifier.
     *
     * @param cid ContentIdentifier
     * @return ContentType
     */
    public static ContentType getContentType(ContentIdentifier cid) {
        // The debug guard skips building the concatenated message, which includes cid's toString,
        // when debug output is off.
        if (_log.isDebugEnabled()) {
            _log.debug("getContentType(" + cid + ")");
        }
        
        // KNav2 and topic map identifiers are matched before anything else, so they never reach
        // the PageIdentifier or error branches below.
        if ( cid instanceof KNav2Identifier ) {
            return ContentType.KNAV2;
        }
        else if ( cid instanceof TopicMapIdentifier ) {
            return ContentType.TOPIC_MAP;
        }
        
        // MW CD Stuff
        if ( cid instanceof MWCollegiateDictionaryContentIdentifier )
            return ContentType.DICTIONARY;
        // These are separate ifs that each return, so the else at the end of this chain belongs
        // only to the last test and catches every identifier not matched above.
        if ( cid instanceof MWStudentDictionaryContentIdentifier )
            return ContentType.DICTIONARY;
        if ( cid instanceof MWCollegiateThesaurusContentIdentifier )
            return ContentType.THESAURUS;
        if ( cid instanceof MWStudentThesaurusContentIdentifier )
            return ContentType.THESAURUS;

        else if ( cid instanceof PageIdentifier ) {
            // A PageIdentifier carries no type of its own; its type comes entirely from the
            // delegate it wraps.
            ContentIdentifier wrappedId =
                    ((PageIdentifier)cid).getDelegateContentIdentifier();
                    
            if ( wrappedId instanceof TocIdentifier || wrappedId instanceof ArticleIdentifier )
                return ContentType.ARTICLE;
            if ( wrappedId instanceof KNav2Identifier )
                return ContentType.KNAV2;
            // Multimedia is tested before AssemblyIdentifier, so a delegate that is an instance of
            // both yields MULTIMEDIA rather than IMAGE.
            if ( wrappedId instanceof MultimediaAssemblyIdentifier )
                return ContentType.MULTIMEDIA;
            if ( wrappedId instanceof AssemblyIdentifier )
                return ContentType.IMAGE;

            // MW CD Stuff
        	if ( wrappedId instanceof MWCollegiateDictionaryContentIdentifier )
                return ContentType.DICTIONARY;
            if ( wrappedId instanceof MWStudentDictionaryContentIdentifier )
                return ContentType.DICTIONARY;
            if ( wrappedId instanceof MWCollegiateThesaurusContentIdentifier )
                return ContentType.THESAURUS;
            if ( wrappedId instanceof MWStudentThesaurusContentIdentifier )
                return ContentType.THESAURUS;
            // Only reached for delegates that are not article, toc, KNav2, assembly or MW types.
            if ( wrappedId instanceof TopicMapIdentifier )
                return ContentType.TOPIC_MAP;

            if (wrappedId instanceof AuthorIdentifier )
                return ContentType.AUTHOR;

            if (wrappedId instanceof TimelineIdentifier )
                return ContentType.TIMELINE;

            else {
                // A PageIdentifier wrapping any other type, including a null delegate, is logged
                // and mapped to NULL.
                _log.error("unknown identifier type: " + wrappedId);
                return ContentType.NULL;
            }
        }
        else {
            // The following types of ContentIdentifier are to be deprecated
            // and should be replaced by PageIdentifier.
            _log.error("This id type is not valid and should be replaced: " +
                cid );
            // The error above is logged for every identifier reaching this branch, even those that
            // map to a real type here; anything unmatched falls through to NULL.
            if (cid instanceof ApplesContentIdentifier)
                return ContentType.ARTICLE;
            else if (cid instanceof AtlasDisplayIdentifier)
                return ContentType.ATLAS;
            else if (cid instanceof AssemblyContentIdentifier)
                return ContentType.IMAGE;
            else if (cid instanceof AssemblyIdentifier )
                return ContentType.IMAGE;
            else if ( cid instanceof URLIdentifier )
                return getContentTypeForOther( (URLIdentifier)cid );
            else if ( cid instanceof MedalsContentIdentifier ||
                      cid instanceof MedalsResultContentIdentifier )
                return ContentType.OLYMPICS;
            else if ( cid instanceof OscarsContentIdentifier ||
                      cid instanceof OscarsResultContentIdentifier )
                return ContentType.OSCARS;
            else
                return ContentType.NULL;
        }
    }
    
    /**
     * Get the content source type from the identifier, usually
     * looking at the book.
     */
    public static ContentSourceType getContentSource(ContentIdentifier cid) {
        // The order of the tests matters: an identifier matching an earlier type never reaches the
        // later ones.
        if (_log.isDebugEnabled()) {
            _log.debug("getContentSource(" + cid + ")");
        }
        
        // A limitation which we choose to live with when dealing w/
        // the topic map toc is that we call all children of topic map
        // toc entries Britannica.  This might be wrong in the case
        // yearbooks.
        if (cid instanceof AtlasDisplayIdentifier) {
            // Atlas identifiers carry their own source type and need no lookup.
            AtlasDisplayIdentifier atl = (AtlasDisplayIdentifier)cid;
            return atl.getSourceType();
        }
        else if (cid instanceof TopicMapIdentifier) {
            // Every topic map identifier is reported as EB regardless of what it refers to.
            return ContentSourceType.EB;
        }
        // MW CD Stuff
        else if ( cid instanceof BaseMwEntryContentIdentifier) {
         	BaseMwEntryContentIdentifier mweId =
         		(BaseMwEntryContentIdentifier)cid;
         	// The book string decides the source by its suffix; see getContentSourceForBook.
         	String parmString = mweId.getBook();
            return getContentSourceForBook(parmString);
        }
        else if (cid instanceof PageIdentifier ) {
            PageIdentifier pageId = (PageIdentifier)cid;
            // The page's library name is resolved to a Library, which supplies the source type.
            String libraryName = pageId.getLibraryName();
            Library library = Library.getLibraryForId(libraryName);
            return library.getContentSource();
        } else {
            // The exception is created only so the log records a stack trace; it is not thrown,
            // and the caller gets NULL.
            _log.error("error", new IllegalArgumentException(
                "unknown content source type for identifier: " + cid));
            return ContentSourceType.NULL;
        }
    }
    
    /**
     * @return if the ContentIdentifier is a URLIdentifier that points to
     * a thumbnail.
     */
    public static boolean getIsThumbnail(ContentIdentifier cid) {
        // True only when the path ends exactly in "thumb", e.g. "/img/x/thumb" is true but
        // "/img/thumb.jpg" is false; any other identifier type gives false.
        return ( (cid instanceof URLIdentifier &&
                ((URLIdentifier)cid).getPath().endsWith("thumb")) );
    }
    
    /**
     * example return: "Anchor". Defaults to empty string if none passed
     * in with ContentIdentifier. Intended for storage of browser history
     * for internal referencing
     */
    public static String getInternalAnchor(ContentIdentifier cid) {
        if (_log.isDebugEnabled()) {
            _log.debug("getInternalAnchor(" + cid + ")");
        }
        
        // Every branch below assigns retval, so the method never returns null.
        String retval = null;
        if (cid instanceof URLIdentifier) {
            // getRef returns the URL fragment, the text after '#', or null when there is none.
            String refString = ((URLIdentifier) cid).getURL().getRef();
            if (_log.isDebugEnabled()) {
                _log.debug("refString is " + refString);
            }
            
            // A missing fragment becomes "" so callers can store the result without a null check.
            retval = ((refString == null) ? "" : refString);
        }
        else if (cid instanceof PageIdentifier) {
            String anchor = ((PageIdentifier) cid).getAnchor();
            retval = ((anchor == null) ? "" : anchor);
        }
        else {
            // Any identifier that is neither a URL nor a page has no anchor.
            retval = "";
        }
        
        if (_log.isDebugEnabled()) {
            _log.debug("internal anchor = " + retval);
        }
        
        return retval;
    }
    
    /**
     * Determines the String that should be entered in Topic Map for
     * humans -- currently used to refer to the kind of list in which
     * this item is found (e.g. "Tables", or "Yearbooks", etc.).
     */
    public static String getTopicMapString(ContentIdentifier cid) {
        if (_log.isDebugEnabled()) {
            _log.debug("getTopicMapString(" + cid + ")");
        }
        
        // getContentType also returns TOPIC_MAP for a PageIdentifier wrapping a topic map, but
        // only a bare TopicMapIdentifier gets a label; the wrapped case returns "" below.
        if (getContentType(cid) == ContentType.TOPIC_MAP) {
            if (cid instanceof TopicMapIdentifier) {
                // The numeric type id selects a fixed label; any id not listed gives "".
                int typeInt = ((TopicMapIdentifier)cid).getTypeId();
                switch(typeInt){
                    case 21:
                        return "Media";
                    case 22:
                        return "Related Media";
                    case 6:
                        return "Statistics";
                    case 7:
                        return "Tables";
                    case 4:
                        return "Yearbooks";
                    case 13:
                        return "Index Entry";
                    default:
                        return "";
                }
            }
        }
        
        return "";
    } 
    
    /**
     * For handling ContentIdentifiers that are all internal but aren't
     * AssemblyIdentifiers, ContentItemIdentifiers or TocIdentifiers.
     */
    private static ContentType getContentTypeForOther( URLIdentifier cid ) {
        if (_log.isDebugEnabled()) {
            _log.debug("getContentTypeForOther(" + cid + ")");
        }
        
        // With no URL there is nothing to inspect, so this returns NULL before any of the later
        // calls on getURL.
        if ( cid.getURL() == null )
            return ContentType.NULL;
            
        // Any non-empty host makes the link EXTERNAL first, so a hosted URL whose path ends in
        // "eb.html" is never treated as a timeline.
        if ( !cid.getHost().equals("") )
            return ContentType.EXTERNAL;
        else if ( cid.getURL().getProtocol().equalsIgnoreCase("visnav") )
            return ContentType.VISNAV;
        else if ( cid.getURL().toExternalForm().
                equalsIgnoreCase("http:pronunciation.html") )
            return ContentType.PRONUNCIATION;
        else if ( cid.getURL().toExternalForm().
                    equalsIgnoreCase("http:/docs/product_registration.htm") )
            return ContentType.REG_BY_MAIL;
        // MW stuff
        else if(cid.getApp().equalsIgnoreCase("MWWebapp")) {
			if (_log.isDebugEnabled()) {
				_log.debug("getContentTypeForOther( MWWebapp" +
							cid.getApp() + ")");
			}
            // Any MWWebapp URL whose last path segment is not "dictionary" (case-insensitive) is a
            // thesaurus, including an empty segment.
            if (getType(cid).equalsIgnoreCase("dictionary"))
                return ContentType.DICTIONARY;
            else
                return ContentType.THESAURUS;
        }
        // end MW stuff
        else if ( cid.getPath().endsWith("eb.html") ||  
                  cid.getPath().endsWith("ebi.html") ||
                  cid.getPath().endsWith("ebk.html")
                )
            return ContentType.TIMELINE;
        else
            return ContentType.NULL;
    }
    
    /**
     * helper method: gets the url type, which is the last segment of the
     * url path, for determining the content tab
     */
    private static String getType(URLIdentifier cid){

        if (_log.isDebugEnabled()) {
            _log.debug("getType(" + cid + ")");
        }
        // Same null guard as in getContentTypeForOther, so callers always get a non-null string.
        if ( cid.getURL() == null ) {
            return "";
        } else {
		    String path = cid.getPath();
		    // Without a slash there is no segment, e.g. "dictionary" gives "".
		    int pos = path.lastIndexOf("/");
	        if ( pos == -1 ) {
	            return "";
	        }
	        // Text after the last slash, e.g. "/mw/lookup/dictionary" gives "dictionary", and a
	        // trailing slash gives "".
	        String type = path.substring(pos + 1);
	        return type;
		}
    }
    
    /**
     * Maps a book name to an MW source by suffix; bookString must be non-null, since endsWith is
     * called on it directly.
     */
    private static ContentSourceType getContentSourceForBook(String bookString) {
        if (_log.isDebugEnabled()) {
            _log.debug("getContentSourceForBook(" + bookString + ")");
        }
        
        ContentSourceType r;
	    // Suffix test, e.g. "mwc10" gives CDICT and "mwsthes" gives STHES.
	    if (bookString.endsWith("c10")) {
	    	r = ContentSourceType.CDICT;
	    } else if (bookString.endsWith("cthes")) {
	    	r = ContentSourceType.CTHES;
	    } else if (bookString.endsWith("sd4")) {
	    	r = ContentSourceType.SDICT;
	    } else if (bookString.endsWith("sthes")) {
	    	r = ContentSourceType.STHES;
	    } else {
	        // Any book with an unrecognised suffix has no known source.
	        r = ContentSourceType.NULL;
	    }
	    
	    return r;
    }
}
