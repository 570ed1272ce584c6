/*
 * Shows a modal message above a row of buttons and returns the label of the button pressed.
 * showAndWait builds the dialog and blocks in show() until actionPerformed stores a label and
 * hides the dialog. It then disposes the dialog and its hidden owner frame. Labels and buttons are
 * read only by layoutDialog in the constructor, so setLabels and setButtons do not rebuild an
 * existing dialog.
 */
package com.elmerel.cd.util;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Show a modal message.
 */
public class MessageDialog extends JDialog implements ActionListener {
	
  private static final String DELIMITER = ",";
  
  /** labels of the buttons to display, separated by commas */
  private String _buttonsAsString;

  /** message to display, with "\n" to indicate line break */
  private String _labelsAsString;
  
  /** when user activates the dialog, this is the value assigned. */
  private String _result;

  MessageDialog() {
    // The true flag makes the dialog modal, so show() blocks its caller until actionPerformed
    // hides it.
    super(new JFrame(), true);
    setBackground(SystemColor.control);
  }
  
  MessageDialog( String title, String labels, String buttons ) {
    this();
    setTitle(title);
    _labelsAsString = labels;
    _buttonsAsString = buttons;
    layoutDialog();
  }
  
  public static String showAndWait( String title, String message, String buttons ) {
    MessageDialog d = new MessageDialog(title, message, buttons);
    d.showDialog();
    String newResult = d.getResult();
    d.dispose();
    // The owner is the JFrame made by the no-argument constructor, and it is disposed here along
    // with the dialog.
    d.getOwner().dispose();
    d = null;	// encourage gc
    return newResult;
  }
  
  public void setLabels( String labels ) {
    _labelsAsString = labels;
  }

  public void setButtons(String buttons) {
    _buttonsAsString = buttons;
  }

  private String getResult() {
    return _result;
  }

  private void layoutDialog() {
    getContentPane().setLayout(new GridBagLayout());
    
    MultilineLabel ml = new MultilineLabel(_labelsAsString);
    ml.setBackground(SystemColor.control);
    // A gridwidth of 0 is REMAINDER and gridy is RELATIVE, so the label and the button panel each
    // fill a row, stacked top to bottom.
    getContentPane().add(ml, gbc( 0, GridBagConstraints.RELATIVE, 0, 1, 
        GridBagConstraints.NONE , GridBagConstraints.SOUTHWEST, 0,0,
        0, 0, 10, 10, 10, 10));
    
    JPanel p = new JPanel();
    p.setBackground(SystemColor.control);
    GridLayout gl = new GridLayout( 1, 4, 8, 0);
    p.setLayout(gl);
    
    // Tokens are trimmed and empty ones are skipped, so "OK, Cancel" yields buttons "OK" and
    // "Cancel", and "OK,,Cancel" yields the same two.
    StringTokenizer st = new StringTokenizer( _buttonsAsString, DELIMITER);
    
    while ( st.hasMoreTokens() ) {
      String token = st.nextToken().trim();
      JButton b = new JButton(token);
      p.add(b);
      b.addActionListener(this);
    }
    
    getContentPane().add(p, gbc( 0, GridBagConstraints.RELATIVE, 0, 1, 
        GridBagConstraints.HORIZONTAL , GridBagConstraints.SOUTH, 0,0,
        0, 0, 10, 10, 10, 10));
  }

  public void actionPerformed( ActionEvent e ) {
    // A JButton's action command defaults to its text, so the result is the trimmed label; closing
    // the window without pressing a button leaves the result null.
    _result = e.getActionCommand();
    hide();
  }
  
  private void showDialog() {
    pack();
    center();
    show();
  }
  
  private void center() {
    Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
    // For a 1024x768 screen and a 300x100 dialog, this places the dialog at (362, 334).
    setLocation((d.width - getSize().width)/2, (d.height - getSize().height)/2);
  }
  
  private GridBagConstraints gbc( int gridx, 
      int gridy, 
      int gridwidth, 
      int gridheight, 
      int fill, 
      int anchor,
      double weightx, 
      double weighty, 
      int ipadx, 
      int ipady, 
      int insetstop, 
      int insetsleft,
      int insetsright,
      int insetsbottom) {
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = gridx;
    gbc.gridy = gridy;
    gbc.gridwidth = gridwidth;
    gbc.gridheight = gridheight;
    gbc.fill = fill;
    gbc.anchor = anchor;
    gbc.weightx = weightx;
    gbc.weighty = weighty;
    gbc.ipadx = ipadx;
    gbc.ipady = ipady;
    gbc.insets.top = insetstop;
    gbc.insets.left = insetsleft;
    gbc.insets.right = insetsright;
    gbc.insets.bottom = insetsbottom;
    return gbc;
  }  
}
