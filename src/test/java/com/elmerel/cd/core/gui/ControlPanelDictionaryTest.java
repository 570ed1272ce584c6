package com.elmerel.cd.core.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elmerel.cd.message.NavigatorChangeRequest;
import com.elmerel.cd.model.NavigatorType;
import com.elmerel.message.Broadcaster;
import com.elmerel.message.MessageBroadcasterSavepoint;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The tabbed program's control panel has no dictionary card: a request for the dictionary
 * navigator (as an article's mwdt: link sends) leaves the shown card and throws nothing.
 */
public class ControlPanelDictionaryTest {

    @Test
    public void switchingToTheDictionaryNavigatorKeepsTheShownCard() throws Exception {
        MessageBroadcasterSavepoint savepoint = Broadcaster.get().getSavepoint();
        final List thrown = new ArrayList();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            public void uncaughtException(Thread t, Throwable e) {
                thrown.add(e);
            }
        });
        try {
            final ControlPanel[] panel = new ControlPanel[1];
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    panel[0] = new ControlPanel();
                    panel[0].init();
                }
            });
            Broadcaster.get().broadcastMessage(new NavigatorChangeRequest(NavigatorType.BROWSE));
            Broadcaster.get().broadcastMessage(new NavigatorChangeRequest(NavigatorType.DICTIONARY));
            final Component[] shown = new Component[1];
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    Component[] cards = panel[0].getComponents();
                    for (int i = 0; i < cards.length; i++) {
                        if (cards[i].isVisible()) {
                            shown[0] = cards[i];
                        }
                    }
                }
            });
            assertEquals("[]", thrown.toString());
            assertTrue(String.valueOf(shown[0]), shown[0] instanceof BrowsePanel2);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
            Broadcaster.get().restoreFromSavepoint(savepoint);
        }
    }
}
