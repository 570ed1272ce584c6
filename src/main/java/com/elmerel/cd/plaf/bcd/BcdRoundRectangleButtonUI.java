package com.elmerel.cd.plaf.bcd;

import com.elmerel.cd.gui.RoundRectangleButton;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.Toolkit;
import java.awt.geom.Rectangle2D;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;

/**
 * Draws a custom round rectangle button.  
 * 
 */
public class BcdRoundRectangleButtonUI extends BcdButtonUI {
    /**
     * Shared by all buttons; the outline colour fields hold the values from the most recent
     * installDefaults.
     */
    private static final BcdRoundRectangleButtonUI BUTTON_UI = new BcdRoundRectangleButtonUI();

    private Color _outlineColor;
    private Color _rolloverOutlineColor;

    /**
     * returns instance of BcdRoundRectangleButtonUI.
     *
     * @param b component to create UI for.
     * @return BcdRoundRectangleButtonUI instance. 
     */
    public static ComponentUI createUI(final JComponent b) {
        return BUTTON_UI;
    }

    /**
     * Installs the default UIDefaults for 'this' button.
     *
     * @param button the button to install defaults for.
     */
    protected void installDefaults(AbstractButton button) {
        super.installDefaults(button);
        button.setBackground(UIManager.getColor("RoundRectangleButton.background"));
        button.setForeground(UIManager.getColor("RoundRectangleButton.foreground"));
        _outlineColor = UIManager.getColor("RoundRectangleButton.outlineColor");
        _rolloverOutlineColor = UIManager.getColor("RoundRectangleButton.rolloverOutlineColor");
        button.setFont(UIManager.getFont("RoundRectangleButton.font"));
        // Rollover must be enabled for model.isRollover to report hover, which selects the thicker
        // outline.
        button.setRolloverEnabled(true);
    }

    /**
     * Updates the component's UI prior to painting.
     *
     * @param g the component's graphics object used to paint.
     * @param c the component to update.
     */
    public void update(final Graphics g, final JComponent c) {
        final Graphics2D g2d = (Graphics2D)g;

        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2d.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);

        // One is subtracted so shapes drawn to width and height stay inside the last pixel column
        // and row.
        int height = c.getHeight() - 1;
        int width = c.getWidth() - 1;

        final RoundRectangleButton button = (RoundRectangleButton)c;
        final ButtonModel model = button.getModel();

        // While pressed, everything shifts one pixel down and right. The matching translate back
        // after paint must stay paired with this one.
        if (model.isArmed() && model.isPressed()) {
            g.translate(1, 1);
        }

        // look for the nearest opaque ancestor to paint the corners with
        Container parent = c.getParent();
        // Corners outside the rounded shape take the nearest opaque ancestor's background. If
        // there is none, the corners are left unpainted.
        while (parent instanceof JComponent && !parent.isOpaque()) {
            parent = parent.getParent();
        }
        if (parent instanceof JComponent) {
            g.setColor(parent.getBackground());
            g.fillRect(0, 0, width, height);
        }

        g.setColor(c.getBackground());
        // Arc diameter 14 on both axes. The fill and both outline variants use the same geometry
        // so they line up.
        g2d.fillRoundRect(0, 0, width - 1, height - 1, 14, 14); 

        if (model.isRollover()) {
            g2d.setColor(_rolloverOutlineColor);
            final Stroke oldStroke = g2d.getStroke();
            // Hover uses a 2 px outline. The old stroke is restored so later painting with this
            // Graphics is unaffected.
            g2d.setStroke(new BasicStroke(2.0f));
            g2d.drawRoundRect(0, 0, width - 1, height - 1, 14, 14); 
            g2d.setStroke(oldStroke);
        }
        else {
            g2d.setColor(_outlineColor);
            g2d.drawRoundRect(0, 0, width - 1, height - 1, 14, 14); 
        }

        // Text is painted last, on top of the fill, under the same press offset.
        paint(g, c);

        if (model.isArmed() && model.isPressed()) {
            g.translate(-1, -1); 
        }
    }

    /**
     * Paints a RoundRectangleButton.
     *
     * @param g the graphics object to used to paint.
     * @param c the component to paint the button for.
     */
    public void paint(final Graphics g, final JComponent c) {
        final Graphics2D g2d = (Graphics2D)g;
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);
        RoundRectangleButton button = (RoundRectangleButton)c;
        button.getModel();

        final int w = c.getWidth() - 1;
        final int h = c.getHeight() - 1;
        g.setFont(c.getFont());
        g.setColor(c.getForeground());


        final FontMetrics fontMetrics = g.getFontMetrics();
        final String text = button.getText();
        // getText must not return null here, since the string is measured without a check.
        final Rectangle2D textBounds = fontMetrics.getStringBounds(text, g);

        final int textWidth = (int)textBounds.getWidth();
        final int textHeight = fontMetrics.getAscent();

        // Horizontal centring; for example, w = 99 and text width 40 give x = 29.
        final int x = (w - textWidth) / 2;
        // Baseline at half height plus a third of the ascent; h = 24 and ascent 12 give y = 16.
        final int y = h / 2 + textHeight/3;
        g.drawString(text, x, y);
    }

    /**
     * Get min size of component.
     *
     * @return Dimension min size.
     */
    public Dimension getMinimumSize(JComponent c) {
        Dimension d = super.getMinimumSize(c);
        // Height is fixed at 25, the same as the preferred height, so the button never grows
        // vertically.
        d.height = 25;
        return d;
    }

    /**
     * Get max size of component.
     *
     * @return Dimension max size.
     */
    public Dimension getMaximumSize(JComponent c) {
        Dimension d = super.getMaximumSize(c);
        d.height = 25;
        return d;
    }

    /**
     * Get preferred size of button
     *
     * @return Dimension preferred size. 
     */
    public Dimension getPreferredSize(JComponent c) {
        final RoundRectangleButton button = (RoundRectangleButton)c; 
        FontMetrics fontMetrics = null;
        // getGraphics is null before the component is displayable, so metrics then come from the
        // toolkit.
        final Graphics g = c.getGraphics();
        if (g != null) {
            final Graphics2D g2d = (Graphics2D)g;
            g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                    RenderingHints.VALUE_ANTIALIAS_DEFAULT); 
            g.setFont(c.getFont());
            fontMetrics = g.getFontMetrics();
        }
        else {
            fontMetrics = Toolkit.getDefaultToolkit().getFontMetrics(c.getFont());
        }

        int textWidth = 0;
        int prefWidth = 0;

        final String text = button.getText();
        final Rectangle2D textBounds = fontMetrics.getStringBounds(text, g);
        if (g != null) {
            g.dispose();
        }
        textWidth = (int)textBounds.getWidth();
        // Adds 16 px of padding with a floor of 24; plus 1, text 50 px wide gives a width of 67.
        prefWidth = Math.max(textWidth + 16, 24);

        return new Dimension(prefWidth +1, 25);
    }
}
