package com.elmerel.cd.gui;

import com.elmerel.cd.contentUpdate.UpdateInvoker;

import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;

/**
 * Static factory for creating various varieties of content update dialog messages to the user.
 * The client must provide a reference to the parent JFrame of the dialogs.  The content
 * update dialogs display various messages based on the success status of UpdateInvoker..
 * 
 */
public class ContentUpdateDialogFactory {
 
   	private static final String UPDATE_MESSAGE = 
		"To begin downloading new and updated articles, click OK.\n\n" +
		"(An internet connection is required.)";
   	private static final String UPDATE_NOT_AVAILABLE_MESSAGE = 
		"We're sorry, there are no updates available\n" +
		"at this time. Please check back soon.";
	private static final String UPDATE_SUCCESS_MESSAGE =
		"Congratulations! You have successfully\ndownloaded new content. New and updated\n" +
		"articles have been automatically added to your\nsystem. Look for the icons next to the article titles\n" +
		"in Search Results that indicate \"New\" and \"Updated\"\nFor more information, please visit our Online\n" +
		"Technical Support site at\nhttp://support.example";
 
   	private static final String UPDATE_FAILED_MESSAGE =
		"We are sorry, an error occurred during\n" +
		"the download.\n" +
		"Please retry the download, or visit our Online\n" +
		"Technical Support site for more information\n" +
		"http://support.example";


    /**
     * Launch a dialog to prompt the user if they want to content.
     * @param parent the parent
     */
	public static void launchContentUpdateDialog(JFrame parent) {
		// prompt user if they want to invoke update
		int userOption = JOptionPane.showConfirmDialog(parent, UPDATE_MESSAGE, "Online Updates", JOptionPane.OK_CANCEL_OPTION,  JOptionPane.PLAIN_MESSAGE);

		// Only OK starts the update; Cancel or closing the dialog does nothing.
		if (userOption == JOptionPane.OK_OPTION) {
			UpdateInvoker invoker = new UpdateInvoker();
			invoker.invoke();
		}
	}
        

    /**
     * Launch a dialog explaining about users updates. 
     * @param parent the parent
     */
    public static void launchContentUpdateNotAvailableDialog(JFrame parent) {
		// There is a single custom button, and the returned choice is ignored.
		Object[] buttons = {"Close"};
		JOptionPane.showOptionDialog(
				parent,
				UPDATE_NOT_AVAILABLE_MESSAGE,
				"Online Updates Not Available",
				JOptionPane.YES_NO_OPTION,
				JOptionPane.PLAIN_MESSAGE,
				null,
				buttons,
				buttons[0]);
	}
        
    public static void launchContentUpdateMessageDialog(JFrame parent, String message)
    {
          JTextArea messageText = new JTextArea(message);
          messageText.setAlignmentY(JTextArea.CENTER_ALIGNMENT);
          messageText.setEditable(false);

       JScrollPane scrollPanel = new JScrollPane( messageText,
                     ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                     ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED );
       scrollPanel.setBorder(BorderFactory.createEmptyBorder());
       // The size is fixed, so long messages scroll instead of enlarging the dialog.
       scrollPanel.setPreferredSize(new Dimension(250, 70 ));

       JOptionPane.showMessageDialog(parent, scrollPanel,"Online Update Message",
                                     JOptionPane.PLAIN_MESSAGE);
    }
    
	public static void launchContentUpdateSuccessDialog(JFrame parent) {
		Object[] buttons = {"Close Program"};
		int userOption = JOptionPane.showOptionDialog(
				parent,
				UPDATE_SUCCESS_MESSAGE,
				"Online Update Successful",
				JOptionPane.YES_NO_OPTION,
				JOptionPane.PLAIN_MESSAGE,
				null,
				buttons,
				buttons[0]);

		// showOptionDialog returns the index of the chosen button. "Close Program" is index 0,
		// which equals OK_OPTION. Closing the window returns CLOSED_OPTION and the program keeps
		// running.
		if (userOption == JOptionPane.OK_OPTION) {
			// This ends the whole JVM, not just the dialog.
			System.exit(0);
		}
	}
	public static void launchContentUpdateFailedDialog(JFrame parent) {
		JOptionPane.showMessageDialog(parent, UPDATE_FAILED_MESSAGE, "Online Update Failed", JOptionPane.PLAIN_MESSAGE);
	}
}
