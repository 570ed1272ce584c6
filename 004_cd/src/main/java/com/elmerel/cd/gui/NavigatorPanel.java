package com.elmerel.cd.gui;

import com.elmerel.cd.message.LibraryChanged;
import com.elmerel.cd.message.NavigatorChanged;
import com.elmerel.cd.message.SearchResultsAvailable;
import com.elmerel.message.Broadcaster;
import com.elmerel.message.Message;
import com.elmerel.message.MessageListener;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Graphics;

import javax.swing.Box;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * Abstract superclass of all navigator panels. This panel is container for a navigator and a results navigator. It uses
 * card layout to switch between showing the search results or another card, based on conditions in child classes. Switching happens in
 * response to broadcast messages.
 * 
 */
public abstract class NavigatorPanel extends JPanel {
	protected static final String RESULTS_CARD = "results";

	protected static final String INITIAL_CARD = "initial";

	protected static final String BLANK_CARD = "blank";

	private BaseNavigator _navigator;

	private BaseResultsNavigator _resultsNavigator;

	private JPanel _cardPanel;

	private CardLayout _cardLayout;

	private boolean _selected;

	private String _selectedCard;
	
	/** Initialize the navigator panels and register related handlers. */
	public void init() {
		setLayout(new BorderLayout());
		// getBackground is overridden, so this copies the library colour from UIManager into the
		// panel's own background.
		setBackground(getBackground());

		// add navigator to north
		_navigator = createNavigator();
		add(_navigator, BorderLayout.NORTH);

		_cardLayout = new CardLayout();
		_cardPanel = ControlPanelUtils.makePanelSlice();
		_cardPanel.setLayout(_cardLayout);
		_cardPanel.setBackground(getBackground());

		_resultsNavigator = createResultsNavigator();
		_cardPanel.add(_resultsNavigator, RESULTS_CARD);

		JPanel initialPanel = createInitialPanel();
		// Optional card, since the default createInitialPanel returns null.
		if (initialPanel != null) {
			_cardPanel.add(initialPanel, INITIAL_CARD);
		}
		JPanel blankPanel = createBlankPanel();
		if (blankPanel != null) {
			_cardPanel.add(blankPanel, BLANK_CARD);
		}
		// add strut for results panel
		add(Box.createHorizontalStrut(5), BorderLayout.EAST);
		add(Box.createHorizontalStrut(5), BorderLayout.WEST);
		add(Box.createVerticalStrut(5), BorderLayout.SOUTH);
		add(_cardPanel, BorderLayout.CENTER);

		// Must name a card added above. CardLayout.show does nothing for an unknown name, so the
		// results card would stay shown.
		_cardLayout.show(_cardPanel, getNoResultsCard());

		// size slice
		ControlPanelUtils.sizeSlice(this, false);
		// Registered last because the handlers use _cardPanel and _resultsNavigator, which must
		// exist first.
		registerListeners();
	}

	public BaseNavigator getNavigator() {
		return _navigator;
	}

	/**
	 * All navigator panels use the library's dark background color.
	 * 
	 * @see java.awt.Component#getBackground()
	 */
	public Color getBackground() {
		return UIManager.getColor("Library.darkBackground");
	}

	/** @return whether the navigator has been activated for presentation */
	public boolean isSelected() {
		return _selected;
	}

	/** @param selected whether the navigator has been activated for presentation */
	public void setSelected(boolean selected) {
		// Only an actual change is passed on to both navigators.
		if (_selected != selected) {
			_selected = selected;
			_navigator.setSelected(selected);
			_resultsNavigator.setSelected(selected);
		}
	}

	/** Registers listeners for navigators. */
	protected void registerListeners() {
		Broadcaster.get().registerListener(SearchResultsAvailable.INSTANCEOF, new MessageListener() {
			/** @see com.elmerel.message.MessageListener#handleMessage(com.elmerel.message.Message) */
			public void handleMessage(Message msg) {
				// Only the selected panel switches to results. Other panels keep their current
				// card.
				if (isSelected()) {
					showCard(RESULTS_CARD);
				}
			}
		});

		Broadcaster.get().registerListener(LibraryChanged.INSTANCEOF, new MessageListener() {
			/** @see com.elmerel.message.MessageListener#handleMessage(com.elmerel.message.Message) */
			public void handleMessage(Message msg) {
				// Reads the colour again because a library change may change the UIManager value.
				_cardPanel.setBackground(getBackground());
				_resultsNavigator.setBackground(getBackground());
				setBackground(getBackground());
				repaint();
				revalidate();
			}
		});

		Broadcaster.get().registerListener(NavigatorChanged.INSTANCEOF, new MessageListener() {
			/** @see com.elmerel.message.MessageListener#handleMessage(com.elmerel.message.Message) */
			public void handleMessage(Message msg) {
				if (isSelected() && showResultsOnNavigatorChange()) {
					showCard(RESULTS_CARD);
				}
				else {
					// Runs even when the panel is not selected, resetting it to its no-results
					// card.
					showCard(getNoResultsCard());
				}
			}
		});
	}

	protected JPanel createInitialPanel() {
		return null;
	}

	protected JPanel createBlankPanel() {
		JPanel p = new JPanel();
		p.setOpaque(false);
		return p;
	}

	/** Shows the given card in the central panel of the slice. */
	protected void showCard(String card) {
		// The initial show in init bypasses this, so getSelectedCard returns null until showCard
		// is first called.
		_selectedCard = card;
		_cardLayout.show(_cardPanel, card);
	}

	/**
	 * Hook method that allows subclasses to show results on a navigator change. By default, navigators should not do so.
	 * 
	 * @return whether results should be shown when the navigator changes
	 */
	protected boolean showResultsOnNavigatorChange() {
		return false;
	}

	/** Return the name of the card last shown through showCard. */
	protected String getSelectedCard() {
		return _selectedCard;
	}

	/** Draw custom borders around the panels. */
	public void paint(Graphics g) {
		// draw custom borders
		super.paint(g);
		Color origColor = g.getColor();
		// Minus one because the last visible pixel is at width - 1 and height - 1.
		int w = getWidth() - 1;
		int h = getHeight() - 1;
		// Side borders start below the navigator, so its area gets no left or right line.
		int upperheight = _navigator.getHeight();

		g.setColor(new Color(229, 229, 229));

		// draw border around left side
		g.drawLine(0, upperheight, 0, h);

		g.drawLine(0, h, w, h);
		// draw a partial border on the right side
		g.drawLine(w, upperheight, w, h);

		g.setColor(origColor);
	}

	/** Create the navigator for this panel */
	protected abstract BaseNavigator createNavigator();

	/** Create the results navigator for this panel */
	protected abstract BaseResultsNavigator createResultsNavigator();

	/** Return the name of the card indicating no results were found. */
	protected abstract String getNoResultsCard();
}
