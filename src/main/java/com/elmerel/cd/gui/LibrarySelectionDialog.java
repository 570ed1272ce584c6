package com.elmerel.cd.gui;

import com.elmerel.cd.Globals;
import com.elmerel.cd.i18n.LocaleModel;
import com.elmerel.cd.message.OpenHomepageRequestAndCloseOtherTabs;
import com.elmerel.cd.model.Library;
import com.elmerel.cd.model.LibraryModel;
import com.elmerel.cd.util.ResourceUtil;
import com.elmerel.message.Broadcaster;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;

/** Select one of the available libraries.
  */
public class LibrarySelectionDialog
     extends CenteredDialog {

  // button group for library buttons
  private ButtonGroup _librarySelectionButtonGroup;

  /**
   * Upper-cased name of the last clicked library button.
   */
  private String _selectedLibrary;

  /**
   * Loaded once, when the class is initialized. getString throws MissingResourceException for an
   * unknown key.
   */
  private static ResourceBundle _localizedStrings =
	  LocaleModel.instance().getResourceBundle("Preferences");

  /** Construct an instance of the LibrarySelectionDialog, using the given
    * parent to center this dialog.
    */
  public LibrarySelectionDialog(Frame parentFrame) {
    // Modal, with an empty title.
    super(parentFrame, "", true);
    
    init();
  }

  private static String getLocalizedString(String key) {
    return _localizedStrings.getString(key);
  }

  private void init() {
    _librarySelectionButtonGroup = new ButtonGroup();

    // set dialog layout manager
    getContentPane().setLayout(new BorderLayout());


    // add library instruction panel to dialog
    getContentPane().add(createRememberSelectionPanel(), BorderLayout.NORTH);

    // add library-specific selection buttons
    getContentPane().add(createLibrarySelectionPanel(), BorderLayout.CENTER);

    getContentPane().validate();
    getContentPane().setBackground(Color.white);

    // don't allow user to resize the dialog
    setResizable(false);

    setSize(getPreferredSize());
    // pack sets the final size from the children's preferred sizes, after setResizable(false).
    pack();
  }

  /**
   * Returns a Panel that holds buttons for selecting a Library/Language
   * combination.
   *
   * @return JPanel that holds selection buttons
   */
  protected JPanel createLibrarySelectionPanel() {
    // create panel that holds selection buttons
    JPanel selectionPanel = new JPanel();
    selectionPanel.setLayout(new BoxLayout(selectionPanel, BoxLayout.Y_AXIS));
    selectionPanel.setOpaque(false);
    
    // one button per library
    Iterator iter = LibraryModel.instance().getLibraries().iterator();
    while (iter.hasNext()) {
      Library lib = (Library)iter.next();

      // The button is named after the library id; the selection listener reads the name back.
      AbstractButton libraryButton = createLibraryButton(lib.getId());
      _librarySelectionButtonGroup.add(libraryButton);
      selectionPanel.add(libraryButton);
    }

    return selectionPanel;
  }

  /**
   * Creates an image button, named after the library id, that selects
   * the library.
   * @param libraryId the id of the library
   * @return the library button
   */
  protected AbstractButton createLibraryButton(String libraryId) {
    // The resource keys are built from the id: "LibrarySelection.<id>.libraryImage", with ".ro"
    // appended for the rollover icon.
    Icon icon = ResourceUtil.instance().getImageIconResource
                    ("LibrarySelection." + libraryId + ".libraryImage");

    Icon iconRo = ResourceUtil.instance().getImageIconResource
                 ("LibrarySelection." + libraryId + ".libraryImage.ro");

    AbstractButton libButton = new FramelessButton(icon);
    libButton.setRolloverEnabled(true);
    libButton.setRolloverIcon(iconRo);
    
    libButton.setName(libraryId);
    // register a listener for this button
    libButton.addActionListener(createLibrarySelectionListener());

    return libButton;
  }

  /**
   * Returns a Panel that holds the prompt for selecting a
   * Library/Language combination.
   */
  protected JPanel createRememberSelectionPanel() {
    JPanel panel = new JPanel();
    Icon icon = ResourceUtil.instance().getImageIconResource
                    ("LibrarySelection.startup.arrow");

    panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
    // Centered horizontally and aligned to the top.
    panel.setAlignmentX(0.5f);
    panel.setAlignmentY(0.0f);
    panel.add(Box.createVerticalStrut(16));

    JPanel arrowPanel = new JPanel();

    arrowPanel.setLayout(new BoxLayout(arrowPanel, BoxLayout.X_AXIS));
    arrowPanel.add(new JLabel(icon));
    arrowPanel.setOpaque(false);
    arrowPanel.add(Box.createHorizontalStrut(5));
    arrowPanel.add(createLabel("Please choose a library below."));
    panel.add(arrowPanel);
    panel.add(Box.createVerticalStrut(5));

    panel.setOpaque(false);
    return panel;
  }

  /**
   * Returns a new JLabel or subclass, used to display a String as part of
   * this Dialog.
   *
   */
  protected JLabel createLabel(String text) {
    JLabel label = new JLabel(text);
    // make label font a large bold font
    label.setFont(label.getFont().deriveFont(Font.BOLD, 16.0f));

    // center label
    label.setAlignmentX( .5f );

    // Mid gray.
    label.setForeground(new Color(128, 128, 128));
    return label;
  }
  
  /**
   * Creates a listener that switches to the clicked button's library,
   * closes this dialog and shows the root dialog owner.
   * @return the listener
   */
  protected ActionListener createLibrarySelectionListener() {
    ActionListener listener = new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        ((AbstractButton)e.getSource()).setSelected(true);
        // The name is upper-cased before lookup, so each library id must resolve through
        // getLibraryForId in upper case.
        _selectedLibrary =
          ((AbstractButton)e.getSource()).getName().toUpperCase();

        Library lib = Library.getLibraryForId(_selectedLibrary);
        // The dialog is disposed first: a homepage that hides the root dialog owner (OLYMPICS)
        // would otherwise hide it with its owner, and showing the owner again would show it again.
        dispose(); // remove this library selection frame

        // Only a different library is switched to and opens its homepage. Choosing the current
        // library just closes the dialog.
        if (!LibraryModel.instance().getLibrary().equals(lib)) {
          LibraryModel.instance().setLibrary(lib);
          Broadcaster.get().broadcastMessage
            (new OpenHomepageRequestAndCloseOtherTabs(lib));
        }

        Globals.getRootDialogOwner().setVisible(true);
      }
    };

    return listener;
  }
  
}
