/*
 * Header panel that reads the current identifier, element and title from its parent
 * InternalHTMLFrame rather than keeping its own copies. terminate clears its fields and detaches
 * the parent, after which the getters would throw NullPointerException, so they must not be called
 * once the panel is terminated.
 */
package com.elmerel.cd.gui;

import com.elmerel.contentfactory.ContentElement;
import com.elmerel.contentfactory.ContentIdentifier;

import javax.swing.JPanel;

public class InternalHeaderPanel extends JPanel
{
   protected ContentIdentifier _currentId;
   protected ContentElement _currentElement;

   private InternalHTMLFrame _parentFrame;

   public InternalHeaderPanel(InternalHTMLFrame iFrame)
   {
      setParentFrame(iFrame);
   }

   public ContentElement getCurrentContentElement()
   {
      return getParentFrame().getCurrentContentElement();
   }

   public ContentIdentifier getCurrentContentIdentifier()
   {
      return getParentFrame().getCurrentContentIdentifier();
   }

   public String getTitle()
   {
      return getParentFrame().getTitle();
   }

   public void terminate()
   {
      _currentId = null;
      _currentElement = null;
      setParentFrame(null);
   }

   protected void setParentFrame(InternalHTMLFrame parentFrame)
   {
      _parentFrame = parentFrame;
   }

   protected InternalHTMLFrame getParentFrame()
   {
      return _parentFrame;
   }
}
