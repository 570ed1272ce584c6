/*
 * Static AWT and Swing helpers that place windows on the screen, measure text and trim it to a
 * pixel width, and walk a component's parents upward. Text is measured through the Graphics2D of a
 * throwaway 1x1 image, so no displayed component is needed, and resizeText measures again after
 * every cut until the text fits. shouldAntialias returns false for every font, so anti-aliased
 * metrics are used only when a caller asks for them.
 */
package com.elmerel.cd.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

public class GuiUtil
{

   private GuiUtil()
   {
   }
   
   public static void center(Component component)
   {
      Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
      // Uses the component's current size, so it must already be sized; for example, a 400x300
      // frame on a 1920x1080 screen goes to 760,390.
      int left = (screen.width/2) - (component.getSize().width/2);
      int top = (screen.height/2) - (component.getSize().height/2);

      component.setLocation(left, top);
   }

   /* resizeText() - shortens the given text, ending it with "...", until it fits
    * into the given width when drawn with the given font
    * 
    * @returns the shortened text, or an empty string if nothing fits
    */
    public static String resizeText(Font font, String text, int toScreenWidth )
    {
       Dimension  dim;
       int        i;

       if ( LangUtil.nullOrEmpty(text) )
          return "";
      
       // Each pass measures the current text, and the loop ends once the width fits or a break
       // empties the text.
       while ( (dim = GuiUtil.stringDimension(font, text))!=null && ( dim.width > toScreenWidth ) ) 
       {  
          // Drops the last space and everything after it; the appended ... has no space, so
          // successive passes cut at earlier spaces: "a b c" becomes "a b...", then "a...", then
          // "...", and finally "".
          if ( (i = text.lastIndexOf(" "))>=0 )
          {
             text = text.substring(0, i) + "...";
          }
          else
          {
             //if it comes here, a single word is longer than the total width available,
             //so it is shortened one character at a time
             if (text.length() > 3)
                text = (text.endsWith("...")) ? text.substring(0, text.length()-4) + "..."
                                              : text.substring(0, text.length()-1) + "...";
             else
             {
                // With 3 or fewer characters left and the width still too large, an empty string
                // is returned.
                text = "";
                break;
             }
          }

       }
       
       return text;
    }

    /** compute the size of the input string using the font */
    public static Dimension stringDimension(Font font, String s) 
    {
       return stringDimension(font, s, false);
    }

    public static Dimension stringDimension(Font font, String s, boolean useAntiAliased)
    {
       BufferedImage        bufferedimage;
       Graphics2D           graphics2d;
       FontMetrics          fontmetrics;
       Rectangle            boundsRect;
       
       // A 1x1 image is enough because nothing is drawn and only its font metrics are read.
       bufferedimage = new BufferedImage( 1, 1, BufferedImage.TYPE_INT_RGB );
       graphics2d = bufferedimage.createGraphics(); 
       graphics2d.setFont(font);
       
       // Anti-aliasing and fractional metrics can change measured widths, so the same text may
       // measure differently when useAntiAliased is true.
       if ( useAntiAliased || shouldAntialias(font) )
       {
          graphics2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
          graphics2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
          graphics2d.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
          graphics2d.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);

       }

       fontmetrics = graphics2d.getFontMetrics();
       // getBounds rounds the floating-point bounds outward to whole pixels.
       boundsRect = fontmetrics.getStringBounds(s, graphics2d).getBounds();
       return boundsRect.getSize();
    }

    public static boolean containsComponent(Container contr, Component comp) 
    {
       Component[] comps = contr.getComponents();
       for (int i=0;i<comps.length;i++) 
       {
          // Compares only direct children by identity, so a component nested deeper gives false.
          if (comps[i] == comp)
             return true;
       }

       return false;

    }

    public static Component getParentComponent(Component comp) 
    {
        // A popup menu's logical parent is the component that invoked it, not its container.
        if (comp instanceof JPopupMenu) 
            return ((JPopupMenu)comp).getInvoker();
        else
            return comp.getParent();
    }


    public static Frame getParentFrame(Component display) 
    {
        // The search starts at the parent, so a Frame passed in is not itself returned, and null
        // comes back when no Frame is above the component.
        Component parentComp = display.getParent();
        while (( parentComp != null ) && ( ! (parentComp instanceof Frame) ))
        {
           parentComp = parentComp.getParent();
        }

        return (Frame) parentComp;

    }

    public static Window getParentWindow(Component display) 
    {
        Component parentComp = display.getParent();
        // Same upward search as getParentFrame, but it stops at any Window, including a dialog.
        while (( parentComp != null ) && ( ! (parentComp instanceof Window) ))
        {
           parentComp = parentComp.getParent();
        }

        return (Window) parentComp;
    }

    public static void makeFullScreen(Window wnd, Insets appFrameInsets)
    {
       Dimension    dim = Toolkit.getDefaultToolkit().getScreenSize();
       // The insets reserve space on each side of the screen; for example, a 1920x1080 screen with
       // a bottom inset of 40 gives bounds 0,0,1920,1040.
       wnd.setBounds(appFrameInsets.left, 
                           appFrameInsets.top, 
                           dim.width - ( appFrameInsets.left + appFrameInsets.right ), 
                           dim.height - ( appFrameInsets.top + appFrameInsets.bottom ) );
    }

    public static boolean shouldAntialias(JComponent c) 
    {
       // A null component gives false instead of throwing.
       return ( c != null && shouldAntialias(c.getFont()) );
    }

    public static boolean shouldAntialias(Font font) 
    {
       return false;      
       
    }
    
}
