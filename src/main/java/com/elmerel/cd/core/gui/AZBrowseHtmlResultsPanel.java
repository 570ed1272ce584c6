/*
 * Browse results panel that hides its browse list canvas's scroll bars when constructed; its
 * static instance() accessor always throws UnsupportedOperationException.
 */
package com.elmerel.cd.core.gui;

import org.apache.log4j.Category;

public class AZBrowseHtmlResultsPanel extends BrowseResultsPanel {
	public AZBrowseHtmlResultsPanel() {
		super();
		getBrowseListCanvas().showScrollBars(false);
	}

	public static BrowseResultsPanel instance() {
		throw new UnsupportedOperationException();
	}

	protected static final Category _LOG = Category.getInstance(AZBrowseHtmlResultsPanel.class);
}
