/*
 * Action that, each time it fires, broadcasts a new RenderContentRequest for a freshly created
 * KNav2Identifier, rather than reusing one stored message as BroadcastMessageAction does.
 */
package com.elmerel.cd.gui.actions;

import com.elmerel.message.Broadcaster;
import com.elmerel.message.cd.gui.content.RenderContentRequest;
import com.elmerel.oec2.identifier.KNav2Identifier;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class LaunchRootKNav2Action extends AbstractAction
{
    public LaunchRootKNav2Action()
    {
        super("LaunchRootKNav2Action");
    }

    public void actionPerformed(ActionEvent event)
    {
        Broadcaster.get().broadcastMessage(new RenderContentRequest(new KNav2Identifier()));
    }


}
