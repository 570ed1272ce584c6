/*
 * Shows a borderless window with a "remember my selection" checkbox above one icon button per
 * library taken from LibraryModel. Clicking a button makes that library current in the model and
 * broadcasts an OpenHomepageRequest for it. When the checkbox is ticked, the click also stores the
 * library as the startup bookshelf in the shared preferences. The window then disposes itself and
 * makes the root dialog owner visible; the click listener is the only place in this class that
 * disposes the window. The checkbox field is created while the constructor builds the layout, and
 * both accessors and the click listener depend on it.
 */
package com.elmerel.cd.core.gui;

import com.elmerel.cd.Globals;
import com.elmerel.cd.configurator.PreferenceConfigurator;
import com.elmerel.cd.configurator.PreferenceConfiguratorFactory;
import com.elmerel.cd.configurator.PreferenceProperties;
import com.elmerel.cd.gui.FramelessButton;
import com.elmerel.cd.message.OpenHomepageRequest;
import com.elmerel.cd.model.Library;
import com.elmerel.cd.model.LibraryModel;
import com.elmerel.cd.util.ResourceUtil;
import com.elmerel.message.Broadcaster;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.Iterator;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.border.EtchedBorder;

public class LibrarySelectionDialog extends JWindow {

    /**
     * Assigned in createRememberSelectionPanel during init, so the constructor has always set it
     * before the accessors below can run.
     */
    private JCheckBox    _rememberMySelectionCheckBox;
    /**
     * Holds every library button, so at most one of them shows as selected at a time.
     */
    private ButtonGroup  _librarySelectionButtonGroup;
    /**
     * Upper-cased id of the last clicked library; written and read only inside the click listener.
     */
    private String       _selectedLibrary;
    
    /**
     * Constructor for LibrarySelectionDialog.
     */
    public LibrarySelectionDialog() {
        init();
        setFocusable(true);
        setFocusableWindowState(true);
    }
    
    /**
     * Creates and sets up the layout of the selection dialog.
     */
    private void init() {
        _librarySelectionButtonGroup = new ButtonGroup();
        
        getContentPane().setLayout(new BorderLayout());
        
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        panel.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED,
                                                         Color.GRAY,
                                                         Color.BLACK));        
        // The bordered panel is the content pane's only child, with the instructions and checkbox
        // at the top and the library buttons filling the centre.
        getContentPane().add(panel);
        panel.add(createRememberSelectionPanel(), BorderLayout.NORTH);
        panel.add(createLibrarySelectionPanel(), BorderLayout.CENTER);
        
        panel.setBackground(Color.white);
        
        getContentPane().validate();
    }

    public boolean getRememberMySelection() {
        return _rememberMySelectionCheckBox.isSelected();
    }
    
    protected void setRememberMySelection(boolean rememberSelection) {
        _rememberMySelectionCheckBox.setSelected(rememberSelection);
    }
    
    /**
     * Create the panel contains buttons for each library.
     */
    protected JPanel createLibrarySelectionPanel() {
        JPanel selectionPanel = new JPanel();
        selectionPanel.setLayout(new BoxLayout(selectionPanel,BoxLayout.Y_AXIS));
        selectionPanel.setOpaque(false);
        
        // One button per library, in the iteration order of the model's collection; with no
        // libraries the panel stays empty.
        Iterator iter = LibraryModel.instance().getLibraries().iterator();
        while (iter.hasNext()) {
            Library lib = (Library) iter.next();
            // Each call to createLibraryButton creates its own listener instance, and all of them
            // behave the same way.
            AbstractButton libraryButton = createLibraryButton(lib.getId());
            _librarySelectionButtonGroup.add(libraryButton);
            selectionPanel.add(libraryButton);
        }
        
        return selectionPanel;
    }
    
    /**
     * Returns a button customized for a particular library, specified by ID.
     * @param libraryId - the ID of the library.
     * @return the button for that library.
     */
    protected AbstractButton createLibraryButton(String libraryId) {
        // Resource keys are built from the id: id "abc" gives "LibrarySelection.abc.libraryImage"
        // for the normal icon, and the same key plus ".ro" gives the rollover icon.
        Icon icon = ResourceUtil.instance().getImageIconResource("LibrarySelection." + libraryId + ".libraryImage");
        Icon iconRo = ResourceUtil.instance().getImageIconResource("LibrarySelection." + libraryId + ".libraryImage.ro");
        
        AbstractButton libButton = new FramelessButton(icon);
        libButton.setRolloverEnabled(true);
        libButton.setRolloverIcon(iconRo);
        libButton.setName(libraryId); //this will be used to return the selected button
        libButton.addActionListener(createLibrarySelectionListener());
        return libButton;
    }
        
    /**
     * Create the panel that contains instructions and the selection prompt text.
     */
    protected JPanel createRememberSelectionPanel() {
        JPanel panel = new JPanel();
        // The field is assigned here, before the rest of the panel, so the checkbox exists as soon
        // as init has run.
        _rememberMySelectionCheckBox = new JCheckBox("Remember my selection.");
        Icon icon = ResourceUtil.instance().getImageIconResource("LibrarySelection.startup.arrow");
           
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.setAlignmentX(JPanel.CENTER_ALIGNMENT);
        panel.setAlignmentY(JPanel.TOP_ALIGNMENT);
        
        //create a little gap between the top and the instructions
        panel.add(Box.createVerticalStrut(16)); 
        
        JPanel arrowPanel = new JPanel();
        arrowPanel.setLayout(new BoxLayout(arrowPanel, BoxLayout.X_AXIS));
        
        arrowPanel.add(new JLabel(icon));
        arrowPanel.setOpaque(false);

        arrowPanel.add(Box.createHorizontalStrut(5));
        arrowPanel.add(createLabel("To begin using the Britannica software,"));
        panel.add(arrowPanel);
        panel.add(createLabel("please choose a library."));
        
        //create a little bit of space between the instructions
        //and the "remember my selection" checkbox.
        panel.add(Box.createVerticalStrut(5));
        
        _rememberMySelectionCheckBox.setOpaque(false);
        _rememberMySelectionCheckBox.setFont(_rememberMySelectionCheckBox.getFont().deriveFont(Font.BOLD, 12.0f));
        _rememberMySelectionCheckBox.setForeground(new Color(128,128,128)); //dark gray
        _rememberMySelectionCheckBox.setAlignmentX(JCheckBox.CENTER_ALIGNMENT);
        panel.add(_rememberMySelectionCheckBox);
        
        panel.setOpaque(false);
        
        return panel;
    }

    /**
     * Create a label with common formatting.
     * @return the label.
     */
    protected JLabel createLabel(String text) {
        JLabel label = new JLabel(text);
        label.setFont(label.getFont().deriveFont(Font.BOLD, 16.0f));
        label.setAlignmentX(JLabel.CENTER_ALIGNMENT);
        label.setForeground(new Color(128,128,128)); //dark gray
        
        return label;
    }
    
    /**
     * Return a common listener that will be added to each library button
     * on the selection panel.
     * @return the library selection listener.
     */
    protected ActionListener createLibrarySelectionListener() {
        ActionListener listener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ((AbstractButton)e.getSource()).setSelected(true);
                // The id stored as the button's name is upper-cased, so a button named "abc" looks
                // up "ABC"; that same string is also what goes into the preferences.
                _selectedLibrary = ((AbstractButton)e.getSource()).getName().toUpperCase();

                Library lib = Library.getLibraryForId(_selectedLibrary);  
                LibraryModel.instance().setLibrary(lib);

                // The broadcast happens before any preference is written, so the new library is
                // announced even if saving later fails.
                Broadcaster.get().broadcastMessage(new OpenHomepageRequest(lib));
                
                // Preferences are written only when the box is ticked; an unticked box leaves any
                // earlier startup choice untouched.
                if (getRememberMySelection()) {
                    try {
                        PreferenceProperties prefType;
                        prefType = PreferenceProperties.getPreferencePropertiesForLabel("shared");
                        PreferenceConfigurator prefConf = PreferenceConfiguratorFactory.getPreferenceFactory().getPreferenceConfigurator(prefType);
                        prefConf.setStartupBookshelf(_selectedLibrary);
                        prefConf.setIsPreferredBookshelfSet(true);
                     
                    }
                    catch (IOException e1) {
                        // A failed save is only printed; the window still closes and the chosen
                        // library stays set in the model.
                        e1.printStackTrace();
                    }
                }
                
                // Disposing comes before showing the root owner, so this window is gone when the
                // main window appears.
                dispose();
                
                Globals.getRootDialogOwner().setVisible(true);
            }
        };
        return listener;
    }
}
