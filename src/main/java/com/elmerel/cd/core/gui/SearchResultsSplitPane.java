/*
 * Vertical split pane used to stack hit list panels, where the bottom side may be another
 * SearchResultsSplitPane, forming a chain. A divider listener calls show() or hide() on the
 * HitListPanel components, depending on whether the divider sits at its minimum or maximum.
 * activateDividerChangeListeners installs that listener down the whole chain of nested panes.
 * hideTop, showTop, hideBottom and showBottom move the divider to the fixed minimum of 16, the
 * maximum, or the last location.
 */
package com.elmerel.cd.core.gui;

import java.awt.Color;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JSplitPane;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Category;

public class SearchResultsSplitPane extends JSplitPane
{
    private static Category _LOG = Category.getInstance(SearchResultsSplitPane.class);

    /**
     * Used only to label log output and toString; -1 means no depth has been set.
     */
    private int _depth = -1;

    public int  getDepth() {
        return _depth;
    }

    public void setDepth(int depth) {
        _depth = depth;
    }

    public SearchResultsSplitPane()
    {
        super(JSplitPane.VERTICAL_SPLIT, true);
        setBorder(new EmptyBorder(0, 0, 0, 0));
        // A resize weight of 1 gives all extra space to the top component when the pane grows.
        setResizeWeight(1d);
    }

    private int _preferredDividerLocation;

    public int  getPreferredDividerLocation()
    {
      return _preferredDividerLocation;
    }

    public void setPreferredDividerLocation(int location)
    {
      _preferredDividerLocation = location;
    }


    private PropertyChangeListener createDividerChangeListener()
    {
        return new PropertyChangeListener()
        {
            public void propertyChange(PropertyChangeEvent e)
            {
                // For a DIVIDER_LOCATION_PROPERTY event the new value is the divider position as
                // an Integer.
                int location = ((Integer)e.getNewValue()).intValue();

                _LOG.debug(
                    "SearchResultsSplitPane[depth=" + getDepth() + "] divider moved to " + location + "(min=" +
                    getMinimumDividerLocation() + ", max=" + getMaximumDividerLocation() + ")");

                // The top side counts as shown whenever the divider is above 16 px; at exactly 16
                // it is hidden. The cast assumes the top component is always a HitListPanel.
                if (location > getMinimumDividerLocation())
                {
                    _LOG.debug("SearchResultsSplitPane[depth=" + getDepth() + "]: 'Showing' top");

                    ((HitListPanel)getTopComponent()).show();
                }
                else
                {
                    _LOG.debug("SearchResultsSplitPane[depth=" + getDepth() + "]: 'Hiding' top");

                    ((HitListPanel)getTopComponent()).hide();
                }

                if (location < getMaximumDividerLocation())
                {
                    // A bottom component that is a nested split pane is left alone here; its own
                    // listener handles its children.
                    if (getBottomComponent() instanceof HitListPanel)
                    {
                        _LOG.debug("SearchResultsSplitPane[depth=" + getDepth() + "]: 'Showing' bottom");

                        ((HitListPanel)getBottomComponent()).show();
                    }
                }
                else
                {
                    if (getBottomComponent() instanceof HitListPanel)
                    {
                        _LOG.debug("SearchResultsSplitPane[depth=" + getDepth() + "]: 'Hiding' bottom");

                        ((HitListPanel)getBottomComponent()).hide();
                    }
                }
            }
        };
    }

    private SearchResultsSplitPane getNestedSplitPane()
    {
        if (getBottomComponent() != null && getBottomComponent() instanceof SearchResultsSplitPane)
        {
          return (SearchResultsSplitPane)getBottomComponent();
        }
        
        return null;
    }

    /**
     * Recurses through each bottom SearchResultsSplitPane so the whole chain reacts to divider
     * moves; each call adds one more listener per pane.
     */
    void activateDividerChangeListeners()
    {
        addPropertyChangeListener(JSplitPane.DIVIDER_LOCATION_PROPERTY, createDividerChangeListener());

        SearchResultsSplitPane nested = getNestedSplitPane();

        if (nested != null)
        {
            nested.activateDividerChangeListeners();
        }
    }

    public String getUIClassID()
    {
        // Swing looks up the UI delegate under this key, so UIManager must map
        // "SearchResultsSplitPaneUI" to a delegate class.
        return "SearchResultsSplitPaneUI";
    }

    public Color getBackground() 
    {
      return UIManager.getColor("Library.darkBackground");
    }

    public void hideTop()
    {
        if (_LOG.isDebugEnabled())
        {
            _LOG.debug(this + ": Hiding top component...");
            _LOG.debug("Last divider location: " + getLastDividerLocation());
            _LOG.debug("Current divider location: " + getDividerLocation());
            _LOG.debug("New divider location: " + getMinimumDividerLocation());
        }

        setDividerLocation(getMinimumDividerLocation());
    }

    public void showTop()
    {
        if (_LOG.isDebugEnabled())
        {
            _LOG.debug(this + ": Showing top component...");
            _LOG.debug("Last divider location: " + getLastDividerLocation());
            _LOG.debug("Current divider location: " + getDividerLocation());
            _LOG.debug("New divider location: " + getLastDividerLocation());
        }

        // Restores JSplitPane's remembered last divider location, which setDividerLocation updates
        // on each move.
        setDividerLocation(getLastDividerLocation());
    }

    public void hideBottom()
    {

        if (_LOG.isDebugEnabled())
        {
            _LOG.debug(this + ": Hiding bottom component...");
            _LOG.debug("Last divider location: " + getLastDividerLocation());
            _LOG.debug("Current divider location: " + getDividerLocation());
            _LOG.debug("New divider location: " + getMaximumDividerLocation());
        }

        // Moving the divider to the maximum leaves the bottom side collapsed, which the divider
        // listener sees as a hidden bottom.
        setDividerLocation(getMaximumDividerLocation());
    }

    public void showBottom()
    {
        if (_LOG.isDebugEnabled())
        {
            _LOG.debug(this + ": Hiding bottom component...");
            _LOG.debug("Last divider location: " + getLastDividerLocation());
            _LOG.debug("Current divider location: " + getDividerLocation());
            _LOG.debug("New divider location: " + getLastDividerLocation());
        }

        setDividerLocation(getLastDividerLocation());
    }

    public String toString()
    {
        return "SearchResultsSplitPane[depth=" + getDepth() + "]";
    }

    /**
     * A fixed 16 px minimum replaces the one derived from the top component, so a hidden top still
     * keeps a 16 px strip, the same threshold the divider listener tests.
     */
    public int getMinimumDividerLocation()
    {
      return 16;
    }
}
