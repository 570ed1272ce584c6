/*
 * Builds the start-page search area: a horizontally centred hint label above a
 * SearchScrollResultsPanel that is never given results, so the scroller stays empty.
 */
package com.elmerel.cd.gui;

import java.awt.Color;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * Special Search Results Navigator for the start page. It will simply show a "no
 * results" scroller.
 **/

public class StartupSearchResultsNavigator extends JPanel {
    protected static final Color BACK_COLOR = UIManager.getColor("SearchResult.background");
    protected static final Color HINT_COLOR = UIManager.getColor("StartupSearchHint.foreground");

    public StartupSearchResultsNavigator() {
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        setBackground(BACK_COLOR);
		// This panel does not paint BACK_COLOR itself; the label panel sets its own BACK_COLOR.
		setOpaque(false);
        add(Box.createVerticalStrut(6));
        add(createLabelPanel());
        add(Box.createVerticalStrut(1));

        SearchScrollResultsPanel resultPanel = new SearchScrollResultsPanel();
        resultPanel.setAlignmentX(LEFT_ALIGNMENT);
        add(resultPanel);
    }

    public JPanel createLabelPanel() {
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
        panel.setAlignmentX(LEFT_ALIGNMENT);
        panel.setBackground(BACK_COLOR);
        JComponent ml = MultilineLabelFactory.create("Begin your search by entering|na term in the box above.", null, HINT_COLOR, 0.5f);
        // Capping the label at its preferred size keeps BoxLayout from stretching it, so the glue
        // on each side centres it.
        ml.setMaximumSize(ml.getPreferredSize());
        panel.add(Box.createHorizontalGlue());
        panel.add(ml);
        panel.add(Box.createHorizontalGlue());
        return panel;
    }
}
