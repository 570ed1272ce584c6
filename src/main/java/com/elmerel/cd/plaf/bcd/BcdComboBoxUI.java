/*
 * Combo box UI created per component, because it keeps its BcdComboBox, popup and arrow button.
 * Install and uninstall register and deregister the combo box with the look and feel singleton.
 * createPopup recolors the list selection, and createArrowButton takes its background from the
 * library theme when the combo names a library.
 */
package com.elmerel.cd.plaf.bcd;

import com.elmerel.cd.gui.BcdComboBox;
import com.elmerel.cd.plaf.BritannicaLookAndFeel;

import java.awt.Color;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicComboBoxUI;
import javax.swing.plaf.basic.ComboPopup;

public class BcdComboBoxUI extends BasicComboBoxUI {
  private BcdComboBox comboBox;

  private ComboPopup _popup;
  private BcdComboBoxArrowButton _arrowButton;
  private String _library;


  public static ComponentUI createUI(JComponent c) {
    // The cast means only BcdComboBox instances are accepted.
    return new BcdComboBoxUI((BcdComboBox)c);
  }

  private BcdComboBoxUI(BcdComboBox comboBox) {
    this.comboBox = comboBox;
  }

  public void installUI(JComponent c) {
    super.installUI(c);
    // Registered after the basic install; uninstallUI deregisters it, so the pair must stay
    // balanced.
    BritannicaLookAndFeel.instance().registerComponent(comboBox);
  }

  public ComboPopup createPopup() {
    _popup = super.createPopup();
    _popup.getList().setSelectionBackground(UIManager.getColor("Library.lighterBackground"));
    _popup.getList().setSelectionForeground(Color.black);
    return _popup;
  }

  /**
   * Null until createPopup has run.
   */
  public ComboPopup getPopup() {
    return _popup;
  }

  public BcdComboBoxArrowButton getArrowButton() {
    return _arrowButton;
  }

  public void uninstallUI(JComponent c) {
    super.uninstallUI(c);
    BritannicaLookAndFeel.instance().deregisterComponent(comboBox);
  }

  protected JButton createArrowButton() {
    // Without a library name the UIManager dark background is used; otherwise the named library
    // theme's dark background is used. The shadow and highlight colors always come from UIManager.
    if (comboBox.getLibraryName() == null) {
      _arrowButton = new BcdComboBoxArrowButton(SwingConstants.SOUTH, UIManager.getColor("Library.darkBackground"), UIManager.getColor("ComboBox.buttonShadow"), UIManager.getColor("ComboBox.buttonDarkShadow"), UIManager.getColor("ComboBox.buttonHighlight"));
    } else {
      _arrowButton = new BcdComboBoxArrowButton(SwingConstants.SOUTH, BritannicaLookAndFeel.instance().getProperties().getTheme(comboBox.getLibraryName()).getColor("Library.darkBackground"), UIManager.getColor("ComboBox.buttonShadow"), UIManager.getColor("ComboBox.buttonDarkShadow"), UIManager.getColor("ComboBox.buttonHighlight"));
    }
    return _arrowButton;
  }
}
