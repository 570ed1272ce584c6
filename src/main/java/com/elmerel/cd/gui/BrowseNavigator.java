/*
 * Builds the Browse navigator: a panel of toggle buttons, one per browse type, whose set and order
 * depend on the current library, plus an A–Z "go to letter" field. The innards panel is rebuilt
 * from scratch whenever the browse type or the library changes. Each rebuild creates new buttons
 * in a new ButtonGroup and selects the one matching the model's browse type. A BrowseMessage
 * switches to this navigator on the event thread, shows the control panel, stores the type in the
 * BrowseModel and rebuilds. Selecting the navigator, or a library change while it is selected,
 * resets the type to the library's default. Text typed in the field is pushed into the model as
 * type-ahead.
 */
package com.elmerel.cd.gui;

import com.elmerel.cd.gui.actions.BrowseAction;
import com.elmerel.cd.message.BrowseMessage;
import com.elmerel.cd.message.ExpandOlympicGames;
import com.elmerel.cd.message.LibraryChanged;
import com.elmerel.cd.message.NavigatorChangeRequest;
import com.elmerel.cd.message.ShowControlPanelRequest;
import com.elmerel.cd.model.BrowseModel;
import com.elmerel.cd.model.BrowseType;
import com.elmerel.cd.model.ContentSourceType;
import com.elmerel.cd.model.ControlModel;
import com.elmerel.cd.model.Library;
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
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.text.JTextComponent;

/**
 * Navigator offering the browse types available for the current library.
 */
public class BrowseNavigator extends BaseNavigator {
    /**
     * Width in pixels of the struts between buttons in most layouts and below the A–Z field.
     */
    private static final int BUTTON_SPACING = 10;
    /**
     * Preferred height given to the icon buttons; the A–Z and subject buttons get one pixel more.
     */
    private static final int ICON_HEIGHT = 64;

    private BrowseModel _model;
    /**
     * The button fields are reassigned on every rebuild and hold the instances created for the
     * latest library layout.
     */
    private JToggleButton _azBrowseButton;
    private JToggleButton _subjectBrowseButton;
    private JToggleButton _multimediaBrowseButton;
    private JToggleButton _classicArticleButton;
    private JToggleButton _worldAtlasBrowseButton;
    private JToggleButton _yearInReviewButton;
    private JPanel _innardsPanel;
    private JPanel _textfieldPanel;
    private JPanel _buttonsPanel;
    private JPanel _labelPanel;
    private JTextField _azBrowseField;
    /**
     * Recreated at the start of every button rebuild, so only the current buttons are mutually
     * exclusive.
     */
    private ButtonGroup _buttonGroup;

    /**
     * The model must be set before anything calls updateNavigator or updateInnardsPanel, because
     * both read its browse type.
     */
    public BrowseNavigator(BrowseModel model) {
        _model = model;
        init();
        registerListeners();
    }

    private void registerListeners() {
        // Library changes are ignored while the navigator is not selected; setSelected catches up
        // when it becomes selected.
        Broadcaster.get().registerListener(LibraryChanged.INSTANCEOF,
                new MessageListener() {
                    public void handleMessage(Message msg) {
                        if(isSelected()) {
                            updateNavigator();
                        }
                    }
                });

        Broadcaster.get().registerListener(BrowseMessage.INSTANCE,
                                           new MessageListener() {
                public void handleMessage(Message msg) {
                    final BrowseType type = ((BrowseMessage)msg).getBrowseType();
					// All of the following work runs on the event thread because it broadcasts UI
					// requests and rebuilds Swing components.
					SwingUtilities.invokeLater(new Runnable(){
						public void run(){
							Broadcaster.get().broadcastMessage(new NavigatorChangeRequest(NavigatorType.BROWSE));
                            Broadcaster.get().broadcastMessage(HideHomepageRequest.INSTANCE);

                            // The control panel is only requested when it is hidden, so an already
                            // visible panel is not asked to show again.
                            if(! ControlModel.instance().isControlPanelVisible()) {
                                Broadcaster.get().broadcastMessage(ShowControlPanelRequest.INSTANCE);
                            }

                            // The type is stored before the rebuild because updateInnardsPanel
                            // reads it to choose the selected button and to decide whether to add
                            // the A–Z field.
                            _model.setBrowseType(type);
							updateInnardsPanel();
							_innardsPanel.revalidate();
						}
					});
				}
			});
		
		
		// Forces subject browsing in the model; the panel itself is not rebuilt here.
		Broadcaster.get().registerListener(ExpandOlympicGames.INSTANCEOF,
		                                   new MessageListener() {
			public void handleMessage(Message msg) {
				if (_model.getBrowseType() != BrowseType.SUBJECT)  {
					_model.setBrowseType(BrowseType.SUBJECT);
				}
			}
		}
		);
	}

    /**
     * Every selection, not just the first, resets the browse type to the library default and
     * rebuilds.
     */
    public void setSelected(boolean selected) {
		super.setSelected(selected);
		if(isSelected()){
			updateNavigator();
		}
	}

	/**
	 * Default type: OLYMPICS and OSCARS start on SUBJECT, every other library on AZ.
	 */
	private void updateNavigator() {

	   if(LibraryModel.instance().getLibrary() == Library.OLYMPICS ||
               LibraryModel.instance().getLibrary() == Library.OSCARS){
	      _model.setBrowseType(BrowseType.SUBJECT);
		} else {
			_model.setBrowseType(BrowseType.AZ);	
		}
		ContentSourceType prevCt = _model.getPrevContentSource();
		ContentSourceType curCt =  LibraryModel.instance().getLibrary().getContentSource();
		// The stored type-ahead text goes back into the field only when a previous content source
		// is known (not NULL) and differs from the current one; e.g. moving between two libraries
		// with the same content source leaves the field as it is.
		if (prevCt != ContentSourceType.NULL && prevCt != curCt) {
			String browseText = _model.getBrowseTypeAhead();
			_azBrowseField.setText(browseText);
		}
		updateInnardsPanel();
		_innardsPanel.revalidate();
	}

	public NavigatorType getType() {
		return NavigatorType.BROWSE;
	}

	/**
	 * Hands the A–Z field to the base navigator as this navigator's text component.
	 */
	protected JTextComponent getTextComponent() {
		return _azBrowseField;
	}

	/**
	 * Order matters: the label, button and text-field panels must exist before updateInnardsPanel,
	 * which adds all three to the innards panel.
	 */
	protected JPanel createInnardsPanel() {
		JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.add(Box.createVerticalStrut(3));
        panel.setBackground(UIManager.getColor("Homepage.background.topGradientColor"));

		_innardsPanel = ControlPanelUtils.makeSubPanel(BoxLayout.Y_AXIS, 3, 8);
		_innardsPanel.setAlignmentX(0.0f);
		createLabelPanel();
        _buttonsPanel = new JPanel();
		_textfieldPanel = createTextFieldPanel();
		updateInnardsPanel();

        panel.add(_innardsPanel);

        return panel;
	}

	/**
	 * Rebuilds the innards top to bottom: strut, title label, freshly built buttons, strut, then
	 * the A–Z field only for libraries other than OSCARS and OLYMPICS while the type is AZ.
	 */
	protected void updateInnardsPanel(){
		// Clearing first lets this run repeatedly without stacking duplicate children.
		_innardsPanel.removeAll();
		_innardsPanel.setBackground(UIManager.getColor("Library.darkBackground"));
        _innardsPanel.add(Box.createVerticalStrut(5));

		// Buttons are rebuilt before the selection below, so setSelected acts on the new instances
		// in the new group.
		this.createButtonPanel();

		_innardsPanel.add(_labelPanel);
		_buttonsPanel.setAlignmentX(0.0f);
		_innardsPanel.add(_buttonsPanel);
		_innardsPanel.add(Box.createVerticalStrut(8));

        // OSCARS and OLYMPICS never show the A–Z field; only their own buttons are selected here.
        if (LibraryModel.instance().getLibrary() == Library.OSCARS) {
            if(_model.getBrowseType() == BrowseType.SUBJECT) {
                _subjectBrowseButton.setSelected(true);
            } else if (_model.getBrowseType() == BrowseType.IMAGE) {
                _multimediaBrowseButton.setSelected(true);
            }
        } else if (LibraryModel.instance().getLibrary() == Library.OLYMPICS) {
			if(_model.getBrowseType() == BrowseType.SUBJECT) {
				_subjectBrowseButton.setSelected(true);
			} else if (_model.getBrowseType() == BrowseType.MULTIMEDIA) {
				_multimediaBrowseButton.setSelected(true);
			} else if (_model.getBrowseType() == BrowseType.WORLD_ATLAS) {
				_worldAtlasBrowseButton.setSelected(true);
			}

		} else  {
			// The field is added only for AZ, so switching to another type removes it on the next
			// rebuild.
			if (_model.getBrowseType() == BrowseType.AZ) {
				_textfieldPanel.setAlignmentX(0.0f);
				_innardsPanel.add(_textfieldPanel);
				_innardsPanel.add(Box.createVerticalStrut(BUTTON_SPACING));
			}
			// Selecting one button in the group deselects the rest; a type with no matching branch
			// leaves nothing selected.
			if(_model.getBrowseType() == BrowseType.AZ) {
				_azBrowseButton.setSelected(true);
			} else if (_model.getBrowseType() == BrowseType.MULTIMEDIA) {
				_multimediaBrowseButton.setSelected(true);
			} else if (_model.getBrowseType() == BrowseType.SUBJECT){
				_subjectBrowseButton.setSelected(true);
			} else if (_model.getBrowseType() == BrowseType.CLASSIC){
				_classicArticleButton.setSelected(true);	
			} else if (_model.getBrowseType() == BrowseType.WORLD_ATLAS) {
				_worldAtlasBrowseButton.setSelected(true);
			} else if (_model.getBrowseType() == BrowseType.YEAR_IN_REVIEW) {
				_yearInReviewButton.setSelected(true);
			}
		}

		// The final sizing happens after all children are added so it covers the whole rebuilt
		// panel.
		ControlPanelUtils.sizeSlice(_innardsPanel,false);
	}

	/**
	 * Creates the button row for the current library; a new group is made first because both
	 * createButton overloads add to it.
	 */
	private void createButtonPanel() {
		_buttonGroup = new ButtonGroup();
		_buttonsPanel.removeAll();
		_buttonsPanel.setOpaque(false);
		_buttonsPanel.setLayout(new BoxLayout(_buttonsPanel, BoxLayout.X_AXIS));
		_buttonsPanel.setAlignmentY(1.0F);
		_buttonsPanel.setAlignmentX(0.0f);
		// Glue on both ends centres the buttons in the row.
		_buttonsPanel.add(Box.createHorizontalGlue());
		// EB: A–Z, media, classic and year-in-review, with 13, 14 and 17 pixel gaps.
		if(LibraryModel.instance().getLibrary() == Library.EB){
			createAToZBrowseButton();
			_buttonsPanel.add(Box.createHorizontalStrut(13));
			createMediaBrowseButton();
			_buttonsPanel.add(Box.createHorizontalStrut(14));	
			createClassicBrowseButton();
			_buttonsPanel.add(Box.createHorizontalStrut(17));
			createYIRBrowseButton();

		} 
		else if(LibraryModel.instance().getLibrary() == Library.STANDARD){
			// STANDARD: A–Z, year-in-review, then media.
			createAToZBrowseButton();
			_buttonsPanel.add(Box.createHorizontalStrut(BUTTON_SPACING));
			createYIRBrowseButton();
			_buttonsPanel.add(Box.createHorizontalStrut(BUTTON_SPACING));
			createMediaBrowseButton();	
		} 
		else if(LibraryModel.instance().getLibrary() == Library.CONCISE  || 
				LibraryModel.instance().getLibrary() == Library.READY_REF){
			// CONCISE and READY_REF: A–Z and media, then glue pushing the wrapped atlas button to
			// the far end.
			createAToZBrowseButton();
			_buttonsPanel.add(Box.createHorizontalStrut(BUTTON_SPACING));
			createMediaBrowseButton();
			_buttonsPanel.add(Box.createHorizontalGlue());	
			_worldAtlasBrowseButton = createButton("BrowseNavigator.worldAtlasBrowseIcon",BrowseAction.WORLD_ATLAS);
			_buttonsPanel.add(createButtonPanel("Map\nGallery",_worldAtlasBrowseButton));
		}
		else if(LibraryModel.instance().getLibrary() == Library.OLYMPICS){
			// OLYMPICS: subject, multimedia and atlas buttons, all from the single-icon overload
			// and wrapped in fixed-size panels; the row is vertically centred.
			_buttonsPanel.setLayout(new BoxLayout(_buttonsPanel,BoxLayout.X_AXIS));
			_buttonsPanel.setAlignmentY(0.5F);
			_buttonsPanel.add(Box.createHorizontalGlue());
			_subjectBrowseButton = createButton("BrowseNavigator.subjectBrowseIcon",BrowseAction.SUBJECT);
			_buttonsPanel.add(createButtonPanel("Subject\nBrowse",_subjectBrowseButton));
			_buttonsPanel.add(Box.createHorizontalStrut(BUTTON_SPACING));
			_multimediaBrowseButton = createButton("BrowseNavigator.multimediaBrowseIcon",
                                                  BrowseAction.MULTIMEDIA);
			_buttonsPanel.add(createButtonPanel("Multimedia\nBrowse",_multimediaBrowseButton));
			_buttonsPanel.add(Box.createHorizontalGlue());	
			_worldAtlasBrowseButton = createButton("BrowseNavigator.worldAtlasBrowseIcon",
                                                   BrowseAction.WORLD_ATLAS);
			_buttonsPanel.add(createButtonPanel("Country\nBrowse",_worldAtlasBrowseButton));
		}
        else if(LibraryModel.instance().getLibrary() == Library.OSCARS) {
            // OSCARS: subject and an image button; the image button reuses the multimedia field
            // and icon but fires the IMAGE action.
            _subjectBrowseButton = createButton("BrowseNavigator.subjectBrowseIcon",BrowseAction.SUBJECT);
            _buttonsPanel.add(createButtonPanel("Subject\nBrowse",_subjectBrowseButton));
            _buttonsPanel.add(Box.createHorizontalStrut(BUTTON_SPACING));
            _multimediaBrowseButton = createButton("BrowseNavigator.multimediaBrowseIcon", BrowseAction.IMAGE);
            _buttonsPanel.add(createButtonPanel("Image\nBrowse",_multimediaBrowseButton));
        }
		else {
			// Any other library: A–Z, subject and media.
			createAToZBrowseButton();
			_buttonsPanel.add(Box.createHorizontalStrut(13));
			createSubjectBrowseButton();
			_buttonsPanel.add(Box.createHorizontalStrut(17));
			createMediaBrowseButton();
		}

		// Sizing runs after the buttons are added so it reflects their preferred sizes.
		_buttonsPanel.add(Box.createHorizontalGlue());
		ControlPanelUtils.sizeSlice(_buttonsPanel,true);

	}

	/**
	 * The year-in-review, classic and media helpers share one pattern: a three-icon button sized
	 * to its icon width by ICON_HEIGHT, added straight to the row.
	 */
	private void createYIRBrowseButton() {
		_yearInReviewButton = createButton("BrowseNavigator.yearInReviewIcon",
				 "BrowseNavigator.rollover.yearInReviewIcon",
				 "BrowseNavigator.selected.yearInReviewIcon",
				   BrowseAction.YEAR_IN_REVIEW);

		_yearInReviewButton.setOpaque(false);
		// Width comes from the normal icon, so the rollover and selected icons should match its
		// size.
		_yearInReviewButton.setPreferredSize(new Dimension(_yearInReviewButton.getIcon().getIconWidth(),ICON_HEIGHT));
		_yearInReviewButton.setBorderPainted(false);
		_buttonsPanel.add(_yearInReviewButton);

	}
	
	private void createClassicBrowseButton() {
		_classicArticleButton = createButton("BrowseNavigator.classicArticleIcon",
				 "BrowseNavigator.rollover.classicArticleIcon",
				 "BrowseNavigator.selected.classicArticleIcon",
				   BrowseAction.CLASSIC);

		_classicArticleButton.setOpaque(false);
		_classicArticleButton.setPreferredSize(new Dimension(_classicArticleButton.getIcon().getIconWidth(),ICON_HEIGHT));
		_classicArticleButton.setBorderPainted(false);
		_buttonsPanel.add(_classicArticleButton);

	}

	private void createMediaBrowseButton() {
		_multimediaBrowseButton = createButton("BrowseNavigator.multimediaBrowseIcon",
				 "BrowseNavigator.rollover.multimediaBrowseIcon",
				 "BrowseNavigator.selected.multimediaBrowseIcon",
				   BrowseAction.MULTIMEDIA);

		_multimediaBrowseButton.setOpaque(false);
		_multimediaBrowseButton.setPreferredSize(new Dimension(_multimediaBrowseButton.getIcon().getIconWidth(),ICON_HEIGHT));
		_multimediaBrowseButton.setBorderPainted(false);
		_buttonsPanel.add(_multimediaBrowseButton);
	}

	/**
	 * A–Z and subject buttons get ICON_HEIGHT + 1, one pixel taller than the others.
	 */
	private void createAToZBrowseButton(){
		_azBrowseButton = createButton("BrowseNavigator.azBrowseIcon",
									  "BrowseNavigator.rollover.azBrowseIcon",
									  "BrowseNavigator.selected.azBrowseIcon",
									   BrowseAction.AZ);

		_azBrowseButton.setOpaque(false);
        _azBrowseButton.setBorderPainted(false);
        _azBrowseButton.setPreferredSize(new Dimension(_azBrowseButton.getIcon().getIconWidth(),ICON_HEIGHT + 1));
        _buttonsPanel.add(_azBrowseButton);
	}

	private void createSubjectBrowseButton() {
		_subjectBrowseButton = createButton("BrowseNavigator.subjectBrowseIcon",
										    "BrowseNavigator.rollover.subjectBrowseIcon",
                                            "BrowseNavigator.selected.subjectBrowseIcon",
                                            BrowseAction.SUBJECT);
        _subjectBrowseButton.setOpaque(false);
        _subjectBrowseButton.setBorderPainted(false);
        _subjectBrowseButton.setPreferredSize(new Dimension(_subjectBrowseButton.getIcon().getIconWidth(),ICON_HEIGHT + 1));
        _buttonsPanel.add(_subjectBrowseButton);
    }

	/**
	 * Wraps a button in a vertical sub-panel whose minimum and maximum equal its preferred size.
	 */
	private JPanel createButtonPanel(String label, JToggleButton button) {
		JPanel _panel = ControlPanelUtils.makeSubPanel(BoxLayout.Y_AXIS, 0.8f);
		_panel.setOpaque(false);

		_panel.add(button);
		// Pinning the size keeps BoxLayout from stretching the wrapper when the row has spare
		// space.
		_panel.setMinimumSize(_panel.getPreferredSize());
        _panel.setMaximumSize(_panel.getPreferredSize());

		return _panel;
	}

    /**
     * Single-icon variant with no rollover or selected icons; it is drawn without border or
     * content fill and is never focusable.
     */
    private JToggleButton createButton(final String imageProperty, final BrowseAction browseAction) {
    	ImageIcon imageIcon = ResourceUtil.instance().getImageIconResource( imageProperty);
    	JToggleButton button = new JToggleButton(imageIcon) {
	    	public void paint(Graphics g) {
			    // shift the image while the button is held down
			    if ( model.isArmed() && model.isPressed()) {
                    // A 1,1 offset is applied only while the mouse is both armed and pressed over
                    // the button.
                    g.translate(1, 1);
                }
	    		super.paint(g);
	    	}
	    };
		button.setAlignmentX(0.5F);
    	button.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent ev){
        		browseAction.actionPerformed(ev);
			}
        });
		button.setOpaque(false);
		button.setBorderPainted(false);
    	button.setContentAreaFilled(false);
		button.setFocusable(false);
		// Joining the current group is what makes the new button exclusive with its siblings.
		_buttonGroup.add(button);
		return button;
	}

	/**
	 * Same as the single-icon variant but with rollover and selected icons, so hover and selection
	 * change the picture instead of a painted border.
	 */
	private JToggleButton createButton(String imageProperty, String rolloverImageProperty,
			String selectedImageProperty,final BrowseAction browseAction) {
	    		    	JToggleButton button = new JToggleButton(ResourceUtil.instance().getImageIconResource(imageProperty)) {
	    		            public void paint(Graphics g) {
	    		                // shift the image while the button is held down
	    		                if ( model.isArmed() && model.isPressed()) {
	    		                    g.translate(1, 1);
	    		                }
	    		                super.paint(g);
	    		            }
	    		        };
	    		        button.setRolloverEnabled(true);
	    		        button.setRolloverIcon(ResourceUtil.instance().getImageIconResource(rolloverImageProperty));
	    		        button.setSelectedIcon(ResourceUtil.instance().getImageIconResource(selectedImageProperty));
	    		        button.setAlignmentX(0.5F);
	    		        button.addActionListener(new ActionListener(){
	    		            public void actionPerformed(ActionEvent ev) {
	    		                browseAction.actionPerformed(ev);
	    		            }
	    		        });
	    		        button.setOpaque(false);
	    		        button.setBorderPainted(false);
	    		        button.setContentAreaFilled(false);
	    		        button.setFocusable(false);
	    		        _buttonGroup.add(button);
	    		        return button;
	    		    }
	
	/**
	 * Builds the "Go to letter(s)." row: a left strut, a white bold label, the field, and trailing
	 * glue keeping them to the left.
	 */
	private JPanel createTextFieldPanel() {
		JPanel panel = ControlPanelUtils.makeSubPanel(BoxLayout.X_AXIS, 0.8f);

		_azBrowseField = new JTextField(15);
		_azBrowseField.setFont(_azBrowseField.getFont().deriveFont(Font.PLAIN, 10));
		// The 100 by 18 size is fixed via min and max, so the 15-column hint does not set its
		// width.
		_azBrowseField.setPreferredSize( new Dimension( 100, 18));
		_azBrowseField.setMaximumSize(_azBrowseField.getPreferredSize());
		_azBrowseField.setMinimumSize(_azBrowseField.getPreferredSize());
		// Shared by Enter and every typed key; it copies the field's full text into the model.
		final Runnable browseAhead = new Runnable() {
			public void run() {
				_model.setBrowseTypeAhead( _azBrowseField.getText() );
			}
		};
		_azBrowseField.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Deferred so the model always receives the field's text at the time the task
				// runs.
				SwingUtilities.invokeLater( browseAhead );
			}
		});
		_azBrowseField.addKeyListener( new KeyAdapter() {
			
			// keyTyped fires before the character enters the document, so reading the text now
			// would miss it; invokeLater reads it after the insert.
			public void keyTyped(KeyEvent e) {
				SwingUtilities.invokeLater( browseAhead );
			}
		});
		
		panel.add(Box.createHorizontalStrut(10));
		
		JLabel label = new JLabel("Go to letter(s).",SwingConstants.LEFT);
		label.setForeground(Color.white);
		label.setFont(new Font("Trebuchet MS",Font.BOLD,11));
		panel.add(label);
		
		panel.add(Box.createHorizontalStrut(8));
		panel.add(_azBrowseField);
		panel.add(Box.createHorizontalGlue());

		return panel;
	}

	
	/**
	 * Title row: a 10-pixel indent, the title image, then glue pushing it left.
	 */
	private void createLabelPanel() {
		_labelPanel = ControlPanelUtils.makeSubPanel( BoxLayout.X_AXIS, 0.8f );
		_labelPanel.setOpaque(false);
		_labelPanel.add(Box.createHorizontalStrut(10));
        _labelPanel.add(new JLabel(ResourceUtil.instance().getImageIcon("BrowseNavigator.textTitle")));
        _labelPanel.add(Box.createHorizontalGlue());
	}
}
