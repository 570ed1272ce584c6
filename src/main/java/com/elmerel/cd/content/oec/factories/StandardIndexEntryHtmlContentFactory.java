package com.elmerel.cd.content.oec.factories;

import com.elmerel.cd.model.Library;

/**
 * Creates html for an index Entry topic map.
 *
 *
 */
public class StandardIndexEntryHtmlContentFactory
    extends IndexEntryHtmlContentFactory {

    /**
     * Selects the standard library. Everything else comes from IndexEntryHtmlContentFactory.
     */
    public Library getLibraryName() {
        return Library.STANDARD;
    }
}
// end class StandardIndexEntryHtmlContentFactory
