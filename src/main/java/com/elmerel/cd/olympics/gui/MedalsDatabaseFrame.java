/*
 * Builds and shows a medal search window: six combo boxes filled from bean lookups, an athlete
 * name field, a find button and a results area. The constructor calls init, which fills the boxes
 * through one shared MedalCategoryComboBox viewer before createQueryPanel wraps them, so that
 * order must hold. Choosing a sport runs performAction, which reloads the events box for that
 * sport and rebuilds its sub-panel. The find button runs getResults, which turns the current
 * selections into MedalsQueryParameters, runs MedalWinnersQueryResultGenerator and puts a
 * MedalsDatabaseResultView into the results panel.
 */
package com.elmerel.cd.olympics.gui;

import com.elmerel.cd.Globals;
import com.elmerel.cd.gui.FramelessButton;
import com.elmerel.cd.gui.RolloverEmulatingButtonFocusListener;
import com.elmerel.cd.i18n.LocaleModel;
import com.elmerel.cd.olympics.beans.CountryBean;
import com.elmerel.cd.olympics.beans.EditionBean;
import com.elmerel.cd.olympics.beans.EventBean;
import com.elmerel.cd.olympics.beans.GenderBean;
import com.elmerel.cd.olympics.beans.MedalBean;
import com.elmerel.cd.olympics.beans.MedalCategory;
import com.elmerel.cd.olympics.beans.MedalWinnersQueryResultGenerator;
import com.elmerel.cd.olympics.beans.MedalsQueryParameters;
import com.elmerel.cd.olympics.beans.SportsBean;
import com.elmerel.cd.util.GuiUtil;
import com.elmerel.cd.util.ResourceUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

import org.apache.log4j.Category;

/**
 * Responsible for showing the medal database query controls, and displaying the result.  
 * 
 *
 */
public class MedalsDatabaseFrame extends JFrame {
    
    private final static Category LOG = Category.getInstance(MedalsDatabaseFrame.class);
    
    private static final Font COMBOBOX_FONT = new Font("MS HEI",  Font.PLAIN, 12);

    /**
     * Loaded once, when the class is initialised, for the locale that LocaleModel reports; it
     * supplies the window title and the result column headers.
     */
    private static final ResourceBundle _RESOURCE_BUNDLE = 
        LocaleModel.instance().getResourceBundle("MedalsDatabase");
    
    /**
     * Header texts for the result view, handed over by getResults through setFields; their order
     * is the order of the columns in the view, and some carry two leading spaces of padding.
     */
    String[] mockColumns = { 
            _RESOURCE_BUNDLE.getString("medalsResultTable.yearTxt"),
            "  " + _RESOURCE_BUNDLE.getString("medalsResultTable.sportTxt"),
            "  " + _RESOURCE_BUNDLE.getString("medalsResultTable.eventTxt"),
            _RESOURCE_BUNDLE.getString("medalsResultTable.mfTxt"),
            "  " + _RESOURCE_BUNDLE.getString("medalsResultTable.medalTxt"),
            "  " + _RESOURCE_BUNDLE.getString("medalsResultTable.nameTxt"), 
            "  " + _RESOURCE_BUNDLE.getString("medalsResultTable.countryTxt"),
            "  " + _RESOURCE_BUNDLE.getString("medalsResultTable.resultTxt")	
	};
	
 	JPanel _queryPanel;
 	/**
 	 * Created by createResultsPanel; getResults empties and refills it on each search.
 	 */
 	JPanel _resultsPanel;
	
	/**
	 * The six boxes are null until createAndInitializeComboBoxes runs, and both createQueryPanel
	 * and createMedalsQueryParameters read them.
	 */
	private JComboBox _sports;
	private JComboBox _events;
	private JComboBox _country;
	private JComboBox _gender;
	private JComboBox _medals;
	private JComboBox _edition;
	/**
	 * Created inside createQueryPanel rather than with the combo boxes, so
	 * createMedalsQueryParameters needs the query panel to be built first.
	 */
	private JTextField _athlete;
	private AbstractButton _findButton;
	
	/**
	 * Holds the sport, event and country boxes; performAction clears it and builds it again when
	 * the sport changes.
	 */
	private JPanel _eventsQueryPanel = null;
	
	public MedalsDatabaseFrame(){
		super();
		// init runs inside the constructor, so creating the frame also lays it out and shows it.
		init();
	}
	
	protected void init(){
		try {
			// Must come before createQueryPanel. If a lookup throws, the exception is printed, and
			// that box and every box after it stay null.
			createAndInitializeComboBoxes();
		} catch (SQLException sqe) {
			sqe.printStackTrace();  // There probably is a better way to handle this!  
		}
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setResizable(true);
		// The frame copies the width and height of the window returned by
		// Globals.getRootDialogOwner.
		JFrame parent = Globals.getRootDialogOwner();
		System.out.println("Parent : height : " + parent.getHeight() + " width : " + parent.getWidth());
		setSize(parent.getWidth(), parent.getHeight());
		setTitle(_RESOURCE_BUNDLE.getString("medalsDatabaseFrame.title"));
		setResizable(false);
		_queryPanel = createQueryPanel();
		getContentPane().add(_queryPanel,BorderLayout.NORTH);
		getContentPane().add(createResultsPanel(), BorderLayout.CENTER);
		// Applied again once the panels have been added to the content pane.
		setSize(parent.getWidth(), parent.getHeight());
		// The frame is centered before show, so it first appears in the centered position.
		GuiUtil.center(this);
		show();
	}
	
	/**
	 * Returns a blue panel with 15-pixel side margins around _resultsPanel, which starts out
	 * holding a montage image until the first search replaces it.
	 */
	private JPanel createResultsPanel() {
    		JPanel panel = new JPanel();
    		panel.setBackground(new Color(102, 153, 204));
    		panel.setLayout(new BorderLayout());
    		_resultsPanel = new JPanel();
    		_resultsPanel.setOpaque(false);
    		_resultsPanel.setLayout(new BoxLayout(_resultsPanel, BoxLayout.Y_AXIS));
    		// Leaves a 100-pixel gap above the montage image.
    		_resultsPanel.add(Box.createVerticalStrut(100));
    		JLabel label = new JLabel();
    		label.setAlignmentX(Component.CENTER_ALIGNMENT);
    		label.setAlignmentY(Component.CENTER_ALIGNMENT);
    		label.setIcon(new ImageIcon(ResourceUtil.instance().getImage("MedalsDatabaseFrame.montage")));
    		panel.add(Box.createHorizontalStrut(15),BorderLayout.WEST);
    		label.setOpaque(false);
    		_resultsPanel.add(label);
    		panel.add(_resultsPanel,BorderLayout.CENTER);
    		panel.add(Box.createHorizontalStrut(15),BorderLayout.EAST);
    		return panel;
	}
	
	private void createAndInitializeComboBoxes() throws SQLException{
		// One viewer builds all six boxes, and each createView reads the list set just before it.
		// Every setResultList must therefore come before its createView. Each box starts on a
		// plain description string placed ahead of the real entries.
		QueryResultViewer view = new MedalCategoryComboBox();
		view.setResultList(new SportsBean().getAll());
		_sports = (JComboBox)view.createView();
		// Only the sports box has a listener. A JComboBox reports one event for the item
		// deselected and one for the item selected, so performAction usually runs twice per
		// change.
		_sports.addItemListener(new ItemListener(){
			public void itemStateChanged(ItemEvent event) { 
				System.out.println("item state changed");
				performAction();
			}
		});
		view.setResultList(new EventBean().getAll());
		_events = (JComboBox)view.createView();
		view.setResultList(new CountryBean().getAll());
		_country = (JComboBox)view.createView();
		view.setResultList(new GenderBean().getAll());
		_gender = (JComboBox)view.createView();
		view.setResultList(new MedalBean().getAll());
		_medals = (JComboBox)view.createView();
		view.setResultList(new EditionBean().getAll());
		_edition = (JComboBox)view.createView();
	}
	
	
	/**
	 * Stacks a header image above a row of four columns: the medal image, the sport, event and
	 * country boxes, the gender and medal boxes with the name field, and the edition box with the
	 * find button.
	 */
	private JPanel createQueryPanel(){
		JPanel mainQueryPanel = new JPanel();
		mainQueryPanel.setLayout(new BoxLayout(mainQueryPanel, BoxLayout.Y_AXIS));
		mainQueryPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		mainQueryPanel.setAlignmentY(Component.TOP_ALIGNMENT);
		
		JPanel medalsPanel = new JPanel();
		medalsPanel.setLayout(new BoxLayout(medalsPanel, BoxLayout.Y_AXIS));
		medalsPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		medalsPanel.setAlignmentY(Component.TOP_ALIGNMENT);
		medalsPanel.setOpaque(false);
		medalsPanel.setBackground(new Color(102, 153, 204));
		
		JLabel medalLabel = new JLabel();
		medalLabel.setOpaque(false);
		medalLabel.setIcon(new ImageIcon(ResourceUtil.instance().getImage("MedalsDatabaseFrame.medal")));
		medalLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
		medalsPanel.add(medalLabel);
		
		JPanel queryPanel = new JPanel();
		queryPanel.setOpaque(false);
		queryPanel.setLayout(new BoxLayout(queryPanel, BoxLayout.X_AXIS));
		queryPanel.setAlignmentY(Component.TOP_ALIGNMENT);
		
		_eventsQueryPanel = new JPanel();
		_eventsQueryPanel.setOpaque(false);
		_eventsQueryPanel.setLayout(new BoxLayout(_eventsQueryPanel, BoxLayout.Y_AXIS));
		_eventsQueryPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		_eventsQueryPanel.setAlignmentY(Component.TOP_ALIGNMENT);
		createEventsQueryPanel();
		
		JPanel queryPanel2 = new JPanel();
		queryPanel2.setOpaque(false);
		queryPanel2.setLayout(new BoxLayout(queryPanel2, BoxLayout.Y_AXIS));
		queryPanel2.setAlignmentX(Component.LEFT_ALIGNMENT);
		queryPanel2.setAlignmentY(Component.TOP_ALIGNMENT);
		queryPanel2.add(Box.createVerticalStrut(5));
		queryPanel2.add(createPanel(_gender, "MedalsDatabaseFrame.gender"));
		queryPanel2.add(Box.createVerticalStrut(15));
		queryPanel2.add(createPanel(_medals, "MedalsDatabaseFrame.medals"));
		queryPanel2.add(Box.createVerticalStrut(15));
		// Thirty columns sets the field's preferred width, and createPanel sizes its wrapper from
		// that width.
		_athlete = new JTextField(30);
		queryPanel2.add(createPanel(_athlete, "MedalsDatabaseFrame.name"));
		queryPanel2.add(Box.createVerticalStrut(15));
		
		JPanel queryPanel3 = new JPanel();
		queryPanel3.setOpaque(false);
		queryPanel3.setLayout(new BoxLayout(queryPanel3, BoxLayout.Y_AXIS));
		queryPanel3.setAlignmentX(Component.LEFT_ALIGNMENT);
		queryPanel3.setAlignmentY(Component.TOP_ALIGNMENT);
		queryPanel3.add(Box.createVerticalStrut(5));
		queryPanel3.add(createPanel(_edition, "MedalsDatabaseFrame.from"));
		// Leaves a 78-pixel gap between the edition box and the find button.
		queryPanel3.add(Box.createVerticalStrut(78));
		
		_findButton = createFindButton(new ImageIcon(ResourceUtil.instance().getImage("MedalsDatabaseFrame.find")), new ImageIcon(ResourceUtil.instance().getImage("MedalsDatabaseFrame.find.ro")));
			 
		_findButton.setAlignmentX(Component.LEFT_ALIGNMENT);
		queryPanel3.add(_findButton);
		queryPanel3.add(Box.createVerticalStrut(15));
		
		queryPanel.add(Box.createHorizontalStrut(5));
		queryPanel.add(medalsPanel);
		queryPanel.add(Box.createHorizontalStrut(10));
		queryPanel.add(_eventsQueryPanel);
		queryPanel.add(Box.createHorizontalStrut(10));
		queryPanel.add(queryPanel2);
		queryPanel.add(Box.createHorizontalStrut(5));
		queryPanel.add(queryPanel3);
		queryPanel.add(Box.createHorizontalGlue());
		
		JLabel headerLabel = new JLabel();
		headerLabel.setIcon(new ImageIcon(ResourceUtil.instance().getImage("MedalsDatabaseFrame.header")));
		headerLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
		headerLabel.setAlignmentY(Component.TOP_ALIGNMENT);
		// The header label and panel get a minimum width of Integer.MAX_VALUE, with the height
		// taken from their maximum size.
		headerLabel.setMinimumSize(new Dimension(Integer.MAX_VALUE, headerLabel.getMaximumSize().height));
		
		JPanel headerPanel = new JPanel();
		headerPanel.setLayout(new BoxLayout(headerPanel, BoxLayout.Y_AXIS));
		headerPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		headerPanel.setAlignmentY(Component.TOP_ALIGNMENT);
		headerPanel.add(headerLabel);
		headerPanel.setMinimumSize(new Dimension(Integer.MAX_VALUE, headerPanel.getMaximumSize().height));
		headerPanel.setBorder(BorderFactory.createLineBorder(Color.white));
		
		mainQueryPanel.add(headerPanel);
		mainQueryPanel.add(queryPanel);
		mainQueryPanel.setBackground(new Color(102, 153, 204));
		return mainQueryPanel;
	}
	
	private void createEventsQueryPanel(){
		_eventsQueryPanel.add(Box.createVerticalStrut(5));
		_eventsQueryPanel.add(createPanel(_sports, "MedalsDatabaseFrame.sport"));
		_eventsQueryPanel.add(Box.createVerticalStrut(15));
		_eventsQueryPanel.add(createPanel(_events,  "MedalsDatabaseFrame.event"));
		_eventsQueryPanel.add(Box.createVerticalStrut(15));
		_eventsQueryPanel.add(createPanel(_country, "MedalsDatabaseFrame.country"));
		_eventsQueryPanel.add(Box.createVerticalStrut(15));
	}
	
	/**
	 * Returns a frameless button that shows roIcon on rollover and runs getResults when clicked. A
	 * focus listener is also attached, which receives the button.
	 */
	protected AbstractButton createFindButton(Icon icon, Icon roIcon) {
		AbstractButton button = new FramelessButton(icon);
		button.setAlignmentX(Component.CENTER_ALIGNMENT);
		button.setAlignmentY(Component.CENTER_ALIGNMENT);
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				System.out.println("Clicked find button");
				getResults();
			}
		});
		button.setRolloverEnabled(true);
		button.setRolloverIcon(roIcon);
		button.addFocusListener(new RolloverEmulatingButtonFocusListener(button));
		return button;
	}
	/**
	 * Puts an image label, whose title is an image resource key rather than text, above the
	 * component. The component sits in a FlowLayout panel fixed at its preferred size plus 5
	 * pixels each way, so a 120x20 box gives a 125x25 wrapper. That size is read once here, so a
	 * component whose contents change later needs its wrapper built again.
	 */
	private JPanel createPanel(JComponent comboBox, String title){
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		panel.setAlignmentX(Component.LEFT_ALIGNMENT);
		panel.setAlignmentY(Component.TOP_ALIGNMENT);
		panel.setOpaque(false);
		JLabel label = new JLabel();
		label.setIcon(new ImageIcon(ResourceUtil.instance().getImage(title)));
		label.setAlignmentX(Component.LEFT_ALIGNMENT);
		label.setAlignmentY(Component.TOP_ALIGNMENT);
		
		JPanel comboBoxPanel = new JPanel();
		comboBoxPanel.setOpaque(false);
		comboBoxPanel.setLayout(new FlowLayout());
		comboBox.setOpaque(true);
		comboBox.setAlignmentX(Component.LEFT_ALIGNMENT);
		comboBoxPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		comboBoxPanel.setAlignmentY(Component.TOP_ALIGNMENT);
		comboBoxPanel.add(comboBox);
		comboBoxPanel.setMaximumSize(new Dimension(comboBox.getPreferredSize().width + 5, comboBox.getPreferredSize().height + 5));
		comboBoxPanel.setMinimumSize(new Dimension(comboBox.getPreferredSize().width + 5, comboBox.getPreferredSize().height + 5));
		comboBoxPanel.setPreferredSize(new Dimension(comboBox.getPreferredSize().width + 5, comboBox.getPreferredSize().height + 5));
		panel.add(label);
		panel.add(comboBoxPanel);
		return panel;
	}
	
	/* This is the function called when the find button is clicked. We should now instantiate the query object with the
	 * parameters and send it out to MedalWinnersQueryResultGenerator, which would run the query against the appropriate 
	 * database object.
	 */
	private void getResults(){
		// The panel is cleared before the query runs. If the query throws, it stays empty and is
		// revalidated and repainted, so the old results disappear.
		_resultsPanel.removeAll();
		// This call sits outside the try block, so an exception from parseInt in it leaves
		// getResults without reaching the catch below.
		MedalsQueryParameters queryParams = createMedalsQueryParameters();
		try {
			List list = MedalWinnersQueryResultGenerator.getResult(queryParams);
			System.out.println("Got results : " + list.size());
			QueryResultViewer resultViewer = new MedalsDatabaseResultView();
			resultViewer.setFields(mockColumns);
			resultViewer.setResultList(list);
			_resultsPanel.removeAll();
			_resultsPanel.setBorder(BorderFactory.createLineBorder(Color.white));
			// The view is built from the column names and the result list set just above it.
			_resultsPanel.add(resultViewer.createView());
			_resultsPanel.revalidate();
		} catch (Exception e) {
			e.printStackTrace();  // There probably is a better way to handle this!  
			_resultsPanel.revalidate();
			_resultsPanel.repaint();
		}
	}
	
	/**
	 * Maps the current medal frame GUI state to the values needed in the query.
	 */
	public MedalsQueryParameters createMedalsQueryParameters() {
	    // A box adds a filter only when its selection is a ComboBoxElementObject. The leading
	    // description string at index 0 fails that check, so it means no filter. Sport, event,
	    // medal and edition codes go through Integer.parseInt, so a sport entry with code "12"
	    // sets sport id 12. A code that is not a decimal integer throws NumberFormatException.
	    // Country and gender codes are passed on as strings.
	    String text = null;
	    MedalsQueryParameters queryParam = new MedalsQueryParameters();
		if (_sports.getSelectedItem() instanceof ComboBoxElementObject) {
			text = ((ComboBoxElementObject)_sports.getSelectedItem())
			.getText();
			queryParam.setSportId(Integer.parseInt(text));
		}
		
		if (_events.getSelectedItem() instanceof ComboBoxElementObject) {
			text = ((ComboBoxElementObject) _events.getSelectedItem())
			.getText();
			queryParam.setEventId(Integer.parseInt(text));
		}
		
		if (_country.getSelectedItem() instanceof ComboBoxElementObject) {
			text = ((ComboBoxElementObject) _country.getSelectedItem())
			.getText();
			System.out.println("Setting country code in query param to : " + text);
			queryParam.setCountryCode(text);
		}
		
		if (_gender.getSelectedItem() instanceof ComboBoxElementObject) {
			queryParam.setGender(((ComboBoxElementObject) _gender.getSelectedItem())
			.getText());
		}
		
		if (_medals.getSelectedItem() instanceof ComboBoxElementObject) {
			text = ((ComboBoxElementObject) _medals.getSelectedItem())
			.getText();
			queryParam.setMedal(Integer.parseInt(text));
		}
		
		if (_edition.getSelectedItem() instanceof ComboBoxElementObject) {
			text = ((ComboBoxElementObject) _edition.getSelectedItem())
			.getText();
			queryParam.setGameYear(Integer.parseInt(text));
		}
				
		// Only a name that is not blank after trimming is used, so "  Smith " sets "Smith" and "
		// " sets nothing.
		if (_athlete.getText() != null && !_athlete.getText().trim().equals("")) {
			queryParam.setAthelete(_athlete.getText().trim());
		}
		return queryParam;
	}
	
	/**
	 * Empties the events box, then refills it with the events of the selected sport, or with all
	 * events when the sport box shows its leading description.
	 */
	protected void performAction(){
		try {
			List eventList = null;
			// removeAllItems leaves the box with no selection until the refill below inserts and
			// selects a leading entry.
			_events.removeAllItems();
			if (_sports.getSelectedItem() instanceof ComboBoxElementObject) {
				eventList = 
					EventBean.getEventsForSportId(Integer.parseInt(((ComboBoxElementObject) _sports.getSelectedItem()).getText()));
			} else {
				eventList = new EventBean().getAll();
			}
			Iterator iter = eventList.iterator();
			MedalCategory type = null;
			while (iter.hasNext()){
				type = (MedalCategory) iter.next();
				_events.addItem(new ComboBoxElementObject(type.getName(), type.getCode()));
			}
			
			// As in MedalCategoryComboBox, the last event's description becomes the leading entry.
			// An empty list leaves the box empty, with nothing to select.
			if (type != null) {
				_events.insertItemAt(type.getDescription(), 0);
				_events.setSelectedIndex(0);
			}
			// The sub-panel is built again because createPanel fixed the events wrapper at the
			// box's old preferred size. Rebuilding measures the refilled box again.
			_eventsQueryPanel.removeAll();
			createEventsQueryPanel();
			_eventsQueryPanel.revalidate();
			_eventsQueryPanel.repaint();
		} catch (SQLException e) {
			e.printStackTrace();  // There probably is a better way to handle this!  
		}
	}
	
	/**
	 * Opens a MockMedalsQueryFrame on its own, then calls init on it and packs and shows it.
	 */
	public static void main(String[] args) {
		MockMedalsQueryFrame frame = new MockMedalsQueryFrame();
		frame.init();
		frame.setResizable(true);
		frame.pack();
		frame.show();
	}
	
}
