/*
 * A panel that only stores a gradient's start and end rows and two fill flags for its
 * LibraryGradientPanelUI delegate. The setters just assign the value and trigger no repaint.
 */
package com.elmerel.cd.gui;

/**
 * Panel painted with a vertical gradient between configurable start and end
 * rows, optionally filling the areas above and below.
 * 
 **/
public class LibraryGradientPanel extends PanelWithVariableCornersAndEdges
{
	public LibraryGradientPanel()
	{
		super();
	}

	public String getUIClassID()
	{
		return "LibraryGradientPanelUI";
	}

	public int getGradientStartY()
	{
		return _gradientStartY;
	}

	public void setGradientStartY(int gradientStartY)
	{
		_gradientStartY = gradientStartY;
	}

	public boolean isFillAbove()
	{
		return _fillAbove;
	}

	public void setFillAbove(boolean bool)
	{
		_fillAbove = bool;
	}

	public boolean isFillBelow()
	{
		return _fillBelow;
	}

	public void setFillBelow(boolean bool)
	{
		_fillBelow = bool;
	}

	public int getGradientEndY()
	{
		return _gradientEndY;
	}

	public void setGradientEndY(int gradientEndY)
	{
		_gradientEndY = gradientEndY;
	}

	private int _gradientStartY = 0;
	/**
	 * The defaults are a start row of 0, an end row of -1, and both fill flags on.
	 */
	private int _gradientEndY = -1;
	private boolean _fillAbove = true;
	private boolean _fillBelow = true;
}
