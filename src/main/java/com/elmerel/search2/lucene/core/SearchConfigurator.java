package com.elmerel.search2.lucene.core;

import com.elmerel.search2.lucene.core.parser.SearchableField;

import java.io.IOException;
import java.util.Iterator;
import java.util.Set;

import org.apache.lucene.store.Directory;

/**
 * Settings of the searchable libraries: where each library's index lies, which stored field
 * identifies a hit, which fields a query searches and the rules that plain queries follow.
 */
public interface SearchConfigurator {

    /**
     * @return the library's {@link SearchRule}s, in the configured order.
     */
    Iterator getSearchRules(String library);

    /**
     * @return the index directory of the library.
     */
    Directory getDirectory(String library) throws IOException;

    /**
     * @return the stored field that identifies a hit of the library.
     */
    SearchableField getIdField(String library);

    /**
     * @return the library's searchable fields, a Set of {@link SearchableField}.
     */
    Set getSearchableFields(String library);

    /**
     * @return the field that an advanced, title-only search looks in.
     */
    SearchableField getAdvancedTitleField(String library);
}
