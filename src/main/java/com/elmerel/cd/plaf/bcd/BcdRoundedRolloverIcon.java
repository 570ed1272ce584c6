/*
 * Wraps a button's existing icon so it is painted inside a rounded rectangle with a 2-pixel
 * outline, clipped to the rounded corners and tinted with a translucent fill while the button is
 * selected or pressed. The constructor takes the button's current icon as its source, adds a
 * RolloverMouseListener to the button and registers the button with the look and feel. dispose
 * removes that listener and deregisters the button.
 */
package com.elmerel.cd.plaf.bcd;

import com.elmerel.cd.gui.IconProxy;
import com.elmerel.cd.gui.RolloverMouseListener;
import com.elmerel.cd.plaf.BritannicaLookAndFeel;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.RoundRectangle2D;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.UIManager;

/**
 * This class paints a button icon inside a rounded 
 * rectangle, filled with a translucent color while 
 * the button is selected or pressed.
 *
 */
class BcdRoundedRolloverIcon extends IconProxy {

    private AbstractButton _rolloverComponent;
    private int _padding;
    private Stroke _stroke;
    private Color _background; 
    private Color _borderColor; 
    private Color _fillColor;
    /**
     * Added to the button in the constructor and removed again in dispose.
     */
    private RolloverMouseListener _rolloverListener;

    BcdRoundedRolloverIcon(AbstractButton c, int padding) {
        _padding = padding;
        _stroke = new BasicStroke(2);
        _background = UIManager.getColor("ToolBar.buttonBackground");
        _borderColor = UIManager.getColor("Library.darkBackground");
        Color tempColor = UIManager.getColor("Library.lightBackground");
        // An alpha of 150 out of 255 lets the source icon show through the tint.
        _fillColor = new Color(tempColor.getRed(), tempColor.getGreen(),
            tempColor.getBlue(), 150);
        _rolloverComponent = c;

        _rolloverListener = new RolloverMouseListener(_background);
        _rolloverComponent.addMouseListener(_rolloverListener);

        if (null != _rolloverComponent.getIcon()) {
           Icon i = c.getIcon();
           // Unwrapping an IconProxy keeps the source a plain icon, so installing again does not
           // nest proxies; if the button has no icon, no source is set here.
           setSource((i instanceof IconProxy) ? ((IconProxy)i).getSource() : i);
        }

        BritannicaLookAndFeel.instance().registerComponent(_rolloverComponent);
    }

    public int getIconHeight() {
        // Padding adds to the source size, so a 24-pixel icon with padding 4 reports 28; with no
        // source the size is 0.
        return (null == getSource()) ? 0 : getSource().getIconHeight() + _padding;
    }

    public int getIconWidth() {
        return (null == getSource()) ? 0 : getSource().getIconWidth() + _padding;
    }

    public void paintIcon(final Component c, final Graphics g, 
      final int x, final int y) {
        AbstractButton b = (AbstractButton)c;
        ButtonModel model = b.getModel();

        Graphics2D g2 = (Graphics2D)g;
        // The rectangle is inset 2 pixels and is 5 pixels smaller than the icon, so for a 28-pixel
        // icon it runs from x + 2 to x + 25, with 10-pixel corner arcs.
        Shape border = new RoundRectangle2D.Double(x + 2, y + 2, 
          getIconWidth() - 5, getIconHeight() - 5, 10, 10);
       
        g2.setColor(_background);
        g2.fill(border);
       
        // The clip keeps the icon and tint inside the rounded corners. The previous clip is
        // restored afterwards.
        Shape oldClip = g2.getClip();
        g2.setClip(border); 
        getSource().paintIcon(c, g, x + 2, y + 2);
        // The tint applies while the button is selected, or while it is armed and the mouse is
        // held down on it.
        if(model.isSelected() || (model.isArmed() && model.isPressed()) ) { 
            g2.setColor(_fillColor);
            g2.fill(border);
        }
        g2.setClip(oldClip); 

        g2.setColor(_borderColor);
        g2.setStroke(_stroke);
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
          RenderingHints.VALUE_ANTIALIAS_ON);
        g2.draw(border);

        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
          RenderingHints.VALUE_ANTIALIAS_DEFAULT);
    }

    void dispose() {
        _rolloverComponent.removeMouseListener(_rolloverListener);
        BritannicaLookAndFeel.instance().
          deregisterComponent(_rolloverComponent);
    }
        
}
