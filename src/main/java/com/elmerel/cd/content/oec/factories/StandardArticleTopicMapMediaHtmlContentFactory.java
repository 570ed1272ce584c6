package com.elmerel.cd.content.oec.factories;

import com.elmerel.cd.model.Library;

/**
 * Creates html for an article media topic map.
 *
 *
 */
public class StandardArticleTopicMapMediaHtmlContentFactory
    extends ArticleTopicMapMediaHtmlContentFactory {

    /**
     * Selects the standard library. Everything else is inherited from
     * ArticleTopicMapMediaHtmlContentFactory.
     */
    public Library getLibraryName() {
        return Library.STANDARD;
    }
}
// end class StandardArticleTopicMapMediaHtmlContentFactory
