package com.elmerel.cd.gui.menu;

import java.awt.Component;
import java.awt.GraphicsConfiguration;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * A menu for lists that may be longer than the screen is high. While its popup is open it
 * shows only as many items as fit, between an up and a down arrow; resting the mouse on an
 * arrow or turning the mouse wheel scrolls the list. When the popup closes every item is shown
 * again, so the menu's items and their indexes are those of a plain JMenu.
 */
public class ScrollableJMenu extends JMenu {
	private static final int SCROLL_DELAY = 100;
	private static final int DEFAULT_ITEM_HEIGHT = 20;

	private final JLabel _upArrow = createArrow("\u25B2", -1);
	private final JLabel _downArrow = createArrow("\u25BC", 1);
	private int _first = 0;
	private boolean _scrolling = false;

	public ScrollableJMenu(String text) {
		super(text);
		JPopupMenu popup = getPopupMenu();
		popup.addPopupMenuListener(new PopupMenuListener() {
			public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
				_first = 0;
				layoutItems();
			}

			public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
				showAllItems();
			}

			public void popupMenuCanceled(PopupMenuEvent e) {
				showAllItems();
			}
		});
		popup.addMouseWheelListener(new MouseWheelListener() {
			public void mouseWheelMoved(MouseWheelEvent e) {
				scroll(e.getWheelRotation());
			}
		});
	}

	/**
	 * Moves the shown part of the list by the given number of items (negative is up).
	 */
	void scroll(int by) {
		if (_scrolling) {
			_first += by;
			layoutItems();
		}
	}

	private JLabel createArrow(String text, final int direction) {
		JLabel arrow = new JLabel(text, SwingConstants.CENTER);
		final Timer timer = new Timer(SCROLL_DELAY, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				scroll(direction);
			}
		});
		arrow.addMouseListener(new MouseAdapter() {
			public void mouseEntered(MouseEvent e) {
				timer.start();
			}

			public void mouseExited(MouseEvent e) {
				timer.stop();
			}
		});
		return arrow;
	}

	/**
	 * Shows the items from _first on that fit the screen, with the arrows, or all items
	 * without arrows when they all fit.
	 */
	private void layoutItems() {
		JPopupMenu popup = getPopupMenu();
		popup.remove(_upArrow);
		popup.remove(_downArrow);
		Component[] items = popup.getComponents();
		int fit = getFittingItemCount(items);

		_scrolling = items.length > fit;
		if (_scrolling) {
			_first = Math.max(0, Math.min(_first, items.length - fit));
			for (int i = 0; i < items.length; i++) {
				items[i].setVisible(i >= _first && i < _first + fit);
			}
			_upArrow.setEnabled(_first > 0);
			_downArrow.setEnabled(_first + fit < items.length);
			popup.insert(_upArrow, 0);
			popup.add(_downArrow);
		} else {
			for (int i = 0; i < items.length; i++) {
				items[i].setVisible(true);
			}
		}
		popup.revalidate();
		popup.repaint();
	}

	private void showAllItems() {
		_scrolling = false;
		JPopupMenu popup = getPopupMenu();
		popup.remove(_upArrow);
		popup.remove(_downArrow);
		Component[] items = popup.getComponents();
		for (int i = 0; i < items.length; i++) {
			items[i].setVisible(true);
		}
	}

	/**
	 * How many items fit in the usable screen height, leaving room for the two arrows.
	 */
	private int getFittingItemCount(Component[] items) {
		int itemHeight = DEFAULT_ITEM_HEIGHT;
		for (int i = 0; i < items.length; i++) {
			if (items[i] instanceof JMenuItem) {
				itemHeight = Math.max(1, items[i].getPreferredSize().height);
				break;
			}
		}
		Rectangle screen;
		Insets insets = new Insets(0, 0, 0, 0);
		GraphicsConfiguration gc = getGraphicsConfiguration();
		if (gc != null) {
			screen = gc.getBounds();
			insets = Toolkit.getDefaultToolkit().getScreenInsets(gc);
		} else {
			screen = new Rectangle(Toolkit.getDefaultToolkit().getScreenSize());
		}
		int usable = screen.height - insets.top - insets.bottom - 2 * _upArrow.getPreferredSize().height;
		return Math.max(3, usable / itemHeight - 1);
	}
}
