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

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.JToggleButton;
import javax.swing.plaf.basic.BasicGraphicsUtils;
import javax.swing.plaf.basic.BasicToggleButtonUI;

/**
 * This class is the abstract toggle button UI for the Britannica CD look and 
 * feel.  Subclasses of this class must supply the toggle button shape.
 */
public abstract class BcdToggleButtonUI extends BasicToggleButtonUI {

    //////////////////////////////////////////////////////////////////////////////
    //
    //  Static Fields
    //
    //////////////////////////////////////////////////////////////////////////////

    /** The check box UI instance */
    private static final BcdCheckBoxUI CHECK_BOX_UI = new BcdCheckBoxUI();

    //////////////////////////////////////////////////////////////////////////////
    //
    //  Fields
    //
    //////////////////////////////////////////////////////////////////////////////

    /** The text color */
    protected Color _textColor;

    //////////////////////////////////////////////////////////////////////////////
    //
    //  Methods
    //
    //////////////////////////////////////////////////////////////////////////////

    /**
     * This method installs the defaults that are required by the button
     * for this look and feel.
     *
     * @param button  the button.
     */
    protected void installDefaults(final AbstractButton button) {
        super.installDefaults(button);
        // Not opaque, because only the outside shape is filled in update; the parent shows through
        // around it.
        button.setOpaque(false);
    }

    /**
     * This method configures this button UI for the workspace.
     * 
     * @param component   the button to install the UI on.
     */
    public void installUI(final JComponent component) {
        super.installUI(component);
        // Registration is paired with deregisterComponent in uninstallUI.
        BritannicaLookAndFeel.instance().registerComponent(component);
    }
    
    /**
     * This method de-configures this button UI for the workspace.
     * 
     * @param component   the button to uninstall the UI from.
     */
    public void uninstallUI(final JComponent component) {
        super.uninstallUI(component);
        BritannicaLookAndFeel.instance().deregisterComponent(component);
    }

    /**
     * This method updates the look and feel of the button.
     *
     * @param graphics   the graphics.
     * @param component  the component to be rendered.
     */
    public void update(final Graphics graphics, final JComponent component) {
        Graphics2D g2d = (Graphics2D) graphics;

        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                             RenderingHints.VALUE_ANTIALIAS_ON);
        g2d.setRenderingHint(RenderingHints.KEY_RENDERING,
                             RenderingHints.VALUE_RENDER_QUALITY);
                             
        // Shapes are defined relative to the inset origin. The translation is undone afterwards
        // because the graphics object is shared with the caller.
        Insets i = component.getInsets();
        g2d.translate(i.left,i.top);
        g2d.setColor(component.getBackground());
        // Only the outside shape is filled with the background; super.update is not called, so the
        // rest of the bounds stays unpainted.
        g2d.fill(getOutsideShape());
        paint(g2d,component);
        g2d.translate(-i.left,-i.top);
        
    }

    /**
     * This method draws the toggle button shape and its text.
     * 
     * @param graphics    the graphics.
     * @param component   the component to be rendered.
     */
    public void paint(final Graphics graphics, final JComponent component) {
    	JToggleButton button = (JToggleButton)component;
        ButtonModel model = button.getModel();
        final Graphics2D g2d = (Graphics2D)graphics;
        
		Rectangle outsideRect = getOutsideShape().getBounds();
		Rectangle insideRect = getInsideShape().getBounds();
        
        // draw the selection mark centered in the outside shape
        if (button.isSelected()) {
            // The offsets use only the bounds sizes, so both shapes are expected to start at the
            // origin. For example, an outside shape of 13x13 and an inside shape of 7x7 give an
            // offset of (3,3).
            g2d.translate((outsideRect.width-insideRect.width)/2,
                            (outsideRect.height-insideRect.height)/2); 
            g2d.setColor(button.getForeground());
            g2d.fill(getInsideShape());
            // This undoes the translation exactly. Java division truncates toward zero, so -(5)/2
            // is -2, matching 5/2.
            g2d.translate(-(outsideRect.width-insideRect.width)/2,
                            -(outsideRect.height-insideRect.height)/2);
        }

        // next, draw the text
        String text = button.getText();
        // Null text skips the text; empty text draws nothing visible.
        if (text != null) {
	        Font f = component.getFont();
	       	graphics.setFont(f);
	        FontMetrics fm = graphics.getFontMetrics();
        	// The text box sits at (0,0), so the baseline is at the ascent and the text top aligns
        	// with the top of the outside shape.
        	Rectangle textRect = new Rectangle(fm.stringWidth(text), fm.getHeight());
        	
	        // The 4-pixel gap must match the one added in getPreferredSize.
	        g2d.translate(outsideRect.width+4,0);
	        graphics.setColor(_textColor);
            BasicGraphicsUtils.drawString(graphics, text,
                                    model.getMnemonic(),
                                    textRect.x,
                                    textRect.y + fm.getAscent());
            g2d.translate(-(outsideRect.width+4),0); 
        }
    }

    /**
     * The outside shape is always filled with the background, and the inside shape only when
     * selected. Their bounds sizes drive layout and centering.
     */
    public abstract Shape getInsideShape();
    public abstract Shape getOutsideShape();
        
    /**
     * This method returns the preferred size of the toggle button.
     *
     * @param component   the toggle button component.
     *
     * @return the preferred size
     */
    public Dimension getPreferredSize(final JComponent component) {
        JToggleButton button = (JToggleButton) component;
        Font f = button.getFont();
        // getGraphics returns null while the button is not displayable; the toolkit metrics are
        // used instead.
        Graphics g = component.getGraphics();
        FontMetrics fm = null;
        boolean hasGraphics = (g != null);
        if (hasGraphics) {
        	Graphics2D g2d = (Graphics2D)g;
            g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                                 RenderingHints.VALUE_ANTIALIAS_ON);
        	g.setFont(component.getFont());
        	fm = g.getFontMetrics();
        	g.dispose();
        } else {
            fm = Toolkit.getDefaultToolkit().getFontMetrics(component.getFont());
        }
        
        Rectangle outsideRect = getOutsideShape().getBounds();
        int width = 0;
        int height = 0;
        // Without text, the size is the outside shape alone plus insets.
        if ((button.getText() != null) && (button.getText().length() > 0)) {
        	if (hasGraphics) {
        	    // For an outside width of 13 and text 50 wide, this gives 13+4+50=67 before
        	    // insets; the toolkit branch gives 13+4+60=77.
        	    width = outsideRect.width + 4 + fm.stringWidth(button.getText());
        	} else {
                // without a graphics context the metrics are less exact, so leave some slack
                width = outsideRect.width + 4 + (int)(fm.stringWidth(button.getText())*1.2);
        	}
            // Whichever is taller, the shape or one text line, sets the height.
            height = Math.max(outsideRect.height, fm.getHeight());
        } else {
            width = outsideRect.width;
            height = outsideRect.height;
        }
        
        Insets i = button.getInsets();
        width += (i.left + i.right);
        height += (i.top + i.bottom);
        
        return new Dimension(width, height);
        
    }
    
    /**
     * Minimum and maximum equal the preferred size, so layouts neither stretch nor shrink the
     * button.
     */
    public Dimension getMinimumSize(final JComponent component) {
        return getPreferredSize(component);
    }
    
    public Dimension getMaximumSize(final JComponent component) {
        return getPreferredSize(component);
    }
    
}
