/*
 * Singleton note editor with a text area and a Save button. The private constructor builds the
 * components and registers a Broadcaster listener. When a ShowNoteEditorMessage arrives, the
 * listener stores its note id, loads that note's text and shows the dialog centered. Save writes
 * an existing note straight to NotesHandlerImpl, or broadcasts a SaveNoteRequest carrying the text
 * when no id is set, and then hides the dialog. _noteId is the state that the listener and the
 * Save button share.
 */
package com.elmerel.cd.core.gui;

import com.elmerel.cd.Globals;
import com.elmerel.cd.core.notes.Note;
import com.elmerel.cd.core.notes.NotesHandlerImpl;
import com.elmerel.cd.gui.CenteredDialog;
import com.elmerel.cd.message.SaveNoteRequest;
import com.elmerel.cd.message.ShowNoteEditorMessage;
import com.elmerel.message.Broadcaster;
import com.elmerel.message.Message;
import com.elmerel.message.MessageListener;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.UIManager;

public class NoteDialog extends CenteredDialog {

 private static final long serialVersionUID = 1L;

 private static NoteDialog INSTANCE = null;

 private JTextArea noteArea;
 private JButton saveButton;

 private NoteDialog() {
  super(Globals.getRootDialogOwner());
  setTitle("Note Editor");
  setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
  setResizable(true);
  setSize(300, 200);
  createComponents();
  registerListeners();
 }

 private void registerListeners() {
  // The listener stays registered for the lifetime of the Broadcaster, so it is added only once,
  // when the singleton is built.
  Broadcaster.get().registerListener(ShowNoteEditorMessage.INSTANCEOF,
    new MessageListener() {
     public void handleMessage(Message message) {
      _noteId = ((ShowNoteEditorMessage) message).getNoteId();
      noteArea.setText(NotesHandlerImpl.instance().getNote(_noteId));
      NoteDialog.instance().showCentered();
     }
    });
 }

 /**
  * Creates the dialog lazily on the first call and returns that same dialog on later calls.
  */
 public static NoteDialog instance() {
  if (INSTANCE == null) {
   INSTANCE = new NoteDialog();
  }
  return INSTANCE;
 }

 public void createComponents() {
  noteArea = new JTextArea();
  noteArea.setSize(200, 200);
  noteArea.setWrapStyleWord(true);
  noteArea.setBackground(UIManager.getColor("Library.lighterBackground"));
  noteArea.setOpaque(true);

  saveButton = new JButton("Save");

  JPanel panel = new JPanel();
  panel.setLayout(new BorderLayout());
  // The new panel replaces the default content pane, so the getContentPane calls below add to this
  // BorderLayout panel.
  setContentPane(panel);

  getContentPane().add(noteArea, BorderLayout.CENTER);
  getContentPane().add(saveButton, BorderLayout.SOUTH);

  saveButton.addActionListener(new ActionListener() {
   public void actionPerformed(ActionEvent event) {
    // an existing note is saved directly, a new one is requested via message
    if (_noteId > -1) {
     Note note = new Note();
     note.setNoteId(_noteId);
     note.setNote(noteArea.getText());
     NotesHandlerImpl.instance().saveNote(note);
     setVisible(false);
    } else {
     SaveNoteRequest msg = new SaveNoteRequest(noteArea.getText());
     Broadcaster.get().broadcastMessage(msg);
     setVisible(false);
    }
   }
  });
 }

 /**
  * -1 means no note has been opened yet; only the message listener changes it.
  */
 private int _noteId = -1;

}
