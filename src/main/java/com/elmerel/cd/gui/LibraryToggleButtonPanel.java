/*
 * Shows a 19-pixel-high strip of icon toggle buttons, one per library, and paints a bottom rule
 * that underlines the current library's button. The buttons are built into a ButtonGroup during
 * construction. A LibraryChanged listener selects the matching button, and paint walks the same
 * group to find the one to underline. LibraryToggleButton counts as selected whenever its library
 * is the model's current library, so both the listener and paint follow LibraryModel rather than
 * the group's state.
 */
package com.elmerel.cd.gui;

import com.elmerel.cd.message.LibraryChanged;
import com.elmerel.cd.model.Library;
import com.elmerel.cd.model.LibraryModel;
import com.elmerel.cd.plaf.BritannicaLookAndFeel;
import com.elmerel.cd.util.ResourceUtil;
import com.elmerel.message.Broadcaster;
import com.elmerel.message.Message;
import com.elmerel.message.MessageListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JPanel;

public class LibraryToggleButtonPanel extends JPanel {
 
  private ButtonGroup _buttonGroup = null;
  
  public LibraryToggleButtonPanel() {
    super();
    initialize();
  }
  
  private void initialize() {
    // We'll draw our own background.
    setOpaque(false);
    
    setLayout(new BorderLayout());
    // Preferred and maximum size fix the height at 19 while the maximum width is unbounded, so a
    // box layout can stretch the strip across but not make it taller.
    LayoutUtilities.setPreferredHeight(this, 19);
    setMaximumSize(new Dimension(Integer.MAX_VALUE, 19));
    add(createLibraryToggleButtons(), BorderLayout.NORTH);

    Broadcaster.get().registerListener(LibraryChanged.INSTANCEOF, 
      new MessageListener() {
        public void handleMessage(Message msg) {
          LibraryChanged ev = (LibraryChanged)msg;

          if(_buttonGroup != null) {
            Enumeration elements = _buttonGroup.getElements();
            while (elements.hasMoreElements()) {
              LibraryToggleButton libraryToggleButton =
                (LibraryToggleButton)elements.nextElement();
              // isSelected compares the button's library with LibraryModel's current one, so this
              // branch runs only when the model holds a different library than the message names.
              if ((libraryToggleButton.getLibrary() == ev.getNewLibrary())
                   && !libraryToggleButton.isSelected()) {

                libraryToggleButton.setSelected(true);
              }
            }
          }
        }
      });
  }

  protected ButtonGroup getButtonGroup() { return _buttonGroup; }

  /**
   * Create a horizontal box with an icon toggle button for each library,
   * followed by glue.
   */
  protected Box createLibraryToggleButtons() {
    Box box = LayoutUtilities.createHorizontalBox();
    box.setOpaque(false);

    _buttonGroup = new ButtonGroup();

    List libs = LibraryModel.instance().getLibraries();
    for (Iterator i = libs.iterator(); i.hasNext(); ) {
      Library cur = (Library)i.next();

      // Icons are looked up by library id; a library with id X uses the keys Library.X.buttonIcon
      // and Library.X.rolloverButtonIcon.
      ImageIcon icon = ResourceUtil.instance().getImageIconResource
                           ("Library." + cur.getId() + ".buttonIcon");
      LibraryToggleButton btn = new LibraryToggleButton(cur, icon);
      btn.setRolloverEnabled(true);
      
      ImageIcon rolloverIcon =
        ResourceUtil.instance().getImageIconResource
          ("Library." + cur.getId() + ".rolloverButtonIcon");
      btn.setRolloverIcon(rolloverIcon);
      
      box.add(btn);
      _buttonGroup.add(btn);
    }
    
    // Glue takes up the leftover width, so the buttons stay packed at the left.
    box.add(Box.createHorizontalGlue());

    return box;
  }

  public void paint(Graphics g) {
    super.paint(g);

    Color origColor = g.getColor();
    int w = getWidth();
    int h = getHeight();

    // A light gray rule spans the full width along the bottom pixel row.
    g.setColor(new Color(0xe5, 0xe5, 0xe5));
    g.drawLine(0, h - 1, w - 1, h - 1);

    // Underline the selected button in its library's theme color.
    for (Enumeration elements = _buttonGroup.getElements(); 
         elements.hasMoreElements(); ) {
      LibraryToggleButton button =
        (LibraryToggleButton)elements.nextElement();
      if (button.isSelected()) {
        g.setColor(
          BritannicaLookAndFeel.instance().getProperties().getTheme
                                         (button.getName()).getColor
                                           ("Library.lightBackground"));
        // The underline is inset 4 pixels at each end and drawn over the gray rule. A button at x
        // 30 that is 40 wide gets a line from 34 to 66 on row h - 1.
        g.drawLine
          (button.getLocation().x + 4, h - 1, 
           button.getLocation().x + button.getSize().width - 4,
           h - 1);
        break;
      }
    }

    // Restores the caller's color so later painting with this Graphics is unaffected.
    g.setColor(origColor);
  }
}
