/*
 * Paints a panel as a rectangle in its rectangle colour, then draws over it a path in the
 * background colour whose four corners are each either rounded or square, chosen by a bit mask
 * from the CurvedPanel. An optional light grey outline follows the same path. One shared instance
 * serves every panel, so all sizes and flags are read fresh from the component on each update.
 */
package com.elmerel.cd.plaf.bcd;

import com.elmerel.cd.gui.CurvedPanel;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.GeneralPath;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicPanelUI;

public class BcdCurvedPanelUI extends BasicPanelUI {

    private static final BcdCurvedPanelUI INSTANCE = new BcdCurvedPanelUI();
    
    public static ComponentUI createUI(final JComponent c) {
        return INSTANCE;
    }
    
    public void update( final Graphics g, final JComponent c ) {
        final Graphics2D g2d = ( Graphics2D )g;
        // With the border on, the path is shrunk by one pixel so its right and bottom outline
        // strokes stay inside the component; with it off, the fill reaches the full size.
        final int height = (( CurvedPanel )c).getBorderVisible()?c.getHeight() - 1:c.getHeight();
        final int width = (( CurvedPanel )c).getBorderVisible()?c.getWidth() - 1:c.getWidth();
        final int r = (( CurvedPanel )c).getRadius();

        g2d.setRenderingHint( RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON );
        g2d.setRenderingHint( RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY );

        // This square fill shows through outside the curves of any rounded corner, so those
        // corners take the rectangle colour.
        g.setColor(((CurvedPanel)c).getRectangleColor());
        g.fillRect(0, 0, width, height);

        // corner is a bit mask of the corners to round
        final int corner = ((CurvedPanel)c).getCorner();
        final GeneralPath path = new GeneralPath();
        // Corner bits follow the path: 1 is top-left, 4 bottom-left, 8 bottom-right and 2
        // top-right; corner 5, for example, rounds only the two left corners. An unset bit routes
        // the path through the exact corner point, so that corner stays square.
        if ((corner & 1 ) == 1 ) {
            path.moveTo(r, 0);
            path.quadTo(0, 0, 0, r );
            
        } else {
            path.moveTo(r, 0);
            path.lineTo(0, 0 );
            path.lineTo(0, r );
        }
        
        // The straight runs stop r short of each end, so every corner piece spans r pixels along
        // each edge.
        path.lineTo( 0, height - r );
        
        if (( corner & 4 ) == 4 ) {
            path.quadTo( 0, height, r, height );
        } else {
            path.lineTo( 0, height );
            path.lineTo( r, height );
        }

        path.lineTo( width - r, height );
                
        if (( corner & 8 ) == 8 ) {
            path.quadTo( width, height, width, height - r );
        } else {
            path.lineTo( width, height );
            path.lineTo( width , height - r );
        }

        path.lineTo( width, r );
                
        if (( corner & 2 ) == 2 ) {
            path.quadTo( width, 0, width - r, 0 );
        } else {
            path.lineTo( width, 0 );
            path.lineTo( width - r, 0 );
        }
        
        path.lineTo( r, 0 );
        
        g.setColor( c.getBackground() );
        g2d.fill( path );
        // The outline is drawn only when the border is visible, which matches the one-pixel shrink
        // above.
        if(((CurvedPanel)c).getBorderVisible()) {
            g2d.setColor(new Color(229, 229, 229));        
            g2d.draw( path );
        }
        paint(g, c);
    }    
}
