/*
 * A toggle button bound to one Library. Clicking it makes that library current in the shared
 * LibraryModel, and isSelected compares against the model each time it is asked, so the button's
 * look follows the model. getIcon returns the icon passed to the constructor in place of the
 * inherited icon property.
 */
package com.elmerel.cd.gui;

import com.elmerel.cd.model.Library;
import com.elmerel.cd.model.LibraryModel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JToggleButton;

public class LibraryToggleButton extends JToggleButton
{
   private Icon _icon;
   private Library _library;

   public LibraryToggleButton(Library library, Icon icon)
   {
      _library = library;
      _icon = icon;
      addActionListener(new ActionListener()
         {
            public void actionPerformed(ActionEvent ev)
            {
               LibraryModel.instance().setLibrary(_library);
            }
         }
         );
   }

   public String getUIClassID()
   {
      return "LibraryToggleButtonUI";
   }

   public String getName()
   {
      return getLibrary() == null ? super.getName() : getLibrary().getId();
   }

   public Library getLibrary()
   {
      return _library;
   }

   /**
    * This constructor leaves _library null and adds no action listener, so clicking changes
    * nothing, and isSelected is true only while the model's library is also null.
    */
   public LibraryToggleButton(Icon icon)
   {
      _icon = icon;
   }

   public Icon getIcon()
   {
      return _icon;
   }

   public boolean isSelected()
   {
      return _library == LibraryModel.instance().getLibrary();
   }
}
