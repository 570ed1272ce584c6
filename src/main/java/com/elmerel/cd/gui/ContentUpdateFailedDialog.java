/*
 * Builds a fixed-text dialog telling the user the download failed. The text is shown as bold
 * centred lines stacked vertically in the upper panel of its BritannicaDialog base, with a
 * 15-pixel gap between the two groups of lines.
 */
package com.elmerel.cd.gui;

import java.awt.Font;
import java.awt.Frame;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JDialog;
import javax.swing.JLabel;

public class ContentUpdateFailedDialog extends BritannicaDialog
{

	public ContentUpdateFailedDialog (Frame parentFrame)
	{
		super(parentFrame, "Online Update Failed");
	
		createPanel();
		
	}
	
    private void createPanel() {
      String message1 = "We are sorry, an error occurred during";
      String message2 = "the download.";
      String message3 = "Please retry the download, or visit our Online";
      String message4 = "Technical Support site for more information";
      String message5 = "http://support.example";
		
			
			
      // The vertical BoxLayout stacks the labels in the order they are added.
      getUpperPanel().setLayout(new BoxLayout(getUpperPanel(), BoxLayout.Y_AXIS));

			addTextToPanel(message1);
			addTextToPanel(message2);

			getUpperPanel().add(Box.createVerticalStrut(15));
			
			addTextToPanel(message3);
			addTextToPanel(message4);
			addTextToPanel(message5);
			
			setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

			setResizable(false);
    }

		private void addTextToPanel(String message) {
			JLabel textLabel = new JLabel(message, JLabel.CENTER);
			textLabel.setFont(textLabel.getFont().deriveFont(Font.BOLD, 12.0f));
			// Centre X alignment is what centres each label within the Y-axis BoxLayout;
			// JLabel.CENTER alone only centres the text inside the label.
			textLabel.setAlignmentX(JLabel.CENTER_ALIGNMENT);
			
			getUpperPanel().add(textLabel);
		}

}
