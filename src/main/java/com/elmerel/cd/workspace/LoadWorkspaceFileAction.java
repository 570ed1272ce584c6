/*
 * Asks for a file by broadcasting a GetFileQuery and loads that file as Properties. For each
 * numbered window entry, it rebuilds the content identifier and bounds and hands them, with the
 * iconified and maximized flags, to the content panel's addBrowserFrame. toIdentifier and
 * toRectangle turn the stored strings back into objects. Any failure is logged once and stops the
 * remaining windows, but frames already added stay open.
 */
package com.elmerel.cd.workspace;

import com.elmerel.cd.AppMain;
import com.elmerel.cd.model.LibraryModel;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.identifiers.Cid2UrlConverter;
import com.elmerel.contentfactory.identifiers.URLIdentifier;
import com.elmerel.contentfactory.identifiers.Url2CidConverter;
import com.elmerel.message.Broadcaster;
import com.elmerel.message.cd.dialog.GetFileQuery;

import java.awt.FileDialog;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.swing.AbstractAction;

import org.apache.log4j.Category;

/**
 * File menu "Open": reads a workspace file written by SaveWorkspaceFileAction and opens each of
 * its windows again on the desktop, with its bounds and iconified or maximized state.
 */
public class LoadWorkspaceFileAction extends AbstractAction
{
    private static final Category LOG = Category.getInstance(LoadWorkspaceFileAction.class);

    /**
     * This is the only instance, and the private constructor gives the action its name.
     */
    public static final LoadWorkspaceFileAction INSTANCE = new LoadWorkspaceFileAction();

    private LoadWorkspaceFileAction()
    {
        super("LoadWorkspaceFileAction");
    }

    public void actionPerformed(ActionEvent e)
    {
        GetFileQuery fileQuery = new GetFileQuery("Open Workspace", null, null, FileDialog.LOAD);
        Broadcaster.get().broadcastMessage(fileQuery);
        File file = fileQuery.getSelectedFile();
        // A null file means the query returned no selection, so nothing is opened.
        if (file == null)
        {
            return;
        }
        try
        {
            Properties workspace = new Properties();
            InputStream in = new FileInputStream(file);
            try
            {
                workspace.load(in);
            }
            finally
            {
                in.close();
            }
            // If there is no count entry, the count is zero and nothing is opened.
            int count = Integer.parseInt(workspace.getProperty(SaveWorkspaceFileAction.COUNT, "0"));
            for (int i = 0; i < count; i++)
            {
                String key = SaveWorkspaceFileAction.PREFIX + i + ".";
                // Boolean.valueOf yields false for a missing page, icon or max entry, so a window
                // without those entries opens neither iconified nor maximized.
                AppMain.instance().getContentPanel().addBrowserFrame(
                    toIdentifier(workspace.getProperty(key + "url"),
                        Boolean.valueOf(workspace.getProperty(key + "page")).booleanValue()),
                    toRectangle(workspace.getProperty(key + "bounds")),
                    Boolean.valueOf(workspace.getProperty(key + "icon")).booleanValue(),
                    Boolean.valueOf(workspace.getProperty(key + "max")).booleanValue(),
                    false);
            }
        }
        catch (Exception ex)
        {
            LOG.error("could not open the workspace " + file, ex);
        }
    }

    /**
     * Reads back an identifier as Cid2UrlConverter wrote it: an ebcid: link (into a page of the
     * current library when it named one) or a plain URL.
     */
    static ContentIdentifier toIdentifier(String url, boolean page) throws Exception
    {
        // A missing url entry makes this throw, which ends the load in actionPerformed.
        if (!url.startsWith(Cid2UrlConverter.PROTOCOL))
        {
            return new URLIdentifier(url);
        }
        // Page links are resolved against the id of the library loaded at the moment of opening.
        return page
            ? Url2CidConverter.convertToPageIdentifier(url, LibraryModel.instance().getLibrary().getId())
            : Url2CidConverter.convert(url);
    }

    /**
     * Parses x,y,width,height in that order: 10,20,300,200 gives a 300 by 200 rectangle at 10,20.
     * Fewer than four numbers throws, and any extra ones are ignored.
     */
    static Rectangle toRectangle(String bounds)
    {
        StringTokenizer st = new StringTokenizer(bounds, ",");
        return new Rectangle(Integer.parseInt(st.nextToken()), Integer.parseInt(st.nextToken()),
            Integer.parseInt(st.nextToken()), Integer.parseInt(st.nextToken()));
    }
}
