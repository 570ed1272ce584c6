/*
 * Builds a modal, non-resizable dialog that shows five fixed lines of waiting text above a
 * progress bar, inside a JOptionPane content pane. The constructor only builds it; the caller
 * shows it and drives progress through getJProgressBar.
 */
package com.elmerel.cd.gui;

import java.awt.Frame;

import javax.swing.JOptionPane;
import javax.swing.JProgressBar;

public class ContentUpdateInProgressDialog extends CenteredDialog
{
  private JProgressBar _jProgressBar = null;
  public ContentUpdateInProgressDialog( Frame parentFrame )
  {
    super(parentFrame, "Online Update in Progress", true);
    createOptionPane();
  }
  private void createOptionPane()
  {
    String message1 = "Please wait while new content is downloaded to";
    String message2 = "your system.";
    String message3 = "When the download is complete, the Compendium";
    String message4 = "application will close. You will need to restart";
    String message5 = "the application to see the new content.";
    
    Object[] array = {
      message1, message2, message3, message4, message5, getJProgressBar()
    };
    
    final JOptionPane optionPane = new JOptionPane(array, JOptionPane.PLAIN_MESSAGE, JOptionPane.DEFAULT_OPTION);

    setContentPane(optionPane);
    setResizable(false);
    setSize(getPreferredSize());
    // pack recomputes the size from the preferred sizes of the content after setSize.
    pack();
  }
  public void dispose()
  {
    super.dispose();
  }
  public JProgressBar getJProgressBar()
  {
    // The bar is created lazily once, so the bar placed in the pane and the one callers receive
    // are the same instance.
    if (null == _jProgressBar) {
      JProgressBar progressBar = new JProgressBar(JProgressBar.HORIZONTAL);
      progressBar.setValue(0);
      // Painting the string shows percentage text on the bar, starting at 0.
      progressBar.setStringPainted(true);
      
      _jProgressBar = progressBar;
    }
    return _jProgressBar;
  }
}
