package com.elmerel.cd.plaf.bcd;

import com.elmerel.cd.gui.TexturedPanel;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.TexturePaint;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.PanelUI;
import javax.swing.plaf.basic.BasicPanelUI;

/**
 * This class is the textured panel UI for the Britannica CD look and 
 * feel.  This UI provides styles for textured panels.
 * <p />
 * The following properties may be specified:
 * <li><i>Library.darkBackground</i> - Specifies the dark background color.
 */
public class BcdTexturedPanelUI extends BasicPanelUI {

    //////////////////////////////////////////////////////////////////////////////
    //
    //  Static Fields
    //
    //////////////////////////////////////////////////////////////////////////////

    /** The textured panel UI instance */
    private static final PanelUI INSTANCE = new BcdTexturedPanelUI();

    //////////////////////////////////////////////////////////////////////////////
    //
    //  Static Methods
    //
    //////////////////////////////////////////////////////////////////////////////

    /**
     * This method creates the user interface delegate for the given component.
     * The returned UI delegate is shared by all components.
     * 
     * @param component   the panel to create the UI delegate for.
     *
     * @return the UI delegate.
     */
    public static ComponentUI createUI(final JComponent component) {
        // One instance serves every panel, so this delegate must keep no per-panel state;
        // everything is read from the component during update.
        return INSTANCE;
    }

    //////////////////////////////////////////////////////////////////////////////
    //
    //  Methods
    //
    //////////////////////////////////////////////////////////////////////////////

    /**
     * This method installs the defaults that are required by the textured panel
     * for this look and feel.
     *
     * @param panel  the textured panel.
     */
    protected void installDefaults(final JPanel panel) {
        super.installDefaults(panel);
        // If Library.darkBackground is not defined, UIManager returns null and the foreground
        // becomes null.
        panel.setForeground(UIManager.getColor("Library.darkBackground"));
    }

    /**
     * This method updates the look and feel of the panel.
     *
     * @param graphics   the graphics.
     * @param component  the component to be rendered.
     */
    public void update(final Graphics graphics, final JComponent component) {
    	// Only TexturedPanel components can use this UI; the slice image is needed for the tile
    	// size below.
    	BufferedImage backgroundSlice = ((TexturedPanel)component).getBackgroundSliceImage();
    	
        // These hints stay set on the graphics, so the paint call at the end also renders with
        // them.
        Graphics2D g2d = (Graphics2D) graphics;
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
        					 RenderingHints.VALUE_ANTIALIAS_ON);
        g2d.setRenderingHint(RenderingHints.KEY_RENDERING,
                             RenderingHints.VALUE_RENDER_QUALITY);
        
        // The fill covers the full panel width but only the slice height; rows below the slice
        // height are not textured here.
        double w = component.getSize().getWidth();
        
        // first, draw the background by tiling the background slice
        // across the width of the panel

        Rectangle2D r = new Rectangle2D.Float(0, 0, 
				(int)w, backgroundSlice.getHeight());
		// The anchor is the image's own size at the origin, so tiles repeat unscaled from (0,0). A
		// 1x40 slice on a panel 300 wide is repeated 300 times to fill 300x40.
		Rectangle2D tr = new Rectangle2D.Float(0, 0, 
							backgroundSlice.getWidth(), backgroundSlice.getHeight());
		
		TexturePaint tp = new TexturePaint (backgroundSlice, tr);
        
        g2d.setPaint(tp);
        // paint is called directly instead of super.update, which would fill an opaque background
        // over the texture.
        g2d.fill(r);
        
        // now draw the panel normally
        paint(graphics, component);
    }
}
