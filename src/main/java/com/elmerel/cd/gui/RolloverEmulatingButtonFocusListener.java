package com.elmerel.cd.gui;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.AbstractButton;

/**
 * This simple class takes an abstract button as a parameter and
 * causes the button's rollover property to be set to true if
 * receiving focus and false if losing focus.
 */
public class RolloverEmulatingButtonFocusListener
  implements FocusListener {

  AbstractButton _button;

  public RolloverEmulatingButtonFocusListener(AbstractButton b) {
    _button = b;
  }


  /**
   * The rollover state set on the model shows the hover look for keyboard focus too. The model is
   * fetched on each event.
   */
  public void focusGained(FocusEvent e) {
    _button.getModel().setRollover(true);
  }

  public void focusLost(FocusEvent e) {
    _button.getModel().setRollover(false);
  }
}
