/*
 * Shows a resizable dialog that holds a web renderer canvas and loads a local HTML template into
 * it. Each time a document finishes loading, the canvas and the library name are handed to a
 * NotesDisplayHandler, which fills in the notes. The constructor registers the "annotate" protocol
 * and the network listener before it starts the load, then places the canvas in the content pane.
 * refresh asks the canvas to reload its current page.
 */
package com.elmerel.cd.core.gui;

import com.elmerel.cd.Globals;
import com.elmerel.cd.core.event.AnnotateProtocolListener;
import com.elmerel.cd.core.notes.NotesDisplayHandler;
import com.elmerel.cd.core.webrenderer.WebRendererFactory;
import com.elmerel.cd.gui.CenteredDialog;
import com.webrenderer.IMozillaBrowserCanvas;
import com.webrenderer.event.NetworkAdapter;
import com.webrenderer.event.NetworkEvent;

import java.awt.BorderLayout;
import java.io.File;
import java.net.MalformedURLException;

import javax.swing.JDialog;

import org.apache.log4j.Category;

/**
 * Dialog responsible for opening the manage notes page
 */
public class ManageNotesDialog extends CenteredDialog {
 /**
  * canvas this dialog uses
  */
 final IMozillaBrowserCanvas _canvas;
 /**
  * Library name given at construction; it is passed to the notes handler on every completed load.
  */
 final String _library;
 NotesDisplayHandler _notesHandler;

 private static final String MANAGE_NOTES_TEMPLATE = "html/manageNotes.html";

 /**
  * Constructs a dialog to load the manage notes template
  */
 public ManageNotesDialog(String library) {
  super(Globals.getRootDialogOwner());
  _library = library;

  // notes handler
  _notesHandler = new NotesDisplayHandler();

  // create a canvas
  _canvas = (IMozillaBrowserCanvas) WebRendererFactory.createWebRenderer();

  setTitle("Annotated Articles");
  setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
  setResizable(true);
  Globals.getRootDialogOwner();
  setSize(200, 200);

  // register protocol handlers
  _canvas.registerProtocol("annotate", new AnnotateProtocolListener());
  _canvas.enableDefaultContextMenu(false);

  // add a network listener
  _canvas.addNetworkListener(new NetworkAdapter() {
   // Runs on every completed load, including those started by refresh, so the notes handler can
   // run more than once per dialog.
   public void onDocumentComplete(NetworkEvent event) {

    // populate the notes once the template has loaded
    if (_canvas.getURL() != null) {
     _notesHandler.manageNotes(_canvas, _library);
    }
   }
  });

  // load template page
  _canvas.loadURL(getTemplateUrl());

  getContentPane().add(_canvas.getCanvas(), BorderLayout.CENTER);
 }

 /**
  * Reloads the notes page
  */
 public void refresh() {
  _canvas.reload(1);
 }

 public void dispose() {
  super.dispose();
 }

 // ///////////////////////////////////////////////////////////
  // PRIVATE METHODS
  // ///////////////////////////////////////////////////////////

  private String getTemplateUrl() {
   String url = null;

   try {
      // The relative path is resolved against the process working directory, so
      // "html/manageNotes.html" becomes a file URL under the directory the program was started
      // from.
      url = new File(MANAGE_NOTES_TEMPLATE).toURL().toExternalForm();
   } catch (MalformedURLException e) {
      _LOG.error("Can't resolve notes template URL");
   }

   // If the path cannot be turned into a URL, the error is logged and null is returned to the
   // constructor.
   return url;
  }


 /**
  * The Class object is looked up once, cached in the static field below, and its name is used as
  * the logger category.
  */
 private static final Category _LOG = Category
   .getInstance((ManageNotesDialog.manageNotesDialogClass == null ? (ManageNotesDialog.manageNotesDialogClass = loadClass("com.elmerel.cd.core.gui.ManageNotesDialog"))
     : ManageNotesDialog.manageNotesDialogClass).getName());
   static Class manageNotesDialogClass;

 static Class loadClass(String className) {
  try {
   return Class.forName(className);
  } catch (ClassNotFoundException e) {
   // A missing class is rethrown as an Error, so class initialization fails instead of going on
   // with a null class.
   throw new NoClassDefFoundError(e.getMessage());
  }
 }
}
