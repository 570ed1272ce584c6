/*
 * Links the "library" and "library-property" element names to their tag classes for Jelly scripts.
 */
package com.elmerel.cd.model.jelly;

import org.apache.commons.jelly.TagLibrary;

public class LibraryTagLibrary extends TagLibrary {

	public LibraryTagLibrary() {
		registerTag("library", LibraryTag.class);
		registerTag("library-property", LibraryPropertyTag.class);
	}

}
