package com.elmerel.cd.core.gui;

import com.elmerel.cd.Globals;
import com.elmerel.cd.core.event.ContentLoaderListener;
import com.elmerel.cd.core.notes.NotesDisplayHandler;
import com.elmerel.cd.core.util.DocumentUtil;
import com.elmerel.cd.core.webrenderer.WebRendererFactory;
import com.elmerel.cd.gui.CenteredDialog;
import com.webrenderer.IMozillaBrowserCanvas;
import com.webrenderer.event.NetworkAdapter;
import com.webrenderer.event.NetworkEvent;
import com.webrenderer.event.PromptEvent;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Dialog that shows a print preview of a page, with buttons
 * to print it or close the dialog.
 */
public class PrintPreviewDialog extends CenteredDialog {
 /**
  * canvas this dialog uses
  */
 final IMozillaBrowserCanvas _canvas;

 /**
  * Constructs a dialog to load the printable page
  * 
  * @param title
  * @param url
  * @param notesVisible
  */
 public PrintPreviewDialog(String title, String url, final boolean notesVisible) {
  super(Globals.getRootDialogOwner());

  // create a canvas
  _canvas = (IMozillaBrowserCanvas) WebRendererFactory.createWebRenderer();

  setTitle(title);
  setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
  setResizable(true);
  JFrame parent = Globals.getRootDialogOwner();
  setSize(parent.getWidth(), parent.getHeight());

  _printButton.addActionListener(new ActionListener() {
   public void actionPerformed(ActionEvent event) {
    // After printing, the dialog is only hidden, whereas Close disposes it.
    _canvas.print(1);
    PrintPreviewDialog.this.setVisible(false);
   }
  });

  _closeButton.addActionListener(new ActionListener() {
   public void actionPerformed(ActionEvent event) {
    PrintPreviewDialog.this.dispose();
   }
  });

  // register protocol handlers
  _canvas.registerProtocol("ebcid", new ContentLoaderListener());
  _canvas.setPrefProperty(
   "signed.applets.codebase_principal_support",
   true);
  _canvas.enableDefaultContextMenu(false);
  _canvas.loadURL(url);

  // add a network listener
  _canvas.addNetworkListener(new NetworkAdapter() {

   // The canvas stays hidden while the page loads and is shown only after printPreview runs in
   // onDocumentComplete.
   public void onDocumentLoad(NetworkEvent e) {
    // make sure the canvas is hidden
    _canvas.getCanvas().setVisible(false);
   }

   public void onDocumentComplete(NetworkEvent event) {

    // show the preview once the page load has completed
    if (_canvas.getURL() != null) {

     // here's where notes get applied
     if (notesVisible) {
      // With notes on, the URL must carry a decimal articleId. Otherwise parseInt throws
      // NumberFormatException, and the preview and the re-show of the canvas are skipped.
      int articleId = Integer.parseInt(DocumentUtil.getParamFromUrl(_canvas.getURL(), "articleId"));
      _notesHandler.showNotes(_canvas, articleId);
     }

     // show the print preview
     _canvas.printPreview();

     // make sure the canvas is visible
     _canvas.getCanvas().setVisible(true);
    }
   }

   // Only prompts containing this text are answered; all others are left alone.
   public void onPromptDialog(PromptEvent e) {
    // accept the UniversalBrowserRead privilege request
    if (e.getDialogText().indexOf("has requested UniversalBrowserRead") > -1) {
     e.setButtonResult(1);
    }
   }
  });

  // ** Content ** //////////////////////////////////////////////////////////
  //
  // Create a panel for the dialog, using a BorderLayout
  JPanel panel = new JPanel();
  panel.setLayout(new BorderLayout());
  setContentPane(panel);

  // add the buttons
  _buttonPanel.add(_printButton);
  _buttonPanel.add(_closeButton);

  // add the printable html canvas
  getContentPane().add(_canvas.getCanvas(), BorderLayout.CENTER);
  // Buttons go above the canvas.
  getContentPane().add(_buttonPanel, BorderLayout.NORTH);
 }

 public void dispose() {
  super.dispose();
 }

 // //////////////////////////////////////////////////////////////////////////

 NotesDisplayHandler _notesHandler = new NotesDisplayHandler();

 /**
  * Field initializers run right after super() and before the constructor body, so these components
  * exist when the constructor wires their listeners.
  */
 private JPanel _buttonPanel = new JPanel();
 private JButton _printButton = new JButton("Print...");
 private JButton _closeButton = new JButton("Close");
}
