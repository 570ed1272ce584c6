package com.elmerel.cd.gui;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * <p>Description: Dialog that always carries a close button, kept as the
 * last button, which disposes the dialog.</p>
 */

public class SelfClosingDialog extends BritannicaDialog {


  public SelfClosingDialog(Frame parent, String title) {
    super(parent, title);
    addCloseButton();
  }


  /**
   * New buttons go just before the last one, so the close button stays last. With three buttons a
   * new one goes in at index 2. With none, it is simply appended, as the close button is.
   */
  public JButton addButton(JButton button) {
    int numButtons = getButtonCount();
    if(numButtons <= 0)
      super.addButton(button);
    else
      super.addButton(numButtons-1, button);
    return button;
  }

  private void addCloseButton() {
    JButton closeButton = new JButton("Close Window");
    closeButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        dispose();
      }
    });
    addButton(closeButton);
  }
}
