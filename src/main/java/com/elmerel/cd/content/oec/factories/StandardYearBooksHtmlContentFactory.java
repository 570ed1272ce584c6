package com.elmerel.cd.content.oec.factories;

import com.elmerel.cd.model.Library;

/**
 * Creates html for an YearBooks topic map.
 *
 *
 */
public class StandardYearBooksHtmlContentFactory
    extends YearBooksHtmlContentFactory {

    /**
     * Selects the standard library. Everything else comes from YearBooksHtmlContentFactory.
     */
    public Library getLibraryName() {
        return Library.STANDARD;
    }
}
// end class StandardYearBooksHtmlContentFactory
