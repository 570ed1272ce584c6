/*
 * Routes dictionary URLs to one of three actions, chosen from query parameters. An optional
 * library parameter switches the shared library first. If type and fullQuery are present, the
 * dictionary navigator opens the matching panel and runs a search. If library, book, term, entryId
 * and type are all present, a Merriam-Webster entry identifier is built and rendered directly.
 * Otherwise the dictionary navigator and panel are shown. Each outcome is a sequence of broadcast
 * messages or a direct action call.
 */
package com.elmerel.cd.core.event;

import com.elmerel.cd.gui.actions.RenderContentAction;
import com.elmerel.cd.message.NavigatorChangeRequest;
import com.elmerel.cd.message.SearchDictionaryRequest;
import com.elmerel.cd.message.ShowDictionaryRequest;
import com.elmerel.cd.message.ShowThesaurusRequest;
import com.elmerel.cd.model.Library;
import com.elmerel.cd.model.LibraryModel;
import com.elmerel.cd.model.NavigatorType;
import com.elmerel.cd.mw.identifier.BaseMwEntryContentIdentifier;
import com.elmerel.cd.mw.identifier.MWCollegiateDictionaryContentIdentifier;
import com.elmerel.cd.mw.identifier.MWCollegiateThesaurusContentIdentifier;
import com.elmerel.cd.mw.identifier.MWStudentDictionaryContentIdentifier;
import com.elmerel.cd.mw.identifier.MWStudentThesaurusContentIdentifier;
import com.elmerel.contentfactory.identifiers.PageIdentifier;
import com.elmerel.contentfactory.identifiers.Url2CidConverter;
import com.elmerel.message.Broadcaster;
import com.webrenderer.event.ProtocolEvent;
import com.webrenderer.event.ProtocolListener;

import java.util.Map;

import org.apache.log4j.Category;

public class OpenDictionaryLoaderListener implements ProtocolListener {
	public void onOpen(ProtocolEvent e) {
        e.onStopRequest(ProtocolEvent.REQUEST_OK);
        String[] urlSplit = Url2CidConverter.splitOnQuestionMark( e.getURL() );
        // Index 1 is the query string, so the URL must contain a question mark.
        Map props = Url2CidConverter.parseAttributes( urlSplit[1] );
        String library = (String)props.get("library");
        String type = (String) props.get("type");
        String fullQuery = (String) props.get("fullQuery");
        String term = (String) props.get("term");
        String book = (String) props.get("book");
        String entryId = (String) props.get("entryId");
        
        //support switching libraries
        if (library != null) {
            Library lib = Library.getLibraryForId(library.toUpperCase());
            LibraryModel.instance().setLibrary(lib);
        }
        //support making sure that user is on dictionary or thesarus tab (based on type of dictionary)
        // used on dictionary/thesarus search elements "more results" button
        if (type != null && fullQuery != null) {
        	searchForMoreResultsButton(type, fullQuery);
        }
        //support for navigating between dictionary & thesaurus
        else if (library != null && book != null && term != null && entryId != null && type != null) {
            BaseMwEntryContentIdentifier cid = null;
			// Any type other than exactly "dictionary", including a different case, is treated as
			// thesaurus.
			boolean isDictionary =  "dictionary".equals(type);
			
			if(isDictionary){
                // EB, STANDARD and CONCISE, in any case, get collegiate identifiers; every other
                // library gets student ones.
                if (library.equalsIgnoreCase("EB") ||
                		library.equalsIgnoreCase("STANDARD") ||
                		library.equalsIgnoreCase("CONCISE")) {
                	// A non-numeric entryId throws NumberFormatException, which onOpen does not
                	// catch.
                	cid = new MWCollegiateDictionaryContentIdentifier(Integer.parseInt(entryId), term);
                } else
                	cid = new MWStudentDictionaryContentIdentifier(Integer.parseInt(entryId), term);

			}else{
	            if (library.equalsIgnoreCase("EB") ||
	            		library.equalsIgnoreCase("STANDARD") || 
	            		library.equalsIgnoreCase("CONCISE")) {
	            	cid = new MWCollegiateThesaurusContentIdentifier(Integer.parseInt(entryId), term);
	            } else
	            	cid = new MWStudentThesaurusContentIdentifier(Integer.parseInt(entryId), term);
			}

            switchToDictionaryThesaurus(cid, library);

        }
        else {
        	//no fullquery present - jsut want to switch to this mode
        	Broadcaster.get().broadcastMessage(new NavigatorChangeRequest(NavigatorType.DICTIONARY));
        	Broadcaster.get().broadcastMessage(ShowDictionaryRequest.INSTANCE);
        }
	}

	/** Switch panels on the search type
	 * @param type
	 * @param fullQuery
	 */
	public void searchForMoreResultsButton(String type, String fullQuery) {
		// The navigator is switched before the panel and the search so they land in the dictionary
		// view.
		Broadcaster.get().broadcastMessage(new NavigatorChangeRequest(NavigatorType.DICTIONARY));
		boolean isDictionary =  "dictionary".equals(type);
		if(isDictionary)
			Broadcaster.get().broadcastMessage(ShowDictionaryRequest.INSTANCE);
		else
			Broadcaster.get().broadcastMessage(ShowThesaurusRequest.INSTANCE);
		
		
		Broadcaster.get().broadcastMessage(new SearchDictionaryRequest(fullQuery));
	}
	public void switchToDictionaryThesaurus(BaseMwEntryContentIdentifier cid, String library) {
		
    	PageIdentifier pid = new PageIdentifier( cid );
		// Carries the URL's library name as given, not the upper-cased id used for LibraryModel.
		pid.setLibraryName(library);
		
    	RenderContentAction renderAction = new RenderContentAction( pid );
    	// Runs the render action at once with a null event instead of broadcasting a message.
    	renderAction.actionPerformed( null );
    	
	}
	private Library _library;
	
	protected static Category LOG = Category.getInstance( OpenDictionaryLoaderListener.class );	
	
}
