/*
 * Builds the Medal Winners Database window, a fixed-size internal frame whose body shows
 * descriptive text on a blue strip beside a query form of combo boxes, an athlete name field and a
 * Find button. The combo boxes are created in init and filled from the sport, event, country and
 * edition beans while the query panel is built. Each combo box starts with a plain String
 * placeholder, and its real choices are ComboBoxElementObject entries. Choosing a sport reloads
 * the event list. Pressing Find turns the selected entries into a MedalsQueryParameter and runs
 * the query on a new thread, which reuses the previous results when the criteria are equal and
 * then either opens a result link on the desktop pane or shows a message.
 */
package com.elmerel.cd.gui;

import com.elmerel.cd.htmllayout.HtmlLayoutException;
import com.elmerel.cd.identifiers.MedalsContentIdentifier;
import com.elmerel.cd.identifiers.MedalsResultContentIdentifier;
import com.elmerel.cd.model.WaitCursorProcedure;
import com.elmerel.cd.olympics.beans.CountryBean;
import com.elmerel.cd.olympics.beans.EditionBean;
import com.elmerel.cd.olympics.beans.EventBean;
import com.elmerel.cd.olympics.beans.MedalWinnersQueryResultGenerator;
import com.elmerel.cd.olympics.beans.MedalsQueryParameter;
import com.elmerel.cd.olympics.beans.SportsBean;
import com.elmerel.cd.util.ProcedureRunnableWrapper;
import com.elmerel.contentfactory.ContentIdentifier;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;

import org.apache.log4j.Category;

/**
 * The For the Record panel is divided into two parts on the left side is 
 * descriptive text on the right is the query GUI
 */

public class InternalMedalsFrame extends BaseProfileDatabaseFrame implements ActionListener {
    /**
     * Logger for query failures in the runnable and for rejected embeds.
     */
    private static final Category LOG = Category.getInstance(InternalMedalsFrame.class);


    /**
     * Intro text for the left strip, handed to MultilineLabelFactory with its own newline breaks.
     */
    private static final String FOR_THE_RECORD_TEXT = "For the Record is a \n" +
        "database of Olympic \n" +
        "medals winners from \n" +
        "1896 to the present. It \n" +
        "includes discontinued \n" +
        "sports such as \n" +
        "tug-of-war as well as \n" +
        "sports such as triathlon, \n" +
        "which made its Olympic \n" +
        "debut in 2000. Query\n" +
        "the database by year, \n" +
        "medal, nation, athlete \n" +
        "name, sport, and event.\n" +
        "For best results, select \n" +
        "as many fields as \n" +
        "possible.";

	private static final Font COMBOBOX_FONT = new Font("Arial", Font.PLAIN, 12);

	/**
	 * Used as the minimum, maximum and preferred height in init, so together with
	 * setResizable(false) the frame keeps one size.
	 */
	protected static final int FRAME_HEIGHT = 400;
    
    private JPanel _bodyPanel;
    private JPanel _mainTextPanel;
    
    private JComboBox _sports;
    private JComboBox _events;
    private JComboBox _country;
    private JComboBox _gender;
    private JComboBox _medals;
    private JComboBox _fromEdition;
    private JComboBox _toEdition;
    private JTextField _athlete;
    private JButton _find;
    
    /**
     * Full event list loaded while the query panel is built; performAction refills the Event box
     * without updating this field.
     */
    protected List _eventList = new ArrayList();
        
    protected Border border = BorderFactory.createLineBorder(Color.black);
    
    /**
     * Criteria of the last successful query, read and written only inside the runnable's block
     * synchronized on this frame.
     */
    private MedalsQueryParameter _prevQueryParam = null;
    /**
     * Results of that query; a repeat search with equal criteria reuses this list instead of
     * querying again.
     */
    private List _resultList = null;
    
    public InternalMedalsFrame(ContentIdentifier cid) {
        // Same flag order as the other constructor, so this frame is resizable, closable and
        // iconifiable but not maximizable.
        super(true, true, false, true, cid, true);
    }

    public InternalMedalsFrame(boolean resizable, 
                             boolean closable, 
                             boolean maximizable,
                             boolean iconifiable, 
                             ContentIdentifier cid) {
        super(resizable, closable, maximizable, iconifiable, cid, true);
    }
    
    /**
     * The combo boxes are created here, not in the panel builders, because createQueryPanel and
     * its helpers only place them and add items to them.
     */
    protected void init(ContentIdentifier cid) {
        _sports = new JComboBox();
        _events = new JComboBox();
        _country = new JComboBox();
        _gender = new JComboBox();
        _medals = new JComboBox();
        _fromEdition = new JComboBox();
        _toEdition = new JComboBox();
        // Pinning minimum, maximum and preferred size to the same width and FRAME_HEIGHT fixes the
        // frame size.
        setMinimumSize(new Dimension(getFrameWidth(), FRAME_HEIGHT));
	    setMaximumSize(new Dimension(getFrameWidth(), FRAME_HEIGHT));
	    setPreferredSize(new Dimension(getFrameWidth(), FRAME_HEIGHT));
        // Runs before super.init, so an identifier that is not a MedalsContentIdentifier is
        // rejected with IllegalArgumentException before any layout is done.
        setCurrentContentIdentifier(cid);
	    super.init();
        
        setTitle("Medal Winners Database");  
		setResizable(false);

        // pack sizes the frame to the preferred size set above before it is shown.
        pack();
        show();
    }
    
    /**
     * Creates the body panel.  
     */
    public JPanel createBodyPanel() {

		_bodyPanel = new JPanel();
		// Vertical box with a one-pixel strut above and below the text-and-query row.
		_bodyPanel.setLayout(new BoxLayout(_bodyPanel, BoxLayout.Y_AXIS));
		_bodyPanel.setAlignmentX(0.5f);
		_bodyPanel.setBackground(Color.white);

		//add the text and query panel
		_bodyPanel.add(Box.createVerticalStrut(1));
		_bodyPanel.add(createTextAndQueryPanel());
		_bodyPanel.add(Box.createVerticalStrut(1));

		return _bodyPanel;
	}
    
    /** 
     * Creates the main panel for displaying 
     * the explanation text and the query area
     */


	private JPanel createTextAndQueryPanel() {
		JPanel textAndQueryPanel = new JPanel();
		textAndQueryPanel.setOpaque(false);
		// Horizontal box: the text strip on the left, a one-pixel gutter, then the query form on
		// the right.
		textAndQueryPanel.setLayout(new BoxLayout(textAndQueryPanel, BoxLayout.X_AXIS));
		textAndQueryPanel.setAlignmentY(0.5f);
		textAndQueryPanel.setAlignmentX(0f);
		textAndQueryPanel.setBackground(Color.white);
		
		
		//build the text panel
		createTextPanel();
		textAndQueryPanel.add(_mainTextPanel);

		//add gutter margin
		textAndQueryPanel.add(Box.createHorizontalStrut(1));

		//build the query panel
		textAndQueryPanel.add(createQueryPanel());
		
		return textAndQueryPanel;
	}

    /**
     * This panel contains the text for the intro as well as the 
     * background color for the left side panel
     */
    private void createTextPanel() {
		_mainTextPanel = new JPanel();
		_mainTextPanel.setLayout(new BoxLayout(_mainTextPanel, BoxLayout.Y_AXIS));
		_mainTextPanel.setAlignmentX(0f);
		// The same blue is set on textPanel and textComponent, so the margins and the text
		// background form one strip.
		_mainTextPanel.setBackground(new Color(51, 102, 153));
		_mainTextPanel.setAlignmentY(.5f);

		// top blue margin
		_mainTextPanel.add(Box.createVerticalStrut(14));

			//this panel holds the color for the background but also indents the text from
			//the vertical gutters
			JPanel textPanel = new JPanel();
			textPanel.setLayout(new BoxLayout(textPanel, BoxLayout.X_AXIS));
			textPanel.setAlignmentY(.5f);
			textPanel.setAlignmentX(0f);
			textPanel.setBackground(new Color(51, 102, 153));

				//left side horizontal margin
				textPanel.add(Box.createHorizontalStrut(9));
				
                // One-element font array passed to the label factory together with the white text
                // color.
                Font[] fonts = {
					new Font("Arial", Font.PLAIN, 12),
    			};

				//intro text
				JComponent textComponent = MultilineLabelFactory.create(FOR_THE_RECORD_TEXT,
                                                                fonts, Color.white, 0f);

				//set the background to be the same as the surrounding panel
				textComponent.setBackground(new Color(51, 102, 153));
				textComponent.setAlignmentX(0f);	
				//add text to textPanel
				textPanel.add(textComponent);

				//add right side horizontal margin
				textPanel.add(Box.createHorizontalStrut(9));


			//textpanel is added to main panel
			_mainTextPanel.add(textPanel);

		// bottom blue margin
		_mainTextPanel.add(Box.createVerticalStrut(14));
		
		//min width of 150 
		_mainTextPanel.setMinimumSize(new Dimension(150, 240));
    }
    
    /**
     *Creates the panel for the query  user interface
     */
    private JPanel createQueryPanel() {
		// MedalsPanel paints its own blue fill and medal icon behind the form.
		JPanel queryPanel = new MedalsPanel(this);

		// Any failure while building or loading, such as the SQLException from createEditionsPanel
		// or a bean, lands in the catch below; the panel is still returned with whatever was added
		// and filled so far.
		try { 
			// Without this, the panel's normal painting would fill its default background over the
			// blue that MedalsPanel paints first.
			queryPanel.setOpaque(false);
			queryPanel.setLayout(new BoxLayout(queryPanel, BoxLayout.Y_AXIS));
			queryPanel.setAlignmentX(0f);

			//panels without their own methods
			JPanel genderMedalsPanel = new JPanel();
			genderMedalsPanel.setOpaque(false);
			genderMedalsPanel.setLayout(new BoxLayout(genderMedalsPanel, BoxLayout.X_AXIS));
			genderMedalsPanel.setAlignmentY(.5f);
			genderMedalsPanel.setAlignmentX(0f);

			//horizontal margin
			genderMedalsPanel.add(Box.createHorizontalStrut(10));

			//gender panel
			genderMedalsPanel.add(createGridPanel("Gender", "All Genders", _gender));

			//spacer between gender and medals
			genderMedalsPanel.add(Box.createHorizontalStrut(40));

			//medals panel
			genderMedalsPanel.add(createGridPanel("Medals", "All Medals", _medals));

			// The glue takes the spare width so the gender and medals grids stay at the left.
			genderMedalsPanel.add(Box.createHorizontalGlue());

			//editions panel
			JPanel editionsPanel = createEditionsPanel();

			//athlete
			JPanel athletePanel = createAthletePanel();

			// Rows top to bottom are sport, event, country, gender and medals, editions, then the
			// athlete field with Find, separated by 10 or 15 pixel struts.
			queryPanel.add(Box.createVerticalStrut(15));
			queryPanel.add(createSubPanel("Sport","All Sports",_sports));
			queryPanel.add(Box.createVerticalStrut(10));
			queryPanel.add(createSubPanel("Event","All Events",_events));
			queryPanel.add(Box.createVerticalStrut(10));
			queryPanel.add(createSubPanel("Country","All Countries",_country));
			queryPanel.add(Box.createVerticalStrut(10));
			queryPanel.add(genderMedalsPanel);
			queryPanel.add(Box.createVerticalStrut(15));
			queryPanel.add(editionsPanel);
			queryPanel.add(Box.createVerticalStrut(10));
			queryPanel.add(athletePanel);
			queryPanel.add(Box.createVerticalStrut(10));

			// The placeholders were added by createSubPanel above, so the loaded entries follow
			// "All Sports" and the others.
			List list = new SportsBean().getAll();
			populateComboBox(_sports, list);		
			// Any selection change, including back to the placeholder, reloads the Event box
			// through performAction.
			_sports.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					performAction(_sports);
				}
			});
		
			list.clear();

			// Kept in _eventList as the full, unfiltered event list.
			_eventList = new EventBean().getAll();
			populateComboBox(_events, _eventList);

			list = new CountryBean().getAll();
			populateComboBox(_country, list);

			// Gender and medal choices are fixed in code rather than loaded; their placeholders
			// came from createGridPanel.
			populateGenderAndMedalsComboBox();
		}
		catch (Exception e) {
			// Prints the stack trace and shows a modal message; the caller still gets the panel.
			e.printStackTrace();
			MessageDialog dialog = new MessageDialog(null, "Message",
			                                         "  The search lists could not be loaded.  ");
			dialog.show();
		}
		return queryPanel;
    }

	/**
	 * Creates a panel with a label above a combo box
	 */
	private JPanel createSubPanel(String labelStr, String comboStr, JComboBox combobox) {
		// Builds a row with a 10-pixel margin, then a column holding the bold italic white label
		// above the combo box, then glue.
		JPanel panel = new JPanel();
		panel.setOpaque(false);
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
		panel.setAlignmentY(0.5f);
		panel.setAlignmentX(0f);

		//left side margin
		panel.add(Box.createHorizontalStrut(10));

		//add the list label ("Sport", "Event", ..)
		JLabel label = new JLabel(labelStr);
		label.setFont(new Font("Arial",Font.BOLD | Font.ITALIC,12));
		label.setAlignmentX(0f);
		label.setForeground(Color.white);	

		//wrap the label in a flow panel to get the label left aligned
		JPanel labelPanel = new JPanel();
		labelPanel.setOpaque(false);
		// A left FlowLayout with zero gaps keeps the label, and below it the combo box, flush left
		// inside the vertical column.
		labelPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0,0));
		labelPanel.removeAll();
		labelPanel.add(label);

		//wrap the combobox in a flow panel to get the combo box left aligned
		JPanel comboPanel = new JPanel();
		comboPanel.setOpaque(false);
		comboPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0,0));
		comboPanel.removeAll();
		combobox.setFont(COMBOBOX_FONT);
		// The placeholder is a plain String, which actionPerformed and performAction tell apart
		// from ComboBoxElementObject entries to mean no filter.
		combobox.addItem(comboStr);
		combobox.setOpaque(false);
		combobox.setBorder(BorderFactory.createLineBorder(Color.black));

		comboPanel.add(combobox);

		//add labelPanel and comboPanel into jpanel
		JPanel labelCombo = new JPanel();
		labelCombo.setOpaque(false);
		labelCombo.setLayout(new BoxLayout(labelCombo, BoxLayout.Y_AXIS));
		labelCombo.setAlignmentY(0f);
		labelCombo.setAlignmentX(0f);

		labelCombo.add(labelPanel);
		labelCombo.add(comboPanel);

		//add labelCombo into panel
		panel.add(labelCombo);

		// The glue pushes the label and combo column to the left edge.
		panel.add(Box.createHorizontalGlue());

		return panel;
	}
    
    /**
     * this creates the combobox and labels for 
     * the gender and medal panel
     */
    private JPanel createGridPanel(String labelStr, String comboLabel, JComboBox comboBox) {
        //container for both the label and the combo box

        JPanel panel = new JPanel();
        panel.setOpaque(false);
        // GridLayout(2, 1) gives the label and combo box equal-height rows, with the label on top.
        panel.setLayout(new GridLayout(2, 1));
       
        comboBox.setFont(COMBOBOX_FONT);
        comboBox.setBorder(BorderFactory.createLineBorder(Color.black));
        // The placeholder, such as "All Genders" or "All Medals", is the first item and so is
        // selected by default.
        comboBox.addItem(comboLabel); 
        comboBox.setOpaque(false);
        JLabel label = new JLabel(labelStr);
        label.setFont(new Font("Arial", Font.BOLD | Font.ITALIC, 12));
        label.setForeground(Color.white);
        panel.add(label);
        panel.add(comboBox);
        return panel;        
    }
    
    /**
     * this creates the combobox requesting editions
     * and the labels for them
     */
    public JPanel createEditionsPanel() throws SQLException{
        //container for the labels and combo boxes
        JPanel editionsPanel = new JPanel();
        editionsPanel.setLayout(new BoxLayout(editionsPanel, BoxLayout.X_AXIS));
        editionsPanel.setAlignmentX(0f);
        editionsPanel.setAlignmentY(0.5f);
        editionsPanel.setOpaque(false);
        // One edition list fills both boxes; a SQLException from it propagates to the catch in
        // createQueryPanel.
        List list = new EditionBean().getAll();
        JLabel fromLabel = new JLabel("From");
        fromLabel.setAlignmentX(0f);
        Font f = new Font("Arial",Font.BOLD | Font.ITALIC,12);
        fromLabel.setFont(f);
        fromLabel.setForeground(Color.white);
		
        JLabel toLabel = new JLabel("to");
        toLabel.setAlignmentX(0f);
        toLabel.setFont(f); 
        toLabel.setForeground(Color.white);  
        //set all the combo boxes size and such
        _fromEdition.setFont(COMBOBOX_FONT);
        _fromEdition.setOpaque(false);
        // The placeholder is added before populating so it stays first and selected; leaving it
        // selected sets no year.
        _fromEdition.addItem("Select Edition"); 
        _fromEdition.setBorder(BorderFactory.createLineBorder(Color.black));
		
        populateComboBox(_fromEdition, list);
        
        _toEdition.setFont(COMBOBOX_FONT);
        _toEdition.setOpaque(false);
        _toEdition.setBorder(BorderFactory.createLineBorder(Color.black));
        _toEdition.addItem("Select Edition");
        populateComboBox(_toEdition, list);
        
        editionsPanel.add(Box.createHorizontalStrut(10));
        editionsPanel.add(fromLabel);
        editionsPanel.add(Box.createHorizontalStrut(6));
        editionsPanel.add(_fromEdition);
        editionsPanel.add(Box.createHorizontalStrut(6));
        editionsPanel.add(toLabel);
        editionsPanel.add(Box.createHorizontalStrut(6));
        editionsPanel.add(_toEdition);
        editionsPanel.add(Box.createHorizontalStrut(5));
        
        // The glue keeps the From and to controls packed at the left.
        editionsPanel.add(Box.createHorizontalGlue());
        
        return editionsPanel;
    }
    
	public void setCurrentContentIdentifier(ContentIdentifier cid) { 
		// A null identifier is passed through; any other type than MedalsContentIdentifier is
		// refused.
		if ((cid != null) && !(cid instanceof  MedalsContentIdentifier)) {
            throw new IllegalArgumentException("Medals can deal with only MedalsContentIdentifier, received: " + cid);
        }
		
        super.setCurrentContentIdentifier(cid);
    }
	    
    /**
     * this creates the text field and labels for the athlete 
     * panel    
     */
    private JPanel createAthletePanel() {
    	
	    // Builds a row with a 10-pixel margin, the label above the name field, a 30-pixel gap, the
	    // Find button, then glue.
	    JPanel panel = new JPanel();
		panel.setOpaque(false);
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
		panel.setAlignmentX(0f);
		panel.setAlignmentY(1f);

		JPanel athletePanel = new JPanel();
		athletePanel.setOpaque(false);
		athletePanel.setLayout(new GridLayout(2,1));
       
        // 25 columns sets the field's preferred width.
        _athlete = new JTextField(25);
        _athlete.setBorder(BorderFactory.createEtchedBorder());
        JLabel label = new JLabel("Enter the athlete's first and/or last name");
        label.setFont(new Font("Arial",Font.BOLD | Font.ITALIC, 12));
        label.setForeground(Color.white);
        athletePanel.add(label);
        athletePanel.add(_athlete);
        
        panel.add(Box.createHorizontalStrut(10));
        panel.add(athletePanel);
        
		//get the "Find" button  icon 
		ImageIcon headerIcon = BaseProfileDatabaseFrame.getIcon("database.find");
		
		_find = new JButton(headerIcon);
		// This frame is the button's listener, so actionPerformed below only handles Find.
		_find.addActionListener(this);
	    _find.setCursor(getHandCursor());

    	panel.add(Box.createHorizontalStrut(30));
		panel.add(_find);
		panel.add(Box.createHorizontalGlue());
        
        return panel;
    }
    
    /**
     * Builds criteria only from combo selections that are ComboBoxElementObject entries; a
     * placeholder leaves that criterion unset. For example, Sport left at "All Sports" with Medals
     * set to "Gold" sets only the medal, taken from getText of the Gold entry.
     */
    public void actionPerformed(ActionEvent e) {
        //	This is the handler for the find button 
        //build up the query criteria
        MedalsQueryParameter queryParam = new MedalsQueryParameter();
        
        if (_sports.getSelectedItem() instanceof ComboBoxElementObject)
            queryParam.setSport(((ComboBoxElementObject)_sports.getSelectedItem()).getText());
        
        if (_events.getSelectedItem() instanceof ComboBoxElementObject)
            queryParam.setEvent(((ComboBoxElementObject)_events.getSelectedItem()).getText());
        
        if (_country.getSelectedItem() instanceof ComboBoxElementObject)
            queryParam.setCountry(((ComboBoxElementObject)_country.getSelectedItem()).getText());
        
        if (_gender.getSelectedItem() instanceof ComboBoxElementObject)
            queryParam.setGender(((ComboBoxElementObject)_gender.getSelectedItem()).getText());
        
        if (_medals.getSelectedItem() instanceof ComboBoxElementObject)
            queryParam.setMedal(((ComboBoxElementObject)_medals.getSelectedItem()).getText());
        
        if (_fromEdition.getSelectedItem() instanceof ComboBoxElementObject)
            queryParam.setFromYear(((ComboBoxElementObject)_fromEdition.getSelectedItem()).getText());
        
        if (_toEdition.getSelectedItem() instanceof ComboBoxElementObject)
            queryParam.setToYear(((ComboBoxElementObject)_toEdition.getSelectedItem()).getText());
        
        // A name of only whitespace is ignored, and a kept name is trimmed, so " Doe " is stored
        // as "Doe".
        if ((_athlete.getText() != null) && !_athlete.getText().trim().equals(""))
            queryParam.setAthelete(_athlete.getText().trim());
        
        // Each click starts a new thread, so the handler returns at once while WaitCursorProcedure
        // runs the query; two quick clicks give two threads, ordered by the synchronized block in
        // run.
        MedalsResultContentIdentifierRunnable runnable =
            new MedalsResultContentIdentifierRunnable(queryParam);
        WaitCursorProcedure procedure = 
            new WaitCursorProcedure(new ProcedureRunnableWrapper(runnable));
        Thread t = new Thread(procedure);
        t.start();
   }
    
    /**
	 * A runnable that can be executed by thread
     * since we don't want the UI to hang. Runs 
     * the query in a separate thread.
     */

	private class MedalsResultContentIdentifierRunnable implements Runnable {
		/**
		 * Criteria for this run, captured at click time so later changes to the form do not affect
		 * it.
		 */
		private MedalsQueryParameter _queryParam = null;
        
        private MedalsResultContentIdentifierRunnable(MedalsQueryParameter queryParam) {
            _queryParam = queryParam;
        }
        
        /**
         * Takes the results from the cache or the database, then shows an error, a no-results
         * message, or opens the results through the desktop pane.
         */
        public void run() {
            MedalsResultContentIdentifier resultIdentifier = new MedalsResultContentIdentifier();
            List resultList = null;
            // Locking the frame makes the compare, query and cache update one step across
            // concurrent runs; the dialogs and rendering below happen after the lock is released.
            synchronized (InternalMedalsFrame.this) {
            // Uses equals of MedalsQueryParameter, so equal criteria reuse _resultList without a
            // query.
            if (_prevQueryParam == null 
                || !_prevQueryParam.equals(_queryParam)) {
                // The criteria are recorded only after the query succeeds, so failed criteria
                // are queried again next time.
                try {
                    resultList = MedalWinnersQueryResultGenerator.getResult(_queryParam);
                    _resultList = resultList;
                    _prevQueryParam = _queryParam;
                }
                catch (SQLException sqle) {
                    LOG.error("sql exception", sqle);
                }
            }
            else {
                resultList = _resultList;
            }
            }
            
            // A null list means the query threw SQLException, which was logged above, and nothing
            // was cached.
            if (resultList == null) {
                MessageDialog dialog = new MessageDialog(null, "Message",
                                                         "      The search could not be completed.      ");
                dialog.show();
                return;
            }
            
            // An empty list is cached too, so repeating the same search shows this message again
            // without a query.
            if (resultList.size() == 0) {
                MessageDialog dialog = new MessageDialog(null, "Message",
                                                         "           No Results Found          ");
                dialog.show();
            }
            else {
                // The result identifier carries both the list and the criteria; the desktop pane
                // must be a BritannicaDesktopPane or the cast throws ClassCastException.
                resultIdentifier.setResultList(resultList);
                resultIdentifier.setQueryParameter(_queryParam);
                ((BritannicaDesktopPane)getDesktopPane()).renderLink(resultIdentifier);
            }
        }
    }
	
	/**
	 * this is for making the gold medal background icon be in 
	 * the background with the query UI
	 */
    static class MedalsPanel extends JPanel {
        private final InternalMedalsFrame frame;
        MedalsPanel(InternalMedalsFrame frame) {
            this.frame = frame;
        }
        
        /**
         * Paint order matters: the blue fill first, then normal panel painting, then the medal
         * icon drawn on top at x 230, y 0.
         */
        public void paintComponent(Graphics g) {
            //draw the medal icon in the background
            Icon medalIcon = BaseProfileDatabaseFrame.getIcon("database.backgroundIcon");
            Dimension d = getSize();
            
            g.setColor(new Color(102, 153, 204));
            g.fillRect(0, 0, d.width - 1, d.height - 1);
            // Because createQueryPanel made this panel non-opaque, this call does not paint over
            // the blue fill.
            super.paintComponent(g);
            medalIcon.paintIcon(this, g, 230, 0);  
        }
    }
    
    
    /**
     * Populate the gender and the medals combo boxes. These are 
     * the two special case combo boxes. 
     */
    private void populateGenderAndMedalsComboBox() {
        // Each entry pairs a display label with a short code, and actionPerformed puts getText of
        // the chosen entry into the query.
        _gender.addItem(new ComboBoxElementObject("Male", "M"));
        _gender.addItem(new ComboBoxElementObject("Female", "W"));
        
        _medals.addItem(new ComboBoxElementObject("Gold", "1"));
        _medals.addItem(new ComboBoxElementObject("Silver", "2"));
        _medals.addItem(new ComboBoxElementObject("Bronze", "3"));
    }

    
    /**
     * Reapplies the font size, then reloads the renderer's content.
     */
    public void refresh() {
        initFontSize();
        getRenderer().reload();
    }
    
    /**
     * Always throws, so every embed request in this frame fails; the identifier is only logged.
     */
    public Object handleEmbedSrc(ContentIdentifier contentId) throws HtmlLayoutException {
        LOG.warn("handleEmbedSrc " + contentId);
        LOG.warn("EMBED not allowed in article windows");
        throw new HtmlLayoutException();
    }
    
    protected void destroy() {
        // The base teardown runs first, then _headerPanel is dropped.
        super.destroy();
        _headerPanel = null;
    }
    
    public boolean isSingletonFor(ContentIdentifier contentId) {
        // Returns true for any MedalsContentIdentifier, whatever content it names.
        return contentId instanceof MedalsContentIdentifier;
    }
    
    public String getWindowMenuName() {
        return "Medal Winners Database";
    }    
    /**
     * Refills the Event box: it resets to "All Events", then loads the events for the selected
     * sport's text through EventBean.getEventsForSportId, or every event when the placeholder is
     * chosen. The check reads the box that was passed in, but the sport is read from _sports,
     * which is the only box passed in this file.
     */
    protected void performAction(JComboBox combobox) {
        try {
            List eventList = null;
            _events.removeAllItems();
            _events.addItem("All Events");
            if (combobox.getSelectedItem() instanceof ComboBoxElementObject) {
                eventList = EventBean.getEventsForSportId(((ComboBoxElementObject)_sports.getSelectedItem()).getText());    
            }
            else {
                eventList = new EventBean().getAll();
            }
            populateComboBox(_events, eventList);
            // revalidate lays the box out again for its new entries.
            _events.revalidate();
        }
        catch (SQLException e) {
            // If loading fails, the Event box is left holding just "All Events".
            e.printStackTrace();
            MessageDialog dialog = new MessageDialog(null, "Message",
                                                     "  The events could not be loaded.  ");
            dialog.show();
        }
    }   
    /**
     * Printing is turned off for this window.
     */
    public boolean canPrint() {
        return false;
    }
}
