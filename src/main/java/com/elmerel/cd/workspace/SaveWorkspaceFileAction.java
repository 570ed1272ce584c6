/*
 * Saves the open content displays to a properties file the user picks. actionPerformed broadcasts
 * a GetFileQuery to get the target file and stops if none was chosen. It then broadcasts a
 * CollectContentElementDisplaysQuery to gather the displays and hands them to save. save numbers
 * entries densely from 0 and skips displays that show nothing, so window.count always equals the
 * number of entries written.
 */
package com.elmerel.cd.workspace;

import com.elmerel.cd.util.ContentElementDisplay;
import com.elmerel.contentfactory.identifiers.Cid2UrlConverter;
import com.elmerel.contentfactory.identifiers.PageIdentifier;
import com.elmerel.message.Broadcaster;
import com.elmerel.message.cd.dialog.GetFileQuery;
import com.elmerel.message.cd.gui.content.CollectContentElementDisplaysQuery;

import java.awt.FileDialog;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.Properties;

import javax.swing.AbstractAction;

import org.apache.log4j.Category;

/**
 * File menu "Save": writes the open content windows (the page each shows, its bounds and whether
 * it is iconified or maximized) to a workspace file the user chooses, for LoadWorkspaceFileAction
 * to reopen.
 */
public class SaveWorkspaceFileAction extends AbstractAction
{
    private static final Category LOG = Category.getInstance(SaveWorkspaceFileAction.class);

    /**
     * The constructor is private, so this is the only instance.
     */
    public static final SaveWorkspaceFileAction INSTANCE = new SaveWorkspaceFileAction();

    /** Keys of the workspace file: window.count, then window.N.{url,page,bounds,icon,max}. */
    static final String COUNT = "window.count";
    /**
     * Entry keys are PREFIX, the index, a dot and the field, e.g. "window.0.bounds".
     */
    static final String PREFIX = "window.";

    private SaveWorkspaceFileAction()
    {
        // The string becomes the action's name.
        super("SaveWorkspaceFileAction");
    }

    public void actionPerformed(ActionEvent e)
    {
        GetFileQuery fileQuery = new GetFileQuery("Save Workspace", null, null, FileDialog.SAVE);
        Broadcaster.get().broadcastMessage(fileQuery);
        File file = fileQuery.getSelectedFile();
        // A null file means the dialog was closed without a choice, and nothing is written.
        if (file == null)
        {
            return;
        }
        CollectContentElementDisplaysQuery displays = new CollectContentElementDisplaysQuery();
        Broadcaster.get().broadcastMessage(displays);
        try
        {
            save(displays.getContentElementDisplays(), file);
        }
        catch (IOException ex)
        {
            // An I/O failure is logged rather than thrown, so the action returns normally.
            LOG.error("could not save the workspace to " + file, ex);
        }
    }

    /**
     * Writes one entry per display that shows content; displays showing nothing are left out.
     */
    static void save(List displays, File file) throws IOException
    {
        Properties workspace = new Properties();
        // The count is kept apart from i so that skipped displays leave no gaps: with three
        // displays where the second shows nothing, the entries are window.0 and window.1.
        int count = 0;
        for (int i = 0; i < displays.size(); i++)
        {
            ContentElementDisplay display = (ContentElementDisplay) displays.get(i);
            if (display.getCurrentContentIdentifier() == null)
            {
                continue;
            }
            String key = PREFIX + count++ + ".";
            Rectangle r = display.getDisplayRectangle();
            workspace.setProperty(key + "url", Cid2UrlConverter.convert(display.getCurrentContentIdentifier()));
            // Records whether the identifier is a PageIdentifier, as "true" or "false".
            workspace.setProperty(key + "page", String.valueOf(display.getCurrentContentIdentifier() instanceof PageIdentifier));
            // The bounds are stored as "x,y,width,height"; a window at 10,20 sized 400 by 300
            // gives "10,20,400,300".
            workspace.setProperty(key + "bounds", r.x + "," + r.y + "," + r.width + "," + r.height);
            workspace.setProperty(key + "icon", String.valueOf(display.isIconified()));
            workspace.setProperty(key + "max", String.valueOf(display.isMaximized()));
        }
        // This is set after the loop so it holds the number of entries actually written; with no
        // display showing content it is 0.
        workspace.setProperty(COUNT, String.valueOf(count));
        OutputStream out = new FileOutputStream(file);
        try
        {
            workspace.store(out, "workspace");
        }
        finally
        {
            // Closing in finally releases the file even when store fails.
            out.close();
        }
    }
}
