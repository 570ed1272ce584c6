/*
 * Paints a toggle button as a filled tab with square top corners and bottom corners rounded at
 * radius four, inside a light grey outline. Its font reflects the model state: selected first,
 * then rollover, then standard. update fills the middle, then the sides, then the outline, and
 * finally calls paint, which offsets the text and icon past the left padding. The preferred width
 * adds room for that padding, and the height is fixed.
 */
package com.elmerel.cd.plaf.bcd;

import com.elmerel.cd.gui.CurvedToggleButton;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicButtonUI;

import org.apache.log4j.Category;

public class BcdCurvedToggleButtonUI extends BasicButtonUI implements SwingConstants {

    private static final ComponentUI INSTANCE = new BcdCurvedToggleButtonUI();

    private static final Category LOG = Category.getInstance(BcdCurvedToggleButtonUI.class);

    public static ComponentUI createUI(final JComponent c) {
        return INSTANCE;
    }

    /**
     * These fonts live on the single shared instance, so every installed button uses the fonts
     * read by the latest installDefaults call.
     */
    private Font _standardFont;
    private Font _rolloverFont;
    private Font _selectedFont;

    protected static final int INTERNAL_PADDING = 5;

    protected void installDefaults(final AbstractButton b) {
        super.installDefaults(b);
        b.setOpaque(false);
        b.setContentAreaFilled(false);
        b.setBorder(new EmptyBorder(0, 0, 0, 0));
        b.setHorizontalAlignment(LEFT);
        b.setVerticalAlignment(CENTER);

        // The fonts are read from UIManager when the UI is installed, so later changes to these
        // keys reach a button only when it is installed again.
        _standardFont = UIManager.getFont("CurvedToggleButton.font");
        _rolloverFont = UIManager.getFont("CurvedToggleButton.rolloverFont");
        _selectedFont = UIManager.getFont("CurvedToggleButton.selectedFont");

        b.setFont(_standardFont);
    }

    public void update(final Graphics g, final JComponent c) {
        final int width = c.getWidth();
        final int height = c.getHeight();

        final int rectHeight = height;
        // For width 60, rectWidth is 51, so the fill runs from x 5 to 55 and meets the right strip
        // that paintSides starts at width - 4 = 56.
        final int rectWidth = width - 8 - 1;

        final CurvedToggleButton b = (CurvedToggleButton) c;
        // Selected outranks rollover, so a selected button keeps its selected font while the mouse
        // is over it.
        if (b.getModel().isSelected()) {
            b.setFont(_selectedFont);
        } else if (b.getModel().isRollover()) {
            b.setFont(_rolloverFont);
        } else {
            b.setFont(_standardFont);
        }

        g.setColor(c.getBackground());

        g.fillRect(INTERNAL_PADDING, 0, rectWidth, rectHeight);

        // The side fill must come before the outline, or it would paint over the grey lines.
        paintSides(g, (CurvedToggleButton)c);
        paintBorder(g, (CurvedToggleButton)c);
        paint(g, c);
    }

    public void paint (final Graphics g, final JComponent c) {
        // The shift of INTERNAL_PADDING + 1 makes the base layout draw text and icon six pixels
        // right of the left edge. Undoing it afterwards keeps later drawing on this Graphics
        // unshifted.
        g.translate(INTERNAL_PADDING + 1, 0);
        super.paint(g, c);
        g.translate(-(INTERNAL_PADDING + 1), 0);
    }
    
    private  void paintSides(final Graphics g, final CurvedToggleButton button) {
        final int height = button.getHeight();
        final int width = button.getWidth();
        final Graphics2D g2d = (Graphics2D)g;
        final Object aliasHint = g2d.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
        final Object renderHint = g2d.getRenderingHint(RenderingHints.KEY_RENDERING);    
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON); 
        g2d.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY); 

        g.setColor(button.getBackground());
        // Each side is a strip ending four pixels above the bottom, with an 8x8 oval below it, so
        // the lower corners are rounded with radius four. The old rendering hints are put back
        // afterwards.
        g.fillRect(1, 0, INTERNAL_PADDING - 1, height - 4);
        g.fillOval(1, height - 8 - 1, 8, 8);
        g.fillRect(width - 4, 0, 4, height - 4);
        g.fillOval(width - 8 - 1, height - 8 - 1, 8, 8);

        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, aliasHint);        
        g2d.setRenderingHint(RenderingHints.KEY_RENDERING, renderHint);        
    }
    
    private void paintBorder(final Graphics g, final CurvedToggleButton button){
        final int height = button.getHeight();
        final int width = button.getWidth();
        final Graphics2D g2d = (Graphics2D)g;
        final Object aliasHint = g2d.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
        final Object renderHint = g2d.getRenderingHint(RenderingHints.KEY_RENDERING);
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2d.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        
        g.setColor(new Color(229, 229, 229));
        // Vertical edges stop where the corner arcs begin, and the bottom line runs between the
        // two arcs.
        g.drawLine(1, 0, 1, height - 4 - 1);
        g.drawLine(width - 1, 0, width - 1, height - 4 - 1);
        
        g.drawLine(1, 0, width - 1, 0);
        
        g.drawLine(INTERNAL_PADDING, height - 1, width - 4 - 1, height - 1);

        //draw rounded corner
        g.drawArc(1, height - 8 - 1, 8, 8, 180, 90);
        // The first arc sweeps from 180 to 270 degrees, the lower-left quarter. The second sweeps
        // from 0 to -90, the lower-right quarter, matching the ovals filled in paintSides.
        g.drawArc(width - 8 - 1, height - 8 - 1, 8, 8, 0, -90);
        
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, aliasHint);
        g2d.setRenderingHint(RenderingHints.KEY_RENDERING, renderHint);
    }

    public Dimension getPreferredSize(final JComponent c) {
        final Dimension d = super.getPreferredSize(c);
        return null == d?null:modifyPreferredSize(d);
    }

    protected Dimension modifyPreferredSize(final Dimension d) {        
        // A base size of 40x20 becomes 51x16: one extra pixel plus padding on both sides, with the
        // height always 16.
        return new Dimension(d.width + 1 + (2*INTERNAL_PADDING), 16);  //fixed height of 16
    }

    
}
