package com.elmerel.cd.gui;

import javax.swing.JComponent;
import javax.swing.UIManager;

/**
 * A separator to visually divide groups of options. The UI for this
 * component must be registered with the UIManager.
 **/
public class HorizontalDash extends JComponent
{

	public HorizontalDash()
	{
		super();
		// JComponent installs no delegate by itself, so it is looked up here by getUIClassID.
		updateUI();
	}

	public String getUIClassID()
	{
		return "HorizontalDashUI";
	}

	public void updateUI()
	{
		setUI(UIManager.getUI(this));
	}
}
