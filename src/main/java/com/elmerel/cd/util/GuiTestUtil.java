/*
 * Drives Swing components in tests without displaying them. It puts components under a mock frame
 * whose content pane always reports itself showing, then fires synthetic key, focus, mouse and
 * action events directly into the listeners registered on one component, bypassing the event
 * queue. Each event method resolves its listener interface by name on the first call and caches it
 * in the matching static Class field. Text edits go through the component's Document, so its
 * document listeners fire as they do in normal editing.
 */
package com.elmerel.cd.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.text.JTextComponent;

public class GuiTestUtil {
  /**
   * Utility method that does all the steps to make the component appear 
   * to showing up in test environment. Useful when a component has an ancestor
   * which  must be to showing in order for this component to appear showing.
   */
  public static void prepareContainerForTesting(Container container) {
    // The mock frame and its content pane report themselves showing, so the added container counts
    // as showing even though the frame itself is never made visible.
    MockParent parent = new MockParent();
    parent.getContentPane().add(container);
    prepareComponentForTesting(container);
  }

  /**
   * Utility method that does the critical steps necessary in order to 
   * manipulate a component: it creates the component's peer and makes
   * it visible.
   */
  public static void prepareComponentForTesting(Component component) {
    // Component.isShowing needs a peer, visibility and a showing parent, so both steps are needed
    // after the component is attached to a showing parent.
    component.addNotify();
    component.setVisible(true);
  }

  /**
   * Utility method to prepare a component for testing that needs
   * a showing parent container.
   */
  public static void prepareParentlessComponentForTesting(Component component) {
    // Same steps as prepareContainerForTesting, but it accepts any Component rather than only a
    // Container.
    MockParent parent = new MockParent();
    parent.getContentPane().add(component);
    prepareComponentForTesting(component);
  }

  /**
   * Presses a key on a component, while the component has focus.
   */
  public static void pressKey(JComponent component, int key) {
    // CHAR_UNDEFINED suits keys that produce no character, such as arrow or function keys.
    pressKey(component, key, KeyEvent.CHAR_UNDEFINED);
  }

  /**
   * Presses a key on a component, while the component has focus.
   */
  public static void pressKey(JComponent component, int key, char keyChar) {
    // Only listeners added directly to this component are notified, not those on its parents or
    // children.
    KeyListener[] keyListeners = (KeyListener[]) 
      component.getListeners(keyListenerClass == null 
                      ? (keyListenerClass = loadClass("java.awt.event.KeyListener"))
                     : keyListenerClass);
    // Time and modifiers are zero, so a listener that checks Shift or Ctrl sees no modifier held.
    KeyEvent pressedEvent = new KeyEvent(component, 
                                         KeyEvent.KEY_PRESSED,
                                         0,
                                         0, 
                                         key,
                                         keyChar);
    KeyEvent releasedEvent = new KeyEvent(component, 
                                          KeyEvent.KEY_RELEASED,
                                          0,
                                          0, 
                                          key,
                                          keyChar);
    // Each listener gets its press and then its release before the next listener is called, rather
    // than all presses followed by all releases.
    for (int i = 0; i < keyListeners.length; i++) {
      keyListeners[i].keyPressed(pressedEvent);
      keyListeners[i].keyReleased(releasedEvent);
    }
  }

  /**
   * Types a key on a component, while the component has focus.
   */
  public static void typeKey(JComponent component, char keyChar) {
    KeyListener[] keyListeners = (KeyListener[])
    component.getListeners(keyListenerClass == null 
                            ? (keyListenerClass = loadClass("java.awt.event.KeyListener"))
                           : keyListenerClass);
    KeyEvent keyEvent;
    // A KEY_TYPED event must carry VK_UNDEFINED as its key code, and the character goes in
    // keyChar.
    keyEvent = new KeyEvent(component, KeyEvent.KEY_TYPED, 0, 0,
    KeyEvent.VK_UNDEFINED, keyChar);
    for (int i = 0; i < keyListeners.length; i++) {
      keyListeners[i].keyTyped(keyEvent);
    }
  }

  public static void insertText(JTextComponent jtextcomponent, int i, String s)
          throws Exception {
     // Inserts s at offset i with no attributes; an offset outside the document makes insertString
     // throw BadLocationException, which is passed on through the throws clause.
     jtextcomponent.getDocument().insertString(i, s, null);
  }

  public static void removeText(JTextComponent jtextcomponent, int i, int j)
          throws Exception {
     // j is a length, not an end offset: for example, i=2 and j=3 removes the characters at
     // offsets 2, 3 and 4.
     jtextcomponent.getDocument().remove(i, j);
  }

  /**
   * Notifies that a component has lost focus
   */
  public static void focusLost(JComponent component) {
    FocusListener[] focusListeners = (FocusListener[])
    component.getListeners(focusListenerClass == null 
                            ? (focusListenerClass = loadClass("java.awt.event.FocusListener"))
                           : focusListenerClass);
    // The event is not temporary and names no opposite component.
    FocusEvent focusLostEvent = new FocusEvent(component, 
                                               FocusEvent.FOCUS_LOST);

    for (int i = 0; i < focusListeners.length; i++) {
      focusListeners[i].focusLost(focusLostEvent);
    }
  }
  

  /**
   * Notifies that a component has obtained focus
   */
  public static void focusGained(JComponent component) {
    FocusListener[] focusListeners = (FocusListener[])
    component.getListeners(focusListenerClass ==  null 
                            ? (focusListenerClass = loadClass("java.awt.event.FocusListener"))
                            : focusListenerClass);
    // Only focusGained is sent; if a test needs the previously focused component to see focusLost,
    // it must call focusLost for it separately.
    FocusEvent focusLostEvent = new FocusEvent(component, 
                                               FocusEvent.FOCUS_GAINED );

    for (int i = 0; i < focusListeners.length; i++) {
      focusListeners[i].focusGained(focusLostEvent);
    }
  }
  
  public static void clickMouse(JComponent component,int x,int y) {
  	
  	MouseListener[] mouseListeners = (MouseListener[])
    component.getListeners(mouseListenerClass ==  null 
  				? (mouseListenerClass = loadClass("java.awt.event.MouseListener"))
  	   		    : mouseListenerClass);
  	// All three events share the same point, a click count of 1, no popup trigger, and zero time
  	// and modifiers.
  	MouseEvent mousePresedEvent = new MouseEvent(component,MouseEvent.MOUSE_PRESSED,0,0,x,y,1,false);
	MouseEvent mouseReleasedEvent = new MouseEvent(component,MouseEvent.MOUSE_RELEASED,0,0,x,y,1,false);
	MouseEvent mouseClickEvent = new MouseEvent(component,MouseEvent.MOUSE_CLICKED,0,0,x,y,1,false);
	
  	// Each listener receives pressed, released and clicked in that order before the next listener
  	// is called.
  	for (int i=0; i < mouseListeners.length; i++) {
  		mouseListeners[i].mousePressed(mousePresedEvent);
  		mouseListeners[i].mouseReleased(mouseReleasedEvent);
  		mouseListeners[i].mouseClicked(mouseClickEvent);
  	}
  }

  public static void actionPerformed(JComboBox component)
  {
     ActionListener[]  listeners;
     ActionEvent       event;
     
     listeners = (ActionListener[])component.getListeners(
                  actionListenerClass == null ? 
                        (actionListenerClass = loadClass("java.awt.event.ActionListener")) : 
                        actionListenerClass);
     // The action command is empty, so listeners that read getActionCommand get an empty string.
     event = new ActionEvent(component, ActionEvent.ACTION_PERFORMED, "");
     for (int j=0; j < listeners.length; j++) {
        listeners[j].actionPerformed(event);
     }
  }

  /**
   * Fills the cached Class fields on first use; a missing class is rethrown as
   * NoClassDefFoundError, so callers need not handle a checked exception.
   */
  static Class loadClass(String s) {
    try {
      return Class.forName(s);
    } catch (ClassNotFoundException classnotfoundexception) {
      throw new NoClassDefFoundError(classnotfoundexception.getMessage());
    }
  }
  
  /**
   * Reporting showing unconditionally lets children of this pane count as showing without a
   * displayed window.
   */
  private static class MockContentPane extends JPanel {
    public boolean isShowing() {
      return true;
    }
    
  }
  
  /**
   * JRootPane calls createContentPane while it is constructed, so this override is what puts the
   * showing pane in place.
   */
  private static class MockRootPane extends JRootPane {
    protected Container createContentPane() {
      return new MockContentPane();
    }
    
  }
  
  /**
   * JFrame builds its root pane through createRootPane; visibility and showing are forced true for
   * code that walks up to the frame.
   */
  private static class MockParent extends JFrame {
    protected JRootPane createRootPane() {
      return new MockRootPane();
    }
    
    public boolean isVisible() {
      return true;
    }
    
    public boolean isShowing() {
      return true;
    }
  }
  
  /**
   * The cached listener interfaces are null until the first event method of that kind runs, and
   * are reused after that.
   */
  static Class actionListenerClass;
  static Class mouseListenerClass;
  static Class focusListenerClass;
  static Class keyListenerClass;
}
