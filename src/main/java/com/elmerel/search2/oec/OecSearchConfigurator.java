package com.elmerel.search2.oec;

import com.elmerel.search2.lucene.core.SearchConfigurator;

/**
 * The search settings of the OEC libraries (articles, tables of contents, media, ...), which the
 * OEC search content factories are made with.
 */
public interface OecSearchConfigurator extends SearchConfigurator {
}
