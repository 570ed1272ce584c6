/*
 * Abstract search navigator panel that switches to its no-results card when a search is about to
 * run or the library changes. Both listeners defer the switch to the Swing event thread with
 * invokeLater. Until the first switch, the no-results card is "initial"; after it, "blank".
 */
package com.elmerel.cd.gui;

import com.elmerel.cd.message.LibraryChanged;
import com.elmerel.message.Broadcaster;
import com.elmerel.message.Message;
import com.elmerel.message.MessageListener;
import com.elmerel.message.MessagePredicate;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public abstract class BaseSearchPanel extends NavigatorPanel {
    /**
     * Static, so it is shared by all search panels: once any of them switches, every one reports
     * "blank" from then on.
     */
    private static boolean _showInitialPanel = true;

    protected void registerListeners() {
        super.registerListeners();

        // The subclass's predicate decides which messages count as a search about to start.
        Broadcaster.get().registerListener(getAboutToSearchMessagePredicate(),
                new MessageListener() {
                    public void handleMessage(Message msg) {
                        SwingUtilities.invokeLater(_showNoResultsCard);
                    }
                });

        Broadcaster.get().registerListener(LibraryChanged.INSTANCEOF,
                new MessageListener() {
                    public void handleMessage(Message msg) {
                        SwingUtilities.invokeLater(_showNoResultsCard);
                    }
                });
    }

    /**
     * One Runnable shared by both listeners, which read the field when a message arrives rather
     * than when they register.
     */
    private Runnable _showNoResultsCard = new Runnable() {
        public void run() {
            showNoResultsCard();
        }
    };

    protected JPanel createInitialPanel() {
        return new BlankResultsNavigator();
    }

    protected String getNoResultsCard() {
        return (_showInitialPanel) ? "initial" : "blank";
    }

    private void showNoResultsCard() {
        // The flag is cleared before showCard, so even the first switch shows "blank".
        _showInitialPanel = false;
        showCard(getNoResultsCard());
    }

    protected abstract MessagePredicate getAboutToSearchMessagePredicate();
}
