/*
 * Shows the content-update dialogs as standard JOptionPane boxes. Their titles, messages and
 * button labels all come from the ContentUpdate resource bundle at the time of the call. Each
 * launch method is static and modal, so it returns only after the user answers. Depending on the
 * answer it starts the update, opens the registration page in a browser, or ends the program.
 */
package com.elmerel.cd.gui;

import com.elmerel.cd.configurator.CdConfigurator;
import com.elmerel.cd.i18n.LocaleModel;
import com.elmerel.cd.updater.UpdateInvoker;
import com.elmerel.cd.util.BrowserLauncher;

import java.awt.Dimension;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.apache.log4j.Category;

public class ContentUpdateDialogFactory {
  private static final String UPDATE_MESSAGE = "To begin downloading new and updated articles, click OK.\n\n(An internet connection is required.)";
  
  private static final String UPDATE_NOT_AVAILABLE_MESSAGE = "There are no new content updates available at this time.\n Please check back soon.\n To receive e-mail notification of updates,\n register your software today!";

  private static final String UPDATE_SUCCESS_MESSAGE = "Congratulations! You have successfully\ndownloaded new content. New and updated\narticles have been automatically added to your\nsystem. Look for the icons next to the article titles\nin Search Results that indicate \"New\" and \"Updated\"\nFor more information, please visit our Online\nTechnical Support site at\nhttp://support.example";

  private static final String UPDATE_FAILED_MESSAGE = "We are sorry, an error occurred during\nthe download.\nPlease retry the download, or visit our Online\nTechnical Support site for more information\nhttp://support.example";
  
  /**
   * Looks the key up again on every call through LocaleModel, so the text follows whatever locale
   * is current. A missing key makes ResourceBundle throw MissingResourceException.
   */
  private static final String getLocalizedString(String key)
  {
    return LocaleModel.instance().getResourceBundle(RESOURCE_BUNDLE).getString(key);
  }
  
  public static void launchContentUpdateDialog(JFrame parent)
  {
    int n = JOptionPane.showConfirmDialog(parent,
    getLocalizedString("contentUpdate.start.message"),
    getLocalizedString("contentUpdate.start.title"),
    JOptionPane.OK_CANCEL_OPTION,
    JOptionPane.PLAIN_MESSAGE);
    // Only OK starts the update; Cancel or closing the box returns another value and nothing
    // happens.
    if (n == JOptionPane.OK_OPTION) 
    {
      UpdateInvoker invoker = new UpdateInvoker();
      invoker.invoke();
    }
  }
  
  public static void launchContentUpdateNotAvailableDialog(JFrame parent)
  {
    // Order matters here: showOptionDialog returns the index of the pressed button, so 0 is
    // register and 1 is close.
    Object[] buttonNames = {
      getLocalizedString( "contentUpdate.register"),
      getLocalizedString( "contentUpdate.close")
    };

    int n = JOptionPane.showOptionDialog(parent,
    getLocalizedString("contentUpdate.notAvailable.message"),
    getLocalizedString("contentUpdate.notAvailable.title"),
    JOptionPane.OK_CANCEL_OPTION,
    JOptionPane.PLAIN_MESSAGE,
    null,     //no custom icon
    buttonNames,  //the titles of buttons
    buttonNames[0]); //default button title

    // 0 means the register button. Close gives 1 and closing the window gives
    // JOptionPane.CLOSED_OPTION (-1), and both of these do nothing.
    if (n == 0)
    {
      try {
        BrowserLauncher.openURL(CdConfigurator.getInstance().getRegistrationURL());
      }
      catch( IOException ex )
      {
        // A failed browser launch is only logged; the user sees no message.
        _log.error("IOException in launchContentUpdateNotAvailableDialog", ex);
      }
    }
  }
  
  public static void launchContentUpdateMessageDialog(JFrame parent, String msg)
  {
    // Wraps the text in a read-only area inside a 250 by 70 scroll pane, so a long message scrolls
    // instead of stretching the box.
    JTextArea area = new JTextArea(msg);
    area.setAlignmentY(JTextArea.CENTER_ALIGNMENT);
    area.setEditable(false);
    JScrollPane scrollPane = new JScrollPane(
    area,
    JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
    JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    scrollPane.setBorder(BorderFactory.createEmptyBorder());
    scrollPane.setPreferredSize(new Dimension(250, 70));
    
    JOptionPane.showMessageDialog(parent, 
      scrollPane, 
      getLocalizedString("contentUpdate.message.title"),
      JOptionPane.PLAIN_MESSAGE);
  }

  
  public static void launchContentUpdateSuccessDialog(JFrame parent)
  {
    // There is a single button, so the only index that can come back, apart from -1 for a closed
    // window, is 0.
    Object[] buttonNames = {
      getLocalizedString("contentUpdate.closeProgram")
    };

    int n = JOptionPane.showOptionDialog(parent,
    getLocalizedString("contentUpdate.sucessful.message"),
    getLocalizedString("contentUpdate.sucessful.title"),
    JOptionPane.YES_NO_OPTION,
    JOptionPane.PLAIN_MESSAGE,
    null,     //no custom icon
    buttonNames,  //the titles of buttons
    buttonNames[0]); //default button title

    // Pressing the button ends the whole JVM with status 0; closing the window returns -1 and
    // leaves the program running.
    if (n == 0)
    System.exit(0);
  }

  public static void launchContentUpdateFailedDialog(JFrame parent)
  {
    JOptionPane.showMessageDialog(parent, 
      getLocalizedString("contentUpdate.failed.message"),
      getLocalizedString("contentUpdate.failed.title"),
      JOptionPane.PLAIN_MESSAGE);
  }

  private static final String RESOURCE_BUNDLE = "ContentUpdate";
  
  private static final Category _log = Category.getInstance(ContentUpdateDialogFactory.class);
}
