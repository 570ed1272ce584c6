/*
 * Shows a message string in a modal dialog whose content pane is a JOptionPane with an OK button.
 * The text sits in a read-only, scrollable 250 by 70 area. Building the pane ends by showing the
 * dialog centred, and a property listener disposes it when OK sets the pane's value.
 */
package com.elmerel.cd.gui;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class ContentUpdateMessageDialog extends CenteredDialog
implements ActionListener {
  private String _message = null;
  private JOptionPane _optionPane;
  
  public ContentUpdateMessageDialog( Frame parentFrame, String message )
  {
    super(parentFrame, "Online Update Message", true);
    _message = message;
    createPane();
  }
  
  private void createPane()
  {
    JTextArea area = new JTextArea(_message);
    area.setAlignmentY(JTextArea.CENTER_ALIGNMENT);
    area.setEditable(false);
    JScrollPane scrollPane = new JScrollPane(area, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    scrollPane.setBorder(BorderFactory.createEmptyBorder());
    scrollPane.setPreferredSize(new Dimension(250, 70));
    
    Object[] array = { scrollPane };
    _optionPane = new JOptionPane(array, JOptionPane.PLAIN_MESSAGE);
    setContentPane(_optionPane);
    // Closing the window disposes the dialog without passing through the listener below.
    setDefaultCloseOperation(CenteredDialog.DISPOSE_ON_CLOSE);
    _optionPane.addPropertyChangeListener
    (new PropertyChangeListener() {
      public void propertyChange(PropertyChangeEvent e)
      {
        String prop = e.getPropertyName();
        if( e.getSource() == _optionPane && prop.equals( JOptionPane.VALUE_PROPERTY))
        {
          // With no custom options, the OK button stores an Integer, which is why the value is
          // cast; OK_OPTION is 0.
          final int value = ((Integer)_optionPane.getValue()).intValue();
          if( value == JOptionPane.OK_OPTION)
          ContentUpdateMessageDialog.this.dispose();
        }
      }
    });

    setResizable(false);
    setSize(getPreferredSize());
    pack();
    showCentered();
  }
  
  /**
   * Disposes the dialog for any action event delivered to it.
   */
  public void actionPerformed( ActionEvent e )
  {
    dispose();
  }

  public void dispose()
  {
    super.dispose();
  }
}
