/*
 * Builds a modal preferences dialog whose rows each pair a label with a combo box, fills the boxes
 * from stored preferences, and reacts to the Apply, Restore Defaults and Cancel buttons of a
 * JOptionPane through a property-change listener. Apply reads every selection back, writes it
 * through a preference configurator and broadcasts an article refresh when bolding or a text size
 * changes. Display strings come from a resource bundle, and the size maps translate between those
 * strings and the stored keys "small", "medium" and "large". The static window-behavior flag must
 * be set before a dialog is built, because the tab row's label and options are fixed at
 * construction.
 */
package com.elmerel.cd.gui;

import com.elmerel.cd.Globals;
import com.elmerel.cd.configurator.PreferenceConfigurator;
import com.elmerel.cd.configurator.PreferenceConfiguratorFactory;
import com.elmerel.cd.configurator.PreferenceProperties;
import com.elmerel.cd.i18n.LocaleModel;
import com.elmerel.cd.message.RefreshArticleRequest;
import com.elmerel.cd.model.Library;
import com.elmerel.cd.model.LibraryModel;
import com.elmerel.message.Broadcaster;

import java.awt.Frame;
import java.awt.GridLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

/**
 * Modal dialog whose content is a JOptionPane holding one label and combo box row per setting.
 * Bolding, text sizes and tabbed browsing are read from and written to the current library's
 * configurator. The startup library and the article update check use the "shared" configurator.
 * In the desktop-window program (setWindowBehavior) the tab row chooses cascading or single
 * windows, and every setting uses the "shared" configurator, which that program reads.
 */
public class PreferencesDialog extends CenteredDialog
{
    /**
     * Must stay declared before the option arrays and the static block: their initializers call
     * getLocalizedString during class initialization, and a bundle declared later would still be
     * null then.
     */
    private static ResourceBundle _localizedStrings =
            LocaleModel.instance().getResourceBundle("Preferences");

    private JOptionPane _optionPane = null;

    /**
     * Index 0 means enabled; both setComboBoxFromPrefConfigurator and apply compare against
     * element 0.
     */
    private static final String[] BOLD_SEARCH_OPTIONS = {
               getLocalizedString("preferences.yes"),
               getLocalizedString("preferences.no")
    };

    private static final String[] ARTICLE_UPDATE_CHECK_OPTIONS = {
               getLocalizedString("preferences.yes"),
               getLocalizedString("preferences.no")
    };

    /**
     * SIZES maps a localized size label to its stored key, and DISPLAY_FOR_SIZE maps the key back
     * to the label. For example, a stored "large" selects the label under preferences.large, and
     * apply turns that label back into "large".
     */
    private static final HashMap SIZES = new HashMap();
    private static final HashMap DISPLAY_FOR_SIZE = new HashMap();

    static {
        SIZES.put(getLocalizedString("preferences.small"),  "small");
        SIZES.put(getLocalizedString("preferences.medium"), "medium");
        SIZES.put(getLocalizedString("preferences.large"),  "large");

        DISPLAY_FOR_SIZE.put("small",  getLocalizedString("preferences.small"));
        DISPLAY_FOR_SIZE.put("medium", getLocalizedString("preferences.medium"));
        DISPLAY_FOR_SIZE.put("large",  getLocalizedString("preferences.large"));
    }

    /**
     * The order small, medium, large matters because reset selects index 1, which is medium.
     */
    private static final String[] SCREEN_TEXT_SIZE_OPTIONS = {
               getLocalizedString("preferences.small"),
               getLocalizedString("preferences.medium"),
               getLocalizedString("preferences.large")
    };

    private static final String[] PRINT_TEXT_SIZE_OPTIONS = {
               getLocalizedString("preferences.small"),
               getLocalizedString("preferences.medium"),
               getLocalizedString("preferences.large")
    };

    /**
     * Index 0 means open in a new tab. Apply matches the selected text case-insensitively rather
     * than by index.
     */
    private static final String[] TABBED_BROWSING_OPTIONS = {
    	       getLocalizedString("preferences.newTab"),
    	       getLocalizedString("preferences.sameTab")
    };
    /**
     * Index 0 (cascade) opens a new window each time; index 1 reuses one window.
     */
    private static final String[] WINDOW_OPTIONS = {
               getLocalizedString("preferences.cascade"),
               getLocalizedString("preferences.single")
    };

    /**
     * Static, so it is shared by every dialog; setComboBoxFromPrefConfigurator and apply read it
     * each time they run, not only at construction.
     */
    private static boolean _windowBehavior = false;

    /**
     * One more than the number of libraries plus one, so the last index is the "Last Used" entry
     * that setComboBoxFromPrefConfigurator selects.
     */
    private int _libOptionCount;
    private String[] libraryOptions;

    /**
     * Each box is filled once by createPanel; the index constants used in reset and
     * setComboBoxFromPrefConfigurator depend on that fill order.
     */
    private JComboBox _boldComboBox           = new JComboBox();
    private JComboBox _articleUpdatesComboBox = new JComboBox();
    private JComboBox _screenTextComboBox     = new JComboBox();
    private JComboBox _printTextComboBox      = new JComboBox();
    private JComboBox _libraryComboBox        = new JComboBox();
    private JComboBox _tabbedBrowsingComboBox = new JComboBox();

    public PreferencesDialog(Frame parentFrame)
    {
        // The third argument makes the dialog modal.
        super(parentFrame, getLocalizedString("preferences.title"), true);

        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        createOptionPane();
    }

    /**
     * Called by the desktop-window program, whose windows take the place of tabs.
     */
    public static void setWindowBehavior(boolean windowBehavior)
    {
        // Only dialogs constructed after this call get the window label and options for the tab
        // row.
        _windowBehavior = windowBehavior;
    }

    private static String getLocalizedString(String key)
    {
        return _localizedStrings.getString(key);
    }

    private void createOptionPane()
    {
        // Slot 4 stays null when there is at most one library, because the library row is only
        // built for two or more.
        Object[] array = new Object[6];

        array[0] = createPanel(_boldComboBox,
                      getLocalizedString("preferences.queryBold"),
                               BOLD_SEARCH_OPTIONS);

        array[1] = createPanel(_screenTextComboBox,
                      getLocalizedString("preferences.screenText"),
                               SCREEN_TEXT_SIZE_OPTIONS);

        array[2] = createPanel(_printTextComboBox,
                      getLocalizedString("preferences.printedText"),
                               PRINT_TEXT_SIZE_OPTIONS);
        
        array[3] = createPanel(_tabbedBrowsingComboBox,
        			  getLocalizedString(_windowBehavior ? "preferences.windowBehavior" : "preferences.tabbedBrowsing"),
        			  _windowBehavior ? WINDOW_OPTIONS : TABBED_BROWSING_OPTIONS);
        // Counts the libraries; with three of them _libOptionCount is 5, giving index 0 "None",
        // indexes 1–3 the library names and index 4 "Last Used".
        List libraryList = LibraryModel.instance().getLibraries();
        int libCount = libraryList.size();
        // add 2 since we'll have the Last Used & the "None" option
        _libOptionCount = libCount + 2;
        // With one library there is no startup choice to offer, so no selector row is built.
        if (libCount > 1)
        {
        	libraryOptions = new String[_libOptionCount];
            int cnt=0;
            libraryOptions[cnt++] = getLocalizedString("preferences.library.none");
        	Iterator i = libraryList.iterator();
        	while (i.hasNext()) {
        		Library library = (Library)i.next();
        		libraryOptions[cnt++] = library.getName();
        	}
            libraryOptions[cnt++] = getLocalizedString("preferences.library.lastUsed");
            array[4] = createPanel(_libraryComboBox, 
            		getLocalizedString("preferences.defaultLibrary"),
                    libraryOptions);        	
        }
        
        array[5] = createPanel(_articleUpdatesComboBox,
                getLocalizedString("preferences.articleUpdateCheck"),
                         ARTICLE_UPDATE_CHECK_OPTIONS);


        // Runs after every box is filled, because setSelectedItem and setSelectedIndex need the
        // items to be present.
        setComboBoxFromPrefConfigurator ();

        // The listener tells the buttons apart by position 0, 1 and 2 in this array, so the order
        // must match its checks.
        Object[] optionNames = { getLocalizedString("preferences.apply"),
                                 getLocalizedString("preferences.restoreDefaults"),
                                 getLocalizedString("preferences.cancel") };

        // Supplying custom option objects replaces the buttons that OK_CANCEL_OPTION would give.
        // The initial value is null, so the first click always changes the value and fires.
        _optionPane = new JOptionPane(array,
                                      JOptionPane.PLAIN_MESSAGE,
                                      JOptionPane.OK_CANCEL_OPTION,
                                      null,
                                      optionNames,
                                      null);

        setContentPane(_optionPane);

        // JOptionPane fires VALUE_PROPERTY only when its value changes; the pressed button's label
        // becomes that value.
        _optionPane.addPropertyChangeListener(
            new PropertyChangeListener() {
                public void propertyChange(PropertyChangeEvent e) {

                    String prop = e.getPropertyName();

                    if (e.getSource() == _optionPane &&
                        prop.equals(JOptionPane.VALUE_PROPERTY)) {

                        if (_optionPane.getValue() instanceof String) {
                            String value = (String)_optionPane.getValue();

                            // These are separate ifs, not else-ifs; each compares the value with
                            // one button label.
                            if (value.equals((String)optionNames[2])) {
                                dispose();
                            }

                            if (value.equals((String)optionNames[0])) {
                                apply();
                                dispose();
                            }

                            if (value.equals((String)optionNames[1])) {

                                // Reset only reselects combo boxes. Setting the value back to a
                                // string that is not a button label lets a second press of Restore
                                // Defaults change the value again, so the event fires again.
                                reset();
                                // reset causes a new value to be set, so
                                // change the value back, so we can track
                                // the change.
                                _optionPane.setValue("");
                                // This fire re-enters the listener, which reads getValue() rather
                                // than the event's Integer values, so it does not reach the
                                // Integer dispose branch.
                                _optionPane.firePropertyChange(
                                    JOptionPane.VALUE_PROPERTY,
                                    JOptionPane.CANCEL_OPTION,
                                    JOptionPane.NO_OPTION);
                            }
                        }

                        else if (_optionPane.getValue() instanceof Integer) {
                            // Any Integer value, such as a closed-option code, closes the dialog
                            // without applying.
                            dispose();
                        }
                    }
                }
            }
        );

	setResizable(false);
        // The pack call that follows sizes the dialog to its preferred size in any case.
        setSize(getPreferredSize());
        pack();
    }

    /**
     * The first four rows come from the current library's configurator, or from the "shared" one
     * in window mode. The library and update-check rows always come from "shared".
     */
    public void setComboBoxFromPrefConfigurator ()
    {
        String currentLib = LibraryModel.instance ().getLibrary ().getId ();
        PreferenceConfigurator prefConf = getPreferenceConfigurator(_windowBehavior ? "shared" : currentLib);

        if (prefConf.getQueryBoldingEnabled())
        {
        	_boldComboBox.setSelectedItem (BOLD_SEARCH_OPTIONS[0]);
        }
        else
        {
        	_boldComboBox.setSelectedItem (BOLD_SEARCH_OPTIONS[1]);
        }

        // The stored key is turned back into its display label, for example "medium" into the text
        // under preferences.medium.
        _screenTextComboBox.setSelectedItem (DISPLAY_FOR_SIZE.get(prefConf.getFontSize()));
        _printTextComboBox.setSelectedItem (DISPLAY_FOR_SIZE.get(prefConf.getPrintedFontSize()));
        // Index 1 is selected when windows are reused in window mode, or when tabbed browsing is
        // off in tab mode; otherwise index 0 is selected.
        if (_windowBehavior ? prefConf.getReuseWindows() : !prefConf.getTabbedBrowsing())
        {
        	_tabbedBrowsingComboBox.setSelectedIndex(1);
        }
        else
        {
        	_tabbedBrowsingComboBox.setSelectedIndex(0);
        }

        prefConf = getPreferenceConfigurator("shared");
        if (LibraryModel.instance().getLibraries().size() > 1)
        {
            // Index 0 is set first, so it stays selected when no preferred bookshelf is stored.
            _libraryComboBox.setSelectedIndex(0); // use default
            if (prefConf.getIsPreferredBookshelfSet())
            {
            	// now let's set the starttup bookshelf combo box
            	String startupLib = prefConf.getStartupBookshelf();
            	// "lastused" picks the final entry, which is index 4 with three libraries.
            	// "default" picks "None". Any other value is treated as a library id, uppercased,
            	// and its library's name is selected.
            	if (startupLib.equals("lastused"))
            	{
            		_libraryComboBox.setSelectedIndex(_libOptionCount-1); // last index is "Last Used"
            	}
                else if (startupLib.equals("default"))
                {
                    _libraryComboBox.setSelectedIndex(0); // first index is "Use Default"
                }
            	else
            	{
                    _libraryComboBox.setSelectedItem(
                            Library.getLibraryForId(startupLib.toUpperCase()).getName());            		
            	}
            }
        }

        // This prefConf is the "shared" configurator reassigned above.
        if (prefConf.getArticleUpdateCheck())
        {
        	_articleUpdatesComboBox.setSelectedIndex(0);
        }
        else
        {
        	_articleUpdatesComboBox.setSelectedIndex(1);
        }
    }


    /**
     * The label is lowercased, so library ids and "shared" are looked up in lower case whatever
     * case the caller passes.
     */
    private PreferenceConfigurator getPreferenceConfigurator(
            String preferencePropertiesLabel)
    {
        PreferenceProperties prefType =
            PreferenceProperties.getPreferencePropertiesForLabel(
                    preferencePropertiesLabel.toLowerCase());
        PreferenceConfigurator prefConf = PreferenceConfiguratorFactory
                .getPreferenceFactory().getPreferenceConfigurator(prefType);
        return prefConf;
    }

    /**
     * Each old value is read before the new one is written so that a change can be detected and a
     * refresh broadcast. A single Apply can broadcast up to three times. An IOException anywhere
     * in the block skips the remaining writes and shows its text in an error dialog.
     */
    public void apply()
    {
        try {
            String currentLib = LibraryModel.instance ().getLibrary ().getId ();
            PreferenceConfigurator prefConf = getPreferenceConfigurator(_windowBehavior ? "shared" : currentLib);

            boolean queryBold = prefConf.getQueryBoldingEnabled();

            prefConf.setQueryBoldingEnabled (_boldComboBox.getSelectedItem ().equals (BOLD_SEARCH_OPTIONS[0]));

            // Broadcasts only on a change. The warning appears only when bolding is switched on,
            // not when it is switched off.
            if (queryBold != _boldComboBox.getSelectedItem ().equals (BOLD_SEARCH_OPTIONS[0]))
            {
                if (_boldComboBox.getSelectedItem ().equals (BOLD_SEARCH_OPTIONS[0]))
                {
                    JOptionPane.showMessageDialog(Globals.getRootDialogOwner (),
                                                  getLocalizedString("preferences.queryBoldWarning"),
                                                  "",
                                                  JOptionPane.WARNING_MESSAGE);
                }

                Broadcaster.get ().broadcastMessage (RefreshArticleRequest.INSTANCE);
            }

            String fontSize = prefConf.getFontSize();

            prefConf.setFontSize((String)SIZES.get(_screenTextComboBox.getSelectedItem()));

            // Compares stored keys: going from "small" to "medium" broadcasts, while reapplying
            // "medium" does not.
            if (!fontSize.equals(SIZES.get (_screenTextComboBox.getSelectedItem ())))
            {
                Broadcaster.get().broadcastMessage (RefreshArticleRequest.INSTANCE);
            }


            String printSize = prefConf.getPrintedFontSize();

            prefConf.setPrintedFontSize ((String)SIZES.get (_printTextComboBox.getSelectedItem()));

        if (!printSize.equals(SIZES.get(_printTextComboBox.getSelectedItem())))
        {
            Broadcaster.get().broadcastMessage (RefreshArticleRequest.INSTANCE);
        }
       
        // Window mode writes by index, where index 1 means reuse one window. Tab mode writes by
        // text; if the text matches neither option, nothing is written.
        if (_windowBehavior) {
            prefConf.setReuseWindows(_tabbedBrowsingComboBox.getSelectedIndex() == 1);
        }
        else if (((String)_tabbedBrowsingComboBox.getSelectedItem())
        		.equalsIgnoreCase(TABBED_BROWSING_OPTIONS[0])) {
        	prefConf.setTabbedBrowsing(true);
        }
        else if (((String)_tabbedBrowsingComboBox.getSelectedItem())
        		.equalsIgnoreCase(TABBED_BROWSING_OPTIONS[1]))
        {
        	prefConf.setTabbedBrowsing(false);

        }


        // From here on, settings go to the "shared" configurator.
        prefConf = getPreferenceConfigurator("shared");
        if (LibraryModel.instance ().getLibraries ().size () > 1)
        {
            // Fixed library names map to fixed startup ids. A selected name that matches none of
            // these branches leaves the stored startup setting as it was.
            if (((String) _libraryComboBox.getSelectedItem ())
                    .equalsIgnoreCase ("Encyclopaedia Britannica Library"))
            {
                prefConf.setIsPreferredBookshelfSet (true);
                prefConf.setStartupBookshelf ("eb");
            }
            else if (((String) _libraryComboBox.getSelectedItem ())
                    .equalsIgnoreCase ("Britannica Student Library"))
            {
                prefConf.setIsPreferredBookshelfSet (true);
                prefConf.setStartupBookshelf ("ebi");
            }
            else if (((String) _libraryComboBox.getSelectedItem ())
                    .equalsIgnoreCase ("Britannica Elementary Library"))
            {
                prefConf.setIsPreferredBookshelfSet (true);
                prefConf.setStartupBookshelf ("ebk");
            }
            else if (((String) _libraryComboBox.getSelectedItem ())
                    .equalsIgnoreCase (getLocalizedString("preferences.library.lastUsed")))
            {
                prefConf.setIsPreferredBookshelfSet (true);
                prefConf.setStartupBookshelf ("lastused");
            }
            else if (((String) _libraryComboBox.getSelectedItem ())
                    .equalsIgnoreCase (getLocalizedString("preferences.library.none")))
            {
                // "None" clears the preferred flag and stores "default", which
                // setComboBoxFromPrefConfigurator maps back to index 0.
                prefConf.setIsPreferredBookshelfSet (false);
                prefConf.setStartupBookshelf ("default");
            }
        }

        // handle case where we've switched the option to find
        // updates to the database.
        prefConf.setArticleUpdateCheck(
                _articleUpdatesComboBox.getSelectedItem()
                .equals(ARTICLE_UPDATE_CHECK_OPTIONS[0]));
        }
        catch (IOException ie) {
            JOptionPane.showMessageDialog(Globals.getRootDialogOwner (),
                                          ie.toString(),
                                          "",
                                          JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Only reselects combo boxes: bolding off, both sizes medium and tab index 0. Nothing is
     * stored until Apply. The library row goes to "None" when it exists, and the article-update
     * box is left as it is.
     */
    public void reset()
    {
        String currentLib = LibraryModel.instance ().getLibrary ().getId ();
        PreferenceConfigurator prefConf = getPreferenceConfigurator(currentLib.toLowerCase());

        // use defaults
        prefConf = getPreferenceConfigurator("shared");

        _boldComboBox.setSelectedIndex(1);
        _screenTextComboBox.setSelectedIndex(1);
        _printTextComboBox.setSelectedIndex(1);
        _tabbedBrowsingComboBox.setSelectedIndex(0);

        if (LibraryModel.instance ().getLibraries ().size() > 1)
        {
        	_libraryComboBox.setSelectedIndex(0);
        }      
    }

    public void dispose()
    {
        super.dispose();
    }

    /**
     * Appends the options to the given box and pairs it with a label. Calling it twice with the
     * same box would add the options twice.
     */
    public JPanel createPanel(
        JComboBox comboBox,
        String    labelStr,
        String[]  options )
    {
        // The label shown beside the combo box.
        JLabel  label = null;

        // Create a JPanel that will contain the label and combo box.
        JPanel  panel = new JPanel();
        panel.setOpaque(false);
        // GridLayout with one row and two components works out to two equal columns, so the label
        // and the box sit side by side.
        panel.setLayout( new GridLayout(1, 1) );

        // Create the label and add it to the JPanel.
        label = new JLabel(labelStr);
        panel.add(label);

        // Gives the box the label's font so that both halves of the row match.
        comboBox.setFont(label.getFont());

        for (int i = 0; i < options.length; i++)
    	{
            comboBox.addItem(options[i]);
        }

    	// Add the combo box to the JPanel.
        panel.add( comboBox );

        // Return the panel to the caller.
        return panel;
    }
}
