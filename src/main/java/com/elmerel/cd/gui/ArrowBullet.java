/*
 * Swing component that holds an arrow direction, east by default, and leaves all drawing to the UI
 * delegate found under its class ID.
 */
package com.elmerel.cd.gui;

import javax.swing.JComponent;
import javax.swing.UIManager;

public class ArrowBullet extends JComponent {
    private Direction _direction;

    public ArrowBullet() {
        _direction = Direction.EAST;
        updateUI();
    }

    public ArrowBullet(Direction direction) {
        _direction = direction;
        updateUI();
    }

    public String getUIClassID() {
        return "ArrowBulletUI";
    }

    public void updateUI() {
        // Called from both constructors; UIManager finds the delegate through the ArrowBulletUI
        // key that getUIClassID returns.
        setUI(UIManager.getUI(this));
    }

    public void setDirection(Direction direction) {
        _direction = direction;
    }

    public Direction getDirection() {
        return _direction;
    }
}
