/*
 * Abstract tree node carrying the display state of one browse entry: its content identifier, text,
 * depth, leaf flag and expansion flag. Child access goes through the abstract getChildren, so
 * subclasses decide when children are loaded. BrowseScrollControl flips the expanded flag as it
 * shows and hides children.
 */
package com.elmerel.cd.gui.browse;

import com.elmerel.contentfactory.ContentIdentifier;

import java.util.List;

public abstract class BrowseTreeNode {
    private ContentIdentifier _cid = null;
    private String _text = null;
    private boolean _useText;
    private boolean _defaultOpen;
    private boolean _expanded;
    private int _level;
    private boolean _isLeaf;

    protected void init(ContentIdentifier cid, String text,
            boolean useText, boolean defaultOpen, int level, boolean isLeaf) {
        _cid = cid;
        _text = text;
        _useText = useText;
        _defaultOpen = defaultOpen;
        // Each node starts collapsed regardless of defaultOpen, which is read only by
        // openDefaultNodes.
        _expanded = false;
        _level = level;
        _isLeaf = isLeaf;
    }

    public String toString() {
        return _text;
    }

    public int getLevel() {
        return _level;
    }

    public boolean isExpanded() {
        return _expanded;
    }

    public void setExpanded(boolean expanded) {
        _expanded = expanded;
    }

    public ContentIdentifier getContentIdentifier() {
        return _cid;
    }

    public String getText() {
        return _text;
    }

    public boolean getDefaultOpen() {
        return _defaultOpen;
    }

    public boolean getUseText() {
        return _useText;
    }

    /**
     * Both child accessors call getChildren each time, which may trigger a subclass load.
     */
    public BrowseTreeNode getChildAt(int childIndex) {
        return (BrowseTreeNode) getChildren().get(childIndex);
    }

    public int getChildCount() {
        return getChildren().size();
    }

    public boolean isLeaf() {
        return _isLeaf;
    }

    protected abstract List getChildren();
}
