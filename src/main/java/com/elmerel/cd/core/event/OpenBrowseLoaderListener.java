/*
 * Handles browse URLs of the form scheme:type?library=id. The optional library parameter switches
 * the shared library first, then the text after the first colon of the part before the query
 * selects a BrowseType. A BrowseMessage is broadcast for a known type; otherwise only an error is
 * logged.
 */
package com.elmerel.cd.core.event;

import com.elmerel.cd.message.BrowseMessage;
import com.elmerel.cd.model.BrowseType;
import com.elmerel.cd.model.Library;
import com.elmerel.cd.model.LibraryModel;
import com.elmerel.contentfactory.identifiers.Url2CidConverter;
import com.elmerel.message.Broadcaster;
import com.webrenderer.event.ProtocolEvent;
import com.webrenderer.event.ProtocolListener;

import java.util.Map;

import org.apache.log4j.Category;

public class OpenBrowseLoaderListener implements ProtocolListener {

	public void onOpen(ProtocolEvent e) {
        e.onStopRequest(ProtocolEvent.REQUEST_OK);
        String[] urlSplit = Url2CidConverter.splitOnQuestionMark( e.getURL() );

        // Index 1 is the query part, so the URL needs a question mark.
        Map props = Url2CidConverter.parseAttributes( urlSplit[1] );
        String library = (String)props.get("library");
        if (library != null) {
            Library lib = Library.getLibraryForId(library.toUpperCase());
            LibraryModel.instance().setLibrary(lib);
        }
        // For "x:ALPHA?library=eb", urlSplit[0] is "x:ALPHA", which yields the type name "ALPHA".
        BrowseType browseType = getBrowseType( urlSplit[0] );
        if (browseType != null) {
        	BrowseMessage message = new BrowseMessage( browseType );
        	Broadcaster.get().broadcastMessage( message ); 
        }
        else {
        	LOG.error("unable to determine browse type");
        }
	}

	/** parses a string to find the browse type following the ":" character
	 * @param protocol
	 */
	protected BrowseType getBrowseType( String protocol ) {
		//determine the browse type
		if(protocol != null && protocol.indexOf(":") != -1) { //$NON-NLS-1$
			// Takes everything after the first colon, so a name containing another colon is passed
			// on whole.
			String type = protocol.substring(protocol.indexOf(":")+1, protocol.length()); //$NON-NLS-1$
	        return BrowseType.getBrowseTypeForName( type );
		}
		// A missing colon gives null, which onOpen reports as an error.
		return null;
	}
	
	protected static Category LOG = Category.getInstance( OpenBrowseLoaderListener.class );	
	
}
