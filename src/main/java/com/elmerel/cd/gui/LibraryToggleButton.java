package com.elmerel.cd.gui;

import com.elmerel.cd.message.OpenHomepageRequest;
import com.elmerel.cd.model.Library;
import com.elmerel.cd.model.LibraryModel;
import com.elmerel.message.Broadcaster;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JToggleButton;

/** A toggle button that shows an Icon instead of a name for a library.
  */
public class LibraryToggleButton extends JToggleButton {

  private Icon _icon;

  private Library _library;

  /**
   * Clicking sets the current library first, then asks for that library's homepage.
   */
  public LibraryToggleButton(Library library, Icon icon) {
    _library = library;
    _icon = icon;

    addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ev) {
        LibraryModel.instance().setLibrary(_library);
        Broadcaster.get().broadcastMessage
          (new OpenHomepageRequest(_library));
      }
    });
  }

  /** Answer the name of the UI class that implements the L&F for this
    * component.
    * @return "LibraryToggleButtonUI"
    */
  public String getUIClassID() {
    return "LibraryToggleButtonUI";
  }

  /** Answer the id of this button's library.
    * @return getLibrary().getId();
    */
  public String getName() {
    return getLibrary() == null ? super.getName() : getLibrary().getId();
  }
  
  /** Answer the Library attribute of this button.
    * @see #getName
    * @return The Library value.
    */
  public Library getLibrary() {
    return _library;
  }

  /** Construct this instance to display the given Icon.
    */
  public LibraryToggleButton(Icon icon) {
    // Leaves the library null and adds no action listener, so getName() gives the component name
    // and isSelected() is true only while the current library is null.
    super();
    _icon = icon;
  }


  /**
   * Always returns the icon given to the constructor.
   */
  public Icon getIcon() { return _icon; }

  /** Answer if this button represents the current library
    */
  public boolean isSelected() {
    // Selection comes from LibraryModel, not from the button model, so exactly the current
    // library's button reports selected.
    return _library == LibraryModel.instance().getLibrary();
  }

}
