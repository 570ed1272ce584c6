/*
 * Builds a modal preferences dialog on a JOptionPane whose message rows are label-and-combo
 * panels, loads each combo from the PreferenceConfigurator singleton, and writes the choices back
 * on Apply. createOptionPane fills the combos through createPanel and only then calls
 * setComboBoxFromPrefConfigurator, because a non-editable JComboBox ignores setSelectedItem for a
 * value not in its list. A property listener on the option pane routes the buttons: Apply saves
 * and closes, Cancel closes, and Restore Defaults resets while the dialog stays open. The library
 * row exists only when LibraryModel reports more than one library, and each method that touches it
 * repeats that check.
 */
package com.elmerel.cd.gui;

import com.elmerel.cd.configurator.PreferenceConfigurator;
import com.elmerel.cd.message.RefreshWindowsRequest;
import com.elmerel.cd.model.Library;
import com.elmerel.cd.model.LibraryModel;
import com.elmerel.message.Broadcaster;

import java.awt.Frame;
import java.awt.GridLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class PreferencesDialog extends CenteredDialog {

	private JOptionPane _optionPane = null;

	private static final String[] BOLD_SEARCH_OPTIONS = new String[] { "Yes",
			"No" };

	private static final String[] HOMEPAGE_STARTUP_OPTIONS = new String[] {
			"Yes", "No" };

	private static final String[] WINDOW_OPTIONS = new String[] { "Cascade",
			"Single" };

	private static final String[] SCREEN_TEXT_SIZE_OPTIONS = new String[] {
			"small", "medium", "large" };

	private static final String[] PRINT_TEXT_SIZE_OPTIONS = new String[] {
			"small", "medium", "large" };

	/**
	 * Holds "Main Homepage" followed by each library name in LibraryModel order; it is left null
	 * when there are one or fewer libraries.
	 */
	private String libraryOptions[];

	private JComboBox _boldComboBox = new JComboBox();

	private JComboBox _homepageComboBox = new JComboBox();

	private JComboBox _windowComboBox = new JComboBox();

	private JComboBox _screenTextComboBox = new JComboBox();

	private JComboBox _printTextComboBox = new JComboBox();

	private JComboBox _libraryComboBox = new JComboBox();

	public PreferencesDialog(Frame parentFrame) {
		super(parentFrame, "Preferences", true);
		setDefaultCloseOperation(javax.swing.JFrame.DISPOSE_ON_CLOSE);
		createOptionPane();
	}

	private void createOptionPane() {
		// Six slots, one per row; the last slot is filled only in the multi-library case.
		Object array[] = new Object[6];

		array[0] = createPanel(_boldComboBox,
				"Bold search term in articles : ", BOLD_SEARCH_OPTIONS);
		array[1] = createPanel(_homepageComboBox,
				"Display homepage on startup : ", HOMEPAGE_STARTUP_OPTIONS);
		array[2] = createPanel(_windowComboBox, "Window behavior : ",
				WINDOW_OPTIONS);
		array[3] = createPanel(_screenTextComboBox, "Screen text size : ",
				SCREEN_TEXT_SIZE_OPTIONS);
		array[4] = createPanel(_printTextComboBox, "Printed text size : ",
				PRINT_TEXT_SIZE_OPTIONS);

		// only add library option if more than one library
		List libraryList = LibraryModel.instance().getLibraries();
		if (libraryList.size() > 1) {
			// One extra slot for the leading "Main Homepage" entry, so three libraries give four
			// options at indices 0 to 3.
			libraryOptions = new String[LibraryModel.instance().getLibraries()
					.size() + 1];
			int cnt = 0;
			libraryOptions[cnt++] = "Main Homepage";
			for (Iterator i = libraryList.iterator(); i.hasNext();) {
				Library library = (Library) i.next();
				libraryOptions[cnt++] = library.getName();
			}
			array[5] = createPanel(_libraryComboBox, "Default library : ",
					libraryOptions);
		}

		setComboBoxFromPrefConfigurator();

		// The order matters: the listener below matches buttons by position, comparing with
		// optionNames[0], [1] and [2].
		final Object optionNames[] = new String[] { "Apply",
				"Restore Defaults", "Cancel" };
		// The button strings are passed as the options array, so pressing one makes getValue
		// return that String, which is what the listener compares.
		_optionPane = new JOptionPane(array, JOptionPane.PLAIN_MESSAGE,
				JOptionPane.YES_NO_CANCEL_OPTION, null, optionNames, null);

		setContentPane(_optionPane);

		_optionPane.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent e) {
				String prop = e.getPropertyName();
				if (e.getSource() == _optionPane && (prop.equals("value"))) {
					if (_optionPane.getValue() instanceof java.lang.String) {
						String value = (String) _optionPane.getValue();
						if (value.equals((String) optionNames[2])) {
							// cancel
							dispose();
						}
						if (value.equals((String) optionNames[0])) {
							// apply
							apply();
							// Runs even when apply has shown a save error, so the dialog closes
							// either way.
							dispose();
						}
						if (value.equals((String) optionNames[1])) {
							// restore defaults
							reset();
							// this allows us to restore the defaults without
							// closing the dialog
							_optionPane.setValue("");
							// Setting the value to the empty string already fires a value event,
							// and that event matches no option name, so it does nothing; clearing
							// the value also lets a later click on Restore Defaults register as a
							// change. This explicit event carries two different integers, so it is
							// always delivered, and the listener again finds the empty string as
							// the value.
							_optionPane.firePropertyChange("value", JOptionPane.CANCEL_OPTION,
									JOptionPane.NO_OPTION);
						}
					} else if (_optionPane.getValue() instanceof java.lang.Integer) {
						// clicked the X button
						dispose();
					}
				}
			}
		});

		setResizable(false);
		setSize(getPreferredSize());
		pack();
	}

	public void setComboBoxFromPrefConfigurator() {
		PreferenceConfigurator prefConf = PreferenceConfigurator.getInstance();

		// Each boolean maps to a fixed display string; the window row selects "Single" when
		// windows are reused and "Cascade" otherwise.
		if (prefConf.getQueryBoldingEnabled()) {
			_boldComboBox.setSelectedItem("Yes");
		} else {
			_boldComboBox.setSelectedItem("No");
		}
		if (prefConf.getDisplayHomepageAtStartup()) {
			_homepageComboBox.setSelectedItem("Yes");
		} else {
			_homepageComboBox.setSelectedItem("No");
		}
		if (prefConf.getReuseWindows()) {
			_windowComboBox.setSelectedItem("Single");
		} else {
			_windowComboBox.setSelectedItem("Cascade");
		}
		// These select by string, so a stored size must equal small, medium or large exactly; any
		// other value leaves the previous selection in place.
		_screenTextComboBox.setSelectedItem(prefConf.getFontSize());
		_printTextComboBox.setSelectedItem(prefConf.getPrintedFontSize());
		// only call this if more than one library
		if (LibraryModel.instance().getLibraries().size() > 1) {
			// A stored code of "eb", "ebi" or "ebk" selects the display name of the library whose
			// id is the upper-case form; any other code, or no preferred bookshelf, selects index
			// 0, Main Homepage.
			if (prefConf.getIsPreferredBookshelfSet()) {
				if (prefConf.getStartupBookshelf().equals("eb"))
					_libraryComboBox.setSelectedItem(Library.getLibraryForId(
							"EB").getName());
				else if (prefConf.getStartupBookshelf().equals("ebi"))
					_libraryComboBox.setSelectedItem(Library.getLibraryForId(
							"EBI").getName());
				else if (prefConf.getStartupBookshelf().equals("ebk"))
					_libraryComboBox.setSelectedItem(Library.getLibraryForId(
							"EBK").getName());
				else
					_libraryComboBox.setSelectedIndex(0);
			} else {
				_libraryComboBox.setSelectedIndex(0);
			}
		}
	}

	public void apply() {
		try {
			PreferenceConfigurator prefConf = PreferenceConfigurator
					.getInstance();
			// The booleans are derived from the selected display strings, the reverse of
			// setComboBoxFromPrefConfigurator; an IOException from any call in this block jumps to
			// the catch and skips the remaining setters and the broadcast.
			prefConf.setQueryBoldingEnabled(_boldComboBox.getSelectedItem()
					.equals("Yes") ? true : false);
			prefConf
					.setDisplayHomepageAtStartup(_homepageComboBox
							.getSelectedItem().equals("Yes") ? true : false);
			prefConf.setReuseWindows(_windowComboBox.getSelectedItem().equals(
					"Single") ? true : false);
			prefConf.setFontSize((String) _screenTextComboBox
					.getSelectedItem());
			prefConf
					.setPrintedFontSize((String) _printTextComboBox
							.getSelectedItem());
			// only call this if more than one library
			if (LibraryModel.instance().getLibraries().size() > 1) {
				// need to set is preferred bookshelf and then set shelf
				if (((String) _libraryComboBox.getSelectedItem())
						.equalsIgnoreCase("Main Homepage")) {
					// The selection is recognised by a case-insensitive comparison with fixed
					// titles. Main Homepage clears the preferred flag and stores "default", while
					// a name that matches none of the four leaves both settings unchanged.
					prefConf.setIsPreferredBookshelfSet(false);
					prefConf.setStartupBookshelf("default");
				} else if (((String) _libraryComboBox.getSelectedItem())
						.equalsIgnoreCase("Encyclopaedia Britannica Library")) {
					prefConf.setIsPreferredBookshelfSet(true);
					prefConf.setStartupBookshelf("eb");
				} else if (((String) _libraryComboBox.getSelectedItem())
						.equalsIgnoreCase("Britannica Student Library")) {
					prefConf.setIsPreferredBookshelfSet(true);
					prefConf.setStartupBookshelf("ebi");
				} else if (((String) _libraryComboBox.getSelectedItem())
						.equalsIgnoreCase("Britannica Elementary Library")) {
					prefConf.setIsPreferredBookshelfSet(true);
					prefConf.setStartupBookshelf("ebk");
				}
			}
			// Reached only after every setter has succeeded, and sends the shared refresh-windows
			// request through the Broadcaster.
			Broadcaster.get().broadcastMessage(RefreshWindowsRequest.INSTANCE);
		} catch (IOException ie) {
			JOptionPane.showMessageDialog(this,
					"The preferences could not be saved: " + ie.getMessage(),
					"Preferences", JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Resets the stored preferences through the configurator at once, before any Apply. It then
	 * moves the combos to fixed positions rather than reading back the restored values: Yes, Yes,
	 * Cascade, small, medium and Main Homepage.
	 */
	public void reset() {
		PreferenceConfigurator.getInstance().reset();
		_boldComboBox.setSelectedIndex(0);
		_homepageComboBox.setSelectedIndex(0);
		_windowComboBox.setSelectedIndex(0);
		_screenTextComboBox.setSelectedIndex(0);
		_printTextComboBox.setSelectedIndex(1);
		// only call this if more than one library
		if (LibraryModel.instance().getLibraries().size() > 1) {
			_libraryComboBox.setSelectedIndex(0);
		}
	}

	public void dispose() {
		super.dispose();
	}

	/**
	 * Puts a label and a combo in a one-row GridLayout, which gives each an equal-width column.
	 * The combo takes the label's font, and the options are appended, so calling this twice with
	 * the same combo would list them twice.
	 */
	public JPanel createPanel(JComboBox comboBox, String labelStr,
			String[] options) {
		JPanel panel = new JPanel();
		panel.setOpaque(false);
		panel.setLayout(new GridLayout(1, 1));
		JLabel label = new JLabel(labelStr);
		panel.add(label);
		comboBox.setFont(label.getFont());
		for (int i = 0; i < options.length; i++) {
			comboBox.addItem(options[i]);
		}
		panel.add(comboBox);
		return panel;
	}
}
