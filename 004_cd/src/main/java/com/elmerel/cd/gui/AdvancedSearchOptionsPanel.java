/*
 * Offers two groups of radio buttons side by side: how several search terms combine (all, any,
 * exact phrase) and where a match may occur (titles only, any text). Each button's initial
 * selection is read from the search model when the panel is built, and each click writes its enum
 * value back to the model through one of the two small listener classes, so the panel keeps no
 * selection of its own. paint draws a custom background and a light gray border on the left,
 * bottom and right edges before and after the child components. Background colour comes from the
 * look-and-feel defaults rather than from setBackground.
 */
package com.elmerel.cd.gui;

import com.elmerel.cd.model.EncyclopediaSearchModel;
import com.elmerel.cd.model.SearchOptionType;
import com.elmerel.cd.model.SearchResultOptionType;
import com.elmerel.cd.util.Platform;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.GeneralPath;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

public class AdvancedSearchOptionsPanel extends JPanel
{
	private JPanel _advSearchPanel = null;
	/**
	 * Shared with the listeners: read once for the initial selections, written on every click.
	 */
	private EncyclopediaSearchModel _searchModel;

	public AdvancedSearchOptionsPanel(EncyclopediaSearchModel searchModel)
	{
		_searchModel = searchModel;
		this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		this.setAlignmentX(CENTER_ALIGNMENT);
		this.setOpaque(true);
		// Because getBackground is overridden, this stores the look-and-feel colour as the panel's
		// background.
		this.setBackground(this.getBackground());
		_advSearchPanel = createAdvancedSearchOptionsPanel();
		this.add(_advSearchPanel);
	}

	/**
	 * Always returns the UIManager entry "Library.lowerGradient", whatever setBackground was
	 * given; UIManager yields null if the key is not defined. paint and the sub-panels rely on
	 * this value.
	 */
	public Color getBackground()
	{
		return UIManager.getColor("Library.lowerGradient");
	}

	public EncyclopediaSearchModel getSearchModel()
	{
		return _searchModel;
	}

	protected JPanel createAdvancedSearchOptionsPanel()
	{
		// The row is a 10-pixel left inset followed by the search-option column and then the
		// result-option column.
		final JPanel panel = ControlPanelUtils.makeSubPanel(BoxLayout.X_AXIS);

		panel.setOpaque(false);

		panel.setAlignmentX(JPanel.LEFT_ALIGNMENT);
		panel.setAlignmentY(JPanel.CENTER_ALIGNMENT);
		panel.setBackground(this.getBackground());
		panel.add(Box.createHorizontalStrut(10));
		panel.add(createSearchOptionPanel());
		panel.add(createResultOptionPanel());

		return panel;
	}

	protected JPanel createSearchOptionPanel()
	{
		final JPanel panel = ControlPanelUtils.makeSubPanel(BoxLayout.Y_AXIS);

		panel.setOpaque(false);

		panel.setAlignmentX(JPanel.LEFT_ALIGNMENT);
		panel.setAlignmentY(JPanel.CENTER_ALIGNMENT);

		panel.add(createRadioButtonHeading("Search using:"));
		panel.add(Box.createVerticalStrut(5));
		// The ButtonGroup makes the three choices mutually exclusive. Listeners only fire on user
		// clicks, so the initially selected button is chosen by comparing each option against the
		// model's current value.
		final ButtonGroup searchOptionButtons = new ButtonGroup();
		panel.add(
			createRadioButton(
				"All search terms",
				"Search for more than one term and find results that include all of them.",
				searchOptionButtons,
				new SetSearchOptionListener(SearchOptionType.ALL),
				getSearchModel().getSearchOption() == SearchOptionType.ALL));
		panel.add(Box.createVerticalStrut(5));
		panel.add(
			createRadioButton(
				"Any search terms",
				"Search for more than one term and find results that include at least one of them.",
				searchOptionButtons,
				new SetSearchOptionListener(SearchOptionType.ANY),
				getSearchModel().getSearchOption() == SearchOptionType.ANY));
		panel.add(Box.createVerticalStrut(5));
		panel.add(
			createRadioButton(
				"Exact phrase",
				"Search for more than one term and find results that include the identical phrase.",
				searchOptionButtons,
				new SetSearchOptionListener(SearchOptionType.EXACT),
				getSearchModel().getSearchOption() == SearchOptionType.EXACT));
		panel.add(Box.createVerticalStrut(5));

		return panel;
	}

	protected JPanel createResultOptionPanel()
	{
		final JPanel panel = ControlPanelUtils.makeSubPanel(BoxLayout.Y_AXIS);

		panel.setAlignmentX(JPanel.LEFT_ALIGNMENT);
		panel.setAlignmentY(JPanel.CENTER_ALIGNMENT);

		panel.add(createRadioButtonHeading("Show results:"));
		panel.add(Box.createVerticalStrut(5));
		// A separate group, so one choice here and one in the search column can be selected at the
		// same time.
		final ButtonGroup resultOptionButtons = new ButtonGroup();
		panel.add(
			createRadioButton(
				"Matching titles only",
				"Search for term(s) in the title only. Ignore matches in other text.",
				resultOptionButtons,
				new SetSearchResultOptionListener(SearchResultOptionType.TITLE),
				getSearchModel().getSearchResultOption() == SearchResultOptionType.TITLE));
		panel.add(Box.createVerticalStrut(5));
		panel.add(
			createRadioButton(
				"Any matching text",
				"Search for term(s) in the title or any other text.",
				resultOptionButtons,
				new SetSearchResultOptionListener(SearchResultOptionType.TEXT),
				getSearchModel().getSearchResultOption() == SearchResultOptionType.TEXT));
		panel.add(Box.createVerticalStrut(5));
		// Vertical glue takes up any extra height so the buttons stay at the top of the column.
		panel.add(Box.createVerticalGlue());
		return panel;
	}

	/**
	 * Creates a white, unfilled radio button with a tooltip, registers it in the given group and
	 * attaches the listener that updates the model.
	 */
	protected JComponent createRadioButton(
		String labelString,
		String toolTip,
		ButtonGroup group,
		ActionListener listener,
		boolean selected)
	{

		final JRadioButton radioButton = new JRadioButton(labelString);
		radioButton.setToolTipText(toolTip);
		radioButton.setForeground(Color.white);
		radioButton.setSelected(selected);
		radioButton.setFont(new Font("Trebuchet MS", Font.PLAIN, 10));
		// Leaving the content area unfilled lets the painted panel background show behind the
		// button.
		radioButton.setContentAreaFilled(false);

		group.add(radioButton);
		radioButton.addActionListener(listener);

		return radioButton;
	}

	protected JComponent createRadioButtonHeading(String headingString)
	{
		final JPanel panel = ControlPanelUtils.makeSubPanel(BoxLayout.X_AXIS);
		panel.setAlignmentX(JPanel.LEFT_ALIGNMENT);

		final JLabel label = new JLabel(headingString, SwingConstants.LEFT);
		label.setFont(new Font("Trebuchet MS", Font.BOLD | Font.ITALIC, 11));
		label.setForeground(Color.white);

		panel.add(Box.createHorizontalStrut(10));
		panel.add(label);

		// Fixing minimum and maximum to the preferred size stops BoxLayout from stretching the
		// heading row.
		panel.setMinimumSize(panel.getPreferredSize());
		panel.setMaximumSize(panel.getPreferredSize());

		return panel;

	}

	/**
	 * One instance per button; on click it writes its fixed search option into the model.
	 */
	private class SetSearchOptionListener implements ActionListener
	{
		private SearchOptionType _type;

		public SetSearchOptionListener(SearchOptionType type)
		{
			_type = type;
		}
		public void actionPerformed(ActionEvent ev)
		{
			getSearchModel().setSearchOption(_type);
		}
	}

	/**
	 * Same as SetSearchOptionListener but for the result option.
	 */
	private class SetSearchResultOptionListener implements ActionListener
	{
		private SearchResultOptionType _type;

		public SetSearchResultOptionListener(SearchResultOptionType type)
		{
			_type = type;
		}
		public void actionPerformed(ActionEvent ev)
		{
			getSearchModel().setSearchResultOption(_type);
		}
	}

	/**
	 * Painting runs in layers: the parent's background via LayoutUtilities, then the panel colour
	 * along backgroundPath, then the children through super.paint, and finally the border so it
	 * lies on top.
	 */
	public void paint(Graphics g)
	{
		Graphics2D g2d = (Graphics2D) g;

		final Color origColor = g2d.getColor();

		final int w = getWidth();
		final int h = getHeight();

		// Mac OSX paints this slightly differently so...
		int macPixelHack = 0;
		// On Mac OS X the bottom edge moves one pixel lower; for a height of 100 it is drawn at
		// y=100 instead of y=99.
		if (Platform.instance().isMacOSX())
		{
			macPixelHack = 1;
		}

		// Both paths trace the same three edges, left, bottom and right; no top segment is added,
		// so the top edge stays unbordered.
		GeneralPath borderPath = new GeneralPath();
		GeneralPath backgroundPath = new GeneralPath();

		// left side
		borderPath.moveTo(0, 0);
		backgroundPath.moveTo(0, 0);
		borderPath.lineTo(0, h - 1 + macPixelHack);
		backgroundPath.lineTo(0, h - 1 + macPixelHack);

		// bottom
		borderPath.moveTo(0, h - 1 + macPixelHack);
		backgroundPath.moveTo(0, h - 1 + macPixelHack);
		borderPath.lineTo(w - 1, h - 1 + macPixelHack);
		backgroundPath.lineTo(w - 1, h - 1 + macPixelHack);

		// right side
		borderPath.moveTo(w - 1, h - 1 + macPixelHack);
		backgroundPath.moveTo(w - 1, h - 1 + macPixelHack);
		borderPath.lineTo(w - 1, 0);
		backgroundPath.lineTo(w - 1, 0);

		LayoutUtilities.paintBackground(g2d, this.getParent());

		g2d.setColor(this.getBackground());
		g2d.fill(backgroundPath);

		// The original colour is restored before the children paint, so they do not start with the
		// background colour set.
		g2d.setColor(origColor);
		super.paint(g);

		// Light gray drawn after super.paint, so the border is not covered by child components.
		Color grayish = new Color(229, 229, 229);
		g2d.setColor(grayish);
		g2d.draw(borderPath);

	}

}
