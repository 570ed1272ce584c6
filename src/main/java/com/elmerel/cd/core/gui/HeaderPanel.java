/*
 * Builds the transparent top header: a horizontal box with a SearchHeaderPanel and then a toolbar
 * column, placed in the center of a BorderLayout. The toolbar's fixed height is copied from the
 * search panel's maximum height, so init creates the search panel first.
 */
package com.elmerel.cd.core.gui;

import com.elmerel.cd.gui.LayoutUtilities;
import com.elmerel.cd.gui.ToolBarPanel;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.Box;
import javax.swing.JPanel;

public class HeaderPanel extends JPanel {

	public HeaderPanel() {
		setOpaque(false);
		init();
		revalidate();
	}

	private Box createCenterTopBox() {
		ToolBarPanel toolbarPanel = new ToolBarPanel();
		// Depends on _searchPanel already being set; called before init assigns it,
		// getSearchPanel() would return null.
		LayoutUtilities.setFixedHeight(toolbarPanel,
									   getSearchPanel().getMaximumSize().height);
		toolbarPanel.setGradientStartY(5);
		toolbarPanel.setGradientEndY(58);

		Box top = LayoutUtilities.createVerticalBox();
		top.add(toolbarPanel);
		top.setBackground(new Color(79, 79, 79));
		return top;
	}

	private void init() {
		Box top = LayoutUtilities.createHorizontalBox();
		// Must be assigned before createCenterTopBox runs below, which reads its maximum height.
		_searchPanel = new SearchHeaderPanel();
		this.setLayout(new BorderLayout());
		top.add(_searchPanel);
		top.add(createCenterTopBox());
		top.setBackground(new Color(79, 79, 79));
		this.add(top, BorderLayout.CENTER);
	}

	public SearchHeaderPanel getSearchPanel() {
		return _searchPanel;
	}

	private SearchHeaderPanel _searchPanel = null;
}
