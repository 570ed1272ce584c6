/*
 * Builds a dialog on the BritannicaDialog base saying no update is available. It has two bold
 * centred lines, a 15-pixel strut under them and a Close button that disposes it.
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

public class ContentUpdateNotAvailableDialog extends BritannicaDialog
{
	
	public ContentUpdateNotAvailableDialog(Frame parentFrame) {
		super(parentFrame, "Online Update Not Available");
		
		createPanel();
	}
	
	private void createPanel() {
		String message1 = "We're sorry, there are no updates available";
		String message2 = "at this time. Please check back soon.";
		
		JLabel textLabel = new JLabel(message1, JLabel.CENTER);
		textLabel.setFont(textLabel.getFont().deriveFont(Font.BOLD, 12.0f));
		textLabel.setAlignmentX(JLabel.CENTER_ALIGNMENT);
		
		JLabel textLabel2 = new JLabel(message2, JLabel.CENTER);
		// Derives from the first label's font, which starts from the same default label font, so
		// both lines match.
		textLabel2.setFont(textLabel.getFont().deriveFont(Font.BOLD, 12.0f));
		textLabel2.setAlignmentX(JLabel.CENTER_ALIGNMENT);

		
    getUpperPanel().setLayout(new BoxLayout(getUpperPanel(), BoxLayout.Y_AXIS));
		getUpperPanel().add(textLabel);
		getUpperPanel().add(textLabel2);
		// The strut adds 15 pixels of space below the second line.
		getUpperPanel().add(Box.createVerticalStrut(15));

		// Closing the window disposes the dialog just as the Close button does.
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    addButton("Close", new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          dispose();
        }
        }
    );
		setResizable(false);
	}
  
	public void dispose()
	{
		super.dispose();
	}

}
