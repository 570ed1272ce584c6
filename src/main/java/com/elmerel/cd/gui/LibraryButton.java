package com.elmerel.cd.gui;

import com.elmerel.cd.model.Library;
import com.elmerel.cd.model.LibraryModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.UIManager;

/**
 * Chained toggle button for one library, labelled with its possibly multi-line display text.
 */
public class LibraryButton extends ChainedToggleButton {

  private static final Font LIBRARY_BUTTON_FONT = 
      UIManager.getFont("LibraryButton.font");

  private JComponent _label;

  private Library _library;

  public LibraryButton(Library library, LibraryButton prevButton) {
    // Starts selected only when this library is the current one, compared by identity.
    super("", prevButton, LibraryModel.instance().getLibrary() == library);

    setLayout(new BorderLayout());

    _library = library;

    // _label is still null while getForeground() is evaluated here, which is why the color
    // overrides check for null.
    _label = MultilineLabelFactory.create(library.getDisplayText(),
        new Font[] { LIBRARY_BUTTON_FONT }, getForeground(), .5f);
    
    add(_label, BorderLayout.CENTER);

    addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ev) {
        // Makes this library current; the panel's LibraryChanged listener syncs the group
        // selection.
        LibraryModel.instance().setLibrary(_library);
      }
    });
  }

  /** Return the name of the UI class that implements the L&F for this
    * component.
    * @return "LibraryButtonUI"
    */
  public String getUIClassID() {
    return "LibraryButtonUI";
  }

  /**
   * @return the id of this button's library
   */
  public String getName() {
    // Requires a library; returns its id.
    return getLibrary().getId();
  }
  
  public Library getLibrary() {
    return _library;
  }

  /**
   * Reading a color also pushes it into the label, so the label follows whatever color painting
   * reads.
   */
  public Color getForeground() {
    Color color = super.getForeground();
    if (null != _label) {
      _label.setForeground(color);
    }
    return color;
  }

  public Color getBackground() {
    Color color = super.getBackground();
    if (null != _label) {
      _label.setBackground(color);
    }
    return color;
  }

  public void setForeground(Color color) {
    super.setForeground(color);
    if (null != _label) {
      _label.setForeground(color);
    }
  }

  public void setBackground(Color color) {
    super.setBackground(color);
    if (null != _label) {
      _label.setBackground(color);
    }
  }
  
  /** Answer the alternate button, which is the next button in the chain.
    * @return The next button in the chain.
    */
  public ChainedToggleButton getAlternateButton() {
    return getNext();
  }
}
