/*
 * An embedded AWT component that the layout positions, shows or hides, measures and disposes.
 */
package com.elmerel.cd.htmllayout.impl;

import java.awt.Component;

public interface LayoutComponent {
   public Component getComponent();
   public void dispose();
   public void setBounds(int x, int y, int w, int h);
   public void setVisible(boolean visible);
   public int getWidth();
   public int getHeight();
}
