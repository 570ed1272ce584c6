/*
 * Builds the library selector for a toolbar slice. With more than one library it is a rounded
 * panel holding a chained row of LibraryButtons in one ButtonGroup; with a single library it is a
 * fixed-height label. The panel also listens for LibraryChanged broadcasts and selects the button
 * whose library is the new one, so the row follows library switches made elsewhere. The button
 * group exists only in the multi-library case, and the listener does nothing without it.
 */
package com.elmerel.cd.gui;

import com.elmerel.cd.message.LibraryChanged;
import com.elmerel.cd.model.Library;
import com.elmerel.cd.model.LibraryModel;
import com.elmerel.message.Broadcaster;
import com.elmerel.message.Message;
import com.elmerel.message.MessageListener;

import java.awt.Color;
import java.awt.Dimension;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.UIManager;

public class LibraryButtonPanel extends JPanel {
 
  private static final Color DESKTOP_COLOR = UIManager.getColor("desktop");
  private static final Color TOOLBAR_COLOR = 
      UIManager.getColor("ToolBar.background");

  /**
   * Stays null when createLibraryButtons takes the single-library branch.
   */
  private ButtonGroup _buttonGroup = null;

  public LibraryButtonPanel() {
    super();
    initialize();
  }
  
  private void initialize() {
    setBackground(TOOLBAR_COLOR);
    
    setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    add(createLibraryButtons());

    Broadcaster.get().registerListener(LibraryChanged.INSTANCEOF, 
      new MessageListener() {
        public void handleMessage(Message msg) {
          LibraryChanged ev = (LibraryChanged)msg;

          if(_buttonGroup != null) {
            Enumeration elements = _buttonGroup.getElements();
            while (elements.hasMoreElements()) {
              LibraryButton libraryButton =
                (LibraryButton)elements.nextElement();
              // Libraries are matched by identity, and a button that is already selected is left
              // alone; selecting one through the group deselects the others.
              if ((libraryButton.getLibrary() == ev.getNewLibrary())
                   && !libraryButton.isSelected()) {

                libraryButton.setSelected(true);
              }
            }
          }
        }
      });

    ControlPanelUtils.sizeSlice(this, true);
  }

  protected ButtonGroup getButtonGroup() { return _buttonGroup; }

  /**
   * Create a row of chained buttons, one for each library, inside a
   * curved panel.
   *
   * <P>If there is only one library then show a label describing the
   * library.
   */
  protected JPanel createLibraryButtons() {
    // At least one library is required, since the single-library branch reads element 0.
    List libs = LibraryModel.instance().getLibraries();
    
    if (libs.size() > 1) {
      JPanel xPanel = ControlPanelUtils.makeXPanelSlice();
  
      JPanel curvedPanel = new CurvedPanel(2, 25);
      curvedPanel.setBackground(DESKTOP_COLOR);
      curvedPanel.setLayout(new BoxLayout(curvedPanel, BoxLayout.Y_AXIS));
      curvedPanel.setOpaque(false);
  
      curvedPanel.add(Box.createVerticalStrut(2));
  
      _buttonGroup = new ButtonGroup();
      // Each button receives the one built before it, so the buttons form a chain in list order;
      // the first button gets null.
      LibraryButton prev = null;
      for (Iterator i = libs.iterator(); i.hasNext(); ) {
        Library cur = (Library)i.next();
  
        LibraryButton btn = new LibraryButton(cur, prev);
        _buttonGroup.add(btn);
        xPanel.add(btn);
        prev = btn;
      }
      xPanel.add(Box.createHorizontalStrut(1));
    
      curvedPanel.add(xPanel);
  
      return curvedPanel;
    } else {
      JPanel yPanel = ControlPanelUtils.makeYPanelSlice(2);
      yPanel.setBackground(DESKTOP_COLOR);
  
      JPanel xPanel = ControlPanelUtils.makeXPanelSlice();
      
      Library lib = (Library)libs.get(0);
      LibraryLabel label = new LibraryLabel(lib);
      // The label is pinned to 37 pixels high. Its maximum width is unbounded, while its minimum
      // and preferred widths keep its natural width, so the slice can stretch it sideways.
      label.setMaximumSize
        (new Dimension(Integer.MAX_VALUE, 37));
  
      label.setMinimumSize
        (new Dimension(label.getPreferredSize().width, 37));
      label.setPreferredSize(new Dimension(label.getPreferredSize().width, 
                               37));
      xPanel.add(label);
      xPanel.add(Box.createHorizontalStrut(2));
  
      
      yPanel.add(Box.createVerticalStrut(2));
      yPanel.add(xPanel);
      yPanel.add(Box.createVerticalStrut(1));
      
      return yPanel;
    }    
  }
}
