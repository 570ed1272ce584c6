/*
 * Renders one row of a browse tree as a search-result card, prefixing the inherited card content
 * with a horizontal lead panel that holds the indent and, for non-leaf nodes, an arrow toggle.
 * BrowseScrollControl calls renderSearchResult with the node's level and list index. Both the
 * arrow and a mouse click on a non-leaf row call back into that control's toggleChildren with the
 * stored index. Card instances are re-rendered, so each render rebuilds the lead panel from
 * scratch.
 */
package com.elmerel.cd.gui.browse;

import com.elmerel.cd.content.tuples.ContentIdentifierTuple;
import com.elmerel.cd.gui.BcdBrowseArrowButton;
import com.elmerel.cd.gui.SearchCardComponent;
import com.elmerel.cd.htmllayout.HtmlLayoutException;
import com.elmerel.cd.tuples.TopicIdentifierTuple;
import com.elmerel.contentfactory.ContentFactoryException;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.io.IOException;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

import org.xml.sax.SAXException;

public class BrowseCardComponent extends SearchCardComponent implements ActionListener
{
    protected void setup()
    {
        // The lead panel is created and placed on the west side before the inherited setup runs,
        // so it already exists for later width calculations.
        this.add(_leadPanel = createLeadPanel(), BorderLayout.WEST);
        super.setup();
    }

    private JPanel createLeadPanel()
    {
        JPanel leadPanel = new JPanel();
        leadPanel.setLayout(new BoxLayout(leadPanel, BoxLayout.X_AXIS));
        leadPanel.setOpaque(false);
        return leadPanel;
    }

    protected int getUsableWidth()
    {
        int result = super.getUsableWidth();
        // The null check covers calls made before setup has assigned the lead panel.
        if (_leadPanel != null)
        {
            result -= _leadPanel.getPreferredSize().width;
        }
        return result;
    }

    /**
     * Render a single topic as a node in the list.
     */
    public void renderSearchResult(ContentIdentifierTuple result, int level, int index, BrowseScrollControl parent)
            throws ContentFactoryException, SAXException, IOException, HtmlLayoutException
    {

        // Clears the indent and arrow left over from the node this card showed previously.
        _leadPanel.removeAll();

        _parent = parent;
        _index = index;
        // The result must be a TopicIdentifierTuple; any other tuple fails this cast.
        _node = ((TopicIdentifierTuple) result).getNode();

        // determine the indent size for the left-hand side
        int indent = FIRST_INDENT_SIZE + (INDENT_SIZE * (level - 1));
        // Level 1 gets 8 pixels and each deeper level 12 more, so level 3 gives 8 + 24 = 32.
        _leadPanel.add(Box.createHorizontalStrut(indent));

        // add the open/close button or an indent space
        if (!_node.isLeaf())
        {
            _toggleButton = new BcdBrowseArrowButton(false);
            _toggleButton.setActionCommand(TOGGLE_ACTION);
            _toggleButton.setSelected(_node.isExpanded());
            _toggleButton.addActionListener(this);
            _leadPanel.add(_toggleButton);
        }
        else if (level > 1)
        {
            // Leaves below the top level get a strut as wide as the arrow, so their text lines up
            // with sibling branches.
            _leadPanel.add(Box.createHorizontalStrut(TOGGLE_BUTTON_WIDTH));
        }

        // A fixed gap always separates the arrow column from the card content.
        _leadPanel.add(Box.createHorizontalStrut(TOGGLE_BUTTON_WIDTH));

        //auto size the panel
        this.getContentPanel().setSize(0, getUsableWidth());

        super.renderSearchResult(result);
    }

    public void mouseClicked(MouseEvent e)
    {
        // Only branch nodes toggle on click; leaves just get the inherited click handling.
        if (!_node.isLeaf())
        {
            toggleChildren();
            super.mouseClicked(e);
        }
        else
        {
            super.mouseClicked(e);
        }
    }

    /**
     * Expand or collapse the children of this node.
     */
    public void actionPerformed(ActionEvent e)
    {
        // After toggling, the arrow's selected state is resynced to the node's expanded flag.
        toggleChildren();
        ((BcdBrowseArrowButton) e.getSource()).setSelected(_node.isExpanded());
    }

    private void toggleChildren()
    {
        _parent.toggleChildren(_index);
    }

    private BcdBrowseArrowButton _toggleButton = null;
    private BrowseTreeNode _node;
    private BrowseScrollControl _parent = null;
    private JPanel _leadPanel;
    /**
     * Position of this row in the control's visible list, passed back when toggling.
     */
    private int _index;

    private static final int INDENT_SIZE = 12;
    private static final int FIRST_INDENT_SIZE = INDENT_SIZE - 4;
    private static final int TOGGLE_BUTTON_WIDTH = 7;

    private static final String TOGGLE_ACTION = "TOGGLE";
}
