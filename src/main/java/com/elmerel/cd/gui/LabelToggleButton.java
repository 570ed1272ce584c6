/*
 * A toggle button that can host two opaque JLabels as child components and keeps their colors
 * matched to its own. It registers itself as its own mouse listener and sets the model's rollover
 * flag when the pointer enters or exits. The color setters push each new color to both labels
 * first, then to the button.
 */
package com.elmerel.cd.gui;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JLabel;
import javax.swing.JToggleButton;
import javax.swing.UIManager;

/**
 * A toggle button holding up to two labels that follow its colors.
 */
public class LabelToggleButton extends JToggleButton implements MouseListener
{
	private JLabel _label1 = null;
	private JLabel _label2 = null;

	public LabelToggleButton()
	{
		super();

		// These placeholder labels are never added as children; addLabel1 and addLabel2 replace
		// them with the labels that get shown.
		_label1 = new JLabel();
		_label2 = new JLabel();

		addMouseListener(this);
	}

	public String getUIClassID()
	{
		return "LabelToggleButtonUI";
	}

	public void addLabel1(JLabel label1)
	{
		_label1 = label1;
		// The starting colors come from the UIManager keys, not from the button's current colors;
		// a later setBackground or setForeground overrides them.
		_label1.setBackground(
			UIManager.getColor("LabelToggleButton.background"));
		_label1.setForeground(
			UIManager.getColor("LabelToggleButton.foreground"));
		_label1.setOpaque(true);

		add(_label1);
	}

	public void addLabel2(JLabel label2)
	{
		_label2 = label2;
		_label2.setBackground(
			UIManager.getColor("LabelToggleButton.background"));
		_label2.setForeground(
			UIManager.getColor("LabelToggleButton.foreground"));
		_label2.setOpaque(true);

		add(_label2);
	}

	/* (non-Javadoc)
	 * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
	 */
	public void mouseClicked(MouseEvent e)
	{
	}

	/* (non-Javadoc)
	 * @see java.awt.event.MouseListener#mouseEntered(java.awt.event.MouseEvent)
	 */
	public void mouseEntered(MouseEvent e)
	{
		// Only the enter and exit events change state; the other listener methods are empty.
		getModel().setRollover(true);
	}

	/* (non-Javadoc)
	 * @see java.awt.event.MouseListener#mouseExited(java.awt.event.MouseEvent)
	 */
	public void mouseExited(MouseEvent e)
	{
		getModel().setRollover(false);
	}

	/* (non-Javadoc)
	 * @see java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent)
	 */
	public void mousePressed(MouseEvent e)
	{
	}

	/* (non-Javadoc)
	 * @see java.awt.event.MouseListener#mouseReleased(java.awt.event.MouseEvent)
	 */
	public void mouseReleased(MouseEvent e)
	{
	}

	public void setBackground(Color c)
	{
		// The null checks matter because the superclass constructor can install look-and-feel
		// colors before these fields are assigned.
		if (null != _label1) _label1.setBackground(c);
		if (null != _label2) _label2.setBackground(c);

		super.setBackground(c);
	}

	public void setForeground(Color c)
	{
		if (null != _label1) _label1.setForeground(c);
		if (null != _label2) _label2.setForeground(c);

		super.setForeground(c);
	}
}
