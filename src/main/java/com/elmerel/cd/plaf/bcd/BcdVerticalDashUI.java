package com.elmerel.cd.plaf.bcd;

import com.elmerel.cd.gui.VerticalDash;
import com.elmerel.cd.plaf.BritannicaLookAndFeel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;

import org.apache.log4j.Category;

/**
 * This class implements the default vertical dash UI.
 * 
 * The following UI properties are used by this UI
 *     VerticalDash.foreground
 */
public class BcdVerticalDashUI extends ComponentUI {

	//////////////////////////////////////////////////////////////////////////////
	//
	//  Definitions
	//
	//////////////////////////////////////////////////////////////////////////////

	/** The default width of one dash */
	private final static int DASH_WIDTH = 1;

	/** The default height of one dash */
	private final static int DASH_HEIGHT = 3;

	/** The default spacing between dashes */
	private final static int DASH_SPACING = 2;

	//////////////////////////////////////////////////////////////////////////////
	//
	//  Static Fields
	//
	//////////////////////////////////////////////////////////////////////////////

	/** The default instance of this UI */
	private final static BcdVerticalDashUI INSTANCE = new BcdVerticalDashUI();

	/** Class Logger */
	private static final Category LOG =
		Category.getInstance(BcdVerticalDashUI.class);

	//////////////////////////////////////////////////////////////////////////////
	//
	//  Fields
	//
	//////////////////////////////////////////////////////////////////////////////

	/** The foreground color of the dash */
	private Color _foregroundColor;

	//////////////////////////////////////////////////////////////////////////////
	//
	//  Static Methods
	//
	//////////////////////////////////////////////////////////////////////////////

	/**
	 * This method creates the UI delegate for the given component.
	 *
	 * @param component   the component.
	 *
	 * @return the UI delegate for the given component.
	 */
    public static ComponentUI createUI(final JComponent component) {
		// All dashes share this instance. installUI overwrites _foregroundColor each time, so
		// every dash paints with the color read at the most recent install.
		return INSTANCE;
	}	//-- end of createUI( JComponent ) --//

	//////////////////////////////////////////////////////////////////////////////
	//
	//  Methods
	//
	//////////////////////////////////////////////////////////////////////////////

	/**
	 * This method configures this dash UI for the workspace.
	 * 
	 * @param component   the component to install the UI on.
	 */
	public void installUI(final JComponent component) {
		LOG.debug("installing VerticalDashUI");
		super.installUI(component);
		// The color is read once at install; later changes to VerticalDash.foreground take effect
		// only after the UI is reinstalled.
		_foregroundColor = UIManager.getColor("VerticalDash.foreground");
		BritannicaLookAndFeel.instance().registerComponent(component);
	}

	/**
	 * This method de-configures this dash UI for the workspace.
	 * 
	 * @param component   the component to uninstall the UI from.
	 */
	public void uninstallUI(final JComponent component) {
		super.uninstallUI(component);
		BritannicaLookAndFeel.instance().deregisterComponent(component);
	}

	/**
	 * This method paints the dash UI onto the component.
	 * 
	 * @param graphics   the graphics to use.
	 * @param component   the component to be rendered.
	 */
	public void paint(final Graphics graphics, final JComponent component) {
		if (LOG.isDebugEnabled()) {
		    LOG.debug(
		        "painting vertical dash with foreground color: " +
		        _foregroundColor);
		}
		// Only VerticalDash components can use this UI.
		VerticalDash verticalDash = (VerticalDash) component;
		int h = verticalDash.getHeight();

		graphics.setColor(_foregroundColor);
		// The pattern repeats every 5 rows: DASH_HEIGHT drawn rows, then DASH_SPACING blank rows.
		// For h=10, rows 0-2 and 5-7 are drawn and the loop ends at i=10.
		for (int i = 0; i < h; ) {
			
			// render one dash
			for (int dashY = 0; dashY < DASH_HEIGHT; dashY++) {
			    // drawLine includes both end points, so each row spans x=0 through DASH_WIDTH.
			    graphics.drawLine(0, i, DASH_WIDTH, i);
			    ++i;
			}
			
			// leave some space before next dash
			for (int spaceY = 0; spaceY < DASH_SPACING; spaceY++) {
			    ++i;
			}
		}
	}

	/**
	 * This method returns the maximum size for the dash.
	 *
	 * @param component   the dash component.
	 *
	 * @return the maximum size.
	 */
    public Dimension getMaximumSize(final JComponent component) {
		// The width is fixed at DASH_WIDTH and the height is unbounded, so layouts can only
		// stretch the dash vertically.
		int maxHeight = Integer.MAX_VALUE;
		return new Dimension(DASH_WIDTH, maxHeight);
	}

	/**
	 * This method returns the minimum size for the dash.
	 *
	 * @param component   the dash component.
	 *
	 * @return the minimum size.
	 */
    public Dimension getMinimumSize(final JComponent component) {
		int minHeight = 0;
		return new Dimension(DASH_WIDTH, minHeight);
	}

}
