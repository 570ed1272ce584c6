/*
 * Shows a modal error dialog saying a QuickTime component is missing, built as a JOptionPane with
 * a single OK button. Its message rows are three strings, the second a blank spacer, then a row
 * with a link-styled button flowing between two labels, then a closing sentence. Clicking the link
 * opens the support page through BrowserLauncher, and pressing OK disposes the dialog.
 */
package com.elmerel.cd.gui;

import com.elmerel.cd.util.BrowserLauncher;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class QTErrorDialog extends CenteredDialog {

	private JOptionPane _optionPane;

	public QTErrorDialog(Frame parentFrame) {
		super(parentFrame, "Error", true);
		createOptionPane();
	}

	private void createOptionPane() {
		String errMsg1 = "A component of QuickTime that is not installed on this machine is required for full multimedia functionality.";
		String errMsg2 = "   ";
		String errMsg3 = "For instructions on installing the missing QuickTime component, please refer to the Readme or Help files, or visit";
		// The HTML text makes the button look like a hyperlink, and with the hand cursor set below
		// it reads as a link inside the sentence; an IOException from opening the page is ignored.
		JButton button = new FramelessButton("<html><a href=\"http://support.vendor.example/quicktime.html\">http://support.vendor.example/quicktime.html</a></html>");
		button.setAlignmentY(Component.TOP_ALIGNMENT);
		button.setCursor(new Cursor(Cursor.HAND_CURSOR));
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try { 
					BrowserLauncher.openURL("http://support.vendor.example/quicktime.html");
				} catch (IOException ee) {
					// there's not much the user can do from here in this situation
				}
			}
		});
		JPanel panel = new JPanel();
		// Zero gaps and left alignment let the labels and the link button flow as one line of
		// text.
		panel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
		panel.setOpaque(false);
		panel.add(new JLabel("our Technical Support Site at "));
		panel.add(button);
		panel.add(new JLabel(". You can also access the Technical"));
		String errMsg5 = "Support Site by clicking the Help menu and selecting Online Technical Support.";

		final Object array[] = {errMsg1, errMsg2, errMsg3, panel, errMsg5};


		_optionPane = new JOptionPane(array, JOptionPane.ERROR_MESSAGE,
				JOptionPane.DEFAULT_OPTION);

		_optionPane.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent e) {
				String prop = e.getPropertyName();
				if (e.getSource() == _optionPane && (prop.equals("value"))) {
					// With DEFAULT_OPTION the pane's only button gives OK_OPTION as an Integer,
					// which closes the dialog.
					int value = ((Integer) _optionPane.getValue())
							.intValue();
					if (value == JOptionPane.OK_OPTION) {
						dispose();
					}
				}
			}
		});

		setContentPane(_optionPane);
		setResizable(false);
		setSize(getPreferredSize());
		pack();
	}
}
