package com.elmerel.cd.gui;

import com.elmerel.cd.model.Library;

import javax.swing.JLabel;

/**
 * A label which shows the display text of a Library object on a single
 * line.
 */
public class LibraryLabel extends JLabel {

  private Library _library;

  /**
   * @param library a Library object, for which we will show the
   *  display text.
   */
  public LibraryLabel(Library library) {
    super();
    _library = library;
    String displayText = library.getDisplayText();
    // Newlines become spaces so that multi-line display text fits on one line. The display text
    // must not be null.
    displayText = displayText.replace('\n', ' ');
    setText(displayText);
  }

  /** Return the name of the UI class that implements the L&F for this
    * component.
    * @return "LibraryLabelUI"
    */
  public String getUIClassID() {
    return "LibraryLabelUI";
  }

  public Library getLibrary() { return _library; }

  /**
   * @return the id of this label's library
   */
  public String getName() {
    // Requires a library; returns its id.
    return getLibrary().getId();
  }
}
