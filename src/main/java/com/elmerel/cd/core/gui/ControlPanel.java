package com.elmerel.cd.core.gui;

import com.elmerel.cd.gui.BlankPanel;
import com.elmerel.cd.gui.LayoutUtilities;
import com.elmerel.cd.gui.NavigatorPanel;
import com.elmerel.cd.gui.PanelWithVariableCornersAndEdges;
import com.elmerel.cd.message.BrowseMessage;
import com.elmerel.cd.message.ControlPanelHidden;
import com.elmerel.cd.message.ControlPanelShown;
import com.elmerel.cd.message.LibraryChanged;
import com.elmerel.cd.message.NavigatorChangeRequest;
import com.elmerel.cd.message.NavigatorChanged;
import com.elmerel.cd.model.BrowseType;
import com.elmerel.cd.model.ControlModel;
import com.elmerel.cd.model.NavigatorType;
import com.elmerel.message.Broadcaster;
import com.elmerel.message.Message;
import com.elmerel.message.MessageListener;

import java.awt.CardLayout;
import java.awt.Color;
import java.util.HashMap;
import java.util.Map;

import javax.swing.SwingUtilities;

/**
 * Holds the blank, search and browse panels in a CardLayout, keyed by NavigatorType name. Only one
 * of them is visible at a time.
 */
public class ControlPanel extends PanelWithVariableCornersAndEdges {
  private Map _panelCards;

  private CardLayout _cardLayout;

  private NavigatorType _navigator;

  /** How many navigator changes were asked for: a library change checks for one after it. */
  private volatile int _navigatorRequests;

  private ControlModel _model;

  public ControlPanel() {
    this.setCornerRadius((float) 8.0);
    this.setLeftEdgeVisible(true);
    this.setBottomEdgeVisible(true);
    this.setTopEdgeVisible(true);
    this.setTopLeftCornerCurved(true);
  }

  /**
   * Cards are added before registerListeners(), so incoming messages always find their target
   * panel in _panelCards.
   */
  public void init() {
    _model = ControlModel.instance();
    // getBackground() is overridden to return white, so this stores white as the panel's own
    // background too.
    setBackground(getBackground());
    _cardLayout = new CardLayout();
    _panelCards = new HashMap(3);

    setLayout(_cardLayout);

    BlankPanel blankPanel = new BlankPanel();
    _panelCards.put(NavigatorType.BLANK.getName(), blankPanel);
    add(blankPanel, NavigatorType.BLANK.getName());

    SearchPanel hitListPanel = new SearchPanel();
    _panelCards.put(NavigatorType.SEARCH.getName(), hitListPanel);
    add(hitListPanel, NavigatorType.SEARCH.getName());

    BrowsePanel2 browsePanel = new BrowsePanel2();
    _panelCards.put(NavigatorType.BROWSE.getName(), browsePanel);
    add(browsePanel, NavigatorType.BROWSE.getName());

    // the card the dictionary pages' "more results" links ask for (OpenDictionaryLoaderListener)
    DictionaryThesaurusPanel dictionaryPanel = new DictionaryThesaurusPanel();
    _panelCards.put(NavigatorType.DICTIONARY.getName(), dictionaryPanel);
    add(dictionaryPanel, NavigatorType.DICTIONARY.getName());

    LayoutUtilities.setPreferredWidth(this, 248);

    registerListeners();
  }

  @Override
  public Color getBackground() {
    return Color.WHITE;
  }

  private void registerListeners() {
    // Change requests can arrive on any thread, so the card switch is moved to the Swing event
    // thread.
    Broadcaster.get().registerListener(NavigatorChangeRequest.INSTANCEOF, new MessageListener() {
      public void handleMessage(final Message msg) {
        _navigatorRequests++;
        SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            setNavigator(((NavigatorChangeRequest) msg).getNavigatorType());
          }
        });
      }
    });

    Broadcaster.get().registerListener(LibraryChanged.INSTANCEOF,
        new MessageListener() {
          public void handleMessage(final Message msg) {
            final int requests = _navigatorRequests;
            SwingUtilities.invokeLater(new Runnable() {
              public void run() {
                // A library change while the search card is showing sends an A-Z browse request,
                // unless a card was asked for after it (a remote search of that library).
                // With any other card showing, it does nothing.
                if (_navigator == NavigatorType.SEARCH && requests == _navigatorRequests) {
                  Broadcaster.get().broadcastMessage(
                      new BrowseMessage(BrowseType.AZ));
                }
              }
            });
          }
        });

    // The model's visibility changes are broadcast as shown and hidden messages.
    MessageListener visibilityListener = new MessageListener() {
      public void handleMessage(Message msg) {
        SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            setVisible(_model.isControlPanelVisible());
          }
        });
      }
    };
    Broadcaster.get().registerListener(ControlPanelShown.INSTANCEOF, visibilityListener);
    Broadcaster.get().registerListener(ControlPanelHidden.INSTANCEOF, visibilityListener);

    // Shows the browse card directly. This happens even when _navigator is already BROWSE and
    // setNavigator returned early.
    Broadcaster.get().registerListener(NavigatorChangeRequest.INSTANCEOF,
        new MessageListener() {
          public void handleMessage(final Message msg) {
            SwingUtilities.invokeLater(new Runnable() {
              public void run() {
                if (((NavigatorChangeRequest) msg).getNavigatorType() == NavigatorType.BROWSE) {
                  getCardLayout().show(ControlPanel.this,
                      NavigatorType.BROWSE.getName());
                }
              }
            });
          }
        });
  }

  public synchronized void dispose() {
    removeAll();
  }

  public CardLayout getCardLayout() {
    return _cardLayout;
  }

  /**
   * Only BLANK, SEARCH and BROWSE have cards, and each card must be a NavigatorPanel. Any other
   * type is ignored. Setting the same type again does nothing, so no duplicate
   * NavigatorChanged is sent.
   */
  private void setNavigator(NavigatorType navigator) {
    // A type without a card here leaves the shown card as it is.
    if (_navigator == navigator || !_panelCards.containsKey(navigator.getName())) {
      return;
    }

    NavigatorType oldNavigator = _navigator;

    // _navigator is null until the first change, so there is nothing to deselect then.
    if (oldNavigator != null) {
      ((NavigatorPanel)_panelCards.get(oldNavigator.getName())).setSelected(false);
    }

    _navigator = navigator;

    
    ((NavigatorPanel)_panelCards.get(_navigator.getName())).setSelected(true);

    _cardLayout.show(this, _navigator.getName());

    // Broadcast only after the card is shown, so listeners see the new state.
    Broadcaster.get().broadcastMessage(new NavigatorChanged(_navigator));
  }

}
