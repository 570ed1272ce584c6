/*
 * Builds a dialog on the BritannicaDialog base announcing a successful download, with eight bold
 * centred lines in two groups and a Close Program button. Disposing the dialog in any way ends the
 * application, because dispose is overridden to call System.exit.
 */
package com.elmerel.cd.gui;

import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JDialog;
import javax.swing.JLabel;

public class ContentUpdateSuccessDialog extends BritannicaDialog
{

	public ContentUpdateSuccessDialog (Frame parentFrame)
	{
		super(parentFrame, "Online Update Successful");

		createPanel();
	}

    private void createPanel() {
      String message1 = "Congratulations! You have successfully";
      String message2 = "downloaded new content. New and updated";
      String message3 = "articles have been automatically added to your";
      String message4 = "system. Look for the icons next to the article titles";
      String message5 = "in Search Results that indicate \"New\" and \"Updated\".";
      String message6 = "For more information, please visit our Online";
      String message7 = "Technical Support site at";
      String message8 = "http://support.example";
			
			
      getUpperPanel().setLayout(new BoxLayout(getUpperPanel(), BoxLayout.Y_AXIS));

			addTextToPanel(message1);
			addTextToPanel(message2);
			addTextToPanel(message3);
			addTextToPanel(message4);
			addTextToPanel(message5);

			// A 10-pixel gap separates the result text from the support text, and a 15-pixel strut
			// follows the last line.
			getUpperPanel().add(Box.createVerticalStrut(10));
			
			addTextToPanel(message6);
			addTextToPanel(message7);
			addTextToPanel(message8);
			
			
			getUpperPanel().add(Box.createVerticalStrut(15));
			
			addButton("Close Program", new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						dispose();
					}
			});
			// Closing the window also goes through dispose, so it exits the program the same way
			// the button does.
			setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
      
			setResizable(false);
    }
  	
    public void dispose()
    {
      //This should shutdown the application
      super.dispose();
      // Ends the JVM with status 0 right after the dialog's resources are released.
      System.exit(0);
    }

		private void addTextToPanel(String message) {
			JLabel textLabel = new JLabel(message, JLabel.CENTER);
			textLabel.setFont(textLabel.getFont().deriveFont(Font.BOLD, 12.0f));
			textLabel.setAlignmentX(JLabel.CENTER_ALIGNMENT);
			
			getUpperPanel().add(textLabel);
		}


}
