/*
 * Shows a modal, undecorated dialog in which the user must accept the license text and enter a
 * serial number before going on. Accept and decline radio buttons enable or disable OK, and
 * decline is selected at start. One shared listener serves both the OK button and Enter in the
 * serial field; once the license is accepted, it checks that the trimmed serial is 16 letters or
 * digits. A valid serial goes to CdConfigurator and closes the dialog, while an invalid one shows
 * an error and returns focus to the field. Cancel ends the whole program, and all texts come from
 * the current locale's "LicenseAndSerialNumberDialog" bundle.
 */
package com.elmerel.cd.core.gui;

import com.elmerel.cd.configurator.CdConfigurator;
import com.elmerel.cd.i18n.LocaleModel;
import com.elmerel.cd.util.ResourceUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;

import org.apache.log4j.Category;

public class LicenseAndSerialNumberDialog extends JDialog {
    private static Category _LOG = Category.getInstance(LicenseAndSerialNumberDialog.class);
    
    private static String getLocalizedString(String key) {
        // Looks the bundle up on every call; a missing key makes ResourceBundle.getString throw
        // MissingResourceException.
        return LocaleModel.instance().getResourceBundle("LicenseAndSerialNumberDialog").getString(key);
    }
    
    /**
     * Set as action commands on the radio buttons; the listeners here test selection state rather
     * than these strings.
     */
    private static final String ACCEPT = "accept";
    private static final String DECLINE = "decline";
    
    /**
     * Loaded through the context class loader, so the file must be on the classpath, not merely in
     * the working directory.
     */
    private static final String LICENSE_FILE = "license.txt";
    
    private JRadioButton _acceptButton;
    private JRadioButton _declineButton;
    
    private ButtonGroup _acceptDeclineButtons;
    
    private JTextField _serialNumberField;
    
    private JButton _cancelButton;
    private JButton _okButton;
    
    //single listener shared by the ok button and the serial number field
    private ActionListener _okListener;
    
    public LicenseAndSerialNumberDialog() {
        // Because the dialog is modal, setVisible(true) blocks the caller until OK with a valid
        // serial disposes it.
        setModal(true);
        setUndecorated(true);
        init();
    }
    
    private void init() {
    	//set this up first so we can share listeners between ok button and field
        createButtonGroup();
    	
        Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout());
        
        JPanel outer = new JPanel();
        outer.setAlignmentY(0f);
        outer.setAlignmentX(0f);
        outer.setBackground(Color.white);
        outer.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED, Color.GRAY, Color.BLACK));
        outer.setLayout(new GridBagLayout());

        // One constraints object is reused for every cell, so any field not reset carries over to
        // the next add; for example, fill HORIZONTAL set for the first instructions stays on for
        // the license, accept and decline rows.
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.FIRST_LINE_START;
        gbc.insets = new Insets(12,20,5,5);
        gbc.fill = GridBagConstraints.NONE;
        // Column 0 holds only the two arrow icons, at rows 0 and 4; everything else sits in column
        // 1, rows 0 to 6.
        outer.add(createArrowIcon(), gbc);
        
        gbc.gridx = 1;
        gbc.insets = new Insets(10,0,2,20);
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.LINE_START;
        outer.add(createLabel("licenseDialog.license.instructions"), gbc);
        
        gbc.gridy = 1;
        gbc.insets = new Insets(0,0,2,20);
        outer.add(createLicenseScroller(), gbc);
        
        gbc.gridy = 2;
        gbc.insets = new Insets(0,0,2,20);
        outer.add(_acceptButton, gbc);
        
        gbc.gridy = 3;
        gbc.insets = new Insets(0,0,0,20);
        outer.add(_declineButton, gbc);
        
        gbc.gridx = 0;
        gbc.gridy = 4;
        gbc.insets = new Insets(12,20,5,5);
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.FIRST_LINE_START;
        outer.add(createArrowIcon(), gbc);
        
        gbc.gridx = 1;
        gbc.insets = new Insets(10,0,2,20);
        gbc.anchor = GridBagConstraints.LINE_START;
        outer.add(createLabel("licenseDialog.serial.instructions"), gbc);

        gbc.gridy = 5;
        gbc.insets = new Insets(0,0,2,20);
        gbc.fill = GridBagConstraints.HORIZONTAL;
        outer.add(getSerialNumberField(), gbc);
        
        gbc.gridx = 1;
        gbc.gridy = 6;
        gbc.anchor = GridBagConstraints.LAST_LINE_END;
        gbc.insets = new Insets(0,0,10,20);
        outer.add(getButtonPanel(), gbc);
        
        contentPane.add(outer,BorderLayout.NORTH);

        // The dialog is sized from the outer panel's preferred size instead of being packed.
        setSize(outer.getPreferredSize());
        getContentPane().validate();
    }
    
    private void createButtonGroup() {
    	// Returns early once the group exists, so repeated calls never create a second pair of
    	// buttons.
    	if (_acceptDeclineButtons != null) return;
    	_acceptButton = new JRadioButton(getLocalizedString("licenseDialog.accept"));
    	_acceptButton.setOpaque(false);
    	_acceptButton.setActionCommand(ACCEPT);
    	_acceptButton.setAlignmentX(0.0f);
    	
    	_declineButton = new JRadioButton(getLocalizedString("licenseDialog.decline"));
    	_declineButton.setOpaque(false);
    	_declineButton.setActionCommand(DECLINE);
    	// Decline starts selected, which matches OK starting disabled in getButtonPanel.
    	_declineButton.setSelected(true);
    	_declineButton.setAlignmentX(0.0f);
    	
    	_acceptDeclineButtons = new ButtonGroup();
    	_acceptDeclineButtons.add(_acceptButton);
    	_acceptDeclineButtons.add(_declineButton);
        
        // Both radio buttons share this listener; it reads _okButton only when clicked, so it
        // works although getButtonPanel creates OK later in init.
        ActionListener acceptListener = new ActionListener() {
        	public void actionPerformed(ActionEvent event) {
        		_okButton.setEnabled(_acceptButton.isSelected());
        	}
        };
        _acceptButton.addActionListener(acceptListener);
        _declineButton.addActionListener(acceptListener);
    }
    
    private JTextField getSerialNumberField() {
    	// Created once and cached; the OK listener reaches the field through this getter, so every
    	// caller gets the same field.
    	if (_serialNumberField != null) return _serialNumberField;
    	_serialNumberField = new JTextField();
    	_serialNumberField.setBorder(new LineBorder(new Color(128,128,128)));
        // Enter in the field fires the same listener as OK, so the accept check and the serial
        // check apply to both.
        _serialNumberField.addActionListener(getOkayListener());
    	return _serialNumberField;
    }
    
    /*
     * @return JLabel with arrow icon.
     */    
    private JLabel createArrowIcon() {
        Icon icon = ResourceUtil.instance().getImageIconResource("LibrarySelection.startup.arrow");
        JLabel arrow = new JLabel(icon);
        arrow.setAlignmentY(0.0f);
        return arrow;
    }

    /**
     * Create a label with common formatting.
     * @return the label.
     */
    protected JLabel createLabel(String key) {
        JLabel label = new JLabel(getLocalizedString(key));
        label.setFont(label.getFont().deriveFont(Font.BOLD, 12f));
        label.setAlignmentY(0.0f);
        label.setAlignmentX(0.0f);
        label.setForeground(new Color(128,128,128)); //dark gray
        
        return label;
    }
    
    //license scroll
    private JScrollPane createLicenseScroller() {
    	// Characters are read one at a time into the buffer; on an IOException the error is logged
    	// and the area shows whatever was read before it.
    	StringBuffer license = new StringBuffer("");
    	try {
    		ClassLoader loader = Thread.currentThread().getContextClassLoader();
    		InputStream stream = loader.getResourceAsStream(LICENSE_FILE);
    		// Decoded as ISO-8859-1, one byte per character.
    		InputStreamReader streamreader = new InputStreamReader(stream , "8859_1");
    		char[] c = {'1'};
    		while (streamreader.read(c) != -1) {
    			license.append(c);
    		}
		} catch (IOException io) {
			_LOG.error(io);
		}
    	
    	JTextArea jta = new JTextArea(license.toString());
    	jta.setForeground(Color.black);
    	jta.setLineWrap(true);
    	jta.setWrapStyleWord(true);
    	jta.setTabSize(2);
    	jta.setCaretPosition(0);
    	jta.setEditable(false);
    	// Rows and columns fix the area's preferred size; with wrapping on, long lines break at
    	// word boundaries within that width.
    	jta.setRows(20);
    	jta.setColumns(20);
    	jta.setAlignmentX(0.0f);
    	JScrollPane scrollPane = new JScrollPane(jta);
    	scrollPane.setBorder(new LineBorder(Color.BLACK));
    	return scrollPane;
    }

    private JPanel getButtonPanel() {
    	JPanel buttonPanel = new JPanel();
    	buttonPanel.setOpaque(false);
    	buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
    	buttonPanel.setAlignmentX(1.0f);
    	
    	_cancelButton = new JButton(getLocalizedString("licenseDialog.cancel"));
    	_cancelButton.setOpaque(false);
    	_cancelButton.addActionListener(new ActionListener() {
    		public void actionPerformed(ActionEvent event) {
    			dispose();
    			// Terminates the JVM with status 0 right after disposing, so the code that opened
    			// the dialog never resumes.
    			System.exit(0);
    		}
    	});
    	
    	_okButton = new JButton(getLocalizedString("licenseDialog.ok"));
    	_okButton.setOpaque(false);
    	// OK stays disabled until the radio listener sees accept selected.
    	_okButton.setEnabled(false);
    	_okButton.addActionListener(getOkayListener());
    	
    	buttonPanel.add(_cancelButton);
    	buttonPanel.add(_okButton);

    	return buttonPanel;
    }
    
    
    private ActionListener getOkayListener() {
    	// Cached so the OK button and the serial field share one instance.
    	if (_okListener != null) return _okListener;
        _okListener = new ActionListener() {
        	public void actionPerformed(ActionEvent event) {
        		//if they have declined, then there is no way to proceed
        		if (!_acceptButton.isSelected()) return;
        		
        		//get the serial number and chop off any potential whitespace
        		String serial = getSerialNumberField().getText().trim();
        		// The serial is trimmed first, so " ABCD1234EFGH5678 " counts as 16 characters and
        		// passes.
        		if (isValidSerialNumber(serial)) {
        			try {
        				CdConfigurator.getInstance().setUserSerialNumber(serial);
        				// Both setters get the same serial string; if the first throws, the second
        				// is skipped, the error is logged and the dialog still closes.
        				CdConfigurator.getInstance().setUserCountry(serial);
        			}
        			catch (IOException ioe) {
        				_LOG.error("Couldn't set serial number.", ioe);
        			}
        			dispose();
        		}
        		else {
        			showSerialNumberError();
        			// Focus returns to the field after the modal error box closes, and the typed
        			// text stays there for correction.
        			_serialNumberField.grabFocus();
        		}
        	}
        };
        return _okListener;
    }
    
    /*
     * returns whether the serial number is 16 chars
     * and consists solely of alpha/numeric values
     */
    private boolean isValidSerialNumber(String serial) {
    	// Requires exactly 16 characters, each passing Character.isLetterOrDigit, which also
    	// accepts non-ASCII letters and digits; "ABCD-1234-EFGH-56" has 17 characters and fails on
    	// length, while "ABCD1234EFGH567!" fails on its last character.
    	if (serial.length() != 16) return false;
    	//if they have any special characters, kill it
    	char[] chars = serial.toCharArray();
    	for (int i = 0; i < chars.length; i++) {
    		if (!Character.isLetterOrDigit(chars[i])) return false;
    	}
    	return true;
    }
    
    private void showSerialNumberError() {
    	// The error box is modal and parented to this dialog, so the OK listener resumes only
    	// after it is closed.
    	JOptionPane.showMessageDialog(this, getLocalizedString("licenseDialog.serial.error"),
    		getLocalizedString("licenseDialog.serial.error.title"), JOptionPane.ERROR_MESSAGE);
    }
}
