package com.elmerel.cd.htmllayout;

import java.awt.Color;
import java.awt.Font;

/**
 * Colours and fonts shared by the HTML views and the tool bars.
 */
public final class BCDConstants {
    private BCDConstants() {
    }

    /** Colour of a link. */
    public static final Color LINK_REGULAR_COLOR = new Color(0x00, 0x33, 0x99);

    /** Colour of a link while the mouse is over it. */
    public static final Color LINK_ROLLOVER_COLOR = new Color(0xCC, 0x33, 0x00);

    /** Font of small menu and tool bar controls. */
    public static final Font MENU_FONT = new Font("Trebuchet MS", Font.PLAIN, 11);
}
