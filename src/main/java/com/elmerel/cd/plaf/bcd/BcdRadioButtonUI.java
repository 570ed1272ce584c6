/*
 * Paints a 17-pixel circular radio button with a white-to-background radial gradient, a white
 * center dot when selected, and the label text to its right. One shared instance serves every
 * button; installDefaults pulls colors, font and border from UIManager, and installUI/uninstallUI
 * pair registration with BritannicaLookAndFeel. update turns on antialiasing, shifts the origin by
 * the insets, fills the gradient circle and then calls paint in the same shifted space before
 * shifting back. Sizing adds the ring bounds, a 4-pixel gap, the text metrics and the insets, and
 * the minimum and maximum sizes equal the preferred size.
 */
package com.elmerel.cd.plaf.bcd;

import com.elmerel.cd.plaf.BritannicaLookAndFeel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Toolkit;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.JToggleButton;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicGraphicsUtils;
import javax.swing.plaf.basic.BasicToggleButtonUI;

import org.apache.batik.ext.awt.RadialGradientPaint;

/**
 * Draws a custom rollover radio button.  
 *
 */
public class BcdRadioButtonUI extends BasicToggleButtonUI {

    /**
     * createUI returns this for every button, so any state kept on it is shared by all of them.
     */
    private static final BcdRadioButtonUI RADIO_BUTTON_UI =
          new BcdRadioButtonUI();

    /**
     * The button circle is 17 by 17 pixels; update also hardcodes 17 and a radius of 8 to match.
     */
    private static final Dimension PREF_SIZE = new Dimension(17, 17);

    /**
     * update fills this with the gradient; it stays a full disc because the static block changes
     * only OUTSIDE_OVAL.
     */
    private static final Shape FULL_CIRCLE =
        new Area(new Ellipse2D.Float(0, 0, PREF_SIZE.width, PREF_SIZE.height));

    /**
     * The static block XORs an 11-pixel circle at (3, 3) out of this, leaving a 3-pixel ring whose
     * bounds stay 17 by 17; paint and getPreferredSize use only those bounds.
     */
    private static final Shape OUTSIDE_OVAL =
        new Area(new Ellipse2D.Float(0, 0, PREF_SIZE.width, PREF_SIZE.height));

    /**
     * The 9-pixel selection dot; paint centers it in the ring by offsetting (17 - 9) / 2 = 4
     * pixels each way.
     */
    private static final Shape INSIDE_OVAL = 
        new Area(new Ellipse2D.Float(0, 0, 9, 9));

    static {
        ((Area)OUTSIDE_OVAL).exclusiveOr(new Area(new Ellipse2D.Float(3, 3, 
            PREF_SIZE.width - 6, PREF_SIZE.height - 6)));
    }

    /**
     * The UI instance is shared, so this holds the color read by the latest installDefaults call
     * and colors every label.
     */
    private Color _textColor;

    /**
     * Returns an instance of BcdRadioButtonUI.
     *
     * @param b the component to create the look at.
     * @return an instance of BcdRadioButtonUI.
     */
    public static ComponentUI createUI(JComponent b) {
        return RADIO_BUTTON_UI;
    }

    /**
     * Installs the default UIDefaults for 'this' button.
     *
     * @param b the button to install the defaults on.
     */
    protected void installDefaults(final AbstractButton b) {
        super.installDefaults(b);
        // In update the button background is the gradient's outer color, so this key sets the
        // color at the rim.
        b.setBackground(UIManager.getColor("Library.darkBackground"));
        b.setForeground(UIManager.getColor("RadioButton.foreground"));
        b.setFont(UIManager.getFont("RadioButton.font"));
        b.setBorder(UIManager.getBorder("RadioButton.border"));
        // Read into the field rather than the button's foreground; paint draws the label with this
        // color.
        _textColor = UIManager.getColor("RadioButton.textColor");
    }

    public void installUI(final JComponent c) {
        super.installUI(c);
        // Paired with the deregisterComponent call in uninstallUI.
        BritannicaLookAndFeel.instance().registerComponent(c);
    }

    public void uninstallUI(final JComponent c) {
        super.uninstallUI(c);
        BritannicaLookAndFeel.instance().deregisterComponent(c);
    }

    /**
     * Paints the radio button using a RadialGradientPaint.  Uses 
     * RenderingHints.VALUE_ANTIALIAS_ON and VALUE_RENDER_QUALITY.
     *
     * @param g Graphics object used to paint.
     * @param c the component to paint.
     */
    public void update(final Graphics g, final JComponent c) {
        Graphics2D g2d = (Graphics2D)g;
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, 
            RenderingHints.VALUE_ANTIALIAS_ON);
        g2d.setRenderingHint(RenderingHints.KEY_RENDERING, 
            RenderingHints.VALUE_RENDER_QUALITY);

        Insets insets = c.getInsets();
        // Everything below, including paint, draws relative to the inner corner of the border; the
        // last translate undoes this.
        g2d.translate(insets.left, insets.top);

        int width = 17;
        int height = 17;

        // Integer division puts the center at (8, 8); with radius 8 the gradient runs from white
        // at the center to the button background at the rim.
        Point2D center = new Point2D.Float(width/2, height/2);
        float radius = 8.0f;
        float[] dist = { 0.0f, 1.0f };
        Color[] colors = { Color.white, c.getBackground() };
        RadialGradientPaint gp = new RadialGradientPaint(center, radius,
                                                         dist, colors);
        g2d.setPaint(gp);
        g2d.fill(FULL_CIRCLE);
        // paint gets the translated graphics so the dot and text line up with the gradient circle.
        paint(g2d, c); 
        g2d.translate(-insets.left, -insets.top);
    }
    
    public void paint(final Graphics g, final JComponent c) {
        JToggleButton b = (JToggleButton)c;
        ButtonModel model = b.getModel();

        Graphics2D g2d = (Graphics2D)g;

        Rectangle outsideRect = getOutsideShape().getBounds();
        Rectangle insideRect = getInsideShape().getBounds();

        Point2D center = new Point2D.Float(0, 0);
        float radius = 20.0f;
        float[] dist = {0.0f, 0.0f};
        Color[] colors = {Color.white, c.getBackground()};
        new RadialGradientPaint(center, radius, dist, colors);

        // For the 17-pixel ring and 9-pixel dot the shift is 4, which centers the dot; the reverse
        // translate restores the origin before the text is drawn.
        if (b.isSelected()) {    
            g2d.translate((outsideRect.width - insideRect.width)/2,
                (outsideRect.height - insideRect.height)/2);
            g2d.setColor(Color.white);
            g2d.fill(getInsideShape());
            g2d.translate(-(outsideRect.width - insideRect.width)/2,
                -(outsideRect.height - insideRect.height)/2);
        }

        String text = b.getText();
        if (text != null){

            Font f = c.getFont();
            g.setFont(f);
            FontMetrics fm = g.getFontMetrics();
                    
            // The rectangle sits at (0, 0), so the baseline is one ascent below the top of the
            // inset area.
            Rectangle textRect = new Rectangle(fm.stringWidth(text), 
                fm.getHeight());
                    
            // Text starts 4 pixels past the ring, at x = 21; getPreferredSize reserves the same
            // 4-pixel gap.
            g2d.translate(outsideRect.width + 4, 0);
            g.setColor(_textColor);

            // If the mnemonic character occurs in the text, BasicGraphicsUtils underlines it.
            BasicGraphicsUtils.drawString(g, text, model.getMnemonic(),
                textRect.x, textRect.y + fm.getAscent());
            g2d.translate(-(outsideRect.width + 4), 0);
        }
    }

    public Dimension getPreferredSize(final JComponent c) { 
        JToggleButton b = (JToggleButton)c;
        b.getFont();

        // getGraphics returns null until the button is displayable, and then the toolkit's font
        // metrics are used instead; a graphics that was obtained is disposed once the metrics are
        // taken.
        Graphics g = c.getGraphics();
        boolean hasGraphics = (g != null);

        FontMetrics fm;

        if(hasGraphics) {
            Graphics2D g2d = (Graphics2D)g;
            g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON); 
            g.setFont(c.getFont());
            fm = g.getFontMetrics();
            g.dispose();
        }
        else { 
            fm = Toolkit.getDefaultToolkit().getFontMetrics(c.getFont());
        }

        final Rectangle outsideRect = getOutsideShape().getBounds();
        
        int width = 0;
        int height = 0;

        if (b.getText() != null && b.getText().length() > 0) {
            // Example: text 50 pixels wide gives 17 + 4 + 50 = 71 with a graphics; toolkit metrics
            // are scaled by 1.2, giving 17 + 4 + 60 = 81.
            if (hasGraphics) 
                width = outsideRect.width + 4 + fm.stringWidth(b.getText());
            else 
                width = outsideRect.width + 4 + 
                    (int)(fm.stringWidth(b.getText()) * 1.2);
            // Height is the larger of the 17-pixel ring and the font height.
            height = Math.max(outsideRect.height, fm.getHeight());
        }
        else {
            // With null or empty text, only the 17 by 17 ring is reserved.
            width = outsideRect.width;
            height = outsideRect.height;
        }
        final Insets insets = b.getInsets();

        // Insets are added in both branches because update draws after shifting by the left and
        // top insets.
        width += insets.left + insets.right;
        height += insets.top + insets.bottom;

        return new Dimension(width, height); 
    }

    /**
     * Minimum and maximum both equal the preferred size, so layouts that honor them keep the
     * button at its measured size.
     */
    public Dimension getMinimumSize(final JComponent c) { 
        return getPreferredSize(c); 
    }

    public Dimension getMaximumSize(final JComponent c) { 
        return getPreferredSize(c); 
    }

    public Shape getOutsideShape() { 
        return OUTSIDE_OVAL; 
    }
    
    public Shape getInsideShape() { 
        return INSIDE_OVAL; 
    }
    
}
