package com.elmerel.cd.plaf;

import javax.swing.JComponent;

/**
 * A ComponentUpdater can be used to update a component with some
 * contextual information that is unknown to the look and feel.
 * 
 * @see BritannicaLookAndFeel#registerComponent(JComponent, ComponentUpdater)
 * 
 * @internal
 */
public interface ComponentUpdater
{
	/**
	 * Called on the Swing thread after a theme change, in place of updateUI.
	 */
	void update(JComponent c);	
}
