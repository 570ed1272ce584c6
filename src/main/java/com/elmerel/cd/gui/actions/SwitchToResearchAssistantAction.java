/*
 * Swing action that hands RadiToolkit.switchToResearchAssistant to invokeLater, so the switch runs
 * on the event dispatch thread after the triggering event finishes.
 */
package com.elmerel.cd.gui.actions;

import com.eb.radi.RadiToolkit;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.SwingUtilities;

public class SwitchToResearchAssistantAction extends AbstractAction
		implements Runnable
{
	public SwitchToResearchAssistantAction()
	{
		super("SwitchToResearchAssistantAction");
	}

	public void actionPerformed(final ActionEvent e)
	{
		SwingUtilities.invokeLater(this);
	}

	public void run()
	{
		RadiToolkit.switchToResearchAssistant();
	}

	/**
	 * One shared instance, so callers can reuse the same action.
	 */
	public static final SwitchToResearchAssistantAction INSTANCE = new SwitchToResearchAssistantAction();
}
