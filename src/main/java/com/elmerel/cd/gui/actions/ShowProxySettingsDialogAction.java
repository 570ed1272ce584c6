/*
 * Opens the content update proxy dialog, owned by the root dialog owner, by queuing this action as
 * a Runnable on the Swing event queue; each run builds a fresh dialog.
 */
package com.elmerel.cd.gui.actions;

import com.elmerel.cd.Globals;
import com.elmerel.cd.gui.ContentUpdateProxyDialog;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.SwingUtilities;

import org.apache.log4j.Category;

public class ShowProxySettingsDialogAction extends AbstractAction implements Runnable
{

    public ShowProxySettingsDialogAction()
    {
        super("ProxySettings");

    }

    public void actionPerformed( ActionEvent e )
    {
        showDialog();

    }

    public void showDialog()
    {
        // invokeLater always queues the work, so the caller returns at once and the dialog is
        // created later on the event dispatch thread.
        SwingUtilities.invokeLater(this);

    }

    public void run()
    {

        try
        {
            ContentUpdateProxyDialog proxy = new ContentUpdateProxyDialog(Globals.getRootDialogOwner());

            proxy.showCentered();

        }
        catch (Exception e)
        {
            _log.error("Error creating dialog", e);
        }

    }


    private static final Category _log = Category.getInstance( ShowProxySettingsDialogAction.class );


    public static final ShowProxySettingsDialogAction INSTANCE = new ShowProxySettingsDialogAction();

}
