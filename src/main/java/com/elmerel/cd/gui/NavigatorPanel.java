/*
 * Abstract base for the navigator panels: subclasses supply the navigator header, the results view
 * and the name of the card to show when there are no results. The constructor does nothing; init()
 * must then be called once to build the layout, add the cards and register broadcast listeners.
 * Listeners switch between the results card and the no-results card based on selection state, and
 * refresh backgrounds when the library changes.
 */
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

import javax.swing.Box;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * The main panel for the various navigator panels.  This panel shows
 * the navigator itself (selection of entry type and widgets to control
 * the indexing and searching of that type) above a flip panel between
 * the list of search results and the initial or blank cards.
 */
public abstract class NavigatorPanel extends JPanel {

    protected final static String RESULTS_CARD = "results";
    protected final static String INITIAL_CARD = "initial";
    protected final static String BLANK_CARD   = "blank";

    /**
     * Created by the subclass factory in init(); null until init() runs, so setSelected must not
     * be called before then.
     */
    private BaseNavigator        _navigator;
    private BaseResultsNavigator _resultsNavigator;

    private JPanel     _cardPanel;
    private CardLayout _cardLayout;

    private boolean _selected;

    private String _selectedCard;

    public NavigatorPanel() {
    }

    /**
     * Calling this twice would add a second set of components and a second set of Broadcaster
     * listeners.
     */
    public void init() {
        setLayout(new BorderLayout());
        // Because getBackground is overridden to read "Library.darkBackground" from UIManager on
        // every call, this stores that current value as the component's own background.
        setBackground(getBackground());

        // Header.
        _navigator = createNavigator();
        add(_navigator, BorderLayout.NORTH);
        
        // Center panel.
        _cardLayout = new CardLayout();
        _cardPanel = ControlPanelUtils.makePanelSlice();
        _cardPanel.setLayout(_cardLayout);
        _cardPanel.setBackground(getBackground());
        _resultsNavigator = createResultsNavigator();
        _cardPanel.add(_resultsNavigator, RESULTS_CARD);
        final JPanel initialPanel = createInitialPanel();
        if (initialPanel != null) {
            _cardPanel.add(initialPanel, INITIAL_CARD);
        }
        final JPanel blankPanel = createBlankPanel();
        if (blankPanel != null) {
            _cardPanel.add(blankPanel, BLANK_CARD);
        }
        add(Box.createHorizontalStrut(5), BorderLayout.EAST);
        add(Box.createHorizontalStrut(5), BorderLayout.WEST);
        add(Box.createVerticalStrut(5), BorderLayout.SOUTH);
        add(_cardPanel, BorderLayout.CENTER);
        // This bypasses showCard, so getSelectedCard still returns null afterwards. If the name
        // returned is not one of the added cards, CardLayout ignores it and the first card added,
        // the results card, stays visible.
        _cardLayout.show(_cardPanel, getNoResultsCard());
        ControlPanelUtils.sizeSlice(this, false);

        registerListeners();
    }

    public BaseNavigator getNavigator() {
        return _navigator;
    }

    /**
     * Read fresh each time, so the LibraryChanged handler picks up whatever value UIManager holds
     * at that moment.
     */
    public Color getBackground() {
        return UIManager.getColor("Library.darkBackground");
    }

    public boolean isSelected() {
        return _selected;
    }

    /**
     * Only a real change is passed on to the navigator and results navigator; repeating the same
     * value does nothing.
     */
    public void setSelected(boolean selected) {
        // If the state is changing...
        if (_selected != selected) {
            _selected = selected;
            _navigator.setSelected(selected);
            _resultsNavigator.setSelected(selected);
        }
    }

    /**
     * One shared Runnable is reused for every deferred switch to the results card.
     */
    private final Runnable _showCard = new Runnable() {
        public void run() {
            showCard(RESULTS_CARD);
        }
    };

    protected void registerListeners() {
        // Listen for search results available events.
        Broadcaster.get().registerListener(
            SearchResultsAvailable.INSTANCEOF, new MessageListener() {
                public void handleMessage(Message msg) {
                    // Selection is checked when the message arrives, not when the deferred switch
                    // runs on the Swing event thread.
                    if (isSelected()) {
                        SwingUtilities.invokeLater(_showCard);
                    }
                }
            });

        // Listen for library changed events.
        Broadcaster.get().registerListener(
            LibraryChanged.INSTANCEOF, new MessageListener() {
                public void handleMessage(Message msg) {
                    // Each of these reads getBackground(), so the card panel, the results
                    // navigator and this panel all get the current UIManager colour.
                    _cardPanel.setBackground(getBackground());
                    _resultsNavigator.setBackground(getBackground());
                    setBackground(getBackground());
                    repaint();
                    revalidate();
                }
            });

        // Listen for navigator changed events.
        Broadcaster.get().registerListener(
            NavigatorChanged.INSTANCEOF, new MessageListener() {
                public void handleMessage(Message msg) {
                    // Every panel receives this message; with the default
                    // showResultsOnNavigatorChange of false, even the selected panel goes back to
                    // its no-results card.
                    if (isSelected() && showResultsOnNavigatorChange()) {
                        showCard(RESULTS_CARD);
                    }
                    else {
                        showCard(getNoResultsCard());
                    }
                }
            });
    }

    //#########################
    //# Helpers: Widget Cards
    //#########################

    protected JPanel createInitialPanel() {
        // Returning null means no initial card is added, so a subclass whose getNoResultsCard
        // returns INITIAL_CARD has to override this.
        return null;
    }

    protected JPanel createBlankPanel() {
        final JPanel panel = new JPanel();
        // Not opaque, so the card panel's background shows through the blank card.
        panel.setOpaque(false);
        return panel;
    }

    protected void showCard(String card) {
        // The name is recorded before showing it, so getSelectedCard reflects the last requested
        // card even if CardLayout had no card by that name.
        _selectedCard = card;
        _cardLayout.show(_cardPanel, card);
    }

    protected boolean showResultsOnNavigatorChange() {
        return false;
    }

    protected String getSelectedCard() {
        return _selectedCard;
    }

    //###############################
    //# Abstract Methods: Factories
    //###############################

    protected abstract BaseNavigator createNavigator();

    protected abstract BaseResultsNavigator createResultsNavigator();
    protected abstract String getNoResultsCard();

}
