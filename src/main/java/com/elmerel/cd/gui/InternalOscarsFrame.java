/*
 * Builds a fixed-size internal frame for searching Oscar nominees and winners by category, nominee
 * filter, year range and free text. The combo boxes are created in init before super.init runs,
 * and the panel-building methods add items to them, so they must exist before those methods are
 * called. Clicking the find button packs the current selections into an OscarsQueryParameter and
 * starts a worker thread. The worker runs the query through QueryResultGenerator while holding the
 * frame's lock, and keeps the last successful parameter and result list as a one-entry cache. It
 * then switches to the Swing event thread to show a no-results dialog or hand a result identifier
 * to the desktop pane for rendering.
 */
package com.elmerel.cd.gui;

import com.elmerel.cd.htmllayout.HtmlLayoutException;
import com.elmerel.cd.identifiers.BaseProfileResultContentIdentifier;
import com.elmerel.cd.identifiers.OscarsContentIdentifier;
import com.elmerel.cd.identifiers.OscarsResultContentIdentifier;
import com.elmerel.cd.model.WaitCursorProcedure;
import com.elmerel.cd.oscars.beans.CategoryBean;
import com.elmerel.cd.oscars.beans.OscarsQueryParameter;
import com.elmerel.cd.oscars.beans.QueryResultGenerator;
import com.elmerel.cd.oscars.beans.YearBean;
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
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

import org.apache.log4j.Category;

public class InternalOscarsFrame  extends BaseProfileDatabaseFrame implements ActionListener {

	/**
	 * Used as the minimum, maximum and preferred height in init, which together with
	 * setResizable(false) pins the frame's height at 350 pixels.
	 */
	protected static final int FRAME_HEIGHT = 350;
	private static final Category LOG = Category.getInstance( InternalOscarsFrame.class );
	private JPanel _bodyPanel;
	private JPanel _mainTextPanel;
	private static final String LEFT_PANEL_TEXT = "Select an Oscar\u00AE category \nand a range of years to \nsee a table of nominees and \nwinners. You can also enter \na person's name or a movie \ntitle to find any matching \nresults.";
	private static final Font COMBOBOX_FONT = new Font("Arial", Font.PLAIN, 12);
	/**
	 * Each of the four combo boxes gets a plain String placeholder as its first item, and
	 * actionPerformed only reads a selection that is a ComboBoxElementObject, so a placeholder
	 * means "no filter" for that field.
	 */
	private JComboBox _categories;
	private JComboBox _nominees;
	private JComboBox _fromEdition;
	private JComboBox _toEdition;
	private JTextField _queryText;
	private JButton _find;
	protected List _eventList = new ArrayList();
	protected Border border = BorderFactory.createLineBorder(Color.black);
	/**
	 * One-entry cache of the last successful query and its results, read and written only inside
	 * the synchronized block of ProfileResultContentIdentifierRunnable.run.
	 */
	private OscarsQueryParameter _prevQueryParam = null;
	private List _resultList = null;

	public InternalOscarsFrame( ContentIdentifier cid ) {
		super( true, true, false, true, cid, true );

	}

	public InternalOscarsFrame(boolean resizable,
							   boolean closable,
							   boolean maximizable,
							   boolean iconifiable,
							   ContentIdentifier cid) {
		super( resizable, closable, maximizable, iconifiable, cid, true );
	}


	/**
	 * The identifier is checked by setCurrentContentIdentifier before super.init, so a non-Oscars
	 * identifier throws IllegalArgumentException before anything else is set up.
	 */
	protected void init( ContentIdentifier cid ) {
		_categories = new JComboBox();
		_nominees = new JComboBox();
		_fromEdition = new JComboBox();
		_toEdition = new JComboBox();
		setMinimumSize( new Dimension( getFrameWidth(), FRAME_HEIGHT ) );
		setMaximumSize( new Dimension( getFrameWidth(), FRAME_HEIGHT ) );
		setPreferredSize( new Dimension( getFrameWidth(), FRAME_HEIGHT ) );
		setCurrentContentIdentifier( cid );

		super.init();

		setTitle( "Oscars\u00AE Database" );
		setResizable( false );
		// pack sizes the frame from its preferred size; show is the older equivalent of
		// setVisible(true).
		this.pack();
		show();
	}

	/**
	 * Vertical box holding the text-and-query row between two 1-pixel struts on a white
	 * background.
	 */
	public JPanel createBodyPanel() {
		_bodyPanel = new JPanel();
		_bodyPanel.setLayout( new BoxLayout( _bodyPanel, BoxLayout.Y_AXIS ) );
		_bodyPanel.setAlignmentX( 0.5f );
		_bodyPanel.setBackground( Color.white );
		_bodyPanel.add( Box.createVerticalStrut( 1 ) );

		_bodyPanel.add( createTextAndQueryPanel() );
		_bodyPanel.add( Box.createVerticalStrut( 1 ) );
		return _bodyPanel;
	}

	/**
	 * createTextPanel assigns _mainTextPanel rather than returning it, so it must run before that
	 * field is added to the row.
	 */
	private JPanel createTextAndQueryPanel() {
		JPanel textAndQueryPanel = new JPanel();
		textAndQueryPanel.setOpaque( false );
		textAndQueryPanel.setLayout( new BoxLayout( textAndQueryPanel, BoxLayout.X_AXIS ) );
		textAndQueryPanel.setAlignmentY( 0.5f );
		textAndQueryPanel.setAlignmentX( 0.0f );
		textAndQueryPanel.setBackground( Color.white );
		createTextPanel();
		textAndQueryPanel.add( _mainTextPanel );
		textAndQueryPanel.add( Box.createHorizontalStrut( 1 ) );
		textAndQueryPanel.add( createQueryPanel() );
		return textAndQueryPanel;
	}

	/**
	 * The same purple (106, 55, 127) is set on the outer panel, the inner row and the label
	 * component so the whole left column shows one colour; 14-pixel struts pad top and bottom and
	 * 9-pixel struts pad the sides.
	 */
	private void createTextPanel() {
		_mainTextPanel = new JPanel();
		_mainTextPanel.setLayout( new BoxLayout( _mainTextPanel, BoxLayout.Y_AXIS ) );
		_mainTextPanel.setAlignmentX( 0.0f );
		_mainTextPanel.setBackground( new Color( 106, 55, 127 ) );
		_mainTextPanel.setAlignmentY( 0.5f );

		_mainTextPanel.add( Box.createVerticalStrut( 14 ) );
		JPanel textPanel = new JPanel();
		textPanel.setLayout( new BoxLayout( textPanel, BoxLayout.X_AXIS ) );
		textPanel.setAlignmentY( 0.5f );
		textPanel.setAlignmentX( 0.0f );
		textPanel.setBackground( new Color( 106, 55, 127 ) );
		textPanel.add( Box.createHorizontalStrut( 9 ) );

		Font[] fonts = { new Font( "Arial", Font.PLAIN, 12 ) };
		JComponent component = MultilineLabelFactory.create( LEFT_PANEL_TEXT, fonts, Color.white, 0.0f );
		component.setBackground( new Color( 106, 55, 127 ) );
		component.setAlignmentX( 0.0f );
		textPanel.add( component );
		textPanel.add( Box.createHorizontalStrut( 9 ) );

		// add the main textpanel
		_mainTextPanel.add( textPanel );
		_mainTextPanel.add( Box.createVerticalStrut( 14 ) );
		_mainTextPanel.setMinimumSize( new Dimension( 150, 240 ) );

	}


	/**
	 * Rows are stacked top to bottom with struts of 30, 10, 15, 12 and 30 pixels between them.
	 * Category names are loaded only after createSubPanel has added the "All Categories"
	 * placeholder. An empty JComboBox selects the first item added to it, so the placeholder stays
	 * the default selection.
	 */
	private JPanel createQueryPanel() {

		JPanel queryPanel = new QueryPanel(this);
		try {

			queryPanel.setOpaque( false );
			queryPanel.setLayout( new BoxLayout( queryPanel, BoxLayout.Y_AXIS ) );
			queryPanel.setAlignmentX( 0.0f );
			JPanel textAndButtonPanel = createTextAndButtonPanel();
			queryPanel.add( Box.createVerticalStrut( 30 ) );
			queryPanel.add( createSubPanel( "Category",
					"All Categories   ", _categories ) );
			queryPanel.add( Box.createVerticalStrut( 10 ) );
			queryPanel.add( createSubPanel( "Nominees",
					"All Nominees   ", _nominees ) );
			queryPanel.add( Box.createVerticalStrut( 15 ) );
			queryPanel.add( createEditionsPanel() );
			queryPanel.add( Box.createVerticalStrut( 12 ) );
			queryPanel.add( textAndButtonPanel );
			queryPanel.add( Box.createVerticalStrut( 30 ) );

			List list = new CategoryBean().getAll();
			populateComboBox( _categories, list );
			list.clear();
			// The nominee box offers just the "All Nominees" placeholder and this one element, so
			// the nominee filter is either unset or this element's text.
			_nominees.addItem( new ComboBoxElementObject( "Winners Only", "W" ) );
		}
		catch ( Exception e ) {
			e.printStackTrace();
			MessageDialog errorDialog = new MessageDialog( null, "Message",
					"   Unable to load the search choices   " );
			errorDialog.show();
		}

		return queryPanel;

	}

	/**
	 * The year list is fetched once and fed to both the from and to boxes, each headed by a "Year
	 * " placeholder so no range is applied by default. A SQLException from YearBean propagates to
	 * the caller.
	 */
	public JPanel createEditionsPanel() throws SQLException {
		JPanel editionsPanel = new JPanel();
		editionsPanel.setLayout( new BoxLayout( editionsPanel, BoxLayout.X_AXIS ) );
		editionsPanel.setAlignmentX( 0.0f );
		editionsPanel.setAlignmentY( 0.5f );
		editionsPanel.setOpaque( false );
		List list = new YearBean().getAll();

		JLabel fromLabel = new JLabel( "From" );
		fromLabel.setAlignmentX( 0.0f );
		Font f = new Font( "Arial", Font.BOLD | Font.ITALIC, 12 );
		fromLabel.setFont( f );
		fromLabel.setForeground( Color.white );
		JLabel toLabel = new JLabel( "to" );
		toLabel.setAlignmentX( 0.0f );
		toLabel.setFont( f );
		toLabel.setForeground( Color.white );

		_fromEdition.setFont( COMBOBOX_FONT );
		_fromEdition.setOpaque( false );
		_fromEdition.addItem( "Year   " );
		_fromEdition.setBorder( BorderFactory.createLineBorder( Color.black ) );

		populateComboBox( _fromEdition, list );
		_toEdition.setFont( COMBOBOX_FONT );
		_toEdition.setOpaque( false );
		_toEdition.setBorder( BorderFactory.createLineBorder( Color.black ) );

		_toEdition.addItem( "Year   " );
		populateComboBox( _toEdition, list );
		JPanel innerPanel = new JPanel();
		// Left-aligned flow with a 10-pixel horizontal gap between the labels and boxes and no
		// vertical gap.
		FlowLayout fLayout = new FlowLayout( FlowLayout.LEFT, 10, 0 );
		innerPanel.setLayout( fLayout );
		innerPanel.setOpaque( false );
		innerPanel.add( fromLabel );
		innerPanel.add( _fromEdition );
		innerPanel.add( toLabel );
		innerPanel.add( _toEdition );

		editionsPanel.add( innerPanel );
		editionsPanel.add( Box.createHorizontalStrut( 5 ) );
		editionsPanel.add( Box.createHorizontalGlue() );
		return editionsPanel;
	}

	/**
	 * Adds comboStr to the combo box as its first item, which makes it the default selection;
	 * callers append real entries afterward. The label sits above its combo box, indented 10
	 * pixels, and trailing glue keeps the pair against the left edge.
	 */
	private JPanel createSubPanel( String labelStr, String comboStr, JComboBox combobox ) {

		JPanel panel = new JPanel();
		panel.setOpaque( false );
		panel.setLayout( new BoxLayout( panel, BoxLayout.X_AXIS ) );
		panel.setAlignmentY( 0.5f );
		panel.setAlignmentX( 0.0f );
		panel.add( Box.createHorizontalStrut( 10 ) );

		JLabel label = new JLabel( labelStr );
		label.setFont( new Font( "Arial", Font.BOLD | Font.ITALIC, 12 ) );
		label.setAlignmentX( 0.0f );
		label.setForeground( Color.white );

		JPanel labelPanel = new JPanel();
		labelPanel.setOpaque( false );
		labelPanel.setLayout( new FlowLayout( FlowLayout.LEFT, 0, 0 ) );
		labelPanel.removeAll();
		labelPanel.add( label );

		JPanel comboPanel = new JPanel();
		comboPanel.setOpaque( false );
		comboPanel.setLayout( new FlowLayout( FlowLayout.LEFT, 0, 0 ) );
		comboPanel.removeAll();
		combobox.setFont( COMBOBOX_FONT );
		combobox.addItem( comboStr );
		combobox.setOpaque( false );
		combobox.setBorder( BorderFactory.createLineBorder( Color.black ) );

		comboPanel.add( combobox );
		JPanel labelCombo = new JPanel();
		labelCombo.setOpaque( false );
		// Stacks the label above its combo box.
		labelCombo.setLayout( new BoxLayout( labelCombo, BoxLayout.Y_AXIS ) );
		labelCombo.setAlignmentY( 0.0f );
		labelCombo.setAlignmentX( 0.0f );
		labelCombo.add( labelPanel );
		labelCombo.add( comboPanel );
		panel.add( labelCombo );
		panel.add( Box.createHorizontalGlue() );
		return panel;
	}

	public void setCurrentContentIdentifier( ContentIdentifier cid ) {
		// allow setting to null without an exception,
		// but throw exception if not null and not the correct type
		if ( cid != null && ! ( cid instanceof OscarsContentIdentifier ) ) {
			throw new IllegalArgumentException( "Oscars can deal with only OscarsContentIdentifier, received: " + cid );
		}
		super.setCurrentContentIdentifier( cid );
	}

	/**
	 * The label and a 25-column text field share a two-row grid. The find button uses this frame
	 * as its listener and shows a rollover icon, separated from the text field by a 30-pixel
	 * strut.
	 */
	private JPanel createTextAndButtonPanel() {
		JPanel panel = new JPanel();
		panel.setOpaque( false );
		panel.setLayout( new BoxLayout( panel, BoxLayout.X_AXIS ) );
		panel.setAlignmentX( 0.0f );
		panel.setAlignmentY( 1.0f );
		JPanel textPanel = new JPanel();
		textPanel.setOpaque( false );
		textPanel.setLayout( new GridLayout( 2, 1 ) );
		_queryText = new JTextField( 25 );

		_queryText.setBorder( BorderFactory.createEtchedBorder() );

		JLabel label = new JLabel( "Enter query term" );
		label.setFont( new Font( "Arial", Font.BOLD | Font.ITALIC, 12 ) );
		label.setForeground( Color.white );
		textPanel.add( label );
		textPanel.add( _queryText );

		panel.add( Box.createHorizontalStrut( 10 ) );
		panel.add( textPanel );

		// create the find button

		ImageIcon headerIcon = BaseProfileDatabaseFrame.getIcon( "database.find" );
		_find = new JButton( headerIcon );
		_find.setRolloverEnabled( true );
		_find.setRolloverIcon( getIcon( "database.find.rollover" ) );
		_find.addActionListener( this );
		_find.setCursor( getHandCursor() );

		panel.add( Box.createHorizontalStrut( 30 ) );
		panel.add( _find );
		panel.add( Box.createHorizontalGlue() );

		return panel;
	}


	/**
	 * Each combo box sets its query field only when its selection is a ComboBoxElementObject. The
	 * text is trimmed and ignored if blank: "  Casablanca " becomes "Casablanca", and "   " leaves
	 * the query text unset.
	 */
	public void actionPerformed( ActionEvent e ) {

		OscarsQueryParameter queryParam = new OscarsQueryParameter();
		if ( _categories.getSelectedItem() instanceof ComboBoxElementObject ) {
			queryParam.setCategory( ( ( ComboBoxElementObject ) _categories.getSelectedItem() ).getText() );
		}

		if ( _nominees.getSelectedItem() instanceof ComboBoxElementObject ) {
			queryParam.setNominee( ( ( ComboBoxElementObject ) _nominees.getSelectedItem() ).getText() );
		}
		if ( _fromEdition.getSelectedItem() instanceof ComboBoxElementObject ) {
			queryParam.setFromYear( ( ( ComboBoxElementObject ) _fromEdition.getSelectedItem() ).getText() );
		}
		if ( _toEdition.getSelectedItem() instanceof ComboBoxElementObject ) {
			queryParam.setToYear( ( ( ComboBoxElementObject ) _toEdition.getSelectedItem() ).getText() );
		}

		if ( _queryText.getText() != null
				&& ! ( _queryText.getText().trim().equals( "" ) ) ) {
			queryParam.setQueryText( _queryText.getText().trim() );
		}
		// run the query and open the results in a separate thread

		ProfileResultContentIdentifierRunnable runnable = new ProfileResultContentIdentifierRunnable( queryParam );
		WaitCursorProcedure procedure = new WaitCursorProcedure( new ProcedureRunnableWrapper( runnable ) );
		Thread t = new Thread( procedure );
		t.start();
	}

	/**
	 * Inner class that runs the query and initializes the next content identifier in a separate thread
	 */
	private final class ProfileResultContentIdentifierRunnable implements Runnable {

		/**
		 * Final so the same parameter is used for the query, the cache comparison and the later
		 * setQueryParameter call on the event thread.
		 */
		private final OscarsQueryParameter _queryParam;

		private ProfileResultContentIdentifierRunnable( OscarsQueryParameter queryParam ) {
			_queryParam = queryParam;
		}

		public void run() {
			final BaseProfileResultContentIdentifier resultIdentifier = new OscarsResultContentIdentifier();
			final List resultList;
			// Locking the outer frame keeps the comparison, the query and the update of both cache
			// fields together, so two worker threads cannot interleave them.
			synchronized ( InternalOscarsFrame.this ) {
				// The parameter is recorded after the query succeeds. A later click with an equal
				// OscarsQueryParameter skips the database and reuses _resultList from the earlier run,
				// so the cache depends on OscarsQueryParameter.equals.
				if ( _prevQueryParam == null || ! _prevQueryParam.equals( _queryParam ) ) {
					try {
						_resultList = QueryResultGenerator.getResult( _queryParam );
						_prevQueryParam = _queryParam;
					}
					catch ( SQLException sqle ) {
						LOG.error( "sql exception", sqle );
						// Returning here shows no dialog and leaves the cache untouched, so
						// repeating the same query tries the database again.
						return;
					}
				}
				// Copied to a local so the event-thread callback renders this run's list even if a
				// later run replaces _resultList first.
				resultList = _resultList;
			}
			// All Swing work, the dialog or the rendering, is posted to the event thread.
			SwingUtilities.invokeLater( new Runnable() {
				public void run() {
					if ( resultList.size() == 0 ) {
						MessageDialog dialog = new MessageDialog( null, "Message",
								"           No Results Found          " );
						dialog.show();
					}
					else {
						resultIdentifier.setResultList( resultList );
						resultIdentifier.setQueryParameter( _queryParam );
						( ( BritannicaDesktopPane ) getDesktopPane() ).renderLink( ( ContentIdentifier ) resultIdentifier );
					}
				}
			} );
		}
	}

	/**
	 * Reapplies the font size before reloading the renderer so the reload uses the new size.
	 */
	public void refresh() {
		initFontSize();
		this.getRenderer().reload();
	}

	/**
	 * Always throws, so no embedded content can be laid out in this frame.
	 */
	public Object handleEmbedSrc( ContentIdentifier contentId ) throws HtmlLayoutException {
		LOG.warn( "handleEmbedSrc " + contentId );
		LOG.warn( "EMBED not allowed in article windows" );
		throw new HtmlLayoutException();
	}

	/**
	 * Clears the inherited header panel reference after the superclass teardown.
	 */
	protected void destroy() {
		super.destroy();
		_headerPanel = null;

	}

	/**
	 * Any OscarsContentIdentifier is claimed by this frame, whatever its contents.
	 */
	public boolean isSingletonFor( ContentIdentifier contentId ) {
		return contentId instanceof OscarsContentIdentifier;
	}

	public String getWindowMenuName() {
		return "Oscars\u00AE Database";
	}

	public boolean canPrint() {
		return false;
	}

	/**
	 * Query panel whose background is the database background icon rather than a plain colour.
	 */
	static class QueryPanel extends JPanel {
		private final InternalOscarsFrame frame;

		QueryPanel(InternalOscarsFrame frame) {
			this.frame = frame;
		}

		/**
		 * Draws the icon at the top-left corner and does not call super.paintComponent, so nothing
		 * else fills the background.
		 */
		public void paintComponent( Graphics g ) {
			Icon medalIcon = BaseProfileDatabaseFrame.getIcon( "database.backgroundIcon" );
			medalIcon.paintIcon( this, g, 0, 0 );
		}
	}

}
