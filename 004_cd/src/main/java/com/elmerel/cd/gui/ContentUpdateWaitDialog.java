package com.elmerel.cd.gui;

import java.awt.Frame;

import javax.swing.JOptionPane;

/**
 * A modal dialog that is shown while the system checks
 * for available online content updates.
 * 
 */
public class ContentUpdateWaitDialog extends CenteredDialog {
	public ContentUpdateWaitDialog(Frame parentFrame) {
		// The dialog is modal, so showing it blocks the caller until it is hidden.
		super(parentFrame, "Checking for Online Update", true);
		createOptionPane();
	}
	private void createOptionPane() {
		String message1 = "Please wait while your system looks for";
		String message2 = "available content......";
		// Each string is shown as its own line in the option pane.
		Object[] array = {message1, message2};
		JOptionPane optionPane = new JOptionPane(
				array,
				JOptionPane.PLAIN_MESSAGE,
				JOptionPane.DEFAULT_OPTION);
		setContentPane(optionPane);
		setResizable(false);
		setSize(getPreferredSize());
		pack();
	}
}
