/*
 * A JPanel whose UI delegate is registered under GradientPanelUI.
 */
package com.elmerel.cd.gui;

import javax.swing.JPanel;

public class GradientPanel extends JPanel
{
	public GradientPanel()
	{

	}

	public String getUIClassID()
	{
		return "GradientPanelUI";
	}
}
