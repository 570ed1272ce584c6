package com.elmerel.cd.gui;

import com.elmerel.cd.i18n.LocaleModel;
import com.elmerel.cd.model.AdvancedSearchModel;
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
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.UIManager;

/**
 * Creates a panel that sets the search criteria selection for a
 * standard EB advanced search.  The buttons come in two groups.
 * The default group determines the search result list.  The
 * alternative group determines the search criteria.
 *
 *
 */
public class AdvancedSearchOptionsPanel extends JPanel {

    /** ResourceBundle for AdvancedSearch strings */
    private static ResourceBundle _localizedStrings =  LocaleModel.instance().getResourceBundle("AdvancedSearch");
    /** Retrieves translatable string */
    private static String getLocalizedString(String key) { return _localizedStrings.getString(key); }

    private JPanel _advSearchPanel = null;

    private EncyclopediaSearchModel _searchModel;

    /** Creates the control panel from which the user selects
     * search criteria.
     * @param searchModel the search model this panel belongs to
     */
    public AdvancedSearchOptionsPanel(EncyclopediaSearchModel searchModel) {
        _searchModel = searchModel;

        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        setAlignmentX(CENTER_ALIGNMENT);
        setOpaque(true);
        // getBackground is overridden, so this copies the look-and-feel colour into the
        // component's stored background.
        setBackground(getBackground());

        _advSearchPanel = createAdvancedSearchOptionsPanel();
        add(_advSearchPanel);
    }

    /** Lets ControlPanel know what color swatch we're using
     * and give it our value if asked.
     * @return Colour of background, defined in the plaf
     */
    public Color getBackground() {
        // Taken from UIManager on every call. UIManager.getColor returns null if the key is
        // missing or is not a Color.
        return UIManager.getColor("Library.lowerGradient");
    }

    public EncyclopediaSearchModel getSearchModel() {
        return _searchModel;
    }

   /**
     * Creates the overall panel which allows the user to
     * choose what search terms they'll use as well as where
     * they'll find the results.
    * @return A Swing panel containg everything needed
     */
    protected JPanel createAdvancedSearchOptionsPanel() {
        // create the master panel to put everything into
        JPanel panel = ControlPanelUtils.makeSubPanel(BoxLayout.X_AXIS);
        panel.setOpaque(false);
        panel.setAlignmentX(LEFT_ALIGNMENT);
        panel.setAlignmentY(CENTER_ALIGNMENT);
        panel.setBackground(getBackground());

        // A fixed 10-pixel gap before the option columns, matching the heading indent below.
        panel.add(Box.createHorizontalStrut(10));

        // populate the master panel with the search & result options panels
        JPanel searchOptions = createSearchOptionPanel();
        panel.add(searchOptions);

        JPanel resultOptions = createResultOptionPanel();
        panel.add(resultOptions);

        return panel;
    }

    /**
     * Creates the panel that allows the user to choose the search
     * terms they'll use
     * @return the search option panel
     */
    protected JPanel createSearchOptionPanel() {
        JPanel panel = ControlPanelUtils.makeSubPanel(BoxLayout.Y_AXIS);
        panel.setOpaque(false);
        panel.setAlignmentX(LEFT_ALIGNMENT);
        panel.setAlignmentY(CENTER_ALIGNMENT);

        // give the search box its own group for selecting what type of search to perform
        JComponent label = createRadioButtonHeading(getLocalizedString("advancedSearch.searchUsing"));
        panel.add(label);

        panel.add(Box.createVerticalStrut(5));

        // Each column has its own ButtonGroup, so the search choice and the result choice stay
        // independent while each stays exclusive within itself.
        ButtonGroup searchOptionButtons = new ButtonGroup();
        // The initial selection mirrors the shared AdvancedSearchModel, not _searchModel. If the
        // stored option matches no button, none starts selected.
        JComponent button = createRadioButton(getLocalizedString("advancedSearch.allTerms"),
            getLocalizedString("advancedSearch.allTerms.tooltip"),
            searchOptionButtons,
            new SetSearchOptionListener(SearchOptionType.ALL),
            AdvancedSearchModel.instance().getSearchOption().equals(SearchOptionType.ALL)
        );
        panel.add(button);
        panel.add(Box.createVerticalStrut(5));
        button = createRadioButton(
            getLocalizedString("advancedSearch.anyTerms"),
            getLocalizedString("advancedSearch.anyTerms.tooltip"),
            searchOptionButtons,
            new SetSearchOptionListener(SearchOptionType.ANY),
            AdvancedSearchModel.instance().getSearchOption().equals(SearchOptionType.ANY)
        );
        panel.add(button);
        panel.add(Box.createVerticalStrut(5));
        button = createRadioButton(
            getLocalizedString("advancedSearch.exactPhrase"),
            getLocalizedString("advancedSearch.exactPhrase.tooltip"),
            searchOptionButtons,
            new SetSearchOptionListener(SearchOptionType.EXACT),
            AdvancedSearchModel.instance().getSearchOption().equals(SearchOptionType.EXACT)
        );
        panel.add(button);
        panel.add(Box.createVerticalStrut(5));

        return panel;
    }

    /**
     * Creates the panel that allows the user to choose where the
     * results of the search will go.
     * @return the result option panel
     */
    protected JPanel createResultOptionPanel() {
        JPanel panel = ControlPanelUtils.makeSubPanel(BoxLayout.Y_AXIS);
        panel.setAlignmentX(LEFT_ALIGNMENT);
        panel.setAlignmentY(CENTER_ALIGNMENT);

        // give the results list its own group for choosing the display screen
        JComponent label = createRadioButtonHeading(getLocalizedString("advancedSearch.showResults"));
        panel.add(label);

        panel.add(Box.createVerticalStrut(5));

        ButtonGroup resultOptionButtons = new ButtonGroup();
        JComponent button = createRadioButton(
            getLocalizedString("advancedSearch.matchingTitles"),
            getLocalizedString("advancedSearch.matchingTitles.tooltip"),
            resultOptionButtons,
            new SetSearchResultOptionListener(SearchResultOptionType.TITLE),
            AdvancedSearchModel.instance().getSearchResultOption().equals(SearchResultOptionType.TITLE)
        );
        panel.add(button);
        panel.add(Box.createVerticalStrut(5));
        button = createRadioButton(
            getLocalizedString("advancedSearch.anyText"),
            getLocalizedString("advancedSearch.anyText.tooltip"),
            resultOptionButtons,
            new SetSearchResultOptionListener(SearchResultOptionType.TEXT),
            AdvancedSearchModel.instance().getSearchResultOption().equals(SearchResultOptionType.TEXT)
        );
        panel.add(button);
        panel.add(Box.createVerticalStrut(5));
        // Glue absorbs the extra height, so the buttons stay packed at the top.
        panel.add(Box.createVerticalGlue());

        return panel;
    }


    /** Create, style & store a radio button option in a
    * given ButtonGroup.
    * @param label The text that the button will display
    * @param tooltip The text that displays when hovering over the button
    * @param group The button will be added to this group so it's mutually
    *           exclusive with other selections.
    * @param listener Listen for button state change (i.e. the choice we want)
    *           & then implement it.
    * @param isSelected are we highlighting this as the default?
    * @return The radio button we've created
    */
    protected JComponent createRadioButton(String label, String tooltip,
                                                    ButtonGroup group,
                                                    ActionListener listener,
                                                    boolean isSelected) {
        // create & initialize the button for this control
        JRadioButton button = new JRadioButton(label);
        button.setToolTipText(tooltip);
        button.setForeground(Color.white);
        button.setSelected(isSelected);
        button.setFont(new Font("Trebuchet MS", Font.PLAIN, 10));
        // Leaving the content area unfilled lets the painted panel background show through the
        // button.
        button.setContentAreaFilled(false);

        // add the button into its group
        group.add(button);

        // set the button to listen for & control handling state changes
        button.addActionListener(listener);

        return button;
    }

    /**
     * Creates a label for a given button group by wrapping a JLabel
     * with a JPanel so that we can force it to position itself in
     * a box layout.
     * @param headingString The header for the button group as a String
     * @return The label as a Component wrapped in a JPanel
     */
    protected JComponent createRadioButtonHeading(String headingString) {
        JPanel panel = ControlPanelUtils.makeSubPanel(BoxLayout.X_AXIS);
        panel.setAlignmentX(LEFT_ALIGNMENT);

        JLabel label = new JLabel(headingString);
        label.setHorizontalAlignment(JLabel.LEFT);
        // Font.BOLD and Font.ITALIC are distinct bit flags, so adding them equals OR-ing them.
        label.setFont(new Font("Trebuchet MS", Font.BOLD + Font.ITALIC, 11));
        label.setForeground(Color.white);

        panel.add(Box.createHorizontalStrut(10));
        panel.add(label);

        // ensure that the button label is sized
        // exactly to the text in it so the buttons line up
        panel.setMinimumSize(panel.getPreferredSize());
        panel.setMaximumSize(panel.getPreferredSize());

        return panel;
    }

    /** Local class to handle search option state changes */
    private class SetSearchOptionListener implements ActionListener {
        /**
         * Both listener classes write to the AdvancedSearchModel singleton, so every panel
         * instance shares one setting.
         */
        private SearchOptionType _type;

        public SetSearchOptionListener(SearchOptionType type) {
            super();
            _type = type;
        }

        /**
         * Set the AdvancedSearchModel instance to have the current search option.
         * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
         */
        public void actionPerformed(ActionEvent ev) {
            // This fires on every click, including a click on the already-selected button.
            AdvancedSearchModel.instance().setSearchOption(_type);
        }
    }

    /** Local class to handle results option state changes */
    private class SetSearchResultOptionListener implements ActionListener {
        private SearchResultOptionType _type;

        public SetSearchResultOptionListener(SearchResultOptionType type) {
            super();
            _type = type;
        }

        /**
         * Set the AdvancedSearchModel instance to have the result search option.
         * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
         */
        public void actionPerformed(ActionEvent ev) {
            AdvancedSearchModel.instance().setSearchResultOption(_type);
        }
    }

    /** Override the default drawing so we can put a border around us */
    public void paint(Graphics g) {
        // The cast relies on Swing passing a Graphics2D to paint.
        Graphics2D g2d = (Graphics2D)g;
        Color origColor = g2d.getColor();
        int w = getWidth();
        int h = getHeight();

        // On Mac OS X the bottom edge is drawn one pixel lower, at h instead of h-1.
        int macPixelHack = 0;
        if(Platform.instance().isMacOSX()) {
            macPixelHack = 1;
        }
        // draw the border around us so we stand out
        GeneralPath border = new GeneralPath();
        GeneralPath background = new GeneralPath();

        // Each path is traced left edge, bottom edge, right edge. The top stays open.
        border.moveTo(0.0f,0.0f);
        background.moveTo(0.0f,0.0f);

        border.lineTo(0.0f, h-1+macPixelHack);
        background.lineTo(0.0f, h-1+macPixelHack);

        border.moveTo(0.0f, h-1+macPixelHack);
        background.moveTo(0.0f, h-1+macPixelHack);

        border.lineTo(w-1, h-1+macPixelHack);
        background.lineTo(w-1, h-1+macPixelHack);

        border.moveTo(w-1, h-1+macPixelHack);
        background.moveTo(w-1, h-1+macPixelHack);

        border.lineTo(w-1, 0.0f);
        background.lineTo(w-1, 0.0f);

        // Paint order matters: parent background first, then our fill, then children via
        // super.paint, then the border last so no child covers it.
        LayoutUtilities.paintBackground(g2d, getParent());
        g2d.setColor(getBackground());
        g2d.fill(background);
        // The original colour is restored before super.paint, so children start with the colour
        // they were given.
        g2d.setColor(origColor);
        super.paint(g); // paint the background and children

        g2d.setColor(new Color(229, 229, 229));
        g2d.draw(border);
    }
}
