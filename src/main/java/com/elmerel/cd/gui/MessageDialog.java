/*
 * Shows a message as a centered bold 12-point label above a 15-pixel gap in the dialog's upper
 * panel. An OK button disposes the dialog, and closing the window disposes it too.
 */
package com.elmerel.cd.gui;

import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.WindowConstants;

/** This is a utility class that displays a message in a Dialog.
  */
class MessageDialog
      extends BritannicaDialog {

  String _text = null;


  public MessageDialog(Frame frame, String title, String text) {
    super(frame, title);
    // The text must be stored before createPanel runs, because the label is built from it.
    _text = text;
    createPanel();
  }


  private void createPanel() {
    JLabel textLabel = new JLabel(_text, JLabel.CENTER);
    textLabel.setFont(textLabel.getFont().deriveFont(Font.BOLD, 12.0f));
    textLabel.setAlignmentX( .5f );
    getUpperPanel().setLayout(new BoxLayout(getUpperPanel(), BoxLayout.Y_AXIS));
    getUpperPanel().add(textLabel);
    getUpperPanel().add(Box.createVerticalStrut(15));
    setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
    addButton("OK", new ActionListener(){
      public void actionPerformed(ActionEvent e) {
        MessageDialog.this.dispose();
      }
    });
    setResizable(false);
  }


  public void dispose() {
    super.dispose();
  }


  public void clickContinue() {
  }

}
