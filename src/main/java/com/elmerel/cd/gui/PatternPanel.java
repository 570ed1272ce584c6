/*
 * Paints a striped background: a 6-pixel header band across the top from a 1x6 texture, and the
 * rest of the panel from a repeating 1x2 texture of two alternating gray rows. Both textures are
 * built once in the constructor and reused on every paint.
 */
package com.elmerel.cd.gui;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.TexturePaint;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

public class PatternPanel extends JPanel {

    private Paint _mainPaint    = null;
    private Paint _headerPaint = null;

    private static final Color DARK_GRAY  = new Color(51, 51, 51, 255);
    private static final Color LIGHT_GRAY = new Color(102, 102, 102, 255);

    public PatternPanel() {
        BufferedImage image = new BufferedImage(1, 2, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(LIGHT_GRAY);
        g.fillRect(0, 0, 1, 1);
        g.setColor(DARK_GRAY);
        g.fillRect(0, 1, 1, 1);
        g.dispose();
        // The anchor rectangle is one pixel wide and two high at the origin, so the two rows
        // repeat every 2 pixels down and identically across the width.
        _mainPaint = new TexturePaint(image, new Rectangle(0, 0, 1, 2));
        image = new BufferedImage(1, 6, BufferedImage.TYPE_INT_RGB);
        g = image.createGraphics();
        g.setColor(new Color(54, 54, 54, 255));
        g.fillRect(0, 0, 1, 1);
        g.setColor(new Color(30, 30, 30, 255));
        g.fillRect(0, 1, 1, 1);
        g.setColor(new Color(70, 70, 70, 255));
        g.fillRect(0, 2, 1, 1);
        g.setColor(new Color(41, 41, 41, 255));
        g.fillRect(0, 3, 1, 1);
        g.setColor(new Color(92, 92, 92, 255));
        g.fillRect(0, 4, 1, 1);
        g.setColor(new Color(49, 49, 49, 255));
        g.fillRect(0, 5, 1, 1);
        g.dispose();
        _headerPaint = new TexturePaint(image, new Rectangle(0, 0, 1, 6));
    }

    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        final Graphics2D g2 = (Graphics2D)g;
        g2.setPaint(_headerPaint);
        // This Rectangle constructor takes width and height at origin 0,0, so it covers the top 6
        // rows, exactly one repeat of the 6-row header texture.
        g2.fill(new Rectangle(getSize().width, 6));
        g2.setPaint(_mainPaint);
        // Textures are anchored at y=0, so at y=6 (an even row) the main pattern starts on its
        // first, LIGHT_GRAY row. For a panel shorter than 6 pixels the height is negative and
        // nothing is filled.
        g2.fill(new Rectangle(0, 6, getSize().width, getSize().height - 6));
    }

}
