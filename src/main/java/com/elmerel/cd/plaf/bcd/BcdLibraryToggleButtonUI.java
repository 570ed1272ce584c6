/*
 * Paints toggle buttons as tabs with rounded top corners. Unselected tabs get a vertical theme
 * gradient; selected tabs get the theme's light color and an outline with no bottom edge. Theme
 * colors are looked up by the button's name, and the button is registered with
 * BritannicaLookAndFeel on install and deregistered on uninstall. A button with an icon takes its
 * preferred size from the icon plus fixed padding.
 */
package com.elmerel.cd.plaf.bcd;

import com.elmerel.cd.plaf.BritannicaLookAndFeel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.GeneralPath;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicButtonUI;

/**
 * Overrides standard button painting to paint tabs for the library.
 */
public class BcdLibraryToggleButtonUI
  extends BasicButtonUI
{
  private static final BcdLibraryToggleButtonUI INSTANCE =
    new BcdLibraryToggleButtonUI();

  public static ComponentUI createUI( final JComponent c )
  {
    return INSTANCE;
  }

  private BcdLibraryToggleButtonUI()
  {
  }

  protected void installListeners( final AbstractButton b )
  {
    super.installListeners( b );
    BritannicaLookAndFeel.instance().registerComponent( b );
  }

  /**
   * Overrides parent to remove the component to theme mapping for this component.
   */
  protected void uninstallListeners( final AbstractButton b )
  {
    super.uninstallListeners( b );
    BritannicaLookAndFeel.instance().deregisterComponent( b );
  }

  public Dimension getPreferredSize( final JComponent c )
  {
    final AbstractButton b = (AbstractButton)c;
    if( b.getIcon() != null )
    {
      // Example: a 24x16 icon gives a preferred size of 60x24.
      return new Dimension( b.getIcon().getIconWidth() + 36,
        b.getIcon().getIconHeight() + 8 );
    }

    return super.getPreferredSize( b );
  }

  protected void installDefaults( final AbstractButton b )
  {
    super.installDefaults( b );
    // Non-opaque with the content area unfilled, so only the tab path painted in update covers the
    // background.
    b.setOpaque( false );
    b.setBorder( new EmptyBorder( 0, 0, 0, 0 ) );
    b.setContentAreaFilled(false);
  }

  public void update( final Graphics g, final JComponent c )
  {
    Graphics2D g2d = (Graphics2D)g;
    // These hints are set on the caller's Graphics and later reset to defaults, not to their
    // earlier values.
    g2d.setRenderingHint( RenderingHints.KEY_ANTIALIASING,
      RenderingHints.VALUE_ANTIALIAS_ON );
    g2d.setRenderingHint( RenderingHints.KEY_RENDERING,
      RenderingHints.VALUE_RENDER_QUALITY );

    final AbstractButton b = (AbstractButton)c;
    final int width = b.getWidth();
    final int height = b.getHeight();
    // The tab is inset 3 pixels on each side and 1 pixel at top and bottom, with corners curving
    // over 8 pixels.
    final int x1 = 3;
    final int y1 = 1;
    final int x2 = width - 3;
    final int y2 = height - 1;
    int radius = 8;

    // tab outline with rounded top corners
    GeneralPath path = new GeneralPath();
    // Starts at the bottom-left pixel and steps in to x1, so the tab's base spans the full width.
    path.moveTo( 0, height - 1 );
    path.lineTo( x1, y2 );
    path.lineTo( x1, y1 + radius );
    path.quadTo( x1, y1, x1 + radius, y1 );
    path.lineTo( x2 - radius, y1 );
    path.quadTo( x2, y1, x2, y1 + radius );
    path.lineTo( x2, y2 );
    path.lineTo( width - 1, height - 1 );
    // Copied before closing, so the selection outline traces the sides and top but leaves the
    // bottom open.
    final GeneralPath select = new GeneralPath( path );
    // Only the filled shape is closed along the base.
    path.lineTo( x1, y2 );

    if( !b.isSelected() )
    {
      final GradientPaint gp = new GradientPaint( 0, 0,
        BritannicaLookAndFeel.instance().getProperties().getTheme( b.
        getName() ).getColor( "Library.darkBackground" ), 0, c.getHeight(),
        BritannicaLookAndFeel.instance().getProperties().getTheme( b.
        getName() ).getColor( "Library.lowerGradient" ) );

      g2d = (Graphics2D)g;
      g2d.setPaint( gp );
    }
    else
    {
      g2d.setColor( BritannicaLookAndFeel.instance().getProperties().getTheme(
        b.getName() ).getColor( "Library.lightBackground" ) );
    }
    // Fills with the gradient or the light color, whichever the selection branch just set.
    g2d.fill( path );

    if( b.isSelected() )
    {
      g2d.setColor( new Color( 229,229,229 ) );
      g2d.draw( select );
    }

    // Reset after the tab is drawn, before paint draws the label and icon.
    g2d.setRenderingHint( RenderingHints.KEY_ANTIALIASING,
      RenderingHints.VALUE_ANTIALIAS_DEFAULT );
    g2d.setRenderingHint( RenderingHints.KEY_RENDERING,
      RenderingHints.VALUE_RENDER_DEFAULT );

    paint( g, c );
  }
}
