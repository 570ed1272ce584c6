package com.elmerel.oec2.identifier;

import com.elmerel.contentfactory.identifiers.BaseSimpleContentIdentifier;

/**
 * The header bar above an article or assembly page: its title, library and whether the page is
 * an article page (which adds the back-to-top and cite links).
 */
public class ArticleHeaderIdentifier extends BaseSimpleContentIdentifier {

    public ArticleHeaderIdentifier() {
    }

    public int getArticleId() {
        return _articleId;
    }

    public void setArticleId(int articleId) {
        _articleId = articleId;
    }

    public boolean getIsArticlePage() {
        return _isArticlePage;
    }

    public void setIsArticlePage(boolean isArticlePage) {
        _isArticlePage = isArticlePage;
    }

    public String getLibrarySourceName() {
        return _librarySourceName;
    }

    public void setLibrarySourceName(String librarySourceName) {
        _librarySourceName = librarySourceName;
    }

    public String getTitle() {
        return _title;
    }

    public void setTitle(String title) {
        _title = title;
    }

    private int _articleId;
    private boolean _isArticlePage;
    private String _librarySourceName;
    private String _title;
}
