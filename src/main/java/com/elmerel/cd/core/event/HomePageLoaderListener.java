package com.elmerel.cd.core.event;

import com.elmerel.cd.message.OpenHomepageRequest;
import com.elmerel.cd.model.Library;
import com.elmerel.cd.model.LibraryModel;
import com.elmerel.message.Broadcaster;
import com.webrenderer.event.ProtocolEvent;
import com.webrenderer.event.ProtocolListener;

public class HomePageLoaderListener implements ProtocolListener {
	public void onOpen(ProtocolEvent e) {
		//setup the message using the URL
		String library = getLibrary(e.getURL());

		LibraryModel.instance().setLibrary(Library.getLibraryForId(library));
		
		OpenHomepageRequest homePageRequest = new OpenHomepageRequest( LibraryModel.instance().getLibrary() );
		Broadcaster.get().broadcastMessage( homePageRequest );
	}
	
	/** parses a string to find the library names following the ":" character,
	 * falling back to the current library
	 * @param url
	 */
	private String getLibrary(String url) {
		//determine the library
		if(url != null && url.indexOf(":") != -1) { //$NON-NLS-1$
			String library = url.substring(url.indexOf(":")+1, url.length()); //$NON-NLS-1$
			if(library != null && !library.trim().equalsIgnoreCase("")) {//$NON-NLS-1$
				library = library.toUpperCase();
				return library;
			}
		}
		return LibraryModel.instance().getLibrary().getId();
	}

}
