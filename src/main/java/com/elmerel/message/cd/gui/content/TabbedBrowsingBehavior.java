package com.elmerel.message.cd.gui.content;

/**
 * Implemented by the requests that open content in the tabbed content panel: whether the content
 * asks for a new tab, and whether that wish overrides the user's tabbed-browsing preference.
 */
public interface TabbedBrowsingBehavior {

    boolean getOpenInNewTab();

    void setOpenInNewTab(boolean openInNewTab);

    boolean getOverridePreference();

    void setOverridePreference(boolean override);
}
