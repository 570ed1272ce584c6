/*
 * Mouse handler for chained buttons that applies each event to the button getResponsibleButton
 * returns for the mouse point, not to the event source. The last such button is kept between
 * events, so mouse motion can move rollover and armed state from one button to another.
 */
package com.elmerel.cd.gui;

import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicButtonListener;

public class ChainedToggleButtonListener extends BasicButtonListener {
    private ChainedToggleButton _respButton;

    public ChainedToggleButtonListener(AbstractButton b) {
        super(b);
    }

    /**
     * Only the left mouse button presses. A disabled responsible button is left alone; otherwise
     * it is armed, pressed and given focus.
     */
    public void mousePressed(MouseEvent e) {
        if (SwingUtilities.isLeftMouseButton(e)) {
            ChainedToggleButton b = (ChainedToggleButton) e.getSource();
            _respButton = b.getResponsibleButton(e.getPoint());
            if (_respButton != null) {
                ButtonModel model = _respButton.getModel();
                if (!model.isEnabled()) {
                    return;
                }
                if (!model.isArmed()) {
                    model.setArmed(true);
                }
                model.setPressed(true);
                if (!_respButton.hasFocus()) {
                    _respButton.requestFocus();
                }
            }
        }
    }

    public void mouseReleased(MouseEvent e) {
        // Each event source is cast to ChainedToggleButton, so this listener works only on buttons
        // of that type.
        ChainedToggleButton b = (ChainedToggleButton) e.getSource();
        _respButton = b.getResponsibleButton(e.getPoint());
        ButtonModel model = _respButton.getModel();
        // In Swing's button models, ending a press while the model is armed is what toggles or
        // fires the button.
        model.setPressed(false);
    }

    public void mouseEntered(MouseEvent e) {
        ChainedToggleButton b = (ChainedToggleButton) e.getSource();
        _respButton = b.getResponsibleButton(e.getPoint());
        ButtonModel model = _respButton.getModel();
        if (b.isRolloverEnabled()) {
            model.setRollover(true);
        }
        model.setArmed(true);
    }

    public void mouseExited(MouseEvent e) {
        ChainedToggleButton b = (ChainedToggleButton) e.getSource();
        _respButton = b.getResponsibleButton(e.getPoint());
        ButtonModel model = _respButton.getModel();
        if (b.isRolloverEnabled()) {
            model.setRollover(false);
        }
        model.setArmed(false);
    }

    public void mouseMoved(MouseEvent e) {
        ChainedToggleButton b = (ChainedToggleButton) e.getSource();
        ChainedToggleButton currRespButton = b.getResponsibleButton(e.getPoint());
        // Acts only when the point moves onto a different responsible button: the old one loses
        // rollover and armed state and the new one gains both, with no enter or exit event needed.
        if (currRespButton != _respButton) {
            if (null != _respButton) {
                ButtonModel model = _respButton.getModel();
                if (_respButton.isRolloverEnabled()) {
                    model.setRollover(false);
                }
                model.setArmed(false);
            }

            ButtonModel model = currRespButton.getModel();
            if (currRespButton.isRolloverEnabled()) {
                model.setRollover(true);
            }
            model.setArmed(true);
            _respButton = currRespButton;
        }
    }
}
