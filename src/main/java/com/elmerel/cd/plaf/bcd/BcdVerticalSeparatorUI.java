/*
 * Paints a vertical separator as a solid block of its foreground color; one shared instance serves
 * every separator, and installing it picks that color from look-and-feel defaults according to the
 * separator's flags.
 */
package com.elmerel.cd.plaf.bcd;

import com.elmerel.cd.gui.VerticalSeparator;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;

import org.apache.log4j.Category;

public class BcdVerticalSeparatorUI extends ComponentUI
{
	private static BcdVerticalSeparatorUI INSTANCE = new BcdVerticalSeparatorUI();

    /** Class Logger */
    private static final Category LOG =
        Category.getInstance(BcdVerticalSeparatorUI.class);

	public static ComponentUI createUI(JComponent c)
	{
		return INSTANCE;
	}
	
    public void installUI(final JComponent component) {
    	// The default-color flag wins when both flags are set; if neither is set, the separator
    	// keeps the foreground it already has.
    	if (((VerticalSeparator)component).isUpdateColorToDefault()) {
    		component.setForeground(UIManager.getColor("VerticalSeparator.foreground"));
    	} else if (((VerticalSeparator)component).isUpdateForeground()) {
    		component.setForeground(UIManager.getColor("Library.darkBackground"));
    	}
    }
    
	public void paint(Graphics g,JComponent c)
	{
        g.setColor(c.getForeground());

		for (int i=0;i<c.getWidth();i++)
			g.drawLine(i,0,i,c.getHeight());
	}
}
