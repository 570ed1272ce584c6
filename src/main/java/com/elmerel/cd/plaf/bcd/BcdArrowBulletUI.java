/*
 * Paints an ArrowBullet as a solid triangle in its foreground color. The triangle fills the
 * component's full bounds, with its apex pointing in the bullet's direction. One shared instance
 * serves every bullet, since paint keeps no per-component state.
 */
package com.elmerel.cd.plaf.bcd;

import com.elmerel.cd.gui.ArrowBullet;
import com.elmerel.cd.gui.Direction;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

public class BcdArrowBulletUI extends ComponentUI {
  private static BcdArrowBulletUI INSTANCE = new BcdArrowBulletUI();

  public static ComponentUI createUI(JComponent c) {
    return INSTANCE;
  }
  public void paint(Graphics g, JComponent c) {
    ArrowBullet arrowBullet = (ArrowBullet)c;
    Graphics2D g2d = (Graphics2D)g;

    int w = arrowBullet.getWidth();
    int h = arrowBullet.getHeight();

    GeneralPath tri = new GeneralPath();
    // For NORTH the base lies along the bottom edge and the apex is at top center; e.g. a 10x8
    // bullet gives points (0,8), (5,0), (10,8).
    if (arrowBullet.getDirection() == Direction.NORTH) {
      tri.moveTo(0, h);
      tri.lineTo(w/2, 0);
      tri.lineTo(w, h);
      tri.closePath();
    } else if (arrowBullet.getDirection() == Direction.SOUTH) {
      tri.moveTo(0, 0);
      tri.lineTo(w/2, h);
      tri.lineTo(w, 0);
      tri.closePath();
    } else if (arrowBullet.getDirection() == Direction.EAST) {
      tri.moveTo(0, 0);
      tri.lineTo(w, h/2);
      tri.lineTo(0, h);
      tri.closePath();
    } else {
      tri.moveTo(w, 0);
      tri.lineTo(0, h/2);
      tri.lineTo(w, h);
      tri.closePath();
    }

    g2d.setColor(arrowBullet.getForeground());
    g2d.fill(tri);
  }
}
