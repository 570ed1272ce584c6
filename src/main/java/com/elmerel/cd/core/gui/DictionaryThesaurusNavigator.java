/*
 * Builds the dictionary/thesaurus navigator: a shaded header and two toggle buttons choosing
 * dictionary or thesaurus. Below them sit a "Look up" combo box and a Go button that runs a search
 * on the shared DictionarySearchModel. The model's dictionary-selected flag is the shared state:
 * buttons write it when clicked, messages write it, and updateNavigator() brings the buttons back
 * in line with it. The widget fields are assigned only while the innards and combo panels are
 * built, so the message handlers depend on that having happened. Library changes,
 * dictionary/thesaurus requests and search requests arrive through the Broadcaster.
 */
package com.elmerel.cd.core.gui;

import com.elmerel.cd.gui.BaseNavigator;
import com.elmerel.cd.gui.BcdComboBox;
import com.elmerel.cd.gui.ControlPanelUtils;
import com.elmerel.cd.gui.DictionarySearchComboBox;
import com.elmerel.cd.message.DictionaryShown;
import com.elmerel.cd.message.DictionaryThesaurusMessage;
import com.elmerel.cd.message.LibraryChanged;
import com.elmerel.cd.message.NavigatorChangeRequest;
import com.elmerel.cd.message.SearchDictionaryRequest;
import com.elmerel.cd.message.ShowControlPanelRequest;
import com.elmerel.cd.message.ShowDictionaryRequest;
import com.elmerel.cd.message.ShowThesaurusRequest;
import com.elmerel.cd.message.ThesaurusShown;
import com.elmerel.cd.model.ControlModel;
import com.elmerel.cd.model.DictionarySearchModel;
import com.elmerel.cd.model.DictionaryThesaurusType;
import com.elmerel.cd.model.LibraryModel;
import com.elmerel.cd.model.NavigatorType;
import com.elmerel.cd.util.ResourceUtil;
import com.elmerel.message.Broadcaster;
import com.elmerel.message.Message;
import com.elmerel.message.MessageListener;
import com.elmerel.message.cd.gui.homepage.HideHomepageRequest;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.text.JTextComponent;

public class DictionaryThesaurusNavigator extends BaseNavigator {

	private BcdComboBox _searchComboBox;

	private JPanel _innardsPanel;

	private DictionarySearchModel _searchModel;

	private JToggleButton _dictionaryButton;
	private JToggleButton _thesaurusButton;
	private JPanel _buttonsPanel;
	private ButtonGroup _dictionaryThesaurusToggleButtonGroup;
	
	
	public DictionaryThesaurusNavigator(DictionarySearchModel searchModel) {
		_searchModel = searchModel;
		// Set before the buttons exist, because createButton() selects whichever button matches
		// this flag.
		_searchModel.setDictionarySelected(true);
		init();
		registerListeners();
	}

	@Override
	public Color getBackground() {
		return UIManager.getColor("Library.darkBackground");
	}

	protected void registerListeners() {
		// A library change re-syncs the buttons with the model and points the combo box at the new
		// library.
		Broadcaster.get().registerListener(LibraryChanged.INSTANCEOF,
				new MessageListener() {
					public void handleMessage(Message msg) {
						updateNavigator();
					}
				});

		// Reapplies backgrounds read from UIManager, so a changed "Library.darkBackground" colour
		// shows up when the dictionary or thesaurus is shown.
		MessageListener listener = new MessageListener() {
			public void handleMessage(Message msg) {
				updateInnardsPanel();
				_innardsPanel.revalidate();
			}
		};

		Broadcaster.get().registerListener(DictionaryShown.INSTANCEOF, listener);
		Broadcaster.get().registerListener(ThesaurusShown.INSTANCEOF, listener);
		
		// switch to the dictionary navigator and select the requested type
		Broadcaster.get().registerListener(DictionaryThesaurusMessage.INSTANCEOF,
				new MessageListener() {
					public void handleMessage(final Message msg) {
						// open the selected dictionary/thesaurus type
						final DictionaryThesaurusType type = ((DictionaryThesaurusMessage) msg).getDictionaryThesaurusType();
						// Everything runs later on the Swing event thread. The dictionary card and
						// control panel are requested before the model changes.
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								Broadcaster.get().broadcastMessage(new NavigatorChangeRequest(NavigatorType.DICTIONARY));
								Broadcaster.get().broadcastMessage(HideHomepageRequest.INSTANCE);
								// The show request is sent only when the panel is hidden, so a
								// visible panel gets no redundant request.
								if(!ControlModel.instance().isControlPanelVisible())
									Broadcaster.get().broadcastMessage(ShowControlPanelRequest.INSTANCE);
								// Only the exact type name "Thesaurus" selects the thesaurus; any
								// other name selects the dictionary.
								if(type.getName().equals("Thesaurus")) {
									_searchModel.setDictionarySelected(false);
								} else {
									_searchModel.setDictionarySelected(true);
								}
								updateNavigator();
								_innardsPanel.revalidate();
							}
						});
					}
				});
				
		Broadcaster.get().registerListener(ShowDictionaryRequest.INSTANCEOF, new MessageListener()
		{
			public void handleMessage(Message msg)
			{
				_searchModel.setDictionarySelected(true);
				// setSelected fires no ActionEvent, so the model is set explicitly above. The
				// button group then clears the thesaurus button.
				_dictionaryButton.setSelected(true);
			}
		});

		Broadcaster.get().registerListener(ShowThesaurusRequest.INSTANCEOF, new MessageListener()
		{
			public void handleMessage(Message msg)
			{
				_searchModel.setDictionarySelected(false);
				_thesaurusButton.setSelected(true);
			}
		});
		
		Broadcaster.get().registerListener(SearchDictionaryRequest.INSTANCEOF, new MessageListener() {
			public void handleMessage(Message msg) {
				String query = ((SearchDictionaryRequest)msg).getQuery();
				// Only fills the editor text; no search runs until the Go button's action calls
				// the model.
				getTextComponent().setText(query);
			}
		});

	}

	/**
	 * Each button sets the model flag when clicked and joins the shared group, so at most one of
	 * the two is selected. The group must already exist, which
	 * createDictionaryThesaurusTogglePanel() ensures.
	 */
	private JToggleButton createButton(String iconProp, String rolloverProp,
			String selectedProp, final boolean isDictionary) {
		final ImageIcon enabledIcon = ResourceUtil.instance().getImageIconResource(iconProp);
		
		JToggleButton result = new JToggleButton(enabledIcon) {
			@Override
			public void paint(Graphics g) {
				// While pressed and armed, the icon is drawn one pixel right and down to look
				// pushed in.
				if (this.model.isArmed() && this.model.isPressed()) {
					g.translate(1, 1);
				}
				super.paint(g);
			}
		};
		result.setRolloverEnabled(true);
		result.setOpaque(false);
		result.setBorderPainted(false);
		result.setContentAreaFilled(false);
		result.setFocusable(false);
		result.setRolloverIcon(ResourceUtil.instance().getImageIconResource(rolloverProp));
		result.setSelectedIcon(ResourceUtil.instance().getImageIconResource(selectedProp));
		result.setAlignmentX(JToggleButton.CENTER_ALIGNMENT);
		// For example, with the dictionary flag true, the dictionary button (isDictionary true)
		// starts selected and the thesaurus button does not.
		result.setSelected(isDictionary == _searchModel.isDictionarySelected());
		result.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				_searchModel.setDictionarySelected(isDictionary);
			}
		});
		_dictionaryThesaurusToggleButtonGroup.add(result);
		return result;
	}

	public NavigatorType getType() {
		return NavigatorType.DICTIONARY;
	}

	@Override
	protected JTextComponent getTextComponent() {
		// Relies on the combo box editor's component being a text component; the cast fails
		// otherwise.
		return (JTextComponent) _searchComboBox.getEditor()
				.getEditorComponent();
	}

	@Override
	protected JPanel createInnardsPanel() {
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		panel.setBackground(UIManager.getColor("Homepage.background.topGradientColor"));

		_innardsPanel = ControlPanelUtils.makeSubPanel(BoxLayout.Y_AXIS, 3, 0);
		_buttonsPanel = new JPanel();

		_innardsPanel.setAlignmentX(LEFT_ALIGNMENT);

		// Components stack top to bottom: shadow strip, header, 10px gap, toggle buttons, 5px gap,
		// look-up row, 5px gap.
		_innardsPanel.add(createDropShadow());
		_innardsPanel.add(createTopPanel());
		_innardsPanel.add(Box.createVerticalStrut(10));

		createDictionaryThesaurusTogglePanel();
		_buttonsPanel.setAlignmentX(LEFT_ALIGNMENT);
		_innardsPanel.add(_buttonsPanel);

		_innardsPanel.add(Box.createVerticalStrut(5));

		_innardsPanel.add(createComboBoxPanel());

		_innardsPanel.add(Box.createVerticalStrut(5));

		// Must follow createComboBoxPanel(), because updateInnardsPanel() sets _searchComboBox's
		// background.
		updateInnardsPanel();
		panel.add(_innardsPanel);

		return panel;
	}

	private JPanel createTopPanel() {
		JPanel panel = ControlPanelUtils.makeSubPanel(BoxLayout.X_AXIS, 0.80f);
		panel.setAlignmentX(LEFT_ALIGNMENT);
		panel.add(Box.createHorizontalStrut(10));
		// The header is an image loaded from resources, not text.
		panel.add(new JLabel(ResourceUtil.instance().getImageIconResource("DictionaryThesaurus.headerLabelText")));
		return panel;
	}

	private InternalDropShadow createDropShadow() {
		InternalDropShadow panel = new InternalDropShadow(this);
		panel.add(Box.createVerticalStrut(8));
		return panel;
	}

	private static class InternalDropShadow extends JPanel {
		private final DictionaryThesaurusNavigator navigator;
		private InternalDropShadow(DictionaryThesaurusNavigator navigator) {
			this.navigator = navigator;
		}
		
		@Override
		public void paintComponent(Graphics g) {

			Graphics2D g2d = (Graphics2D) g;
			if (g2d == null) {
				System.out.println("it's g2d");
			}
			// The top colour is the dark background with each channel scaled by 0.63 and
			// truncated. For example (100,150,200) becomes (63,94,126).
			Color topGradientColor = UIManager.getColor("Library.darkBackground");
			topGradientColor = new Color(new Double(topGradientColor.getRed()*0.63).intValue(),
									new Double(topGradientColor.getGreen()*0.63).intValue(),
									new Double(topGradientColor.getBlue()*0.63).intValue());

			Color bottomGradientColor = UIManager.getColor("Library.darkBackground");
			// The gradient runs from y=0 to y=8, matching the 8px strut added in
			// createDropShadow(). Below that the colour stays the full background.
			Paint gradientPaint = new GradientPaint(0.0F, 0.0F, topGradientColor, 0.0F, 8, bottomGradientColor);
			g2d.setPaint(gradientPaint);
			// The fill is inset 2 pixels on each side, covering x=2 to width-2.
			g2d.fill(new Rectangle(2, 0, getWidth() - 4, getHeight()));

		}
	}

	protected void updateInnardsPanel() {
		_searchComboBox.setBackground(getBackground());
		_innardsPanel.setBackground(getBackground());
	}

	private void updateNavigator() {
		// Only a button that does not already match is selected, and only one branch runs per
		// call.
		if( _searchModel.isDictionarySelected() &&  !_dictionaryButton.isSelected()) {
			_dictionaryButton.setSelected(true);
		} 
		else if( _searchModel.isThesaurusSelected() &&  !_thesaurusButton.isSelected()) {
			_thesaurusButton.setSelected(true);
		}
		// Refreshes the library on every call, so the combo box follows the currently loaded
		// library.
		_searchComboBox.setLibraryName(LibraryModel.instance().getLibrary()
				.getId());
		updateInnardsPanel();
		_innardsPanel.revalidate();
	}

	@SuppressWarnings("serial")
	protected JPanel createComboBoxPanel() {
		JLabel lookupLabel = new JLabel("Look up");
		lookupLabel.setForeground(Color.white);
		lookupLabel.setFont(new Font("Trebuchet MS", Font.BOLD, 11));
		_searchComboBox = new DictionarySearchComboBox(_searchModel);
		_searchComboBox.setLibraryName(LibraryModel.instance().getLibrary()
				.getId());
		_searchComboBox.setBackground(getBackground());
		_searchComboBox.setOpaque(false);
		_searchComboBox.setEditable(true);

		// Equal preferred, minimum and maximum sizes stop the X_AXIS BoxLayout from stretching the
		// combo box past 134x18.
		_searchComboBox.setPreferredSize(new Dimension(134, 18));
		_searchComboBox.setMinimumSize(_searchComboBox.getPreferredSize());
		_searchComboBox.setMaximumSize(_searchComboBox.getPreferredSize());

 		JPanel panel = ControlPanelUtils.makeSubPanel(BoxLayout.X_AXIS, 1.0f);
		// Row layout: 12px gap, label, 8px gap, combo box, 10px gap, Go button, 15px gap.
		panel.add(Box.createHorizontalStrut(12));
		panel.add(lookupLabel);
		panel.add(Box.createHorizontalStrut(8));

		panel.add(_searchComboBox);
		panel.add(Box.createHorizontalStrut(10));
		panel.add(getGoButton());
		panel.add(Box.createHorizontalStrut(15));

		return panel;
	}

	@SuppressWarnings("serial")
	private JComponent getGoButton() {
    final ImageIcon enabledIcon = ResourceUtil.instance().getImageIconResource("SearchPanel.goButton");
    JButton result = new JButton(enabledIcon) {
	    @Override
	    public void paint(Graphics g) {
	      if (this.model.isArmed() && this.model.isPressed()) {
	        g.translate(1, 1);
	      }
	      super.paint(g);
	    }
    };

    final ImageIcon rolloverIcon = ResourceUtil.instance().getImageIconResource("SearchPanel.goButton.active");
    result.setRolloverEnabled(true);
    result.setRolloverIcon(rolloverIcon);
    // The rollover icon also serves as the pressed icon, and the absent border and fill leave only
    // the icon visible.
    result.setPressedIcon(rolloverIcon);
    result.setBorderPainted(false);
    result.setContentAreaFilled(false);
    result.setFocusable(false);
    result.setBorder(null);

    result.addActionListener(getSearchAction());
    return result;
  }

	private ActionListener getSearchAction() {
    return new ActionListener() {
      public void actionPerformed(ActionEvent ev) {
        // The whole search is left to the model, which holds the dictionary/thesaurus choice.
        _searchModel.search();		
      }
    };
  }

	
	protected void createDictionaryThesaurusTogglePanel() {
		// A new group and removeAll() mean a repeat call replaces both buttons instead of adding
		// duplicates.
		_dictionaryThesaurusToggleButtonGroup = new ButtonGroup();
		
		_buttonsPanel.removeAll();
		_buttonsPanel.setOpaque(false);
		_buttonsPanel.setLayout(new BoxLayout(_buttonsPanel, BoxLayout.X_AXIS));
		_buttonsPanel.setAlignmentX(LEFT_ALIGNMENT);
	
		_buttonsPanel.add(Box.createHorizontalStrut(25));
		_dictionaryButton = createButton("DictionaryThesaurus.dictionaryIcon", 
				"DictionaryThesaurus.dictionaryRolloverIcon", "DictionaryThesaurus.dictionarySelectedIcon", true);
		_buttonsPanel.add(_dictionaryButton);

		_buttonsPanel.add(Box.createHorizontalStrut(12));
		_thesaurusButton = createButton("DictionaryThesaurus.thesaurusIcon", 
				"DictionaryThesaurus.thesaurusRolloverIcon", "DictionaryThesaurus.thesaurusSelectedIcon", false);
		_buttonsPanel.add(_thesaurusButton);		

		_buttonsPanel.add(Box.createHorizontalStrut(35));
		// This leaves the model on the dictionary whatever it held before, though both buttons
		// already took their selection from the earlier value.
		_searchModel.setDictionarySelected(true);

	}
	

}
