/*
 * Shows the current library's homepage and keeps it in step with library changes. The constructor
 * and the LibraryChanged listener both call build(), which clears the panel and fills it again
 * from LibraryModel. Each icon's NavigatorAction leaves the homepage by broadcasting messages:
 * hide the homepage, show the control panel and pick a navigator. For browse it also sends an A-Z
 * browse message.
 */
package com.elmerel.cd.gui.homepage;

import com.elmerel.cd.message.BrowseMessage;
import com.elmerel.cd.message.LibraryChanged;
import com.elmerel.cd.message.NavigatorChangeRequest;
import com.elmerel.cd.message.ShowControlPanelRequest;
import com.elmerel.cd.model.BrowseType;
import com.elmerel.cd.model.Library;
import com.elmerel.cd.model.LibraryModel;
import com.elmerel.cd.model.NavigatorType;
import com.elmerel.cd.util.ResourceUtil;
import com.elmerel.message.Broadcaster;
import com.elmerel.message.Message;
import com.elmerel.message.MessageListener;
import com.elmerel.message.cd.gui.homepage.HideHomepageRequest;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * The homepage of the current library (the "homepage" card of the content panel), painted by the
 * look and feel's HomepagePanelUI: a feature box named after the library whose icons open the
 * search, browse and dictionary navigators. It follows library changes.
 */
public class HomepagePanel extends JPanel
{
    public HomepagePanel()
    {
        setLayout(new BorderLayout());
        setOpaque(true);
        setBorder(BorderFactory.createEmptyBorder(40, 40, 40, 40));
        // The first build runs at once, so the panel has content before any library change
        // arrives.
        build();
        Broadcaster.get().registerListener(LibraryChanged.INSTANCEOF, new MessageListener()
        {
            public void handleMessage(Message msg)
            {
                // The rebuild is deferred to the Swing event thread, where changes to components
                // belong.
                SwingUtilities.invokeLater(new Runnable()
                {
                    public void run()
                    {
                        build();
                    }
                });
            }
        });
    }

    public String getUIClassID()
    {
        return "HomepagePanelUI";
    }

    private void build()
    {
        // Without clearing first, each library change would add a second feature box under
        // BorderLayout.NORTH.
        removeAll();
        Library library = LibraryModel.instance().getLibrary();
        ResourceUtil images = ResourceUtil.instance();
        HomepageFeature feature = new HomepageFeature(library.getName());
        // The go icon's key carries the library id; for id abc the key is
        // SearchPanel.abc.goButton. The other two icons are the same for every library.
        feature.addFeature(images.getImageIconResource("SearchPanel." + library.getId() + ".goButton"),
            new NavigatorAction(NavigatorType.SEARCH), "Search");
        feature.addFeature(images.getImageIconResource("BrowseNavigator.azIcon"),
            new NavigatorAction(NavigatorType.BROWSE), "Browse");
        feature.addFeature(images.getImageIconResource("DictionaryThesaurus.dictionaryIcon"),
            new NavigatorAction(NavigatorType.DICTIONARY), "Dictionary");
        // Placing the feature at WEST of a north panel keeps it at its preferred size in the
        // top-left corner instead of stretched across the width.
        JPanel north = new JPanel(new BorderLayout());
        north.setOpaque(false);
        north.add(feature, BorderLayout.WEST);
        add(north, BorderLayout.NORTH);
        // Children were removed and added, so layout and painting must be redone for the new box
        // to appear.
        revalidate();
        repaint();
    }

    /**
     * Leaves the homepage for the control panel showing one navigator (browse starts at A-Z).
     */
    private static class NavigatorAction extends AbstractAction
    {
        private final NavigatorType _type;

        NavigatorAction(NavigatorType type)
        {
            // The type's name becomes the action name; HomepageFeature clears the button text, so
            // the tooltip passed there is what the user sees.
            super(type.getName());
            _type = type;
        }

        public void actionPerformed(ActionEvent e)
        {
            // The order matters: the homepage is hidden before the control panel is shown and the
            // navigator chosen.
            Broadcaster.get().broadcastMessage(HideHomepageRequest.INSTANCE);
            Broadcaster.get().broadcastMessage(ShowControlPanelRequest.INSTANCE);
            Broadcaster.get().broadcastMessage(new NavigatorChangeRequest(_type));
            if (_type == NavigatorType.BROWSE)
            {
                Broadcaster.get().broadcastMessage(new BrowseMessage(BrowseType.AZ));
            }
        }
    }
}
