package com.elmerel.cd.autocomplete;

import com.elmerel.cd.util.LangUtil;

import java.io.Serializable;

/**
 * Entry in the alphabetical browse list. Equality compares all four fields: sort title, display
 * title, tocId and articleId.
 */
public class AlphaBrowseNode implements Serializable {
    private static final long serialVersionUID = 963709234638120431L;

    /**
     * sort key.
     */
    protected String _sortTitle;
    
    /**
     * display title.
     */
    protected String _title;
    
    /**
     * the node's table of contents id, if available.
     */
    protected int _tocId;
    
    /**
     * the node's article id, if available. 
     */
    protected int _articleId;

    public AlphaBrowseNode(String title, String sortTitle, int tocId) {
        _sortTitle = sortTitle;
        _title = title;
        _tocId = tocId;
    }

    /**
     * This constructor leaves the sort title null and tocId 0, so toString returns null for such
     * nodes.
     */
    public AlphaBrowseNode(String title, int articleId) {
        _title = title;
        _articleId = articleId;
    }

    public AlphaBrowseNode(String title, String sortTitle, int tocId, int articleId) {
        _sortTitle = sortTitle;
        _title = title;
        _tocId = tocId;
        _articleId = articleId;
    }

    /**
     * @return the _sortTitle
     */
    public String getSortTitle() {
        return _sortTitle;
    }

    /**
     * @return the _title
     */
    public String getTitle() {
        return _title;
    }

    /**
     * @return the _tocId
     */
    public int getTocId() {
        return _tocId;
    }

    /**
     * @return the _articleId
     */
    public int getArticleId() {
        return _articleId;
    }
    
    public String toString() {
        return _sortTitle;
    }

    /**
     * Titles are compared through LangUtil.isDifferent and the ids numerically. A non-node or null
     * argument gives false.
     */
    public boolean equals(Object o) {
        if (o != null && o instanceof AlphaBrowseNode) {
            AlphaBrowseNode node = (AlphaBrowseNode)o;
            return ( ! LangUtil.isDifferent(node.getSortTitle(), _sortTitle)) &&
                    ( ! LangUtil.isDifferent(node.getTitle(), _title)) && 
                    node.getTocId() == getTocId() &&
                    node.getArticleId() == getArticleId();
        }
        return false;
    }

    /**
     * Hashes only the ids, which equals compares exactly, so equal nodes give equal hash codes.
     */
    public int hashCode() {
        return 31 * _tocId + _articleId;
    }
}
