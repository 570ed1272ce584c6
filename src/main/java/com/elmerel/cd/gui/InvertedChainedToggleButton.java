/*
 * A chained toggle button with its own UI delegate that reports the previous button in the chain
 * as its alternate. Each constructor just forwards its label, link and selection arguments to the
 * base class.
 */
package com.elmerel.cd.gui;

/**
 * A chained toggle button whose alternate button is the previous button
 * in the chain.
 **/
public class InvertedChainedToggleButton extends ChainedToggleButton
{
	public InvertedChainedToggleButton(String label)
	{
		// Passes null as the previous button, so no earlier button is linked at construction.
		super(label, null);
	}

	public InvertedChainedToggleButton(String label, boolean selected)
	{
		super(label, selected);
	}

	public InvertedChainedToggleButton(String label, ChainedToggleButton prev)
	{
		super(label, prev);
	}

	public InvertedChainedToggleButton(String label,
		ChainedToggleButton prev, boolean selected)
	{
		super(label, prev, selected);
	}

	public String getUIClassID()
	{
		return "InvertedChainedToggleButtonUI";
	}

	public ChainedToggleButton getAlternateButton()
	{
		// The alternate is whatever getPrevious returns for this button.
		return getPrevious();
	}
}
