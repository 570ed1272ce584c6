package com.elmerel.oec2.sql;

/**
 * Where a TOC id is shown: the TOC key of the page that holds it (a node below level 2 is shown
 * on the page of its level-2 ancestor) and the level of that key (0 article, 1 or 2 section).
 */
public class CdTocNodeInfo {

    public CdTocNodeInfo(int tocId, int tocKey, int tocKeyLevel) {
        _tocId = tocId;
        _tocKey = tocKey;
        _tocKeyLevel = tocKeyLevel;
    }

    public int getTocId() {
        return _tocId;
    }

    public int getTocKey() {
        return _tocKey;
    }

    public int getTocKeyLevel() {
        return _tocKeyLevel;
    }

    public String toString() {
        return "CdTocNodeInfo[tocId=" + _tocId + ", tocKey=" + _tocKey + ", level=" + _tocKeyLevel + "]";
    }

    private final int _tocId;
    private final int _tocKey;
    private final int _tocKeyLevel;
}
