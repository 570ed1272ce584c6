package com.elmerel.cd.gui;

import com.elmerel.cd.model.NavigatorType;
import com.elmerel.cd.util.LangUtil;

import java.awt.Toolkit;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.text.JTextComponent;

/**
 * Base <code>JPanel</code> for navigators built around a text component.
 * 
 */
public abstract class BaseNavigator extends JPanel {
  
  /**
   * Only stored and returned; nothing in this class reacts to a change.
   */
  private boolean _selected;
  
  /**
   * Calls the abstract createInnardsPanel, so a subclass must have everything that method needs
   * ready before calling init.
   */
  protected void init() {
    setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    setOpaque(true);
        
    add(createInnardsPanel());
    ControlPanelUtils.sizeSlice(this, false);
  }

  public abstract NavigatorType getType();
  
  protected abstract JPanel createInnardsPanel();
  
  /**
   * Return the text component used to store the text
   *
   * @return the text component used to store the text
   */
  protected abstract JTextComponent getTextComponent();
  
  /**
   * Whether we are selected or deselected.
   *
   * @return whether this navigator is selected
   */
  public boolean isSelected() {
    return _selected;
  }
  
  /**
   * Indicate that we are selected or deselected.
   *
   * @param selected whether this navigator is selected or deselected
   */
  public void setSelected(boolean selected) {
    _selected = selected;
  }
  
  /**
   * Does this navigator have any text?
   *
   * @return whether the body text on this navigator is non-empty
   */
  public boolean hasText() {
    // Null and empty text both count as no text.
    return !LangUtil.nullOrEmpty(getText());
  }

  /**
   * Does this navigator have at least some selected text?
   *
   * @return whether the body text on this navigator has some selected text or not
   */
  public boolean hasSelectedText() {
    return !LangUtil.nullOrEmpty(getSelectedText());
  }
  
  /**
   * Get the text of this navigator.
   *
   * @return the text for this navigator
   */
  public String getText() {
    return getTextComponent().getText();
  }
  
  /**
   * Get the selected text of this navigator.
   *
   * @return the selected text for this navigator
   */
  public String getSelectedText() {
    JTextComponent textComponent = getTextComponent();
    
    if(textComponent == null) {
      // Thrown explicitly so the message names the offending component.
      throw new NullPointerException("text component object cannot be null for component: " + this);
    }
    
    return textComponent.getSelectedText();
  }
  
  /**
   * Can we cut from this component?
   *
   * @return true if we can cut the selected text (focus is needed), false otherwise
   */
  public boolean isCutable() {
    // Requires focus as well as a selection, so cut and copy act only on the focused navigator.
    return hasSelectedText() && getTextComponent().hasFocus();
  }

  /**
   * Cut the selected text.
   */
  public void cut() {
    if(isCutable()) {
      getTextComponent().cut();
    }
  }

  /**
   * Can we copy from this component?
   *
   * @return true if we can copy the selected text (focus is needed), false otherwise
   */
  public boolean isCopyable() {
    return hasSelectedText() && getTextComponent().hasFocus();
  }

  /**
   * Copy the selected text.
   */
  public void copy() {
    if(isCopyable()) {
      getTextComponent().copy();
    }
  }

  /**
   * Can we paste into this component?
   *
   * @return true if paste-able with the focus, false otherwise
   */
  public boolean isPasteable() {
    // Any non-null clipboard content counts. Its data flavour is not checked before pasting.
    return getTextComponent().hasFocus() && 
           Toolkit.getDefaultToolkit().getSystemClipboard().getContents(null) != null;
  }

  /**
   * Paste stuff from the clipboard.
   */
  public void paste() {
    if(isPasteable()) {
      getTextComponent().paste();
    }
  }
}
