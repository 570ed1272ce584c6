/*
 * Advanced search dialog whose controls are built lazily: the constructor only registers a
 * listener for ShowAdvancedSearchForm, and the first such message runs initUI before every message
 * shows the dialog centred. Pressing the search button broadcasts a request to switch the
 * navigator to search. If the text field is non-empty, it then broadcasts a SearchOecContent
 * message for all OEC content, carrying the query with integer type and target codes. Those codes
 * are read from two radio-button groups through the buttons' action commands. _searchField and
 * both groups exist only after initUI, so getQuery, setQuery and both code getters rely on it
 * having run.
 */
package com.elmerel.cd.core.gui;

import com.elmerel.cd.core.message.SearchOecContent;
import com.elmerel.cd.core.message.ShowAdvancedSearchForm;
import com.elmerel.cd.gui.CenteredDialog;
import com.elmerel.cd.gui.ControlPanelUtils;
import com.elmerel.cd.i18n.LocaleModel;
import com.elmerel.cd.message.NavigatorChangeRequest;
import com.elmerel.cd.model.ContentType;
import com.elmerel.cd.model.NavigatorType;
import com.elmerel.message.Broadcaster;
import com.elmerel.message.Message;
import com.elmerel.message.MessageListener;
import com.elmerel.search2.lucene.core.AdvancedQueryDescriptor;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Random;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

public class AdvancedSearchForm extends CenteredDialog implements ActionListener {

	// ActionCommand constants
    private static final String _SEARCH_TYPE_ALL_TERMS_COMMAND = "all"; //$NON-NLS-1$
    /**
     * The "any" command maps to search type code 0 in getSearchType.
     */
    private static final String _SEARCH_TYPE_ANY_TERM_COMMAND = "any"; //$NON-NLS-1$
    private static final String _SEARCH_TYPE_PHRASE_COMMAND = "phrase"; //$NON-NLS-1$
    private static final String _SEARCH_TARGET_TITLE_FIELD_COMMAND = "title"; //$NON-NLS-1$
    /**
     * Shares the value "all" with the all-terms type command; no clash arises because
     * getSearchType and getSearchTarget each read only their own button group.
     */
    private static final String _SEARCH_TARGET_ALL_FIELDS_COMMAND = "all"; //$NON-NLS-1$
    /**
     * Set on the search button; actionPerformed ignores every other command.
     */
    private static final String _SEARCH_COMMAND = "search"; //$NON-NLS-1$
    // UI field size
    private static final int _SEARCH_FIELD_SIZE = 20;
    /**
     * One request object is reused and broadcast on every search.
     */
    private static final NavigatorChangeRequest _NAVIGATOR_CHANGE_TO_SEARCH = new NavigatorChangeRequest(NavigatorType.SEARCH);
    // Resources
    private static final ResourceBundle _RESOURCE_BUNDLE = LocaleModel.instance().getResourceBundle("AdvancedSearch");
    
    private JTextField _searchField;
    private ButtonGroup _typeGroup;
    private ButtonGroup _targetGroup;
    /**
     * Ensures initUI runs only once; it is set only by the show-message listener.
     */
    private boolean _initialized = false;
    
    /**
     * No controls are created here; they appear on the first ShowAdvancedSearchForm message, so
     * calling the query or code methods before then fails on null fields.
     */
    public AdvancedSearchForm(Frame parent) {
        super(parent, false);
        // Window properties; those dependent on UI controls are later in UI init method
        registerListeners();
    }
    
    private void registerListeners() {
        // Responsible for instantiating and displaying the form
        Broadcaster.get().registerListener(ShowAdvancedSearchForm.INSTANCEOF, new MessageListener() {
            public void handleMessage(Message message) {
                // Only the first message builds the controls; later messages reuse them, so the
                // previous query text and radio selections are still there when the dialog
                // reappears.
                if (!_initialized) {
                    initUI();
                    _initialized = true;
                }
                showCentered();
            }
        });
    }
    
    public void actionPerformed(ActionEvent event) {
        // Only the search button carries this command, and the default-button setup means Enter
        // reaches here too.
        if (_SEARCH_COMMAND.equals(event.getActionCommand())) {
            // Change navigation to search
            Broadcaster.get().broadcastMessage(_NAVIGATOR_CHANGE_TO_SEARCH);
            // Create a search descriptor with the search form's state and broadcast the search
            AdvancedQueryDescriptor aqd = new AdvancedQueryDescriptor();
            // The navigator switch above is broadcast even when the field is empty; an empty query
            // just sends no search. The text is not trimmed, so a field of spaces still counts as
            // non-empty.
            String query = getQuery();
            if (query.length() > 0) {
                aqd.setQuery(query);
                aqd.setSearchType(getSearchType());
                aqd.setSearchTarget(getSearchTarget());
                // The descriptor goes out with ContentType.ALL_OEC, so the search is not narrowed
                // to one content type here.
                Broadcaster.get().broadcastMessage(new SearchOecContent(ContentType.ALL_OEC, aqd));
            }
        }
    }
    
    /**
     * Needs initUI to have run, since _searchField is created there.
     */
    protected void setQuery(String query) { _searchField.setText(query); }
    
    protected String getQuery() { return _searchField.getText(); }
    
    /**
     * Returns the int search type code for the current search type selection
     * (0 = any terms, 1 = all terms, 2 = exact phrase)
     *
     * @return
     */
    protected int getSearchType() {
        // Stays 0 if the selected command matches none of the three; e.g. the "phrase" button
        // gives 2 and the initially selected "all" button gives 1.
        int searchType = 0;
        // A selection exists because initUI creates the all-terms button already selected.
        String selection = _typeGroup.getSelection().getActionCommand();
        if (_SEARCH_TYPE_ALL_TERMS_COMMAND.equals(selection)) {
            searchType = 1;
        } else if (_SEARCH_TYPE_ANY_TERM_COMMAND.equals(selection)) {
            searchType = 0;
        } else if (_SEARCH_TYPE_PHRASE_COMMAND.equals(selection)) {
            searchType = 2;
        }
        return searchType;
    }
    
    /**
     * Returns the int search target code for the current target selection
     * (0 = all fields, 1 = title field)
     *
     * @return
     */
    protected int getSearchTarget() {
        // Starts at 1 (title); with the initially selected all-fields button ("all") a fresh form
        // yields 0.
        int searchTarget = 1;
        String selection = _targetGroup.getSelection().getActionCommand();
        if (_SEARCH_TARGET_ALL_FIELDS_COMMAND.equals(selection)) {
            searchTarget = 0;
        } else if (_SEARCH_TARGET_TITLE_FIELD_COMMAND.equals(selection)) {
            searchTarget = 1;
        }
        return searchTarget;
    }
    
    /**
     * The colour is looked up from the look-and-feel key Library.darkBackground on every call
     * rather than stored.
     */
    public Color getBackground() { return UIManager.getColor("Library.darkBackground"); }
    
    //******* UI Creation *************************
    protected void initUI() {
        Random random = new Random();
        // With this constant false, the random coloured matte borders that outline each panel for
        // layout checking are never applied, and the Random above only feeds them.
        final boolean debugLayout = false;
        // Create the top level content panel with grid bag layout
        JPanel contentPanel = new JPanel();
        GridBagLayout layout = new GridBagLayout();
        // One constraints object is reused for every cell; each block resets every field before
        // setConstraints, which copies the values, so later edits leave earlier cells unchanged.
        GridBagConstraints constraints = new GridBagConstraints();
        contentPanel.setLayout(layout);
        if (debugLayout) {
            contentPanel.setBorder(BorderFactory.createMatteBorder(2, 2, 2, 2, new Color(random.nextInt())));
        }
        // Upper left control: search type label
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        constraints.weightx = 1.0;
        constraints.weighty = 0.0;
        constraints.fill = GridBagConstraints.BOTH;
        // Row 0 gets a 20-pixel top inset against 5 for row 1, spacing the first row from the
        // dialog's top edge.
        constraints.insets = new Insets(20, 10, 5, 10);
        constraints.anchor = GridBagConstraints.EAST;
        JPanel searchTypeLabelPanel = new JPanel();
        if (debugLayout) {
            searchTypeLabelPanel.setBorder(BorderFactory.createMatteBorder(2, 2, 2, 2, new Color(random.nextInt())));
        }
        // Labels sit in their own panels in column 0, anchored east, so they line up beside the
        // radio groups in column 1.
        JLabel searchTypeLabel = createLabel(_RESOURCE_BUNDLE.getString("advancedSearch.searchUsing"));
        searchTypeLabelPanel.add(searchTypeLabel);
        layout.setConstraints(searchTypeLabelPanel, constraints);
        contentPanel.add(searchTypeLabelPanel);
        // Upper right hand control: search type radio button panel
        constraints.gridx = 1;
        constraints.gridy = 0;
        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        constraints.weightx = 1.0;
        constraints.weighty = 0.0;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.insets = new Insets(20, 10, 5, 10);
        constraints.anchor = GridBagConstraints.WEST;
        JPanel searchTypeRadioPanel = ControlPanelUtils.makeSubPanel(BoxLayout.Y_AXIS);
        if (debugLayout) {
            searchTypeRadioPanel.setBorder(BorderFactory.createMatteBorder(2, 2, 2, 2, new Color(random.nextInt())));
        }
        // The all-terms button is created selected, so a fresh form searches for all terms.
        _typeGroup = new ButtonGroup();
        searchTypeRadioPanel.add(createRadioButton(_RESOURCE_BUNDLE.getString("advancedSearch.allTerms"),
                                                   _RESOURCE_BUNDLE.getString("advancedSearch.allTerms.tooltip"),
                                                   _SEARCH_TYPE_ALL_TERMS_COMMAND, _typeGroup, true));
        searchTypeRadioPanel.add(createRadioButton(_RESOURCE_BUNDLE.getString("advancedSearch.anyTerms"),
                                                   _RESOURCE_BUNDLE.getString("advancedSearch.anyTerms.tooltip"),
                                                   _SEARCH_TYPE_ANY_TERM_COMMAND, _typeGroup, false));
        searchTypeRadioPanel.add(createRadioButton(_RESOURCE_BUNDLE.getString("advancedSearch.exactPhrase"),
                                                   _RESOURCE_BUNDLE.getString("advancedSearch.exactPhrase.tooltip"),
                                                   _SEARCH_TYPE_PHRASE_COMMAND, _typeGroup, false));
        layout.setConstraints(searchTypeRadioPanel, constraints);
        contentPanel.add(searchTypeRadioPanel);
        // Lower left control: search target label
        constraints.gridx = 0;
        constraints.gridy = 1;
        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        constraints.weightx = 1.0;
        constraints.weighty = 0.0;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.insets = new Insets(5, 10, 5, 10);
        constraints.anchor = GridBagConstraints.EAST;
        JPanel searchTargetLabelPanel = new JPanel();
        if (debugLayout) {
            searchTargetLabelPanel.setBorder(BorderFactory.createMatteBorder(2, 2, 2, 2, new Color(random.nextInt())));
        }
        JLabel searchTargetLabel = createLabel(_RESOURCE_BUNDLE.getString("advancedSearch.showResults"));
        searchTargetLabelPanel.add(searchTargetLabel);
        layout.setConstraints(searchTargetLabelPanel, constraints);
        contentPanel.add(searchTargetLabelPanel);
        // Lower right hand control: search target radio button panel
        constraints.gridx = 1;
        constraints.gridy = 1;
        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        constraints.weightx = 1.0;
        constraints.weighty = 0.0;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.insets = new Insets(5, 10, 5, 10);
        constraints.anchor = GridBagConstraints.WEST;
        JPanel searchTargetRadioPanel = ControlPanelUtils.makeSubPanel(BoxLayout.Y_AXIS);
        if (debugLayout) {
            searchTargetRadioPanel.setBorder(BorderFactory.createMatteBorder(2, 2, 2, 2, new Color(random.nextInt())));
        }
        // The any-text button is created selected, giving target code 0 until the user changes it.
        _targetGroup = new ButtonGroup();
        searchTargetRadioPanel.add(createRadioButton(_RESOURCE_BUNDLE.getString("advancedSearch.anyText"),
                                                     _RESOURCE_BUNDLE.getString("advancedSearch.anyText.tooltip"),
                                                     _SEARCH_TARGET_ALL_FIELDS_COMMAND, _targetGroup, true));
        searchTargetRadioPanel.add(createRadioButton(_RESOURCE_BUNDLE.getString("advancedSearch.matchingTitles"),
                                                     _RESOURCE_BUNDLE.getString("advancedSearch.matchingTitles.tooltip"),
                                                     _SEARCH_TARGET_TITLE_FIELD_COMMAND, _targetGroup, false));
        layout.setConstraints(searchTargetRadioPanel, constraints);
        contentPanel.add(searchTargetRadioPanel);
        // *************************************
        // ******* Bottom panel*****************
        // Bottom panel control: search field and button panel
        constraints.gridx = 0;
        constraints.gridy = 2;
        // Spans both columns so the field and button run the full dialog width; only horizontal
        // fill is used, so the row does not grow taller.
        constraints.gridwidth = 2;
        constraints.gridheight = 1;
        constraints.weightx = 1.0;
        constraints.weighty = 0.0;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.insets = new Insets(5, 10, 20, 10);
        constraints.anchor = GridBagConstraints.CENTER;
        JPanel searchFieldPanel = ControlPanelUtils.makeSubPanel(BoxLayout.X_AXIS);
        if (debugLayout) {
            searchFieldPanel.setBorder(BorderFactory.createMatteBorder(2, 2, 2, 2, new Color(random.nextInt())));
        }
        // 20 columns sets the field's preferred width, which feeds the dialog size computed at the
        // end.
        _searchField = new JTextField(_SEARCH_FIELD_SIZE);
        searchFieldPanel.add(_searchField);
        searchFieldPanel.add(Box.createHorizontalStrut(10));
        JButton searchButton = new JButton(_RESOURCE_BUNDLE.getString("advancedSearch.searchButton"));
        searchButton.setActionCommand(_SEARCH_COMMAND);
        searchButton.addActionListener(this);
        // Making it the default button lets Enter anywhere in the dialog fire actionPerformed with
        // the search command.
        getRootPane().setDefaultButton(searchButton);
        searchFieldPanel.add(searchButton);
        layout.setConstraints(searchFieldPanel, constraints);
        contentPanel.add(searchFieldPanel);
        // Content panel complete; sizing, title, and display
        contentPanel.setMinimumSize(contentPanel.getPreferredSize());
        contentPanel.setMaximumSize(contentPanel.getPreferredSize());
        getContentPane().add(contentPanel);
        // Width is the content's preferred width plus 20 pixels, height its preferred height
        // alone; e.g. a 300x150 content panel gives a 320x150 dialog.
        setSize(new Dimension(contentPanel.getPreferredSize().width + 20, contentPanel.getPreferredSize().height));
        setResizable(false);
        setTitle(_RESOURCE_BUNDLE.getString("advancedSearch.dialogTitle"));
        // Hiding rather than disposing keeps the built controls and _initialized valid for the
        // next show message.
        setDefaultCloseOperation(HIDE_ON_CLOSE);
    }
    
    private JLabel createLabel(String text) {
        JLabel label = new JLabel(text);
        // Right and bottom alignment pushes the label text toward its radio group and toward the
        // row's lower edge.
        label.setHorizontalAlignment(SwingConstants.RIGHT);
        label.setVerticalAlignment(SwingConstants.BOTTOM);
        return label;
    }
    
    private JRadioButton createRadioButton(String text, String toolTip, String actionCommand, ButtonGroup group,
                                           boolean selected) {
        JRadioButton radioButton = new JRadioButton(text);
        radioButton.setToolTipText(toolTip);
        radioButton.setActionCommand(actionCommand);
        radioButton.setSelected(selected);
        // Joining the group enforces one selection per group, and the action command set above is
        // what the code getters compare.
        group.add(radioButton);
        radioButton.setContentAreaFilled(false); // Makes it the background color
        return radioButton;
    }
}
