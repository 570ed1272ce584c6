/*
 * Shows one of four navigator panels (blank, search, browse, dictionary/thesaurus) at a time in a
 * CardLayout keyed by navigator name, and switches between them when broadcast messages ask it to.
 * The constructor builds the cards, sizes the panel as a closeable slice, registers message
 * listeners, publishes cut/copy/paste actions and finally selects the search navigator.
 * setNavigator deselects the old card, selects and shows the new one and broadcasts
 * NavigatorChanged. The cut/copy/paste actions always act on the navigator of whichever card is
 * currently shown, and visibility follows the ControlModel whenever a shown or hidden message
 * arrives.
 */
package com.elmerel.cd.gui;

import com.elmerel.cd.core.gui.DictionaryThesaurusPanel;
import com.elmerel.cd.gui.actions.SystemActionProviderImpl;
import com.elmerel.cd.gui.actions.SystemActionType;
import com.elmerel.cd.message.ControlPanelHidden;
import com.elmerel.cd.message.ControlPanelShown;
import com.elmerel.cd.message.NavigatorChangeRequest;
import com.elmerel.cd.message.NavigatorChanged;
import com.elmerel.cd.message.SystemActionProviderAvailable;
import com.elmerel.cd.model.ControlModel;
import com.elmerel.cd.model.EncyclopediaSearchModel;
import com.elmerel.cd.model.NavigatorType;
import com.elmerel.message.Broadcaster;
import com.elmerel.message.Message;
import com.elmerel.message.MessageListener;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * The control panel for the application.
 */
public class ControlPanel extends JPanel {

    /**
     * Maps a navigator name to its card; the same name string is the CardLayout constraint, so map
     * lookups and show() always refer to the same component.
     */
    private Map _panelCards;
    private CardLayout _cardLayout;
    /**
     * Navigator currently shown; null until the constructor's setNavigator call, which is why
     * setNavigator checks for a null old value.
     */
    private NavigatorType _navigator;
    private ControlModel _model = ControlModel.instance();

    public ControlPanel(EncyclopediaSearchModel model) {
        // getBackground is overridden below to read the UIManager colour, so this stores the
        // look-and-feel colour as the panel's own background.
        setBackground(getBackground());

        _cardLayout = new CardLayout();
        _panelCards = new HashMap(4);
        setLayout(_cardLayout);

        // start with a blank, empty panel
        BlankPanel blankPanel = new BlankPanel();
        _panelCards.put(NavigatorType.BLANK.getName(), blankPanel);
        add(blankPanel, NavigatorType.BLANK.getName());

        // add the search panel
        SearchPanel searchPanel = new SearchPanel(model);
        _panelCards.put(NavigatorType.SEARCH.getName(), searchPanel);
        add(searchPanel, NavigatorType.SEARCH.getName());

        BrowsePanel browsePanel = new BrowsePanel();
        _panelCards.put(NavigatorType.BROWSE.getName(), browsePanel);
        add(browsePanel, NavigatorType.BROWSE.getName());

        // add the dictionary / thesaurus panel
        DictionaryThesaurusPanel dictThesPanel = new DictionaryThesaurusPanel();
        _panelCards.put(NavigatorType.DICTIONARY.getName(), dictThesPanel);
        add(dictThesPanel, NavigatorType.DICTIONARY.getName());

        // size as closeable slice
        ControlPanelUtils.sizeCloseableSlice(this, true);

        registerListeners();
        registerActions();

        // show the search panel
        setNavigator(NavigatorType.SEARCH);

    }

    /**
     * Always answers from the UIManager key, so a later setBackground call does not change the
     * value returned here.
     */
    public Color getBackground() {
        return UIManager.getColor("Library.darkBackground");
    }

    private void registerListeners() {
        // Each NavigatorChangeRequest switches cards; a request for the navigator already shown
        // does nothing, because setNavigator ignores it.
        Broadcaster.get()
            .registerListener(
                NavigatorChangeRequest.INSTANCEOF,
                new MessageListener() {
                    public void handleMessage(Message msg) {
                        ControlPanel.this.setNavigator(((NavigatorChangeRequest) msg).getNavigatorType());
                    }
                });

        // hook the visibility change handler
        MessageListener listener = new MessageListener() {
            // One listener serves both the shown and the hidden message: it ignores the message
            // and reads visibility from the ControlModel, so either message simply resyncs the
            // panel.
            public void handleMessage(Message msg)  {
                // hide/show this panel
                setVisible(_model.isControlPanelVisible());
            }
        };

        Broadcaster.get().registerListener(ControlPanelShown.INSTANCEOF, listener);
        Broadcaster.get().registerListener(ControlPanelHidden.INSTANCEOF, listener);
    }

    private void registerActions() {
        // register copy/paste/cut actions to services
        SystemActionProviderImpl actionProvider = new SystemActionProviderImpl();
        actionProvider.registerAction(SystemActionType.CUT, new CutAction(this));
        actionProvider.registerAction(SystemActionType.COPY, new CopyAction(this));
        actionProvider.registerAction(SystemActionType.PASTE, new PasteAction(this));
        // Announces the provider so other components can route the system cut, copy and paste
        // commands to this panel's actions.
        Broadcaster.get().broadcastMessage(new SystemActionProviderAvailable(actionProvider));
    }

    public synchronized void dispose() {
        removeAll();
    }

    private void setNavigator(NavigatorType navigator) {
        // Reselecting the active navigator is a no-op, so no duplicate NavigatorChanged message is
        // sent.
        if (_navigator != navigator)  {
            // deselect the old
            NavigatorType oldNavigator = _navigator;

            if (oldNavigator != null)  {
                ((NavigatorPanel) _panelCards.get(oldNavigator.getName())).setSelected(false);
            }

            // now transition
            _navigator = navigator;

            // select the new
            ((NavigatorPanel) _panelCards.get(_navigator.getName())).setSelected(true);

            // transition
            _cardLayout.show(this, _navigator.getName());

            // broadcast the change message
            Broadcaster.get().broadcastMessage(new NavigatorChanged(_navigator));
        }
    }

    /**
     * Requires _navigator to be set, which the constructor guarantees through its setNavigator
     * call.
     */
    private NavigatorPanel getVisiblePanel() {
        return (NavigatorPanel) _panelCards.get(_navigator.getName());
    }

    //
    // local system actions
    //

    private static class CutAction extends AbstractAction {
        private final ControlPanel controlPanel;

        private CutAction(ControlPanel controlPanel) {
            this.controlPanel = controlPanel;
        }

        /**
         * Checks isEnabled again so cut runs only when the visible navigator reports that it can
         * cut.
         */
        public void actionPerformed(ActionEvent e) {
            if (isEnabled())  {
                controlPanel.getVisiblePanel().getNavigator().cut();
            }
        }

        /**
         * Enablement is worked out from the visible navigator on every call rather than stored, so
         * it follows card switches automatically.
         */
        public boolean isEnabled() {
            return controlPanel.getVisiblePanel() == null ? false
                : controlPanel.getVisiblePanel().getNavigator().isCutable();
        }
    }

    /**
     * Same pattern as CutAction, delegating to copy and isCopyable on the visible navigator.
     */
    private static class CopyAction extends AbstractAction {
        private final ControlPanel controlPanel;

        private CopyAction(ControlPanel controlPanel) {
            this.controlPanel = controlPanel;
        }

        public void actionPerformed(ActionEvent e) {
            if (isEnabled())  {
                controlPanel.getVisiblePanel().getNavigator().copy();
            }
        }

        public boolean isEnabled() {
            return controlPanel.getVisiblePanel() == null ? false
                : controlPanel.getVisiblePanel().getNavigator().isCopyable();
        }
    }

    /**
     * Same pattern as CutAction, delegating to paste and isPasteable on the visible navigator.
     */
    private static class PasteAction extends AbstractAction {
        private final ControlPanel controlPanel;

        private PasteAction(ControlPanel controlPanel) {
            this.controlPanel = controlPanel;
        }

        public void actionPerformed(ActionEvent e) {
            if (isEnabled())  {
                controlPanel.getVisiblePanel().getNavigator().paste();
            }
        }

        public boolean isEnabled() {
            return controlPanel.getVisiblePanel() == null ? false
                : controlPanel.getVisiblePanel().getNavigator().isPasteable();
        }
    }
}
