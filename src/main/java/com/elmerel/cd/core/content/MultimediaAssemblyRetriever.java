/*
 * Builds the HTML for assembly pages from a library's content bundle. getMultimediaAssembly runs
 * the page HTML through the inherited prepHtmlString. It then rewrites each matched embed tag in
 * turn so its src points at a file URL on the detected disc location. Finally it returns that
 * HTML, or a notice in its place when running off Mac OS X without QuickTime for Java. getAssembly
 * does only the lookup and preparation, and both rely on the static RE_EMBED pattern compiled once
 * when the class loads.
 */
package com.elmerel.cd.core.content;

import com.elmerel.cd.model.LibraryModel;
import com.elmerel.cd.qtcheck.QuickTimeChecker;
import com.elmerel.cd.util.CdDetect;
import com.elmerel.cd.util.Platform;
import com.elmerel.contentbundle.ContentBundle;
import com.elmerel.contentbundle.ContentManager;
import com.elmerel.contentfactory.ContentFactoryException;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.elements.HtmlElement;
import com.elmerel.contentfactory.elements.TextElement;
import com.elmerel.contentfactory.identifiers.PageIdentifier;
import com.elmerel.oec2.identifier.AssemblyIdentifier;
import com.elmerel.oec2.identifier.MultimediaAssemblyIdentifier;
import com.elmerel.oec2.identifier.MultimediaContentIdentifier;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.log4j.Category;
import org.apache.regexp.RE;
import org.apache.regexp.RECompiler;
import org.apache.regexp.REProgram;
import org.apache.regexp.RESyntaxException;

public class MultimediaAssemblyRetriever extends BaseRetriever {

	public MultimediaAssemblyRetriever() {
		super();
	}
    
	public HtmlElement getMultimediaAssembly(PageIdentifier pid, String library) {		
    	
    	// The page identifier must wrap a MultimediaAssemblyIdentifier or this cast throws; its
    	// media-gallery flag steers prepHtmlString, and it also tags the returned element.
    	MultimediaAssemblyIdentifier aid = (MultimediaAssemblyIdentifier) pid.getDelegateContentIdentifier();
		Platform platform = Platform.instance();
		// Stays empty if the bundle or page lookup fails, so the caller then gets an element with
		// an empty string.
		StringBuffer html = new StringBuffer();
        
		try {
            ContentBundle bundle = 
                ContentManager.getInstance().getContentBundle(library); 
            
            HtmlElement element = (HtmlElement) 
                bundle.getChainedContentFactory().getContentElement(pid);

			String assembly = prepHtmlString(element, library, aid.getIsMediaGallery());
            
			String filename = null;
			// A failure on any tag abandons the rest of the loop: tags already rewritten keep
			// their new src, later ones keep the original.
			try {
				RE rex = new RE(RE_EMBED);
				// Each embed's src is resolved in turn.
				int from = 0;
				// Group 1 is everything between "<embed" and src=, group 2 the quoted src value;
				// group 0 ends at the closing quote, so the tag's other trailing attributes and
				// its > survive the splice.
				while(rex.match(assembly, from))	{
					String args = rex.getParen(1);
					filename = rex.getParen(2);

					ContentIdentifier cid = new MultimediaContentIdentifier(new URL(filename));
		            // The src is resolved through the currently selected library's bundle, not the
		            // library argument, and bundle is reassigned here.
		            bundle = ContentManager.getInstance().getContentBundle(LibraryModel.instance().getLibrary().getId());
		            
		            TextElement elt = (TextElement) bundle.getChainedContentFactory().getContentElement(cid);
					filename = elt.getAsString();
					
					filename = CdDetect.instance().replaceWithLocation(filename);
					File furl = new File(filename);
					filename = furl.toURL().toExternalForm();
										
					// We need to reconstruct the original EMBED tag
					filename = "<embed" + args + "src=\"" + filename + "\"";   
					int start = rex.getParenStart(0);
					// For x<embed w=1 src="a.mp3">y the match covers <embed w=1 src="a.mp3", which
					// becomes <embed w=1 src="file:..." while >y stays in place.
					assembly = assembly.substring(0, start) + filename + assembly.substring(rex.getParenEnd(0));
					// Resumes just past the rewritten tag, so the new tag is not matched again and
					// earlier text is not rescanned.
					from = start + filename.length();
				}
			} catch (MalformedURLException me) {
            	_log.error("MalformedURLException in getMultimediaAssembly", me);			    
            } catch (CdDetect.CDNotFoundException cnf) {
            	_log.error("CDNotFoundException in getMultimediaAssembly", cnf);
            } catch (ContentFactoryException cfe) {
            	_log.error("ContentFactoryException resolving embed src in getMultimediaAssembly", cfe);
            }
                
    		// Off Mac OS X the media needs QuickTime for Java, and without it the whole assembly
    		// is replaced by a notice; on Mac OS X the HTML is used as is.
    		if ( ! platform.isMacOSX() ) {
				if( QuickTimeChecker.hasQuickTimeForJava() )
					html.append(assembly);
				else 
					html.append(
							"This CD contains audio in mp3 format and video in mp4 format. " +
							"In order to play these various types of media, please vistit apple's website ( apple.com), " +
							" and download the latest free version of QuickTime. For  additional assistance, " + 
							"you may also contact Examplepedia technical support ( support.examplepedia.example)."
				);
			}
			else
				html.append(assembly);
	       
        } catch ( ContentFactoryException e ) {
        	_log.error("ContentFactoryException in getMultimediaAssembly", e);
        } 
        
        return new HtmlElement(aid, html.toString());
  	} 
  	
	/**
	 * Same lookup and preparation as getMultimediaAssembly without embed rewriting; pid must wrap
	 * an AssemblyIdentifier, and if the lookup fails the element carries a null string.
	 */
	public HtmlElement getAssembly(PageIdentifier pid, String library) {		
    	AssemblyIdentifier aid = (AssemblyIdentifier) pid.getDelegateContentIdentifier();
		String html = null;
        
		try {
            ContentBundle bundle = 
                ContentManager.getInstance().getContentBundle(library); 
            HtmlElement element = (HtmlElement) 
                bundle.getChainedContentFactory().getContentElement(pid);
			html = prepHtmlString(element, library);
        } catch ( ContentFactoryException cfe ) {
			_log.error("Exception in getAssembly",cfe);
        } 
        
        return new HtmlElement(aid, html);
  	} 

	/**
	 * Declared before the static block so it is already set if that block logs a compile error,
	 * since static initializers run in textual order.
	 */
	private static final Category _log = Category.getInstance(MultimediaAssemblyRetriever.class);

  	// Constants
    private static final REProgram	RE_EMBED;

	static {
        RECompiler rec = new RECompiler();
		REProgram matcher = null;		
        // Reluctant groups make each match end at the first quoted src after <embed rather than
        // the last one in the page.
        try { matcher = rec.compile("<embed(.*?)src=\"(.*?)\""); }
        catch (RESyntaxException x) { _log.error("RESyntaxException compiling embed match", x); }    
        RE_EMBED = matcher;
	}
      
}
