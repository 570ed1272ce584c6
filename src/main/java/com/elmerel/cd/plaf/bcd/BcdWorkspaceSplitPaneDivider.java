package com.elmerel.cd.plaf.bcd;

import com.elmerel.cd.util.ResourceUtil;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.geom.GeneralPath;

import javax.swing.ImageIcon;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.basic.BasicSplitPaneDivider;

/**
 * The split pane divider for the workspace, drawn with a rounded top
 * edge and a centered grabber icon.
 */

public class BcdWorkspaceSplitPaneDivider extends BasicSplitPaneDivider {

	/**
	 * The icon is loaded once per divider, when the divider is created.
	 */
	ImageIcon grabberIcon = ResourceUtil.instance().getImageIconResource("SplitPane.grabberIcon");
	
	public BcdWorkspaceSplitPaneDivider(BcdWorkspaceSplitPaneUI ui) {
		super(ui);
	}
	
	/**
	 * super.paint draws whatever border this returns; null keeps a border from being drawn over
	 * the custom shape.
	 */
	public Border getBorder() {
	    return null;
	}
	
	/**
	 * Paints the divider.
	 *
	 * @param g  the graphics.
	 */
	public void paint(final Graphics g) {
		Dimension size = getSize();
		int height = size.height;
		int width = size.width;
		
	    GeneralPath area, borderline;
		Graphics2D g2d = (Graphics2D)g;
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);
        g2d.setRenderingHint(RenderingHints.KEY_RENDERING,
                RenderingHints.VALUE_RENDER_QUALITY);
        
        // build the divider area path with a rounded top edge
		area = new GeneralPath();
		g2d.setColor(UIManager.getColor("Library.darkBackground"));
		area.moveTo(0, 0);
		// The control point is the top-right corner and the curve ends width-1 down. An 8-wide
		// divider curves from (0,0) to (7,7).
		area.quadTo(width-1,0,width-1,width-1);
		area.lineTo(width-1,height-1);
		area.lineTo(0,height-1);
		
		// The copy is taken before closing the path, so the outline is stroked along the curve,
		// the right side and the bottom, but not the left side.
		borderline = (GeneralPath)area.clone();
		
		area.lineTo(0, 0);
		g2d.fill(area);

		g2d.setColor(new Color (191,191,191));

		g2d.draw(borderline);
		//	draw the grabber icon
		int iconX = 0;
		int iconY = 0;
		
		// This centers the icon. For a height of 400 and an icon 20 high, iconY is 200-10=190.
		iconY += size.height / 2;
		iconY -= grabberIcon.getIconHeight() / 2;
		iconX += (size.width - grabberIcon.getIconWidth()) / 2;
		
		// calculate based on the insets, if they exist
		Insets insets = getInsets ();
		
		// Only the left and top insets shift the icon position.
		if (insets != null) {
			size.width -= (insets.left + insets.right);
			size.height -= (insets.top + insets.bottom);
			
			iconX += insets.left;
			iconY += insets.top;
		}
		
		grabberIcon.paintIcon(this, g, iconX, iconY);
		
		// super.paint runs last, so the children are drawn on top of the shape and the icon.
		super.paint(g);
	}	
}
