package com.elmerel.cd.gui;

import javax.swing.JScrollBar;

/**
 * Used to identify a JScrollPane which wants to use a scroll bar not visibly
 * attached to the JScrollPane itself, ie in a detached scroll bar.
 * 
 * 
 **/
public interface DetachedScrollPane
{
	/**
	 * Retrieves a JScrollBar object from the JScrollPane
	 * 
	 * @return a JScrollBar object.
	 **/
	public JScrollBar getScrollBar();
}
