package com.elmerel.cd.htmllayout.impl;

/**
 * LayoutDocNode implementation for &lt;th&gt; element of table.
 */
public class TH extends TD {
    /**
     * Inherits all of TD's layout; only the singleton differs.
     */
    private TH() {}
    
    /**
     * Returns this class's own singleton, typed as TD.
     */
    public static TD instance() {
        return _instance;
    }

    private static TH _instance = new TH();
}
