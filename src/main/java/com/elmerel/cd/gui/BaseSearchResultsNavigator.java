/*
 * Abstract results navigator that stacks a header and an innards panel vertically, drawn on the
 * library's dark background, with a hidden warning strip at the top of the innards. Subclasses add
 * their result components through addComponentsToInnardsPanel. showWarning and
 * showResultsAndWarning rebuild the warning label and toggle the strip and a trailing glue. A
 * LibraryChanged listener reapplies the background to the three panels built here.
 */
package com.elmerel.cd.gui;

import com.elmerel.cd.i18n.LocaleModel;
import com.elmerel.cd.message.LibraryChanged;
import com.elmerel.cd.util.ResourceUtil;
import com.elmerel.message.Broadcaster;
import com.elmerel.message.Message;
import com.elmerel.message.MessageListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

public abstract class BaseSearchResultsNavigator extends BaseResultsNavigator {
    /**
     * Static, so it is loaded once for the class, in the locale current when the class is
     * initialised.
     */
    private static ResourceBundle _localizedStrings = LocaleModel.instance().getResourceBundle("SearchResultsBundle");

    private JPanel _warningPanel;
    private JPanel _warningLabelPanel;
    private JPanel _innardsPanel;
    /**
     * Vertical glue after the subclass components; it is visible only while a warning is shown
     * without results, so the warning stays at the top.
     */
    private Component _glue;

    protected String getLocalizedString(String key) {
        return _localizedStrings.getString(key);
    }

    /**
     * Calls the subclass hooks createHeaderComponent and addComponentsToInnardsPanel, and must run
     * before any show method, since it creates the warning panels and glue those methods use.
     */
    protected void init() {
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        setOpaque(false);

        add(Box.createVerticalStrut(5));

        add(createHeaderComponent());

        add(createInnardsPanel());

        ControlPanelUtils.sizeSlice(this, true);

        Broadcaster.get().registerListener(LibraryChanged.INSTANCEOF,
                new MessageListener() {
                    public void handleMessage(Message msg) {
                        // getBackground looks the colour up afresh, so after a library change the
                        // panels take whatever Library.darkBackground now holds.
                        _warningLabelPanel.setBackground(getBackground());
                        _warningPanel.setBackground(getBackground());
                        _innardsPanel.setBackground(getBackground());
                    }
                });
    }

    /**
     * Reads the UIManager default on every call instead of a stored colour, so a setBackground on
     * this component is not reflected here.
     */
    public Color getBackground() {
        return UIManager.getColor("Library.darkBackground");
    }

    protected JComponent createWarningLabel(String warning) {
        JComponent c = MultilineLabelFactory.create(warning, new Font[] {new Font(null, Font.BOLD | Font.ITALIC, 10)},
                JLabel.LEFT_ALIGNMENT);
        c.setForeground(Color.WHITE);
        return c;
    }

    protected JPanel createWarningPanel() {
        _warningPanel = ControlPanelUtils.makeXPanelSlice();
        _warningPanel.setBackground(getBackground());

        JLabel iconLabel = new JLabel(ResourceUtil.instance().getImageIconResource("ControlPanel.warningIcon"));
        _warningPanel.add(iconLabel);

        _warningPanel.add(Box.createHorizontalStrut(3));
        _warningPanel.setBorder(BorderFactory.createEmptyBorder(4, 3, 4, 3));

        // use a border layout here to force the warning to extend to the right
        _warningLabelPanel = new JPanel(new BorderLayout());
        _warningLabelPanel.setBackground(getBackground());
        // Every warning text is prefixed with "|1" before it goes to createWarningLabel, here and
        // in both show methods.
        String holder = "|1" + getLocalizedString("searchResults.noExact");
        _warningLabelPanel.add(createWarningLabel(holder), BorderLayout.WEST);
        _warningPanel.add(_warningLabelPanel);
        ControlPanelUtils.sizeSlice(_warningPanel, false);

        // hide the warning until needed
        _warningPanel.setVisible(false);

        return _warningPanel;
    }

    /**
     * The label always becomes the localized noResults text, whatever show is; show toggles the
     * strip and the glue together, so a warning without results is pushed to the top.
     */
    protected void showWarning(boolean show) {
        _warningLabelPanel.removeAll();
        _warningLabelPanel.add(createWarningLabel("|1"
                + getLocalizedString("searchResults.noResults")), BorderLayout.WEST);
        // The label is replaced after the panel may already be on screen, so layout and painting
        // must be refreshed.
        _warningLabelPanel.revalidate();
        _warningLabelPanel.repaint();
        _warningPanel.setVisible(show);
        _glue.setVisible(show);
    }

    /**
     * Shows the given warning above the results; the glue stays hidden so the results keep the
     * remaining space.
     */
    protected void showResultsAndWarning(String warning) {
        _warningLabelPanel.removeAll();
        _warningLabelPanel.add(createWarningLabel("|1" + warning),
                BorderLayout.WEST);
        _warningLabelPanel.revalidate();
        _warningLabelPanel.repaint();
        _warningPanel.setVisible(true);
        _glue.setVisible(false);
    }

    protected JPanel createInnardsPanel() {
        _innardsPanel = new JPanel();
        _innardsPanel.setLayout(new BoxLayout(_innardsPanel, BoxLayout.Y_AXIS));

        // The warning panel is added first so it sits above the subclass components.
        _innardsPanel.add(createWarningPanel());

        // give subclass a chance to add their components
        addComponentsToInnardsPanel(_innardsPanel);

        // add glue to keep the warning at the top of the panel
        _glue = Box.createVerticalGlue();
        // The glue starts hidden, matching the hidden warning.
        _glue.setVisible(false);
        _innardsPanel.setBackground(getBackground());
        _innardsPanel.add(_glue);

        return _innardsPanel;
    }

    protected abstract void addComponentsToInnardsPanel(JPanel innardsPanel);
}
