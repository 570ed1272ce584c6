/*
 * Stands in for a content element display that gives fixed answers. It reports a constant display
 * rectangle and false from every capability and state query. Every action, identifier and
 * menu-name getter returns null, and each command method returns at once with no effect. Code
 * given one therefore sees nothing enabled, and calls to it change no state.
 */
package com.elmerel.cd.util;

import com.elmerel.contentfactory.ContentIdentifier;

import java.awt.Rectangle;

import javax.swing.Action;

public class MockContentElementDisplay implements ContentElementDisplay
{

   public MockContentElementDisplay()
   {
   }

   public Rectangle getDisplayRectangle()
   {
      // Rectangle takes x, y, width, height, so this is a 30 by 40 area with its top-left corner
      // at (10, 20). A new object is built on each call, so a caller changing it does not affect
      // later calls.
      return new Rectangle(10, 20, 30, 40);
   }

   public boolean isIconified()
   {
      return false;
   }

   public boolean isMaximized()
   {
      return false;
   }

   /**
    * Every can* query answers false, so a caller that gates copy, cut, paste, navigation, print,
    * pronunciation, note or picture commands on them sees all of them disabled.
    */
   public boolean canCopy()
   {
      return false;
   }

   public boolean canCut()
   {
      return false;
   }

   public boolean canPaste()
   {
      return false;
   }

   public boolean canMoveBackward()
   {
      return false;
   }

   public boolean canMoveForward()
   {
      return false;
   }

   public boolean canPrint()
   {
      return false;
   }

   public boolean canShowPronunciation()
   {
      return false;
   }

   public boolean canTakeNote()
   {
      return false;
   }

   public boolean canTakePicture()
   {
      return false;
   }

   /**
    * The command methods do nothing and return, whether or not the matching can* query would allow
    * them.
    */
   public void copy()
   {
      return;
   }

   public void cut()
   {
      return;
   }

   public void find()
   {
      return;
   }

   /**
    * Action getters give null rather than a disabled Action, so a caller that dereferences the
    * result gets a NullPointerException.
    */
   public Action getCopyAction()
   {
      return null;
   }

   public ContentIdentifier getCurrentContentIdentifier()
   {
      return null;
   }

   public Action getCutAction()
   {
      return null;
   }

   public Action getFindAction()
   {
      return null;
   }

   public Action getMoveBackwardAction()
   {
      return null;
   }

   public Action getMoveForwardAction()
   {
      return null;
   }

   public Action getPasteAction()
   {
      return null;
   }

   public Action getPrintAction()
   {
      return null;
   }

   public Action getPronunciationAction()
   {
      return null;
   }

   public Action getTakeNoteAction()
   {
      return null;
   }

   public Action getTakePictureAction()
   {
      return null;
   }

   public String getWindowMenuName()
   {
      return null;
   }

   public boolean isFindable()
   {
      return false;
   }

   /**
    * The argument is never read, so this answers false for any identifier, null included.
    */
   public boolean isSingletonFor(ContentIdentifier contentId)
   {
      return false;
   }

   public void moveBackward()
   {
      return;
   }

   public void moveForward()
   {
      return;
   }

   public void paste()
   {
      return;
   }

   public void print()
   {
      return;
   }

   public void showPronunciation()
   {
      return;
   }

   public void takeNote()
   {
      return;
   }

   public void takePicture()
   {
      return;
   }

}
