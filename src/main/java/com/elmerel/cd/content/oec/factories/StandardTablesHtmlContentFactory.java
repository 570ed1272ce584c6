package com.elmerel.cd.content.oec.factories;

import com.elmerel.cd.model.Library;

/**
 * Creates html for an tables topic map.
 *
 *
 */
public class StandardTablesHtmlContentFactory extends TablesHtmlContentFactory {

    /**
     * Selects the standard library. Everything else comes from TablesHtmlContentFactory.
     */
    public Library getLibraryName() {
        return Library.STANDARD;
    }
}
// end class StandardTablesHtmlContentFactory
