/*
 * Builds and maintains the header shown above an article frame. The header has a title row with a
 * colored library box and wrapped title text. Below it is a row with a content-source label on the
 * left, a toolbar of eight actions on the right and, for dictionary or thesaurus content, a strip
 * of topic buttons underneath. The constructor builds the title row first, then the
 * label-and-toolbar row, and only then calls relayoutTitlePanel, which fills in the title text and
 * the label and so needs both rows to exist. The toolbar's enabled states are recomputed from the
 * frame whenever a TextSelectedMessage is broadcast, and terminate unregisters that listener;
 * width changes seen in setBounds re-run the title and topic-map layout.
 */
package com.elmerel.cd.gui;

import com.elmerel.cd.configurator.PreferenceConfigurator;
import com.elmerel.cd.gui.actions.PreferencesAction;
import com.elmerel.cd.message.TextSelectedMessage;
import com.elmerel.cd.model.ContentSourceType;
import com.elmerel.cd.model.ContentType;
import com.elmerel.cd.model.Library;
import com.elmerel.cd.model.LibraryModel;
import com.elmerel.cd.mw.identifier.MWCollegiateDictionaryContentIdentifier;
import com.elmerel.cd.mw.identifier.MWCollegiateThesaurusContentIdentifier;
import com.elmerel.cd.mw.identifier.MWStudentDictionaryContentIdentifier;
import com.elmerel.cd.mw.identifier.MWStudentThesaurusContentIdentifier;
import com.elmerel.cd.plaf.BritannicaLookAndFeel;
import com.elmerel.cd.util.ContentCategorizer;
import com.elmerel.cd.util.ResourceUtil;
import com.elmerel.contentfactory.ContentFactoryException;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.identifiers.PageIdentifier;
import com.elmerel.contentfactory.identifiers.RelativeLocationIdentifier;
import com.elmerel.contentfactory.identifiers.URLIdentifier;
import com.elmerel.fonts.FontManager;
import com.elmerel.message.Broadcaster;
import com.elmerel.message.Message;
import com.elmerel.message.MessageListener;
import com.elmerel.message.predicates.InstanceOfMessagePredicate;
import com.elmerel.oec2.identifier.TopicMapIdentifier;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.UIManager;

import org.apache.log4j.Category;

/**
 * Header panel stacked vertically as top gutter, title row, label-and-toolbar row and bottom
 * gutter. It reads the current content identifier and title through inherited methods, and the
 * toolbar actions from the article frame.
 */
public class InternalArticleHeaderPanel extends InternalHeaderPanel {

  /**
   * Gap in pixels for the vertical struts above and below the rows. Horizontal gutters use one
   * more (8 px), and topic-map strips lose 2 * 7 = 14 px of the panel width.
   */
  private static final int GUTTER_SIZE = 7;
  /**
   * Opaque white behind the dictionary and thesaurus button panels and the topic-map strips.
   */
  private static final Color BACK_COLOR = new Color(255, 255, 255, 255);
  
  /**
   * Light grey behind the toolbar panel and each toolbar button.
   */
  private static final Color ARTICLE_TOOLBAR_BUTTON_COLOR = new Color(230, 230, 230);
  private static final Color HEADER_FONT_COLOR = new Color(0, 0, 0);
  /**
   * Grey used for the content-source label text.
   */
  private static final Color CONTENT_SOURCE_FONT_COLOR = new Color(153, 153, 153);
  
  /**
   * Source label texts; relayoutTitlePanel picks one from the content type and source of the
   * current content.
   */
  private static final String EB_CONTENT_SOURCE_STRING = "Encyclopaedia Britannica Library"; 
  private static final String EBI_CONTENT_SOURCE_STRING = "Britannica Student Library"; 
  private static final String EBK_CONTENT_SOURCE_STRING = "Britannica Elementary Library"; 
  private static final String CDICT_CONTENT_SOURCE_STRING = "Merriam-Webster's Collegiate Dictionary"; 
  private static final String CTHES_CONTENT_SOURCE_STRING = "Merriam-Webster's Collegiate Thesaurus"; 
  private static final String SDICT_CONTENT_SOURCE_STRING = "Merriam-Webster's Student Dictionary"; 
  private static final String STHES_CONTENT_SOURCE_STRING = "Merriam-Webster's Student Thesaurus"; 
  
  /**
   * Toggle buttons from createTopicMapLink in creation order; relayoutTopicMap lays them out in
   * this order.
   */
  private List _topicMapButtons;
  /**
   * Groups the topic toggle buttons so that selecting one deselects the others.
   */
  private ButtonGroup _topicMapButtonGroup;
 
  /**
   * Holds the wrapped strips of topic buttons; relayoutTopicMap returns at once while it is null.
   */
  private JPanel _topicMapButtonPanel;
  private JLabel _contentTypeLabel;
  private JPanel _titlePanel;
  private JPanel _articleToolbarPanel;
  private JPanel _libraryToolbarPanel;
  private JPanel _titleAreaPanel;
  
  private JTextArea _titleTextArea;

  /**
   * Same frame passed to the superclass, kept with its article-frame type to reach the toolbar
   * actions and the canCopy and canMove checks.
   */
  private InternalArticleFrame _frame;

  /**
   * Kept so terminate can unregister exactly the listener the constructor registered.
   */
  private MessageListener _textSelectedListener;

  /**
   * Created with the object so these fields are never null. createButtonPanel configures and
   * places them, and refreshToolbar toggles their enabled state.
   */
  private JButton _backButton = new JButton();
  private JButton _nextButton = new JButton();
  private JButton _copyButton = new JButton();
  private JButton _printButton = new JButton();
  private JButton _prefButton = new JButton();
  private JButton _noteButton = new JButton();
  private JButton _pictureButton = new JButton();
  private JButton _findButton = new JButton();

  private static final Category LOG = Category.getInstance(InternalArticleHeaderPanel.class);
  
  public InternalArticleHeaderPanel(InternalHTMLFrame iFrame) {
    super(iFrame);
    // The cast must happen before createTitlePanel, since createTitleAreaPanel reads the frame's
    // minimum width. A frame that is not an InternalArticleFrame fails here with
    // ClassCastException.
    _frame = (InternalArticleFrame) iFrame;
    //Create background
    this.setBackground(Color.white);
    this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    this.setAlignmentX(Component.LEFT_ALIGNMENT);

    //TOP SECTION (title)
    this.createTitlePanel();
    //MID SECTION (library/toolbar panel)
    JPanel panel = new JPanel();
    panel.setBackground(Color.white);
    panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
    panel.setAlignmentX(Component.LEFT_ALIGNMENT);

    //Create a horizontal strut
    panel.add(Box.createHorizontalStrut(GUTTER_SIZE+1));
    //Add the library/toolbar panel
    this.createLibraryAndToolbarPanel();
    // createLibraryAndToolbarPanel must run before this add, since it assigns
    // _libraryToolbarPanel. It also creates _contentTypeLabel, which relayoutTitlePanel sets
    // below.
    panel.add(_libraryToolbarPanel);
    //Create a horizontal strut
    panel.add(Box.createHorizontalStrut(GUTTER_SIZE+1));

    //Add the title panel and the library/toolbar panel

    this.add(Box.createVerticalStrut(GUTTER_SIZE));
    // Final order from top to bottom: 7 px strut, title row, label and toolbar row, 7 px strut.
    this.add(_titlePanel);
    this.add(panel);
    this.add(Box.createVerticalStrut(GUTTER_SIZE));

    //Relayout the title panel
    relayoutTitlePanel();

    // Re-evaluates the toolbar buttons each time a TextSelectedMessage arrives, so their enabled
    // state follows the frame after text is selected.
    _textSelectedListener = new MessageListener() {
        public void handleMessage(Message msg) {
          refreshToolbar();
          }
          };
    // Only messages that are instances of TextSelectedMessage reach the listener.
    Broadcaster.get().registerListener(
        new InstanceOfMessagePredicate(TextSelectedMessage.class),
        _textSelectedListener);

    }
    
  /**
   * Builds the title row as an 8 px gutter, the title area and another 8 px gutter. It also
   * creates _titleTextArea, whose text stays empty until relayoutTitlePanel fills it.
   */
  public void createTitlePanel() {
    _titlePanel = new JPanel();
    _titlePanel.setBackground(Color.white);
    _titlePanel.setLayout(new BoxLayout(_titlePanel, BoxLayout.X_AXIS));
    _titlePanel.setAlignmentX(Component.LEFT_ALIGNMENT);
    _titlePanel.setAlignmentY(Component.CENTER_ALIGNMENT);

    this.createTitleAreaPanel();

    _titlePanel.add(Box.createHorizontalStrut(GUTTER_SIZE + 1));
    _titlePanel.add(_titleAreaPanel);
    _titlePanel.add(Box.createHorizontalStrut(GUTTER_SIZE + 1));

    _titlePanel.revalidate();
  }
  
  /**
   * Builds a box holding the library color square, a 5 px gap and the read-only title text, with a
   * one-pixel grey line along the bottom. The text wraps at word boundaries, and its minimum size
   * is the frame's minimum width by 30 px.
   */
  protected JPanel createTitleAreaPanel() {
    _titleAreaPanel = new JPanel();
    _titleAreaPanel.setLayout(new BoxLayout(_titleAreaPanel, BoxLayout.X_AXIS));
    _titleAreaPanel.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, new Color(153, 153, 153)));
    _titleAreaPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
    _titleAreaPanel.setAlignmentY(Component.CENTER_ALIGNMENT);
    _titleAreaPanel.setBackground(Color.white);

    _titleAreaPanel.add(createLibraryColorBox());
    _titleAreaPanel.add(Box.createHorizontalStrut(5));
    
    //Create title text area
    _titleTextArea = new JTextArea();
    _titleTextArea.setForeground(HEADER_FONT_COLOR);
    _titleTextArea.setEditable(false);
    _titleTextArea.setLineWrap(true);
    _titleTextArea.setWrapStyleWord(true);
    _titleTextArea.setOpaque(true);
    _titleTextArea.setBorder(BorderFactory.createEmptyBorder(2, 7, 0, 0));
    _titleTextArea.setAlignmentX(Component.LEFT_ALIGNMENT);
    _titleTextArea.setAlignmentY(Component.CENTER_ALIGNMENT);
    // Depends on _frame already being set, which the constructor does before building any panels.
    _titleTextArea.setMinimumSize(new Dimension(_frame.getMinimumSize().width, 30));
        
    _titleAreaPanel.add(_titleTextArea);
    
    _titleTextArea.revalidate();
    
    return _titleAreaPanel;
  }

  /**
   * Returns a fixed 24 by 24 px square filled with a library color chosen from the current
   * content. Collegiate dictionary or thesaurus content uses the EB theme. Student dictionary or
   * thesaurus content uses the EBI theme when the selected library is EB, and the look-and-feel
   * default otherwise. A page with a library name uses that library's theme, and a topic map uses
   * the EB theme; any other content keeps the UIManager default.
   */
  protected JPanel createLibraryColorBox() {
    Color panelColor = UIManager.getColor("Library.darkBackground");
    JPanel colorBoxPanel = new JPanel();       
    // Giving the same minimum, maximum and preferred size keeps the box layout from stretching or
    // shrinking the square.
    colorBoxPanel.setMaximumSize(new Dimension(24, 24));
    colorBoxPanel.setMinimumSize(new Dimension(24, 24));
    colorBoxPanel.setPreferredSize(new Dimension(24, 24));
        
    if((getCurrentContentIdentifier() instanceof MWCollegiateDictionaryContentIdentifier) 
      || (getCurrentContentIdentifier() instanceof MWCollegiateThesaurusContentIdentifier)) {
      panelColor =
      BritannicaLookAndFeel.instance().getProperties()
      .getTheme("EB").getColor("Library.darkBackground");
    }
    else if((getCurrentContentIdentifier() instanceof MWStudentDictionaryContentIdentifier) 
         || (getCurrentContentIdentifier() instanceof MWStudentThesaurusContentIdentifier)) {
      if(LibraryModel.instance().getLibrary() == Library.EB) {
        panelColor =
        BritannicaLookAndFeel.instance().getProperties()
        .getTheme("EBI").getColor("Library.darkBackground");
      }
      else {
        panelColor = UIManager.getColor("Library.darkBackground");
      }
    }
    else if(_frame.getCurrentContentIdentifier() instanceof PageIdentifier) {
      PageIdentifier pid = (PageIdentifier) _frame.getCurrentContentIdentifier();          
      // A page without a library name keeps the default color.
      if(pid.getLibraryName() != null) {
        panelColor =
          BritannicaLookAndFeel.instance().getProperties()
          .getTheme(pid.getLibraryName()).getColor("Library.darkBackground");          
      }
    }
    else if(getCurrentContentIdentifier() instanceof TopicMapIdentifier) {
      panelColor =
        BritannicaLookAndFeel.instance().getProperties()
        .getTheme("EB").getColor("Library.darkBackground");
        // Besides choosing the color, a topic map switches the frame's renderer to the EB library,
        // but only when the reuse-windows preference is on.
        if (PreferenceConfigurator.getInstance().getReuseWindows()) {
        _frame.getRenderer().setLibrary(Library.EB);
        }
    }
        
    colorBoxPanel.setBackground(panelColor);
        
    return colorBoxPanel;
  }
  
  /**
   * Lays out the second row with BorderLayout: the source label on the west, the toolbar on the
   * east and the optional topic button panel on the south.
   */
  protected void createLibraryAndToolbarPanel() {

    //Create main panel
    _libraryToolbarPanel = new JPanel();
    _libraryToolbarPanel.setLayout(new BorderLayout());
    _libraryToolbarPanel.setBackground(Color.white);
    _libraryToolbarPanel.setOpaque(true);
    _libraryToolbarPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
    _libraryToolbarPanel.setAlignmentY(Component.TOP_ALIGNMENT);

    this.createContentTypeLabel();
    _libraryToolbarPanel.add(_contentTypeLabel, BorderLayout.WEST);

    //Create article toolbar
    this.createArticleToolbarPanel();
  
    //Article
    _libraryToolbarPanel.add(_articleToolbarPanel, BorderLayout.EAST);
    
    JComponent topicMapPanel = this.createTopicMapPanel();
    // createTopicMapPanel returns null for content other than dictionary or thesaurus and on a
    // failed build; in that case the south area stays empty.
    if (null != topicMapPanel) {
      _libraryToolbarPanel.add(topicMapPanel, BorderLayout.SOUTH);
    }
    
    _libraryToolbarPanel.revalidate();

  }
    
  /**
   * Creates the source label with no text; relayoutTitlePanel sets its text.
   */
  public void createContentTypeLabel() {
    //Content Type
     _contentTypeLabel = new JLabel();
     _contentTypeLabel.setOpaque(false);
     _contentTypeLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
     _contentTypeLabel.setAlignmentY(Component.TOP_ALIGNMENT);
     // Font.BOLD + Font.ITALIC is 1 + 2 = 3, the same as BOLD | ITALIC, so the label is bold
     // italic at 10 pt.
     _contentTypeLabel.setFont(_contentTypeLabel.getFont().deriveFont(Font.BOLD + Font.ITALIC, 10));
     _contentTypeLabel.setForeground(CONTENT_SOURCE_FONT_COLOR);
     _contentTypeLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
  }
  
  /**
   * Builds the grey toolbar as a horizontal row of eight button panels. They are separated by 2 px
   * struts with 3 px at each end, and the row has a 1 px strut above and below. Preferences uses
   * the shared PreferencesAction and every other button uses an action from the frame. The method
   * ends with refreshToolbar so the initial enabled states match the frame.
   */
  protected void createArticleToolbarPanel() {
    //***************************
    //** TOOLBAR ON ARTICLE **
    //***************************
    _articleToolbarPanel = new JPanel();
    _articleToolbarPanel.setLayout(new BoxLayout(_articleToolbarPanel, BoxLayout.Y_AXIS));
    _articleToolbarPanel.setOpaque(true);
    _articleToolbarPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
    _articleToolbarPanel.setAlignmentY(Component.CENTER_ALIGNMENT);
    _articleToolbarPanel.setBackground(ARTICLE_TOOLBAR_BUTTON_COLOR);

    JPanel buttonsWrapper = new JPanel();
    buttonsWrapper.setOpaque(true);
    buttonsWrapper.setLayout(new BoxLayout(buttonsWrapper, BoxLayout.X_AXIS));
    buttonsWrapper.setAlignmentX(Component.LEFT_ALIGNMENT);
    buttonsWrapper.setAlignmentY(Component.CENTER_ALIGNMENT);
    buttonsWrapper.setBackground(ARTICLE_TOOLBAR_BUTTON_COLOR);

    buttonsWrapper.add(Box.createHorizontalStrut(3));
    buttonsWrapper.add(this.createButtonPanel("back", "back.dim", "back.dep", _frame.getMoveBackwardAction(), _backButton, "Back"));
    buttonsWrapper.add(Box.createHorizontalStrut(2));
    buttonsWrapper.add(this.createButtonPanel("next", "next.dim", "next.dep", _frame.getMoveForwardAction(), _nextButton, "Forward"));
    buttonsWrapper.add(Box.createHorizontalStrut(2));
    buttonsWrapper.add(this.createButtonPanel("copy", "copy.dim", "copy.dep", _frame.getCopyAction(), _copyButton, "Copy"));
    buttonsWrapper.add(Box.createHorizontalStrut(2));
    buttonsWrapper.add(this.createButtonPanel("print", "print.dim", "print.dep", _frame.getPrintAction(), _printButton, "Print"));
    buttonsWrapper.add(Box.createHorizontalStrut(2));
    buttonsWrapper.add(this.createButtonPanel("pref", "pref.dim", "pref.dep", PreferencesAction.getInstance(), _prefButton, "Preferences"));
    buttonsWrapper.add(Box.createHorizontalStrut(2));
    buttonsWrapper.add(this.createButtonPanel("note", "note.dim", "note.dep", _frame.getTakeNoteAction(), _noteButton, "Take a Note"));
    buttonsWrapper.add(Box.createHorizontalStrut(2));
    buttonsWrapper.add(this.createButtonPanel("pic", "pic.dim", "pic.dep", _frame.getTakePictureAction(), _pictureButton, "Take a Picture"));
    buttonsWrapper.add(Box.createHorizontalStrut(2));
    buttonsWrapper.add(this.createButtonPanel("find", "find.dim", "find.dep", _frame.getFindAction(), _findButton, "Find"));
    
    buttonsWrapper.add(Box.createHorizontalStrut(3));

    // Set after the action listener is attached; the ActionEvent that the take-note action
    // receives on a click carries this command string.
    _noteButton.setActionCommand("CreateTextNoteCard");

    _articleToolbarPanel.add(Box.createVerticalStrut(1));
    _articleToolbarPanel.add(buttonsWrapper);
    _articleToolbarPanel.add(Box.createVerticalStrut(1));

    this.refreshToolbar();
  }

  /**
   * Sets the enabled state of six of the eight buttons from the frame; print and preferences are
   * never changed here. Back, forward and copy follow canMoveBackward, canMoveForward and canCopy.
   * For IMAGE content picture is on and note off, and for any other type it is the reverse. Find
   * is off for IMAGE and MULTIMEDIA, so MULTIMEDIA content gives picture off, note on and find
   * off.
   */
  public void refreshToolbar() {

    //Current content type
    ContentType contentType = _frame.getCurrentContentType();

    if (!_frame.canCopy()) {
        _copyButton.setEnabled(false);
    }
    else {
        _copyButton.setEnabled(true);
    }
    if (!_frame.canMoveBackward()) {
        _backButton.setEnabled(false);
    }
    else {
        _backButton.setEnabled(true);
    }
    if (!_frame.canMoveForward()) {
        _nextButton.setEnabled(false);
    }
    else {
        _nextButton.setEnabled(true);
    }
      
        
    if (contentType == ContentType.IMAGE) {
        _pictureButton.setEnabled(true);
        _noteButton.setEnabled(false);
    }
    else {
        _pictureButton.setEnabled(false);
        _noteButton.setEnabled(true);
    }
        
    if (contentType == ContentType.IMAGE || contentType == ContentType.MULTIMEDIA) {
        _findButton.setEnabled(false);
    }
    else {
        _findButton.setEnabled(true);
    }
        
       
  }

  /**
   * Wraps one toolbar button in two panels: a vertical box with a 2 px strut on top, holding a
   * horizontal box with a 2 px strut left of the button. The button object passed in is the one
   * shown, so the caller's field keeps referring to the displayed button.
   */
  protected JPanel createButtonPanel(String icon, String disabledIcon, String pressedIcon, Action action, JButton button, String toolTip) {
    JPanel mainWrapper = new JPanel();
    mainWrapper.setLayout(new BoxLayout(mainWrapper, BoxLayout.Y_AXIS));
    mainWrapper.setOpaque(true);
    mainWrapper.setAlignmentX(Component.LEFT_ALIGNMENT);
    mainWrapper.setAlignmentY(Component.CENTER_ALIGNMENT);
    mainWrapper.setBackground(Color.white);

    JPanel buttonWrapper = new JPanel();
    mainWrapper.setOpaque(true);
    buttonWrapper.setLayout(new BoxLayout(buttonWrapper, BoxLayout.X_AXIS));
    buttonWrapper.setAlignmentX(Component.LEFT_ALIGNMENT);
    buttonWrapper.setAlignmentY(Component.CENTER_ALIGNMENT);
    buttonWrapper.setBackground(Color.white);

    //Add the button
    this.initToolbarButton(button, icon, disabledIcon, pressedIcon, action, toolTip);
    
    buttonWrapper.add(Box.createHorizontalStrut(2));
    buttonWrapper.add(button);

    //Construct the panel
    mainWrapper.add(Box.createVerticalStrut(2));
    mainWrapper.add(buttonWrapper);
  
    return mainWrapper;

  }

  /**
   * Styles the given button in place and returns it. Icons are looked up under
   * "InternalArticleHeader." plus the key, so back's disabled icon is
   * "InternalArticleHeader.back.dim".
   */
  protected JButton initToolbarButton(JButton button, String icon, String disabledIcon, String pressedIcon, Action action, String toolTip) {
    //Set basics
    button.setBackground(ARTICLE_TOOLBAR_BUTTON_COLOR);
    // A one-pixel grey line on the bottom and right edges only.
    button.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 1, new Color(153, 153, 153)));
            
    //Set icons
    button.setIcon(ResourceUtil.instance().getImageIconResource("InternalArticleHeader." + icon));
    button.setPressedIcon(ResourceUtil.instance().getImageIconResource("InternalArticleHeader." + pressedIcon));
    button.setDisabledIcon(ResourceUtil.instance().getImageIconResource("InternalArticleHeader." + disabledIcon));
    button.setRolloverEnabled(true);
    button.setToolTipText(toolTip);
    button.setOpaque(true);
    //Add action
    button.addActionListener(action);
        
    return button;
  }

  /**
   * Returns the area created by createTitleAreaPanel; it is null before that method runs.
   */
  public JTextArea getTitleText() {
    return _titleTextArea;
  }

  /**
   * Chooses the south panel from the current content's type: dictionary and thesaurus content get
   * a button panel, and anything else gets null. A ContentFactoryException while building is
   * logged as a warning and also yields null, so the header is still built, just without the
   * panel.
   */
  protected JComponent createTopicMapPanel() {
    ContentIdentifier identifier = getCurrentContentIdentifier();
    ContentType type = ContentCategorizer.getContentType(identifier);

    if (type == ContentType.DICTIONARY) {
      try {
        return createDictionaryButtonPanel();
      } 
      catch (ContentFactoryException e) {
        LOG.warn("Exception", e);
        return null;
      }
    }
    else if (type == ContentType.THESAURUS) {
      try {
        return createThesaurusButtonPanel();
      }
      catch (ContentFactoryException ce) {
        LOG.warn("Exception", ce);
        return null;
      }
    }
    return null;
  }

  /**
   * Builds a row of the buttons that MWDictionaryThesaurusTopicMap.createMWMap returns for the
   * current content and for the cleaned title from getFullQuery. Each button follows a 10 px
   * strut, in the order the map's values iterate. Leading glue is added only when the map has
   * entries, and the row sits on the east of a BorderLayout panel, so it hugs the right edge; an
   * empty map yields an empty panel.
   */
  public JComponent createDictionaryButtonPanel() throws ContentFactoryException {
    JPanel outerContainer = new JPanel();
    outerContainer.setOpaque(true);
    outerContainer.setBackground(BACK_COLOR);
    outerContainer.setLayout(new BorderLayout());

    JPanel result = new JPanel();
    result.setOpaque(true);
    result.setBackground(BACK_COLOR);
    result.setLayout(new BoxLayout(result, BoxLayout.X_AXIS));
    result.setAlignmentX(1.0F);
    MWDictionaryThesaurusTopicMap mwd = new MWDictionaryThesaurusTopicMap();
    Map buttonMap = mwd.createMWMap(getCurrentContentIdentifier(), getFullQuery());
    if (buttonMap.size() > 0) {
      result.add(Box.createHorizontalGlue());
    }
    for (Iterator i = buttonMap.values().iterator(); i.hasNext(); ) {
      result.add(Box.createHorizontalStrut(10));
      // The map's values are cast to JButton; a value of any other type raises ClassCastException.
      result.add((JButton) i.next());
    }

    outerContainer.add(result, BorderLayout.EAST);

    return outerContainer;
  }
  
  /**
   * Builds the same right-aligned row as createDictionaryButtonPanel, with the same map call, glue
   * and 10 px spacing.
   */
  public JComponent createThesaurusButtonPanel() throws ContentFactoryException {
    JPanel outerContainer = new JPanel();
    outerContainer.setOpaque(true);
    outerContainer.setBackground(BACK_COLOR);
    outerContainer.setLayout(new BorderLayout());

    JPanel result = new JPanel();
    result.setOpaque(true);
    result.setBackground(BACK_COLOR);
    result.setAlignmentX(1.0F);
    result.setLayout(new BoxLayout(result, BoxLayout.X_AXIS));
    MWDictionaryThesaurusTopicMap mwd = new MWDictionaryThesaurusTopicMap();
    Map buttonMap = mwd.createMWMap(getCurrentContentIdentifier(), getFullQuery());
    if (buttonMap.size() > 0) {
      result.add(Box.createHorizontalGlue());
    }
    for (Iterator i = buttonMap.values().iterator(); i.hasNext(); ) {
      result.add(Box.createHorizontalStrut(10));
      result.add((JButton) i.next());
    }

    outerContainer.add(result, BorderLayout.EAST);

    return outerContainer;
  }
  
  /**
   * Creates a topic toggle button, registers it in the topic button list and group, and wires it
   * to load the link's target in the parent frame. A URL starting with "#" becomes a
   * RelativeLocationIdentifier and anything else a URLIdentifier. If building the identifier
   * throws, the warning is logged and the button is returned unselected and with no action, though
   * it is already in the list and group.
   */
  public ChainedToggleButton createTopicMapLink(String linkIconString, String url) {
    ChainedToggleButton linkButton = new ChainedToggleButton(linkIconString);
    //Add it to the _topicMapButton list
    _topicMapButtons.add(linkButton);
    _topicMapButtonGroup.add(linkButton);

    //Create a link for it
    final ContentIdentifier finalCID;
    // finalCID is final so the anonymous listener below can capture it, and each branch assigns it
    // exactly once.
    try {
      if (url.startsWith("#")) {
        finalCID = new RelativeLocationIdentifier(url);
      }
      else {
        finalCID = new URLIdentifier(url);
      }
    }
    catch (Exception ex) {
      LOG.warn("createTopicMapLink exception", ex);
      return linkButton;
    }

    //Determine if this button is the selected button for startup:
    //the frame shows this content and either both or neither of the
    //link and the current location point at the "toc" anchor
    if (getParentFrame().isSingletonFor(finalCID)
        && ((ContentCategorizer.getInternalAnchor(finalCID)).equalsIgnoreCase("toc")
          && (ContentCategorizer.getInternalAnchor(getCurrentContentIdentifier())).equalsIgnoreCase("toc")
        || (!(ContentCategorizer.getInternalAnchor(finalCID)).equalsIgnoreCase("toc")
          && !(ContentCategorizer.getInternalAnchor(getCurrentContentIdentifier())).equalsIgnoreCase("toc")))) {
      // For example, when the frame shows this content and neither anchor equals "toc" ignoring
      // case, the button starts selected. A link whose anchor is toc does not start selected while
      // the current anchor is something else.
      linkButton.setSelected(true);
    }


    linkButton.addActionListener(
      new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // A click loads the captured identifier in the parent frame.
        getParentFrame().loadContent(finalCID);
      }
    }
    );

    return linkButton;
  }
  
  /**
   * Rebuilds the topic button panel as right-aligned strips that fit the current width. Buttons
   * are added in list order to the current strip until the strip's preferred width plus the next
   * button's would exceed the width less 14 px. A new strip is then started, with a 1 px strut
   * above it. For a 300 px panel the limit is 286 px, so 100 px buttons go two per strip, since
   * 200 + 100 = 300 exceeds it.
   */
  protected void relayoutTopicMap() {
    //Check here to see if the layout panel has been built yet
    if (null == _topicMapButtonPanel) {
      return;
    }
    LOG.debug("Relaying out topic map");

    //Remove everything from here
    _topicMapButtonPanel.removeAll();

    //Now add it back
    Iterator i = _topicMapButtons.iterator();
    // Starting at null forces the first button to open a strip.
    JPanel buttonStrip = null;
    int maxWidth = getWidth();
    ChainedToggleButton previousButton = null;
    //Check bounds, mark as needing revalidation
    while (i.hasNext()) {
      ChainedToggleButton button = (ChainedToggleButton) i.next();

      if ((null == buttonStrip) || ((buttonStrip.getPreferredSize().width + button.getPreferredSize().width) > (maxWidth - (2 * GUTTER_SIZE)))) {
        // Resetting previousButton leaves the first button of each strip chained to nothing, so
        // chains never cross strips.
        previousButton = null;
        buttonStrip = new JPanel();
        buttonStrip.setBackground(BACK_COLOR);
        buttonStrip.setOpaque(true);
        buttonStrip.setLayout(new BoxLayout(buttonStrip, BoxLayout.X_AXIS));
        buttonStrip.setAlignmentX(Component.RIGHT_ALIGNMENT);
        // Capping the strip at the usable width and one button's height keeps the vertical box
        // from stretching it; the glue added next pushes the buttons to the right.
        buttonStrip.setMaximumSize(new Dimension(maxWidth - (2 * GUTTER_SIZE), button.getPreferredSize().height));
        buttonStrip.add(Box.createHorizontalGlue());
        _topicMapButtonPanel.add(Box.createVerticalStrut(1));
        _topicMapButtonPanel.add(buttonStrip);
      }
      button.setPrevious(previousButton);
      buttonStrip.add(button);
      previousButton = button;
      // Invalidating clears the strip's cached layout, so the next getPreferredSize includes the
      // button just added.
      buttonStrip.invalidate();
    }
    _topicMapButtonPanel.invalidate();
  }

  /**
   * Sets the title text and font and the source label text from the current content, then
   * revalidates. It needs _titleTextArea, _contentTypeLabel and _titlePanel, so it only works once
   * both rows are built. Titles longer than 14 characters get 18 pt bold, and others get 20 pt; a
   * 14-character title is 20 pt and a 15-character one 18 pt.
   */
  protected void relayoutTitlePanel() {
    //Determine title text size
    String titleString = getTitle();
    if(LOG.isDebugEnabled()) {
      LOG.debug("getTitle() returned: " + titleString);
    }
          
    if(titleString.length() > 14) {
      _titleTextArea.setFont(FontManager.deriveFont(_titleTextArea.getFont(), Font.BOLD, 18));
    }
    else {
      _titleTextArea.setFont(FontManager.deriveFont(_titleTextArea.getFont(), Font.BOLD, 20));
    }
    
    _titleTextArea.setText(titleString);

    _titleTextArea.revalidate();

    //Determine content source/type text
    ContentIdentifier identifier = getCurrentContentIdentifier();
    ContentType type = ContentCategorizer.getContentType(identifier);
    ContentSourceType source = ContentCategorizer.getContentSource(identifier);

    // For thesaurus and dictionary content, the collegiate text appears only for the matching
    // collegiate source, and the student text for any other source.
    if (type == ContentType.THESAURUS) {
      if (source == ContentSourceType.CTHES) {
        _contentTypeLabel.setText(InternalArticleHeaderPanel.CTHES_CONTENT_SOURCE_STRING);
      }
      else {
        _contentTypeLabel.setText(InternalArticleHeaderPanel.STHES_CONTENT_SOURCE_STRING);
      }
    }
    else if (type == ContentType.DICTIONARY) {
      if (source == ContentSourceType.CDICT) {
        _contentTypeLabel.setText(InternalArticleHeaderPanel.CDICT_CONTENT_SOURCE_STRING);
      }
      else {
        _contentTypeLabel.setText(InternalArticleHeaderPanel.SDICT_CONTENT_SOURCE_STRING);
      }
    }
    else {
      // Handle OSCAR special case
      if (LibraryModel.instance().getLibrary() == Library.OSCARS) {
        // In the OSCARS library, every content type other than thesaurus and dictionary shows the
        // EB text whatever its source.
        _contentTypeLabel.setText(InternalArticleHeaderPanel.EB_CONTENT_SOURCE_STRING);
      }
      else if (source == ContentSourceType.EB) {
        _contentTypeLabel.setText(InternalArticleHeaderPanel.EB_CONTENT_SOURCE_STRING);
      }
      else if (source == ContentSourceType.EBI) {
        _contentTypeLabel.setText(InternalArticleHeaderPanel.EBI_CONTENT_SOURCE_STRING);
      }
      else if (source == ContentSourceType.EBK) {
        // A source other than EB, EBI or EBK leaves the label text as it was, which is empty on
        // the first call.
        _contentTypeLabel.setText(InternalArticleHeaderPanel.EBK_CONTENT_SOURCE_STRING);
      }
    }

    // Pins the preferred and maximum size to the label's minimum size for the new text, so the
    // label keeps a fixed size in its row.
    _contentTypeLabel.setPreferredSize(_contentTypeLabel.getMinimumSize());
    _contentTypeLabel.setMaximumSize(_contentTypeLabel.getMinimumSize());
    _contentTypeLabel.revalidate();

    _titleTextArea.revalidate();

      
    _titlePanel.revalidate();
  }

  /**
   * Re-runs relayoutTitlePanel and relayoutTopicMap when the width changes, since the wrapped
   * title and the topic strips depend on it; changes to height alone skip this work.
   */
  public void setBounds(int x, int y, int w, int h) {
    // The old width must be read before super.setBounds replaces it.
    boolean shouldRelayoutTopicMap = w != getWidth();
    super.setBounds(x, y, w, h);
    //If the width has changed, relayout
    if (shouldRelayoutTopicMap && _titlePanel != null) {
      LOG.debug("Relaying out in setBounds()");
      relayoutTitlePanel();
      relayoutTopicMap();
    }
  }

  /**
   * Lowercases the title, less the book that the entry page's title names before a colon
   * ("Dictionary: quick" gives "quick"), and keeps only letters, digits, whitespace and hyphens.
   * For example, "Rock 'n' Roll!" becomes "rock n roll", and an empty title gives "".
   */
  private String getFullQuery() {
    // With no colon, indexOf returns -1 and substring(0) keeps the whole title. With "Thesaurus:
    // big", the text after the colon is " big", which is trimmed to "big".
    String word = getTitle().substring(getTitle().indexOf(':') + 1).trim().toLowerCase();
    StringBuffer fullQuery = new StringBuffer();
    for (int i=0; i < word.length(); i++) {
      // Apostrophes and other punctuation are dropped while inner spaces stay, so "well-being's"
      // gives "well-beings".
      if (Character.isLetterOrDigit(word.charAt(i)) || (Character.isWhitespace(word.charAt(i))) || (word.charAt(i) == '-')) {
        fullQuery.append(word.charAt(i));
      }
    }
    return fullQuery.toString();
  }
    
  /**
   * Unregisters the selection listener before the superclass terminates; without this, the
   * broadcaster would keep calling refreshToolbar for this panel.
   */
  public void terminate() {
    Broadcaster.get().unregisterListener(_textSelectedListener);
    super.terminate();
  }

}
