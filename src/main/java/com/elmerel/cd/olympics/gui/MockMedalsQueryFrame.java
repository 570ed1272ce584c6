/*
 * Test frame that loads six option lists from the bean classes' getAll queries and turns each into
 * a combo box through one MedalCategoryComboBox viewer. It then shows three of them, gender, medal
 * and sport, stacked in a panel. init is the entry point: it builds the combo boxes, then the
 * panel, then packs and shows the frame. A SQLException while loading is printed, and init goes on
 * with whatever boxes were built.
 */
package com.elmerel.cd.olympics.gui;

import com.elmerel.cd.olympics.beans.CountryBean;
import com.elmerel.cd.olympics.beans.EditionBean;
import com.elmerel.cd.olympics.beans.EventBean;
import com.elmerel.cd.olympics.beans.GenderBean;
import com.elmerel.cd.olympics.beans.MedalBean;
import com.elmerel.cd.olympics.beans.SportsBean;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;

import org.apache.log4j.Category;

/*
 * Test frame that contains mock combo boxes for the Medals Database Query.
 */ 
  
public class MockMedalsQueryFrame extends JFrame implements ActionListener {
	/**
	 * Same class-name lookup as the result view: the class cache is still null, so loadClass runs
	 * once before the logger is fetched.
	 */
	private static final Category LOG = Category.getInstance(MockMedalsQueryFrame.mockMedalsQueryFrameClass == null ? (mockMedalsQueryFrameClass = loadClass("com.elmerel.cd.olympics.gui.MockMedalsQueryFrame"))
					: MockMedalsQueryFrame.mockMedalsQueryFrameClass);
	private static final Font COMBOBOX_FONT = new Font("Arial", Font.PLAIN, 12);
	// UI components
	private JPanel _basePanel;
	private JPanel _bodyPanel;
	private JPanel _mainTextPanel;
	private JComboBox _sports;
	private JComboBox _events;
	private JComboBox _country;
	private JComboBox _gender;
	private JComboBox _medals;
	private JComboBox _edition;
	private JComboBox _toEdition;
	private JTextField _athlete;
	private JButton _find;
	private int _keyPressed = -1;
	protected List _eventList = new ArrayList();
	protected Border border= BorderFactory.createLineBorder(Color.black);
	private List _resultList = null;
	static Class mockMedalsQueryFrameClass;
		
	protected void init() {
		try{
			createAndInitializeComboBoxes();
		}catch (SQLException sqe) {
			sqe.printStackTrace();
		}
		getContentPane().add(createQueryPanel());
		setTitle("Medal Winners Database");
		setResizable(false);
		pack();
		show();
	}
	
	/**
	 * One viewer is reused: each setResultList is followed at once by createView, whose component
	 * is cast to JComboBox, so each list must be set just before its box is built. If a getAll
	 * query throws, the boxes after it stay null.
	 */
	private void createAndInitializeComboBoxes() throws SQLException {
		QueryResultViewer view = new MedalCategoryComboBox();
		view.setResultList(new SportsBean().getAll());
		_sports = (JComboBox)view.createView();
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
	 * Any exception while filling the panel is printed, and the panel is returned with the boxes
	 * added so far.
	 */
	private JPanel createQueryPanel() {
		JPanel queryPanel = new JPanel();
		try{
			queryPanel.setOpaque(false);
			queryPanel.setLayout(new BoxLayout(queryPanel, BoxLayout.Y_AXIS));
			queryPanel.setAlignmentX(JComponent.LEFT_ALIGNMENT);
			queryPanel.add(_gender);
			queryPanel.add(_medals);
			queryPanel.add(_sports);
		} catch (Exception e){
			e.printStackTrace();
		}
		return queryPanel;
	}

	
	
	public void actionPerformed(ActionEvent e) {
		String text = null;
	}
	
	/**
	 * init leaves the frame non-resizable; main turns resizing back on, then packs and shows it
	 * again.
	 */
	public static void main(String[] args) {
		MockMedalsQueryFrame frame = new MockMedalsQueryFrame();
		frame.init();
		frame.setResizable(true);
		frame.pack();
		frame.show();
	}
	
	static Class loadClass(String className){
		try{
			return Class.forName(className);
		} catch (ClassNotFoundException e){
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
		
}
