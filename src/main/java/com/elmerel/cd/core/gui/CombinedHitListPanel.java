package com.elmerel.cd.core.gui;

import com.elmerel.cd.core.message.HideHitListPanel;
import com.elmerel.cd.core.message.ShowHitListPanel;
import com.elmerel.cd.message.LibraryChanged;
import com.elmerel.cd.model.ContentType;
import com.elmerel.cd.model.EncyclopediaSearchModel;
import com.elmerel.cd.model.HitListGroup;
import com.elmerel.cd.model.HitListWrapper;
import com.elmerel.message.Broadcaster;
import com.elmerel.message.Message;
import com.elmerel.message.MessageListener;

import java.awt.Component;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Stack;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.apache.log4j.Category;

/**
 * CombinedHitListPanel holds a set of hit lists generated
 * from the most recent search.
 */

public class CombinedHitListPanel extends JPanel
{

	public CombinedHitListPanel (EncyclopediaSearchModel searchModel)
	{
		super();
		_searchModel = searchModel;
		registerListeners ();
		init();
	}


	private void registerListeners()
	{
		Broadcaster.get().registerListener(HideHitListPanel.INSTANCEOF, new MessageListener ()
		{
			public void handleMessage(Message msg)
			{
				// Messages name the affected panel; hide and show also update the remembered
				// hidden content types.
				hide (((HideHitListPanel)msg).getAffectedPanel());
			}
		});
		Broadcaster.get().registerListener(ShowHitListPanel.INSTANCEOF, new MessageListener ()
		{
			public void handleMessage(Message msg)
			{
				show (((ShowHitListPanel)msg).getAffectedPanel());
			}
		});
		Broadcaster.get().registerListener(LibraryChanged.INSTANCEOF, new MessageListener ()
		{
			public void handleMessage(Message msg)
			{
				// clear _hidden list for new library (will not be showing anything)
				_hidden = new HashSet ();
			}
		});
	}

	private void init()
	{
		setLayout(new BoxLayout (this, BoxLayout.Y_AXIS));
	}

	/**
	 * Called to update content to match results list.
	 */
	public void updateResultsDisplay (HitListGroup results)
	{
		// The panel stays invisible while its children are removed and rebuilt, and is shown again
		// at the end. With an empty list neither branch runs and the panel is left empty.
		setVisible (false);
		_results = results.getHitListWrappers();
		_hitlistPanels = new HitListPanel[_results.size()];
		_hitlistPanelWeights = new double[_results.size()];

		if (_LOG.isDebugEnabled())
		{
			_LOG.debug ("Updating combined hitlist panel with " + _results.size() + " hitlists.");
		}
		removeAll();
		_rootComponent = null;

		// there should never be 0 hit lists so listing for 1 and more than 1
		if (_results.size() == 1)
		{
			HitListWrapper wrapper = (HitListWrapper) _results.get (0);
			HitListPanel panel = new HitListPanel(wrapper, this);
			_hitlistPanels[0] = panel;
			_rootComponent = panel;
			_rootComponent.setAlignmentX(Component.LEFT_ALIGNMENT);
			_rootComponent.setAlignmentY(Component.TOP_ALIGNMENT);
			add (_rootComponent);
			if (_LOG.isDebugEnabled())
			{
				_LOG.debug ("Only " + 1 + " hitlists; directly adding hitlist panel.");
			}
		}
		else if (_results.size() > 1)
		{
			// handle first nested pane differently
			SearchResultsSplitPane outer = new SearchResultsSplitPane();
			outer.setDepth(0);
			HitListWrapper wrapper = (HitListWrapper) _results.get (0);
			HitListPanel panel = new HitListPanel(wrapper, this);
			_hitlistPanels[0] = panel;
			_hitlistPanelWeights[0] = wrapper.getSearchInstruction().getPanelWeight();
			outer.setTopComponent(panel);
			if (_LOG.isDebugEnabled())
			{
				_LOG.debug ("Multiple hitlists; creating split pane(s).");
				_LOG.debug ("Adding first hitlist to top of 1st split pane");
			}
			// Builds the chain from index 1. For three lists, outer holds panel 0 on top and a
			// depth-1 pane below it, which holds panel 1 on top and panel 2 at the bottom.
			addNestedPanes (outer, _results, 1);
			_rootComponent = outer;
			_rootComponent.setAlignmentX(Component.LEFT_ALIGNMENT);
			_rootComponent.setAlignmentY(Component.TOP_ALIGNMENT);
			add(_rootComponent);
			// Sizing runs before the divider listeners are activated, so the computed divider
			// positions are not saved as changed positions.
			sizeHitListPanels();
			// now allow split panes to save their positions when changed
			outer.activateDividerChangeListeners ();
		}
		setVisible (true);
	}


	/**
	 * This method will add bottom components into nested split
	 * panes.  It focuses on the bottom component rather than the
	 * top like you might expect for a recursive method because
	 * the top split pane was a special case and since I was
	 * tracking the current index as the invoker of this method,
	 * it seemed natural to focus on the bottom side.
	 *
	 * @param current The current split pane holding a top component
	 * @param results The list of hitlists being made into panels.
	 * @param index   The index of the hitlist to add.
	 */
	private void addNestedPanes (SearchResultsSplitPane current, List results, int index)
	{
		// assums that there is already a top component for current

		HitListWrapper wrapper = (HitListWrapper) results.get (index);
		_hitlistPanelWeights[index] = wrapper.getSearchInstruction().getPanelWeight();
		// The last hit list fills the bottom of the current pane instead of getting its own split
		// pane, so n lists use n-1 split panes.
		if (index == results.size()-1)
		{
			// last split pane and last hitlist so show as bottom item
			if (_LOG.isDebugEnabled()) _LOG.debug ("On last hitlist; adding panel as bottom of split pane " + (index+1));
			HitListPanel panel = new HitListPanel(wrapper, this);
			_hitlistPanels[index] = panel;
			current.setBottomComponent (panel);
		}
		else
		{
			// still need more split panes/panels
			if (_LOG.isDebugEnabled())
			{
				_LOG.debug ("Still multiple hitlists remaining; creating split pane " + (index+1));
				_LOG.debug ("Adding panel for current hitlist as top of split pane " + (index+1));
				_LOG.debug ("Adding split pane " + (index+1) + " as bottom of split pane " + index);
			}
			SearchResultsSplitPane bottom = new SearchResultsSplitPane();
			// A nested pane's depth equals the index of the panel on its top.
			bottom.setDepth(index);
			HitListPanel panel = new HitListPanel(wrapper, this);
			_hitlistPanels[index] = panel;
			bottom.setTopComponent (panel);
			current.setBottomComponent (bottom);
			addNestedPanes (bottom, results, index+1);
		}
	}


	/**
	 * This method will adjust the height of individual hit list panels according
	 * to their weights (set in their HitListSearchInstruction objects) and the
	 * total height of the result area.
	 *
	 * The HitListPanel objects already exist within split panes at this point.
	 * So, need to examine split panes for divider location and adjust them,
	 * not the HitListPanel objects.
	 */
	private void sizeHitListPanels()
	{
		// This is only called with two or more hit lists, so the root is always a split pane; the
		// parent must be a SearchResultsNavigator2.
		SearchResultsSplitPane splitPane = (SearchResultsSplitPane) _rootComponent;
		int dividerHeight = splitPane.getDividerSize();
		// One divider height is subtracted per panel. Example: a result area of 600, a divider of
		// 5 and weights 1, 1, 2 give 585 pixels, a unit of 146.25 and heights 146, 146 and 292.
		int availablePixels = ((SearchResultsNavigator2)getParent()).getMaximumResultAreaHeight()
				- (dividerHeight * _hitlistPanelWeights.length);

		_LOG.debug ("Sizing hit list panels...");
		_LOG.debug (availablePixels + " pixels available.");
		float summedWeights = 0;
		for (int i=0; i<_hitlistPanelWeights.length; i++)
		{
			_LOG.debug ("Panel " + i + " weight: " + _hitlistPanelWeights[i]);
			summedWeights += _hitlistPanelWeights[i];
		}
		_LOG.debug ("Summed weights = " + summedWeights);
		double unit = availablePixels / summedWeights;
		_LOG.debug("Weight 1.0 = " + unit + " pixels.");
		int[] preferredHeights = new int[_hitlistPanelWeights.length];

		// calculate heights

		for (int i=0; i<preferredHeights.length; i++)
		{
			preferredHeights[i] = (int) (_hitlistPanelWeights[i] * unit);
			_LOG.debug ("Panels " + i + " preferred height: " + preferredHeights[i]);
		}

		// Change all of the split pane preferred sizes to appropriate heights.

		Component c;
		c = splitPane;
		int i = 0;
		while (c instanceof SearchResultsSplitPane)
		{
			SearchResultsSplitPane s = (SearchResultsSplitPane) c;

			// Split pane i holds panel i on top, so its divider location is that panel's height.
			// The last panel gets what remains below the last divider, and the loop ends at that
			// panel because it is not a split pane.
			s.setDividerLocation(preferredHeights[i]);
			s.setPreferredDividerLocation(preferredHeights[i]);
			i++;
			c = s.getBottomComponent();
		}
		((HitListPanel)c).show();

		// now use the hidden set to hide any panels that should be hidden (would have
		// been showing again when I set their locations above.

		for (int j=0; j<_hitlistPanels.length; j++)
		{
			// Setting the divider locations above reopens every pane, so content types the user
			// hid are rolled up again here.
			if (wasHidden(_hitlistPanels[j]))
			{
				hide (_hitlistPanels[j]);
				_hitlistPanels[j].hide();
			}
		}

	}


	public int getHitListCount()
	{
		return _results.size();
	}

	public EncyclopediaSearchModel getSearchModel()
	{
		return _searchModel;
	}


	/// HIDE and SHOW Methods


	private boolean wasHidden (HitListPanel panel)
	{
		// Hidden state is keyed by the panel's content type, not by the panel object. It therefore
		// carries over to the new panels built by the next updateResultsDisplay, until a
		// LibraryChanged message replaces the set.
		return _hidden.contains(panel.getHitListWrapper().getSearchInstruction().getContentType());
	}

	private void rememberHidden (HitListPanel hidden)
	{
		ContentType ct = hidden.getHitListWrapper().getSearchInstruction().getContentType();
		if (!_hidden.contains(ct))
		{
			_hidden.add(ct);
		}
	}

	private void forgetHidden (HitListPanel shown)
	{
		ContentType ct = shown.getHitListWrapper().getSearchInstruction().getContentType();
		if (_hidden.contains(ct))
		{
			_hidden.remove (ct);
		}
	}


	/**
	 * When a panel is hidden, due to some other user actions, the split pane
	 * divider must be made to roll up as small as possible, basically hiding
	 * everything but its header.  Furthermore, care must be taken with the
	 * first and last ones.
	 */
	private void hide (HitListPanel target)
	{
		rememberHidden (target);

		boolean noPreviousPanelShowing = true;
		boolean passedTargetPanel = false;
		boolean noSubsequentPanelShowing = true;

		int panelPosition = 0;
		// Finds the target's index and whether every panel before and after it is already hidden;
		// the target itself is not counted. A target not in the array is treated as panel 0.
		for (int i=0; i<_hitlistPanels.length; i++)
		{
			if (_hitlistPanels[i] == target)
			{
				panelPosition = i;
				passedTargetPanel = true;
			}
			else if (passedTargetPanel)
			{
				noSubsequentPanelShowing = (noSubsequentPanelShowing && _hitlistPanels[i].isHidden());
			}
			else
			{
				noPreviousPanelShowing = (noPreviousPanelShowing && _hitlistPanels[i].isHidden());
			}
		}
		boolean targetIsFirstPanel = (panelPosition == 0);
		boolean targetIsLastPanel = (panelPosition == (_hitlistPanels.length - 1));
		boolean targetIsOnlyPanelShowing = (noPreviousPanelShowing && noSubsequentPanelShowing);

		if (_LOG.isDebugEnabled())
		{
			_LOG.debug ("targetIsFirstPanel = " + targetIsFirstPanel);
			_LOG.debug ("targetIsLastPanel = " + targetIsLastPanel);
			_LOG.debug ("noPreviousPanelShowing = " + noPreviousPanelShowing);
			_LOG.debug ("noSubsequentPanelShowing = " + noSubsequentPanelShowing);
			_LOG.debug ("targetIsOnlyPanelShowing = " + targetIsOnlyPanelShowing);
		}

		SearchResultsSplitPane parent = (SearchResultsSplitPane) target.getParent();

		if (targetIsOnlyPanelShowing)
		{
			if (targetIsFirstPanel)
			{
				if (_LOG.isDebugEnabled()) _LOG.debug ("Hiding panel " + panelPosition + " at top (parent). Showing next panel.");
				parent.setDividerLocation (parent.getMinimumDividerLocation());
			}
			else if (targetIsLastPanel)
			{
				if (_LOG.isDebugEnabled()) _LOG.debug ("Hiding panel " + panelPosition + " at bottom (parent). Showing previous panel.");
				parent.setDividerLocation (parent.getMaximumDividerLocation());
			}
			else
			{
				if (_LOG.isDebugEnabled()) _LOG.debug ("Hiding panel " + panelPosition + " at bottom (grandparent). Showing previous panel.");
				// A middle panel is the top of its parent, and the parent is the bottom of the
				// grandparent, so moving the grandparent's divider to its maximum squeezes that
				// whole lower pane.
				SearchResultsSplitPane grandparent = (SearchResultsSplitPane) parent.getParent();
				grandparent.setDividerLocation (grandparent.getMaximumDividerLocation());
			}
		}
		else if (targetIsFirstPanel || noPreviousPanelShowing)
		{
			// hide will roll up - not use preference below it
			if (_LOG.isDebugEnabled()) _LOG.debug ("Hiding panel " + panelPosition + " at top (parent).");
			// With nothing showing above, the panel rolls up toward the top of its own pane,
			// giving the space to the panels below.
			parent.setDividerLocation (parent.getMinimumDividerLocation());
		}
		else if (noSubsequentPanelShowing)
		{
			if (targetIsLastPanel)
			{
				if (_LOG.isDebugEnabled()) _LOG.debug ("Hiding panel " + panelPosition + " at bottom (parent).");
				parent.setDividerLocation(parent.getMaximumDividerLocation());
			}
			else
			{
				if (_LOG.isDebugEnabled()) _LOG.debug ("Hiding panel " + panelPosition + " at bottom (grandparent).");
				SearchResultsSplitPane grandparent = (SearchResultsSplitPane) parent.getParent();
				grandparent.setDividerLocation(grandparent.getMaximumDividerLocation());
			}
		}
		else
		{
			if (_LOG.isDebugEnabled()) _LOG.debug ("Rolling up panel (via parent) " + panelPosition);
			parent.setDividerLocation (parent.getMinimumDividerLocation());
			_rootComponent.revalidate();
		}
	}


	/**
	 * When a panel is shown, due to some other user actions, the split pane
	 * divider must be made to use the preferred size.  Simple enough unless
	 * you consider first and last panels.  The split pane above or below a
	 * panel may not be showing, in which case the preference of another
	 * split pane must be used instead.
	 */
	private void show (HitListPanel target)
	{
		forgetHidden (target);

		boolean noPreviousPanelShowing = true;
		boolean passedTargetPanel = false;
		boolean noSubsequentPanelShowing = true;

		int panelPosition = 0;
		for (int i=0; i<_hitlistPanels.length; i++)
		{
			if (_hitlistPanels[i] == target)
			{
				panelPosition = i;
				passedTargetPanel = true;
			}
			else if (passedTargetPanel)
			{
				noSubsequentPanelShowing = (noSubsequentPanelShowing && _hitlistPanels[i].isHidden());
			}
			else
			{
				noPreviousPanelShowing = (noPreviousPanelShowing && _hitlistPanels[i].isHidden());
			}
		}
		boolean targetIsFirstPanel = (panelPosition == 0);
		boolean targetIsLastPanel = (panelPosition == (_hitlistPanels.length - 1));

		SearchResultsSplitPane parent = (SearchResultsSplitPane) target.getParent();

		if (targetIsLastPanel)
		{
			// need to make sure split panes above are not rolled up
			Stack panesToCollapse = new Stack ();
			// Walks up while each pane's top panel is hidden, so the divider restored is the
			// lowest one whose top panel is showing.
			while (((HitListPanel)parent.getTopComponent()).isHidden())
			{
				panesToCollapse.push (parent);
				if (parent == _rootComponent) break;
				parent = (SearchResultsSplitPane) parent.getParent();
			}
			if (!noPreviousPanelShowing)
			{
				parent.setDividerLocation(parent.getPreferredDividerLocation());
				// The pane directly below the restored one is left as it is. The remaining, deeper
				// panes are set to their minimum so their hidden top panels stay rolled up.
				if (!panesToCollapse.isEmpty()) panesToCollapse.pop();
			}
			// fix the rest of the heights
			while (!panesToCollapse.isEmpty())
			{
				SearchResultsSplitPane paneToCollapse = (SearchResultsSplitPane) panesToCollapse.pop();
				paneToCollapse.setDividerLocation(paneToCollapse.getMinimumDividerLocation());
			}
		}
		else if (noSubsequentPanelShowing && !targetIsFirstPanel)
		{
			// With every later panel hidden, the divider restored is the one in the pane that
			// holds this panel's parent, not the parent's own divider.
			parent = (SearchResultsSplitPane) parent.getParent();
			parent.setDividerLocation(parent.getPreferredDividerLocation());
		}
		else
		{
			parent.setDividerLocation(parent.getPreferredDividerLocation());
		}
		_rootComponent.revalidate();
	}


    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
static Class cachedClass;
    /**
     * The Class is looked up by name once and cached. ClassNotFoundException is rethrown as
     * NoClassDefFoundError, an Error, so a missing class fails class initialization.
     */
    private static Category _LOG = Category.getInstance (cachedClass!=null ? cachedClass :
                        (cachedClass = classForName("com.elmerel.cd.core.gui.CombinedHitListPanel")));
	private List _results = new ArrayList ();
	private EncyclopediaSearchModel _searchModel;
	private JComponent _rootComponent;
	private HitListPanel[] _hitlistPanels;
	private double[] _hitlistPanelWeights;

	/**
	 * This set will contain keys to hit list panels that the user specifically
	 * toggled off expecting them to remain hidden now + in the future.  The
	 * set is cleared when the library changes.
	 */
	private Set _hidden = new HashSet ();
}
