/*
 * Shows two localized lines from the ContentUpdate bundle in a modal, non-resizable dialog built
 * on a JOptionPane with the default option type. The constructor only builds the dialog; showing
 * and closing it is left to the caller.
 */
package com.elmerel.cd.gui;

import com.elmerel.cd.i18n.LocaleModel;

import java.awt.Frame;

import javax.swing.JOptionPane;

/**
 * A dialog for the user to wait for the data download to update their content.
 */
public class ContentUpdateWaitDialog extends CenteredDialog
{
  private static String getLocalizedString(String key)
  {
    return LocaleModel.instance().getResourceBundle(RESOURCE_BUNDLE).getString(key);
  }
  
  public ContentUpdateWaitDialog( Frame parentFrame )
  {
    // The lookup is static so the title can be fetched inside the super call, before the object
    // exists.
    super(parentFrame, getLocalizedString("contentUpdate.wait.title"),
    true);
    createOptionPane();
  }
  private void createOptionPane()
  {
    String message1 = getLocalizedString("contentUpdate.wait.message1");
    final String message2 = getLocalizedString("contentUpdate.wait.message2");
    
    Object[] array = { message1, message2 };
    
    final JOptionPane optionPane = new JOptionPane(array, JOptionPane.PLAIN_MESSAGE, JOptionPane.DEFAULT_OPTION);
    setContentPane(optionPane);
    setResizable(false);
    setSize(getPreferredSize());
    pack();
  }
  
  private static final String RESOURCE_BUNDLE = "ContentUpdate";
}
