/*
 * Builds the main content area as a Swing panel holding a tabbed pane with close icons, and binds
 * keyboard shortcuts that work while its window has focus. Modifier plus a digit selects a tab,
 * modifier plus an arrow cycles through tabs, and further keys go back or forward and zoom text.
 * The tab actions act on the tabbed pane held here, while the back, forward and zoom actions go
 * through the controller to its active browser canvas. The find dialog is held in a static field,
 * so every instance shares a single one.
 */
package com.elmerel.cd.core.gui;

import com.elmerel.cd.Globals;
import com.elmerel.cd.core.controller.ContentPanelController;
import com.elmerel.cd.util.Platform;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.UIManager;

import org.apache.log4j.Category;

public class ContentPanel extends JPanel
{
   public ContentPanel(ContentPanelController controller)
   {
      _controller = controller;
      setLayout(new BorderLayout());
      setBackground (new Color(79,79,79));
      setBorder (BorderFactory.createMatteBorder(1, 4, 0, 0, UIManager.getColor("Homepage.background.topGradientColor")));
      setupTabbedPane();
      registerKeyboardActions();
      setVisible (true);

	   // Because the field is static, each new ContentPanel replaces the dialog seen by all
	   // instances; getFindDialog returns whichever was created or set last.
	   _FIND_DIALOG = new FindTextDialog (Globals.getRootDialogOwner());
   }

   private void setupTabbedPane()
   {
      setTabbedPane (new JTabbedPaneWithCloseIcons());
   }

	private void registerKeyboardActions()
	{
		// WHEN_IN_FOCUSED_WINDOW lets these bindings fire whenever this panel's window is focused,
		// even when a child component holds keyboard focus.
		InputMap whenInFocusedWindow = this.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
		ActionMap actions = this.getActionMap();

		// False makes each binding fire on key press rather than on key release.
		boolean waitForRelease = false;

		// select tabs using modifier + a number key

		int acceleratorMask = Toolkit.getDefaultToolkit().getMenuShortcutKeyMask();

		// Digits 1 to 9 map to zero-based tab indexes 0 to 8; for example, modifier+3 selects tab
		// index 2.
		for (int i=1; i<10; i++)
		{
			String key = "jumpToTab" + i;
			// The digit char widens to an int key code, and the codes for '1' to '9' equal
			// KeyEvent.VK_1 to VK_9, so this binds the number-row keys.
			KeyStroke ctrlI = KeyStroke.getKeyStroke (String.valueOf(i).charAt(0), acceleratorMask, waitForRelease);
			whenInFocusedWindow.put (ctrlI, key);
			actions.put (key, new JumpToTabAction (this, i-1));
		}

		// next tab = modifier + right arrow key

		whenInFocusedWindow.put (KeyStroke.getKeyStroke (KeyEvent.VK_RIGHT, acceleratorMask, waitForRelease), "rightOneTab");
		actions.put ("rightOneTab", new MoveOneTabAction (this, true));

		// prev tab = modifier + left arrow key

		whenInFocusedWindow.put (KeyStroke.getKeyStroke (KeyEvent.VK_LEFT, acceleratorMask, waitForRelease), "leftOneTab");
		actions.put ("leftOneTab", new MoveOneTabAction (this, false));

		// forward/back + modifier

      int mask = InputEvent.ALT_MASK, forward = KeyEvent.VK_RIGHT, back = KeyEvent.VK_LEFT;
      // On Mac OS X, back and forward use the menu shortcut key with the bracket keys; on other
      // platforms they use Alt with the left and right arrows.
      if (Platform.instance().isMacOSX()) {
         mask = acceleratorMask;
			forward = KeyEvent.VK_CLOSE_BRACKET;
			back = KeyEvent.VK_OPEN_BRACKET;
      }

		whenInFocusedWindow.put (KeyStroke.getKeyStroke (forward, mask, waitForRelease), "forward");
		actions.put ("forward", new BackForwardAction (this, true));
		whenInFocusedWindow.put (KeyStroke.getKeyStroke (back, mask, waitForRelease), "back");
		actions.put ("back", new BackForwardAction (this, false));

		// zoom in/out + modifier

		whenInFocusedWindow.put (KeyStroke.getKeyStroke (KeyEvent.VK_ADD, acceleratorMask, waitForRelease), "zoomIn");
		// Both the keypad plus and the equals key map to "zoomIn", so zoom works without Shift;
		// both minus keys likewise map to "zoomOut".
		whenInFocusedWindow.put (KeyStroke.getKeyStroke (KeyEvent.VK_EQUALS, acceleratorMask, waitForRelease), "zoomIn");
		actions.put ("zoomIn", new ZoomAction (this, true));
		whenInFocusedWindow.put (KeyStroke.getKeyStroke (KeyEvent.VK_MINUS, acceleratorMask, waitForRelease), "zoomOut");
		whenInFocusedWindow.put (KeyStroke.getKeyStroke (KeyEvent.VK_SUBTRACT, acceleratorMask, waitForRelease), "zoomOut");
		actions.put ("zoomOut", new ZoomAction (this, false));
	}


	/**
	 * This action should be assigned to a particular KeyStroke
	 * so it knows which tab to make active.  Each objects of this type
	 * can work only for the assigned tab.
	 */
	static class JumpToTabAction extends AbstractAction
	{
		JumpToTabAction (ContentPanel contentPanel, int tabIndex)
		{
			this.contentPanel = contentPanel;
			_tabIndex = tabIndex;
		}
		public void actionPerformed (ActionEvent e)
		{
			int max = contentPanel.getTabbedPane().getTabCount()-1;
			// Indexes past the last tab are ignored; with four tabs, modifier+9 (index 8) does
			// nothing.
			if (_tabIndex > -1 && _tabIndex <= max)
			{
				contentPanel.getTabbedPane().setSelectedIndex (_tabIndex);
			}
		}
		private int _tabIndex;
		private final ContentPanel contentPanel;
	}


	/**
	 * Handles situation when user presses right or left arrow
	 * key modified for moving 1 tab to the left or right.
	 */
	static class MoveOneTabAction extends AbstractAction
	{
		MoveOneTabAction (ContentPanel contentPanel, boolean movingRight)
		{
			this.contentPanel = contentPanel;
			_operand = movingRight ? 1 : -1;
		}
		public void actionPerformed (ActionEvent e)
		{
			int max = contentPanel.getTabbedPane().getTabCount()-1;
			// With zero or one tab, max is at most 0 and the selection is left unchanged.
			if (max > 0) // enough tabs to navigate?
			{
				// Selection wraps at both ends: with three tabs (max 2), moving right from 2 gives
				// 3, which wraps to 0, and moving left from 0 gives -1, which wraps to 2.
				int newIndex = contentPanel.getTabbedPane().getSelectedIndex () + _operand;
				if (newIndex > max)
				{
					newIndex = 0;
				}
				else if (newIndex < 0)
				{
					newIndex = max;
				}
				contentPanel.getTabbedPane().setSelectedIndex (newIndex);
			}
		}
		private int _operand;
		private final ContentPanel contentPanel;
	}


	static class BackForwardAction extends AbstractAction
	{
		BackForwardAction (ContentPanel contentPanel, boolean forward)
		{
			this.contentPanel = contentPanel;
			_goingForward = forward;
		}
		public void actionPerformed (ActionEvent e)
		{
			// Navigation history belongs to the controller's active browser canvas, not to this
			// panel.
			if (_goingForward) contentPanel.getController().getActiveBrowserCanvas().goForward();
			else contentPanel.getController().getActiveBrowserCanvas().goBack();
		}
		private boolean _goingForward;
		private final ContentPanel contentPanel;
	}


	static class ZoomAction extends AbstractAction
	{
		ZoomAction (ContentPanel contentPanel, boolean zoomingIn)
		{
			this.contentPanel = contentPanel;
			_zoomingIn = zoomingIn;
		}
		public void actionPerformed (ActionEvent e)
		{
			if (_LOG.isDebugEnabled()) _LOG.debug ("Zooming in = " + _zoomingIn);
			// Zoom changes only the text zoom of the active browser canvas.
			if (_zoomingIn) contentPanel.getController().getActiveBrowserCanvas().increaseTextZoom();
			else contentPanel.getController().getActiveBrowserCanvas().decreaseTextZoom();
		}
		private boolean _zoomingIn;
		private final ContentPanel contentPanel;
	}


	protected void setTabbedPane(JTabbedPaneWithCloseIcons tabbedPane)
	{
		_tabbedPane = tabbedPane;
	}


	public JTabbedPaneWithCloseIcons getTabbedPane()
	{
		return _tabbedPane;
	}


	public FindTextDialog getFindDialog ()
	{
		return _FIND_DIALOG;
	}

	public void setFindDialog (FindTextDialog dialog)
	{
		_FIND_DIALOG = dialog;
	}


	public ContentPanelController getController()
	{
		return _controller;
	}


    /**
     * A missing class is rethrown as NoClassDefFoundError, so a lookup failure surfaces as an
     * Error when the class initializes.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
static Class cachedClass;
    /**
     * The logger is named after this class; cachedClass saves the Class object so the lookup runs
     * only while it is still null.
     */
    private static final Category _LOG = Category.getInstance ((cachedClass!=null ? cachedClass :
                        (cachedClass = classForName("com.elmerel.cd.core.gui.ContentPanel"))).getName());
	static private FindTextDialog _FIND_DIALOG = null;
	private JTabbedPaneWithCloseIcons _tabbedPane = null;
   private ContentPanelController _controller = null;

}
