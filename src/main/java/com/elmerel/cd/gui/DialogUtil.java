/*
 * Shows modal yes/no/cancel questions and AWT file pickers owned by Globals.getRootDialogOwner,
 * either by direct call or in answer to query messages. The two register methods attach shared
 * listeners to a MessageBroadcaster. Each listener runs the dialog and writes the answer back into
 * the query message it received.
 */
package com.elmerel.cd.gui;

import com.elmerel.cd.Globals;
import com.elmerel.message.Message;
import com.elmerel.message.MessageBroadcaster;
import com.elmerel.message.MessageListener;
import com.elmerel.message.cd.dialog.GetFileQuery;
import com.elmerel.message.cd.dialog.YesNoCancelQuery;

import java.awt.FileDialog;
import java.io.File;

import javax.swing.JOptionPane;

public class DialogUtil
{

    public static int askYesNoCancel(String question)
    {
	if (null == question)
	{
	    throw new NullPointerException("The question must not be null.");
	}

	// With no option type given this is a yes/no/cancel box. The result is YES_OPTION 0, NO_OPTION
	// 1, CANCEL_OPTION 2, or CLOSED_OPTION -1 when the window is closed.
	return JOptionPane.showConfirmDialog(Globals.getRootDialogOwner(),
		question);
    }

    public static File getFileFromDialog(String title, String directory,
	    String filename, int mode)
    {
	if ((mode != FileDialog.SAVE) && (mode != FileDialog.LOAD))
	{
	    throw new IllegalArgumentException("Expected either "
		    + "FileDialog.SAVE (" + FileDialog.SAVE + ") or "
		    + "FileDialog.LOAD (" + FileDialog.LOAD + "), "
		    + "found " + mode + ".");
	}

	if (null == title)
	{
	    throw new NullPointerException("Dialog title must not be null.");
	}

	FileDialog dialog = new FileDialog(Globals.getRootDialogOwner(), title,
		mode);

	if (null != filename)
	{
	    dialog.setFile(filename);
	}

	if (null != directory)
	{
	    File dirfile = new File(directory);

	    // A directory that does not exist, or that is a file, is ignored, and the dialog keeps its
	    // default start location.
	    if (dirfile.exists() && dirfile.isDirectory())
	    {
		dialog.setDirectory(directory);
	    }
	}

	// For a FileDialog, setVisible(true) blocks until the user picks a file or cancels.
	dialog.setVisible(true);

	String selectedFile = dialog.getFile();

	// A name made only of spaces counts as no selection, so it yields null just as Cancel does.
	if ((null != selectedFile) && (selectedFile.trim().length() == 0))
	{
	    selectedFile = null;
	}

	File file = null;

	// For example, directory "/tmp/" and file "a.txt" give new File("/tmp/", "a.txt"); if either
	// part is missing the method returns null.
	if ((null != selectedFile) && (null != dialog.getDirectory()))
	{
	    file = new File(dialog.getDirectory(), selectedFile);
	}

	return file;
    }

    public static void registerGetFileQueryHandler(MessageBroadcaster broadcaster)
    {
	broadcaster.registerListener(GetFileQuery.INSTANCEOF,
		GET_FILE_QUERY_LISTENER);
    }

    public static void registerYesNoCancelQueryHandler(MessageBroadcaster broadcaster)
    {
	broadcaster.registerListener(YesNoCancelQuery.INSTANCEOF,
		YES_NO_CANCEL_QUERY_LISTENER);
    }

    static final MessageListener GET_FILE_QUERY_LISTENER = new MessageListener()
    {
	public void handleMessage(Message msg)
	{
	    if (msg instanceof GetFileQuery)
	    {
		GetFileQuery query = (GetFileQuery) msg;

		query
			.setSelectedFile(getFileFromDialog(query
				.getDialogTitle(), query.getDirectory(), query
				.getFilename(), query.getMode()));
	    }
	    else
	    {
		// Only messages of the registered query type are expected; any other message throws.
		throw new ClassCastException("Expected GetFileQuery, found "
			+ msg);
	    }
	}
    };

    static final MessageListener YES_NO_CANCEL_QUERY_LISTENER = new MessageListener()
    {
	public void handleMessage(Message msg)
	{
	    if (msg instanceof YesNoCancelQuery)
	    {
		YesNoCancelQuery query = (YesNoCancelQuery) msg;

		query.setResponse(askYesNoCancel(query.getQuestion()));
	    }
	    else
	    {
		throw new ClassCastException("Expected YesNoCancelQuery, "
			+ "found " + msg);
	    }
	}
    };

}
