package com.elmerel.cd.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * Builds the link buttons shown beside a dictionary or thesaurus entry. Each search stores its
 * book path, hit count and first hit in fields, so calls on one instance depend on each other's
 * order.
 */
public class LayoutUtilities
{
   /**
    * Creates an horizontal box that has its background set to
    * desktop color.
    */
   public static Box createHorizontalBox()
   {
      Box box = Box.createHorizontalBox();
      // UIManager.getColor returns null when no "desktop" color is defined, which leaves the box
      // with its inherited background.
      box.setBackground(UIManager.getColor("desktop"));
      return box;
   }

   /**
    * Creates an vertical box that has its background set to
    * desktop color.
    */
   public static Box createVerticalBox()
   {
      Box box = Box.createVerticalBox();
      box.setBackground(UIManager.getColor("desktop"));
      return box;
   }

   public static void setPreferredWidth(JComponent c, int w)
   {
      // The other dimension keeps its current value, so afterwards both are fixed and no longer
      // follow the component's contents.
      Dimension d = c.getPreferredSize();
      d.width = w;
      c.setPreferredSize(d);
   }

   public static void setPreferredHeight(JComponent c, int h)
   {
      Dimension d = c.getPreferredSize();
      d.height = h;
      c.setPreferredSize(d);
   }

   /**
    * Sets the preferred size of the specified component to the
    * preferred height and the maximum width, then set the
    * maximum size to the preferred size.
    */
   public static void makeHorizontalSpanning(JComponent c)
   {
      // A width of Integer.MAX_VALUE lets a BoxLayout stretch the component across all free space.
      // Capping the maximum height at the preferred height stops vertical growth.
      Dimension size = new Dimension(
         Integer.MAX_VALUE, (int)c.getPreferredSize().getHeight());
      c.setPreferredSize(size);
      c.setMaximumSize(size);
   }

   /**
    * Sets the preferred size of the specified component to the
    * maximum height and preferred width, then set the
    * maximum size to the preferred size.
    */
   public static void makeVerticalSpanning(JComponent c)
   {
      Dimension size = new Dimension((int)c.getPreferredSize().getWidth(),
                                     Integer.MAX_VALUE);
      c.setPreferredSize(size);
      c.setMaximumSize(size);
   }

   /**
    * Creates a panel from a given box and sets the panel layout
    * to border layout, the box is placed at the center of the panel.
    */
   public static JPanel convertBoxToPanel(Box b)
   {
      JPanel panel = new JPanel(new BorderLayout());
      panel.add(b, BorderLayout.CENTER);
      return panel;
   }

   /**
    * Paints the background of the component by finding one of its parents
    * whose background is solid and uses that color to fill.
    * @param g the graphics context.
    * @param c the component whose background is getting painted.
    */
   public static void paintBackground(Graphics g, Component c)
   {
      // The walk starts with c itself, so an opaque c is filled with its own background. If
      // neither c nor any ancestor is opaque, nothing is painted.
      Component opaqueParent = c;
      while (!opaqueParent.isOpaque() && opaqueParent.getParent() != null)
      {
         opaqueParent = opaqueParent.getParent();
      }
      if (opaqueParent.isOpaque())
      {
         int w = c.getWidth();
         int h = c.getHeight();
         Color origColor = g.getColor();
         // The original color is restored even if filling throws.
         try {
            g.setColor(opaqueParent.getBackground());
            g.fillRect(0,0,w,h);
         } finally {
            g.setColor(origColor);
         }
      }
   }
}
