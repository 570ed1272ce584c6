/*
 * Horizontal split pane with continuous layout and no border that resets its background from the
 * look-and-feel color Library.darkBackground on each LibraryChanged message.
 */
package com.elmerel.cd.core.gui;

import com.elmerel.cd.message.LibraryChanged;
import com.elmerel.message.Broadcaster;
import com.elmerel.message.Message;
import com.elmerel.message.MessageListener;

import java.awt.Component;

import javax.swing.JSplitPane;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

public class WorkspaceSplitPane extends JSplitPane
{
    public WorkspaceSplitPane(Component left, Component right)
    {
        super(JSplitPane.HORIZONTAL_SPLIT, true, left, right);
        setBorder(new EmptyBorder(0,0,0,0));

        Broadcaster.get().registerListener(LibraryChanged.INSTANCEOF, new MessageListener()
        {
            public void handleMessage(Message msg)
            {
                setBackground(UIManager.getColor("Library.darkBackground"));
                revalidate();
            }
        });
    }

    /**
     * A custom UI class ID makes UIManager look up the delegate registered under this key instead
     * of the standard split pane UI.
     */
    public String getUIClassID()
    {
        return "WorkspaceSplitPaneUI";
    }
}
