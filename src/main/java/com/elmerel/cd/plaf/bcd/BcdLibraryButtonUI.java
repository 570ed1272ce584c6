package com.elmerel.cd.plaf.bcd;

import com.elmerel.cd.gui.ChainedToggleButton;
import com.elmerel.cd.plaf.BritannicaLookAndFeel;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;

import org.apache.log4j.Category;

/**
 * The Plaf UI for the library chained toggle button.
 */
public class BcdLibraryButtonUI
    extends BcdChainedToggleButtonUI
    implements SwingConstants
{

  /** Class Logger */
  private static final Category LOG = Category.getInstance(
    BcdLibraryButtonUI.class);

  /** Instance of this UI class. */
  private static final ComponentUI INSTANCE = new BcdLibraryButtonUI();

  /**
   * Returns the instance of this UI class.
   * @param c The component to create the ui for.
   * @return The UI instance.
   */
  public static ComponentUI createUI(final JComponent c)
  {
    // One instance is shared by every library button.
    return INSTANCE;
  }

  /** The # of pixels that two arcs should be separated by. */
  private static final int ARC_SEPARATION_WIDTH = 1;

  protected void installDefaults(final AbstractButton b)
  {
    super.installDefaults(b);
    b.setRolloverEnabled(true);
  }

  protected void installColors(final ChainedToggleButton chainButton)
  {
    chainButton.setBackground(UIManager.getColor("LibraryButton.background"));
    chainButton.setForeground(UIManager.getColor("LibraryButton.foreground"));
    chainButton.setSelectedBackground(UIManager.getColor("Library.darkBackground"));
    chainButton.setSelectedForeground(UIManager.getColor("LibraryButton.selectedForeground"));
  }

  protected void installListeners(final AbstractButton b)
  {
    super.installListeners(b);
    // Must stay paired with deregisterComponent in uninstallListeners.
    BritannicaLookAndFeel.instance().registerComponent(b);
  }

  /**
   * Overrides parent to remove the component to theme mapping for this component.
   */
  protected void uninstallListeners(AbstractButton b)
  {
    super.uninstallListeners(b);
    BritannicaLookAndFeel.instance().deregisterComponent(b);
  }

  public void update(Graphics g, JComponent c)
  {
    int width = c.getWidth();
    int height = c.getHeight();
    // The body stops half the height plus ARC_SEPARATION_WIDTH short of the right edge, leaving
    // room for the arc. For example, width 120 and height 30 give 104.
    int rectWidth = width - (height / 2) - ARC_SEPARATION_WIDTH;
    ChainedToggleButton b = (ChainedToggleButton)c;
    b.setRolloverForeground(BritannicaLookAndFeel.instance().getProperties()
                            .getTheme(b.getName()).getColor(
                            "Library.darkBackground"));
    g.setColor(b.getBackground());
    g.fillRect(0, 0, rectWidth, height);
    int rectHeight = height / 2;
    // Fills the lower half of the right strip, so only the top-right corner is rounded. With
    // height 30 this is x 104, y 15, 15 by 15. With an odd height such as 31, the lower part is 16
    // tall.
    g.fillRect(width - (height / 2) - ARC_SEPARATION_WIDTH,
               rectHeight, height / 2, height - rectHeight);
    paintArc(g, b);
    if (b.getPrevious() != null)
    {
      // The first argument is a delay of 0 ms. The rest is x, y, width and height in the previous
      // button's coordinates.
      b.getPrevious().repaint(0, width - (height / 2), 0, width, (height / 2));
    }
    // paint runs last so the text and icon sit on top of the background.
    paint(g, c);
  }

  private void paintArc(Graphics g, ChainedToggleButton button)
  {
    int height = button.getHeight();
    int width = button.getWidth();

    Graphics2D g2d = (Graphics2D)g;

    // These hints are left set on g after this method returns.
    g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                         RenderingHints.VALUE_ANTIALIAS_ON);
    g2d.setRenderingHint(RenderingHints.KEY_RENDERING,
                         RenderingHints.VALUE_RENDER_QUALITY);
    g.setColor(button.getBackground());
    // Shifts the arc left by ARC_SEPARATION_WIDTH so it meets the shortened body. The translate
    // back below keeps later painting from being offset.
    g.translate( -ARC_SEPARATION_WIDTH, 0);
    // Fills the top-right quarter circle, centred at (width - height/2, height/2) with radius
    // height/2.
    g.fillArc(width - height, 0, height, height, 0, 90);
    // return the graphics context to normal
    g.translate(ARC_SEPARATION_WIDTH, 0);

    if (button.getNext() != null)
    {
      g2d.setColor(button.getNext().getBackground());
      // The corner outside the arc takes the next button's background, so that button appears to
      // continue behind the curve.
      g2d.fill(button.getArcShape());
    }
  }

	/**
	 * Given a point, find the button in the chain that should respond to it.
	 * This builds a shape covering the top-right corner of the button outside
	 * its arc. This shape's area will be checked against the point, and if it
	 * contains the point, then return the next button, otherwise return the
	 * current button.
	 * @param button The button to check.
	 * @param point The point to check.
	 * @return The button that should respond to the point.
	 */
	public ChainedToggleButton getResponsibleButton(final ChainedToggleButton button, final Point point)
	{
		final int height = button.getHeight();
		final int width = button.getWidth();

		// The last button in the chain has no neighbour to hand the point to.
		if (button.getNext() == null)
		{
			return button;
		}
		
		// Start with a square for the top-right corner of the button
		Area checkShape = new Area(new Rectangle(width - (height / 2), 0, (height / 2), (height / 2)));
		// use a closed path for the arc shape
		GeneralPath arcPath = new GeneralPath();
		arcPath.moveTo((float)(width - (height / 2)), (float)0);
		// The quadratic curve only approximates the painted arc, so hit testing near the curve can
		// differ by a pixel or so from what is drawn.
		arcPath.quadTo((float)width, (float)0, (float)width, (float)(height / 2));
		arcPath.lineTo((float)(width - (height / 2)), (float)(height / 2));
		arcPath.closePath();
		// Use an area so can perform exclusiveOr operation to remove the arc
		// from the corner square
		checkShape.exclusiveOr(new Area(arcPath));
		if (checkShape.contains(point.getX(), point.getY()))
		{
			return button.getNext();			
		}
		return button;
	}

	public Dimension modifyPreferredSize(Dimension d)
	{
		// Returns the size unchanged.
		return d;
	}

}
