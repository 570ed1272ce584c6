/*
 * Builds the fixed-height header strip shown above one hit list: an optional expand/collapse
 * toggle, the search's icon and label, and the total result count in parentheses, laid out left to
 * right. The constructor reads the icon name, the label and the count from the parent panel's hit
 * list wrapper, then init builds the row from them. Clicking the toggle broadcasts a hide or show
 * message naming the parent panel. hide and show only set the button's state.
 */
package com.elmerel.cd.core.gui;

import com.elmerel.cd.core.message.HideHitListPanel;
import com.elmerel.cd.core.message.ShowHitListPanel;
import com.elmerel.cd.gui.TexturedPanel;
import com.elmerel.cd.model.HitListWrapper;
import com.elmerel.cd.model.LibraryModel;
import com.elmerel.cd.util.ResourceUtil;
import com.elmerel.message.Broadcaster;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JToggleButton;

public class SearchResultsToggler extends TexturedPanel
{
    /**
     * Used for the size, preferred, minimum and maximum heights, so BoxLayout never stretches the
     * strip vertically.
     */
    public static final int MINIMUM_HEIGHT = 16;
    /**
     * Shown while the toggle is selected, that is while the list is hidden; its width and height
     * also fix the toggle's size.
     */
    private static ImageIcon _EXPAND_ICON =
        ResourceUtil.instance().getImageIcon("SearchResultsToggler.expandIcon");
    /**
     * Shown while the toggle is unselected, that is while the list is visible.
     */
    private static ImageIcon _COLLAPSE_ICON =
        ResourceUtil.instance().getImageIcon("SearchResultsToggler.collapseIcon");

    private ImageIcon _contentIcon;
    private String _contentLabel;
    private int _resultCount;

    private HitListPanel _parent;
    /**
     * Created lazily by getToggleButton and stays null unless init found more than one hit list.
     */
    private JToggleButton _toggleButton;

    public SearchResultsToggler(HitListPanel parent)
    {
        // background slice resource is chosen per library
        super("SearchResultsToggler." + LibraryModel.instance().getLibrary().getId() + ".bgSlice");
        // The parent must be stored before init runs, because shouldCreateToggler reaches it
        // through getHitListPanel and the labels are built from the three fields set here.
        _parent = parent;
        HitListWrapper wrapper = _parent.getHitListWrapper();
        _contentIcon = ResourceUtil.instance().getImageIcon(
                wrapper.getSearchInstruction().getDisplayIconResourceName());

        _contentLabel = wrapper.getSearchInstruction().getDisplayLabel();

        _resultCount = wrapper.getHitListContent().getTotalResultCount();

        init();
    }

    private void init()
    {

        // A null family name gives the default logical font; both text labels share this bold
        // 10-point font.
        Font font = new Font(null, Font.BOLD, 10);

        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        setAlignmentX(Component.LEFT_ALIGNMENT);
        // Struts keep 5 pixels between items, and the glue after the content label takes up spare
        // width so the count sits at the right edge.
        add(Box.createHorizontalStrut(5));

        // The toggle is added only when the combined panel holds two or more hit lists.
        if (shouldCreateToggler())
        {
            JToggleButton button = getToggleButton();
            button.setAlignmentY(0.5f);
            add(getToggleButton());
            add(Box.createHorizontalStrut(5));
        }
        
        JLabel contentIconLabel = new JLabel(_contentIcon);
        contentIconLabel.setAlignmentY(0.5f);
        add(contentIconLabel);
        add(Box.createHorizontalStrut(5));
        
        JLabel contentLabel = createAntialiasedJLabel();
        contentLabel.setText(_contentLabel);
        contentLabel.setAlignmentY(0.5f);
        contentLabel.setForeground(Color.WHITE);
        contentLabel.setFont(font);
        add(contentLabel);
        add(Box.createHorizontalGlue());
        
        add(Box.createHorizontalStrut(5));
        
        JLabel countLabel = createAntialiasedJLabel();
        // A result count of 42 is shown as (42).
        countLabel.setText("(" + _resultCount + ")");
        countLabel.setAlignmentY(0.5f);
        countLabel.setAlignmentX(Component.RIGHT_ALIGNMENT);
        countLabel.setForeground(Color.WHITE);
        countLabel.setFont(font);
        
        add(countLabel);
        add(Box.createHorizontalStrut(5));
        
        // Width starts at 240 and may stretch to 500 under a parent BoxLayout, while height stays
        // at MINIMUM_HEIGHT.
        setSize(new Dimension(240, MINIMUM_HEIGHT));
        setPreferredSize(new Dimension(240, MINIMUM_HEIGHT));
        setMinimumSize(new Dimension(240, MINIMUM_HEIGHT));
        setMaximumSize(new Dimension(500, MINIMUM_HEIGHT));
    }

    private static JLabel createAntialiasedJLabel()
    {
        JLabel label = new JLabel()
        {
            // Turns on KEY_ANTIALIASING on this label's Graphics before the normal painting runs.
            public void paint(Graphics g)
            {
                ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                        RenderingHints.VALUE_ANTIALIAS_ON);
                super.paint(g);
            }
        };
        return label;
    }

    private JToggleButton getToggleButton()
    {
        if (_toggleButton == null)
        {
            _toggleButton = new JToggleButton();
            // Minimum, maximum and preferred sizes all equal the expand icon's dimensions, so the
            // layout gives the button exactly that size.
            _toggleButton.setMinimumSize(new Dimension(_EXPAND_ICON.getIconWidth(),
                    _EXPAND_ICON.getIconHeight()));
            _toggleButton.setMaximumSize(new Dimension(_EXPAND_ICON.getIconWidth(),
                    _EXPAND_ICON.getIconHeight()));
            _toggleButton.setPreferredSize(new Dimension(_EXPAND_ICON.getIconWidth(),
                    _EXPAND_ICON.getIconHeight()));

            // Selected means hidden, so the selected state shows the expand icon and the normal
            // state shows the collapse icon.
            _toggleButton.setSelectedIcon(_EXPAND_ICON);
            _toggleButton.setIcon(_COLLAPSE_ICON);
            _toggleButton.setRolloverEnabled(true);
            // With no border, fill or focus, only the icon is drawn over the textured background.
            _toggleButton.setOpaque(false);
            _toggleButton.setBorderPainted(false);
            _toggleButton.setContentAreaFilled(false);
            _toggleButton.setFocusable(false);

            _toggleButton.setAlignmentX(Component.RIGHT_ALIGNMENT);
            _toggleButton.setAlignmentY(Component.BOTTOM_ALIGNMENT);
            _toggleButton.addActionListener(new ExpandCollapseSearchResultsListener());
        }
        return _toggleButton;
    }

    private boolean shouldCreateToggler()
    {
        return getHitListPanel().getCombinedHitListPanel().getHitListCount() > 1;
    }

    private HitListPanel getHitListPanel()
    {
        return _parent;
    }

    /**
     * The button's selection is the only record of visibility here: selected is hidden, unselected
     * is shown.
     */
    public boolean isHidden()
    {
        return _toggleButton.isSelected();
    }

    /**
     * setSelected fires no ActionEvent, so this changes the state and icon without sending a
     * HideHitListPanel message.
     */
    public void hide()
    {
        _toggleButton.setSelected(true);
    }

    public boolean isShown()
    {
        return !_toggleButton.isSelected();
    }

    public void show()
    {
        _toggleButton.setSelected(false);
    }

    private class ExpandCollapseSearchResultsListener implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
            // The click has already flipped the selection, so a click that selects the button
            // broadcasts hide and one that clears it broadcasts show.
            if (getToggleButton().isSelected())
            {
                Broadcaster.get().broadcastMessage(new HideHitListPanel(getHitListPanel()));
            }
            else
            {
                Broadcaster.get().broadcastMessage(new ShowHitListPanel(getHitListPanel()));
            }
        }
    }
}
