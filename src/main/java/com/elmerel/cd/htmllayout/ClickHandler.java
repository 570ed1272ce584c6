package com.elmerel.cd.htmllayout;

import java.awt.event.MouseEvent;

/**
 * Action run when the user clicks a laid out item whose style holds it (key "clickHandler").
 */
public interface ClickHandler {
    /** The event may be null when the click comes without one. */
    void handleClick(MouseEvent e) throws HtmlLayoutException;
}
