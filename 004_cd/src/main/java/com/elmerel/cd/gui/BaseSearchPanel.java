package com.elmerel.cd.gui;

import com.elmerel.cd.message.LibraryChanged;
import com.elmerel.message.Broadcaster;
import com.elmerel.message.Message;
import com.elmerel.message.MessageListener;
import com.elmerel.message.MessagePredicate;

import javax.swing.JPanel;

/**
 * Common base class for panels that search.
 *
 * This class provides a static member to figure out if we're ripe for showing the initial "no search results" panel.
 * The idea is that once the user does a search, the "initial" no search results panel should not be shown.
 *
 */

public abstract class BaseSearchPanel extends NavigatorPanel
{
   /**
    * Set to false once a search is about to run or the library changes, since the
    * initial "no results" panel no longer needs to be displayed.
    */
   private static boolean _showInitialPanel = true;

   /** Register listeners for this class */
   protected void registerListeners()
   {
      // Keep the listeners registered by NavigatorPanel.
      super.registerListeners();

      //when a search is about to start, show the "no results" card
      Broadcaster.get().registerListener(getAboutToSearchMessagePredicate(), new MessageListener()
      {
         public void handleMessage(final Message msg)
         {
            // Any search start switches every search panel away from the initial card from now on,
            // because the flag is static.
            showNoResultsCard();
         }
      });

      // A library change is treated exactly like a search start.
      Broadcaster.get().registerListener(LibraryChanged.INSTANCEOF, new MessageListener()
      {
         public void handleMessage(final Message msg)
         {
            showNoResultsCard();
         }
      });
   }

   /**
    * Default implementation.
    * @return A BlankResultsNavigator.
    */
   protected JPanel createInitialPanel()
   {
      return new BlankResultsNavigator();
   }

   /**
    * Return the key of the card that should be visible if there are no search results:
    * the initial card until a search has happened, the blank card afterwards.
    * @return A card key.
    */
   protected String getNoResultsCard()
   {
      // Returns "initial" until the first search or library change in any search panel, and
      // "blank" from then on. Nothing here sets the flag back to true.
      String initialPanelKey = _showInitialPanel ? "initial" : "blank";
      return initialPanelKey;
   }

   /** Set initial panel no longer visible, show the "no results" panel */
   private void showNoResultsCard()
   {
      // The flag must be cleared before asking for the card name, or the initial card would be
      // shown once more.
      _showInitialPanel = false;
      showCard(getNoResultsCard());
   }

   /**
    * The message used to determine when to show the "No results" panel.
    * @return Message for the "about to search"
    */
   protected abstract MessagePredicate getAboutToSearchMessagePredicate();
}
