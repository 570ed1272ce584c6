/*
 * Builds a non-resizable dialog whose upper panel shows an image stacked above a text component,
 * with both centered and padded by fixed struts. The constructor stores the image and text before
 * calling setup, and setup reaches both through getContentPanel.
 */
package com.elmerel.cd.gui;

import java.awt.Component;
import java.awt.Frame;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Dialog for displaying a banner image, with text.
 * 
 * 
 **/
public class ImageTextDialog extends SelfClosingDialog
{
	private ImageIcon _displayImage;
	private JComponent _displayText;

	/**
	 * Construction.
	 *
	 * @param parentFrame
	 * @param title
	 * @param displayImage
	 * @param displayText
	 */
	public ImageTextDialog(Frame parentFrame, String title, ImageIcon displayImage, JComponent displayText)
	{
		super(parentFrame, title);
		_displayImage = displayImage;
		_displayText = displayText;
		// Must come after both fields are assigned, since getContentPanel reads them; a null
		// displayText throws at its setAlignmentX call.
		setup();
	}

	/**
	 * Lays out the image and text between horizontal margins.
	 */
	protected void setup()
	{
		JPanel containerPanel = new JPanel();
		BoxLayout boxLayoutHorizontal = new BoxLayout(containerPanel, BoxLayout.X_AXIS);

		containerPanel.setLayout(boxLayoutHorizontal);

		// 30-pixel struts on the left and right give the content fixed horizontal margins.
		containerPanel.add(Box.createHorizontalStrut(30));

		JPanel contentPanel = getContentPanel();

		containerPanel.add(contentPanel);

		containerPanel.add(Box.createHorizontalStrut(30));

		getUpperPanel().add(containerPanel);

		setResizable(false);
	}

	private JPanel getContentPanel()
	{
		JPanel contentPanel = new JPanel();
		BoxLayout boxLayoutVertical = new BoxLayout(contentPanel, BoxLayout.Y_AXIS);
		contentPanel.setLayout(boxLayoutVertical);

		// Leaves 16 pixels above the image; the strut added after the text leaves 22 pixels below
		// it.
		contentPanel.add(Box.createVerticalStrut(16));

		JLabel imageLabel = new JLabel(_displayImage);
		// The image and the text both use CENTER_ALIGNMENT, so the vertical box layout centers
		// each one across the column.
		imageLabel.setAlignmentX(Component.CENTER_ALIGNMENT);

		contentPanel.add(imageLabel);

		_displayText.setAlignmentX(Component.CENTER_ALIGNMENT);

		contentPanel.add(_displayText);

		contentPanel.add(Box.createVerticalStrut(22));

		return contentPanel;
	}

}
