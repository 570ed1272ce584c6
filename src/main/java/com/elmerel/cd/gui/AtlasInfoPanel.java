/*
 * Builds a fixed-size side panel that shows an atlas entry's title above three HTML cards
 * (profile, statistics and links), switched by a row of toggle buttons. The constructor builds the
 * widgets once and takes the renderers' source library from the AtlasModel. updateInfoPanels is
 * then called whenever the model's geographic object changes: it clears every card, lets
 * enableDisableButton choose the enabled buttons and the selected tab from the object's type and
 * the model's remembered tab, shows that card, and renders new content. Button presses switch
 * cards and write the tab number back to the model, and the Links card may be rendered only on
 * demand.
 */
package com.elmerel.cd.gui;

import com.elmerel.atlas.beans.Continent;
import com.elmerel.atlas.beans.Country;
import com.elmerel.atlas.beans.GeogType;
import com.elmerel.atlas.beans.Ocean;
import com.elmerel.atlas.beans.State;
import com.elmerel.atlas.beans.World;
import com.elmerel.cd.atlas.model.AtlasModel;
import com.elmerel.cd.htmllayout.HtmlLayoutException;
import com.elmerel.cd.htmllayout.HtmlRenderComponent;
import com.elmerel.cd.htmllayout.HtmlRenderComponentFactory;
import com.elmerel.cd.model.WaitCursorProcedure;
import com.elmerel.cd.util.ProcedureRunnableWrapper;
import com.elmerel.contentfactory.elements.HtmlElement;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.io.IOException;
import java.util.Enumeration;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.apache.log4j.Category;
import org.xml.sax.SAXException;

/**
 * The Atlas information panel.
 * 
 */
public class AtlasInfoPanel extends JPanel {
  
  /**
   * log4j category that receives every layout, retrieval and parse error caught in this class;
   * none of them is rethrown.
   */
  private static final Category LOG = Category.getInstance(AtlasInfoPanel.class);
  
  /**
   * This width is used as the preferred, minimum and maximum size, so the panel and most of its
   * strips stay exactly 265 pixels wide.
   */
  private static final int MIN_WIDTH = 265;
  private static final int MIN_HEIGHT = 400;
  /**
   * Tab numbers follow the button order set in addButtons (1 Profile, 2 Statistics, 3 Links); the
   * same numbers are stored in the model and switched on in showPanel.
   */
  private static final int PROFILES_TAB = 1;
  private static final int LINKS_TAB = 3;
  /**
   * Compared against the entry name so that this country gets the same tab set in
   * enableDisableButton as states outside parent 203, not the set other countries get.
   */
  private static final String VATICAN_CITY = "VATICAN CITY";
  /**
   * Blank document that emptyInfoPanel renders into each card, so old content does not stay
   * visible while new content loads or after loading fails.
   */
  private static final HtmlElement EMPTY_HTML = 
         new HtmlElement(null, "<html><body></body></html>");
   
  /**
   * Card layout of _mapInfoPanel; its cards are registered under the names "Profile", "Statistics"
   * and "Links".
   */
  private CardLayout _cardLayout;
  private HtmlRenderComponent _profileRenderer;
  private HtmlRenderComponent _statisticsRenderer;
  private HtmlRenderComponent _linksRenderer;
  private JTextArea _titleArea;
  private AtlasModel _atlas;
  /**
   * Holds the three tab buttons in the order they were added, which enableDisableButton relies on
   * when it counts them.
   */
  private ButtonGroup _infoButtonGroup = null;
  private JPanel _infoButtonPanel = null;
  private JPanel _infoTitlePanel = null;
  private JPanel _mapInfoPanel = null;
  private JPanel _nameRow = null;
  
  /**
   * Number of the currently selected tab; it starts at 2, so the Statistics card shows until
   * enableDisableButton picks another.
   */
  private int _selectedTab = 2;
  
  public AtlasInfoPanel(AtlasModel model) {
    super();
    
    // Must be set before createInfoPanel runs, because createCardPanel reads the source library
    // from the model.
    _atlas = model;
    
    setLayout(new BorderLayout());    
    setPreferredSize(new Dimension(MIN_WIDTH, MIN_HEIGHT));
    setMinimumSize(new Dimension(MIN_WIDTH, MIN_HEIGHT));
    setMaximumSize(new Dimension(MIN_WIDTH, MIN_HEIGHT));
    setBackground(Color.white);
    
    // The transparent margin strips take NORTH, EAST and SOUTH, and the info panel then takes
    // CENTER.
    addEmptyPanels();
    add(createInfoPanel(), BorderLayout.CENTER);
  }
  
  /**
   * Update the information panels with the current atlas content
   */
  public void updateInfoPanels() {
    StringBuffer notesText = new StringBuffer();
    
    if(_atlas.getGeogObject() instanceof Country) {
      List rownotes = ((Country) _atlas.getGeogObject()).getRownotes();
      
      for(int i=1; i <= rownotes.size(); i++) {
        notesText.append(String.valueOf(i));
        if(i!=rownotes.size()) {
          notesText.append(", ");
        }
      }
    }
    
    _titleArea.setText(_atlas.getGeogObject().getAtlasContentIdentifier().getName());
    // The order matters: old content is cleared first, then enableDisableButton sets _selectedTab,
    // which showPanel reads to choose the card.
    emptyInfoPanels();
    enableDisableButton();
    showPanel();

    // An exception stops the remaining renders, so any card after the failing one keeps the blank
    // document from emptyInfoPanels.
    try {
      _profileRenderer.renderContent(_atlas.getProfileHtml().getDocument());
      _profileRenderer.revalidate();

      _statisticsRenderer.renderContent(_atlas.getStatsHtml().getDocument());
      _statisticsRenderer.revalidate();

      // The Links card is rendered here only for the entry with this id; for any other entry it
      // stays blank until the Links button runs ShowLinksRunnable.
      if(_atlas.getGeogObject().getAtlasContentIdentifier().getId() == 303) {
        _linksRenderer.renderContent(_atlas.getLinksHtml().getDocument());
        _linksRenderer.revalidate();
      }
      
    } catch(HtmlLayoutException he) {
      LOG.error("Unable to layout panel", he);
    } catch(IOException ioe) {
      LOG.error("Unable to retrieve data for panel", ioe);
    } catch(SAXException se) {
      LOG.error("Unable to parse data for panel", se);
    }
  }
  
  /**
   * Create the info panel, which holds the header, the card area
   * and the bottom strip.
   */
  private JPanel createInfoPanel() {
    JPanel infoPanel = new JPanel();
    infoPanel.setLayout(new BorderLayout());
    infoPanel.setBackground(new Color(229, 229, 204));
    
    infoPanel.add(createInfoHeaderPanel(), BorderLayout.NORTH);
    // Builds _mapInfoPanel and its cards; this has to happen before the field is added on the next
    // line.
    createMapInfoPanel();
    infoPanel.add(_mapInfoPanel, BorderLayout.CENTER);
    infoPanel.add(createInfoBottomPanel(), BorderLayout.SOUTH);
    
    return infoPanel;
  }

  private JComponent createInfoHeaderPanel() {
    JPanel infoHeaderPanel = new JPanel();
    infoHeaderPanel.setLayout(new BoxLayout(infoHeaderPanel, BoxLayout.Y_AXIS));

    infoHeaderPanel.setAlignmentY(JPanel.TOP_ALIGNMENT);
    // The header height is fixed at 61 pixels and holds the 20-pixel button row, a 1-pixel gap and
    // the title panel.
    infoHeaderPanel.setMinimumSize(new Dimension(MIN_WIDTH, 61));
    infoHeaderPanel.setMaximumSize(new Dimension(MIN_WIDTH, 61));
    infoHeaderPanel.setOpaque(false);

    createInfoButtonPanel();
    infoHeaderPanel.add(_infoButtonPanel);

    infoHeaderPanel.add(Box.createVerticalStrut(1));

    createInfoTitlePanel();
    infoHeaderPanel.add(_infoTitlePanel);

    return infoHeaderPanel;
  }

  private JComponent createInfoBottomPanel() {
    JPanel infoBottomPanel = new JPanel();
    infoBottomPanel.setLayout(new BoxLayout(infoBottomPanel, BoxLayout.Y_AXIS));

    infoBottomPanel.setAlignmentY(JPanel.TOP_ALIGNMENT);
    // Only a one-pixel-high white strip is closed off beneath the cards.
    infoBottomPanel.setPreferredSize(new Dimension(MIN_WIDTH, 1));
    infoBottomPanel.setBackground(Color.white);

    return infoBottomPanel;
  }

  private void createInfoButtonPanel() {

    _infoButtonPanel = new JPanel();
    _infoButtonGroup  = new ButtonGroup();
                   
    _infoButtonPanel.setBackground(Color.white);
    _infoButtonPanel.setLayout(new BoxLayout(_infoButtonPanel, BoxLayout.X_AXIS));
    _infoButtonPanel.setAlignmentX(JComponent.LEFT_ALIGNMENT);
    _infoButtonPanel.setMinimumSize(new Dimension(MIN_WIDTH, 20));
    _infoButtonPanel.setMaximumSize(new Dimension(MIN_WIDTH, 20));
    _infoButtonPanel.setOpaque(true);
    
    addButtons();
  }
  
  private void addButtons() {
    ChainedToggleButton tabButton = null;
    // The order of these calls fixes each button's position in _infoButtonGroup (Profile 1,
    // Statistics 2, Links 3), matching the tab numbers.
    tabButton = createButton("Profile", tabButton, new showProfileAction());
    tabButton = createButton("Statistics", tabButton, new showStatisticsAction());
    tabButton = createButton("Links", tabButton, new ShowLinksAction());
  }
  
  private ChainedToggleButton createButton(
      String labelText, ChainedToggleButton previous, Action action) {
    
    ChainedToggleButton tabButton = null;
    // The first button has no predecessor and uses the constructor with the extra true argument;
    // each later button is chained to the one before it.
    if(previous == null) {
      tabButton = new InvertedChainedToggleButton(labelText, previous, true);
    } else {
      tabButton = new InvertedChainedToggleButton(labelText, previous);
    }
    tabButton.addActionListener(action);
    
    // Group membership makes selection exclusive, so selecting one button deselects the others.
    _infoButtonGroup.add(tabButton);
    _infoButtonPanel.add(tabButton);
    
    return tabButton;
  }

  /**
   * Creates and adds title label to the titlePanel
   */
  private void createInfoTitlePanel() {
    // create info title panel
    _infoTitlePanel = new JPanel();
    _infoTitlePanel.setBackground(Color.white);
    // The border is black on top, left and right only; the card scroll panes below draw the left,
    // right and bottom edges, which closes the box.
    _infoTitlePanel.setBorder(BorderFactory.createMatteBorder(
        1, 1, 0, 1, Color.black));
    _infoTitlePanel.setOpaque(true);
    
    // stack the title rows vertically
    _infoTitlePanel.setLayout(new BoxLayout(_infoTitlePanel, BoxLayout.Y_AXIS));
    _infoTitlePanel.setAlignmentX(JPanel.LEFT_ALIGNMENT);    
    
    // create a box row panel to hold the title
    _nameRow = new JPanel();
    _nameRow.setBackground(Color.white);
    _nameRow.setLayout(new BoxLayout(_nameRow, BoxLayout.X_AXIS));
    _nameRow.add(Box.createHorizontalStrut(4));
    
    // add title to the nameRow
    _titleArea = new JTextArea();
    // Word wrapping lets a long entry name run over several lines within the fixed width.
    _titleArea.setLineWrap(true);
    _titleArea.setWrapStyleWord(true);
    _titleArea.setBorder(null);
    _titleArea.setForeground(Color.black);
    _titleArea.setFont(_titleArea.getFont().deriveFont(Font.BOLD, 18));
    _nameRow.add(_titleArea);

    // add nameRow to info title panel
    _infoTitlePanel.add(Box.createVerticalStrut(4));
    _infoTitlePanel.add(_nameRow);
    _infoTitlePanel.add(Box.createVerticalStrut(1));

    // create info title gray line
    JPanel grayRow = new JPanel();
    grayRow.setBackground(Color.white);
    grayRow.setLayout(new BoxLayout(grayRow, BoxLayout.X_AXIS));

    Dimension d = new Dimension(24, 24);
    JPanel grayRule = new JPanel();

    grayRule.setBackground(new Color(153, 153, 153));
    // One-pixel gray rule 249 pixels wide; its minimum, preferred and maximum sizes are all pinned
    // so BoxLayout cannot stretch it.
    grayRule.setSize(249, 1);
    d = new Dimension(249, 1);
    grayRule.setPreferredSize(d);
    grayRule.setMinimumSize(d);
    grayRule.setMaximumSize(d);
    grayRow.add(grayRule);

    _infoTitlePanel.add(grayRow);		
  }
  
  private void createMapInfoPanel() {
    _mapInfoPanel = new JPanel();
    _mapInfoPanel.setMinimumSize(new Dimension(MIN_WIDTH, 200));
    _mapInfoPanel.setMaximumSize(new Dimension(MIN_WIDTH, 200));

    _cardLayout = new CardLayout();
    _mapInfoPanel.setLayout(_cardLayout);

    // Each call adds its card to _mapInfoPanel, so that panel and _cardLayout must exist first.
    _profileRenderer = 
        createCardPanel("Profile");
    _statisticsRenderer = 
        createCardPanel("Statistics");
    _linksRenderer = 
        createCardPanel("Links");
  }
  
  private HtmlRenderComponent createCardPanel(String panelName) {
    JScrollPane scrollPane = null;
    HtmlRenderComponent renderer = null;
    JPanel panel = new JPanel();

    panel.setBackground(new Color(229, 229, 204));
    panel.setLayout(new BorderLayout());
    panel.setMinimumSize(new Dimension(MIN_WIDTH, 200));
    panel.setMaximumSize(new Dimension(MIN_WIDTH, 200));

    try {
      // The factory builds a renderer bound to the model's source library, with a layout width of
      // 500; the scroll pane always shows the vertical scrollbar and the horizontal one only as
      // needed.
      renderer = 
          HtmlRenderComponentFactory.newHtmlRenderComponent(
              _atlas.getSourceLibrary());
      renderer.setWidth(500);

      scrollPane = new JScrollPane(renderer.getComponent(),
          JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
      scrollPane.getViewport().setBackground(new Color(229, 229, 204));
      scrollPane.setBorder(BorderFactory.createMatteBorder(0, 1, 1, 1, Color.black));

      panel.add(scrollPane, BorderLayout.CENTER);
      
      // Only the Statistics card gets the legend strip below its scroll pane.
      if(panelName == "Statistics") {
        // for the statistics panel, add a legend at the bottom
        panel.add(createLegendPanel(), BorderLayout.SOUTH);
      }
  
      _mapInfoPanel.add(panel, panelName);
      
    } catch(Exception e) {
      // On any failure the error is logged, no card is added under panelName, and null is returned
      // as the renderer.
      LOG.error("in createCardPanel:", e);
    }
    
    return renderer;
  }
  
  private JPanel createLegendPanel() {
    JPanel legendPanel = new JPanel();
    legendPanel.setLayout(new BoxLayout(legendPanel, BoxLayout.X_AXIS));
    legendPanel.setAlignmentY(JPanel.TOP_ALIGNMENT);
    legendPanel.setMinimumSize(new Dimension(MIN_WIDTH, 30));
    legendPanel.setMaximumSize(new Dimension(MIN_WIDTH, 30));
    legendPanel.setBackground(new Color(224, 222, 244));
    
    // Left to right the strip holds a 10-pixel inset, the dash, a 6-pixel gap and then the legend
    // text.
    legendPanel.add(Box.createHorizontalStrut(10));
    legendPanel.add(createDashPanel());
    legendPanel.add(Box.createHorizontalStrut(6));

    // Non-editable text area two rows high that explains the dash mark.
    JTextArea legend = new JTextArea("None, negligible, or not applicable");
    legend.setFont(legend.getFont().deriveFont(Font.PLAIN, 11));
    legend.setLineWrap(true);
    legend.setRows(2);
    legend.setEditable(false);
    legend.setWrapStyleWord(true);
    legend.setBackground(new Color(224, 222, 244));

    legendPanel.add(legend);
    legendPanel.setBorder(BorderFactory.createMatteBorder(0, 1, 1, 1, Color.black));
    
    return legendPanel;
  }
  
  public JPanel createDashPanel() {
    JPanel bulletPanel = new JPanel();
    bulletPanel.setLayout(new BoxLayout(bulletPanel, BoxLayout.Y_AXIS));

    bulletPanel.setAlignmentX(JPanel.LEFT_ALIGNMENT);
    bulletPanel.add(Box.createVerticalStrut(8));
    bulletPanel.add(new VerticalSeparator(14, 1, new Color(102, 102, 102)));

    // The preferred size is set to 14 by 30 before the 41-pixel strut is added, and the minimum
    // and maximum copy that explicit value, so the panel stays 14 by 30 whatever its children ask
    // for.
    bulletPanel.setPreferredSize(new Dimension(14, 30));
    bulletPanel.add(Box.createVerticalStrut(41));
    bulletPanel.setMinimumSize(bulletPanel.getPreferredSize());
    bulletPanel.setMaximumSize(bulletPanel.getPreferredSize());

    bulletPanel.setOpaque(false);
    return bulletPanel;
  }
  
  private void emptyInfoPanel(HtmlRenderComponent renderer) {
    try {
      // The blank document is parsed again on each call; a failure is logged per renderer, so
      // emptyInfoPanels still clears the other cards.
      renderer.renderContent(EMPTY_HTML.parseDocument());
      
    } catch(HtmlLayoutException he) {
      LOG.error("Unable to layout panel", he);
    } catch(IOException ioe) {
      LOG.error("Unable to retrieve data for panel", ioe);
    } catch(SAXException se) {
      LOG.error("Unable to parse data for panel", se);
    }
    
  }
  
  private void emptyInfoPanels() {
    emptyInfoPanel(_profileRenderer);
    emptyInfoPanel(_statisticsRenderer);
    emptyInfoPanel(_linksRenderer);
  }
  
  private void addEmptyPanels() {
    // Transparent struts give the info panel margins of 15 pixels at the top, 10 on the right and
    // 2 at the bottom, and the white background shows through them; there is no WEST strip.
    JPanel northContainerPanel = new JPanel();
    JPanel eastContainerPanel = new JPanel();
    JPanel southContainerPanel = new JPanel();

    northContainerPanel.setOpaque(false);
    eastContainerPanel.setOpaque(false);
    southContainerPanel.setOpaque(false);

    northContainerPanel.setLayout(new BoxLayout(northContainerPanel, BoxLayout.Y_AXIS));
    northContainerPanel.add(Box.createVerticalStrut(15));

    eastContainerPanel.setLayout(new BoxLayout(eastContainerPanel, BoxLayout.X_AXIS));
    eastContainerPanel.add(Box.createHorizontalStrut(10));

    southContainerPanel.setLayout(new BoxLayout(southContainerPanel, BoxLayout.Y_AXIS));
    southContainerPanel.add(Box.createVerticalStrut(2));

    add(northContainerPanel, BorderLayout.NORTH);
    add(eastContainerPanel, BorderLayout.EAST);
    add(southContainerPanel, BorderLayout.SOUTH);
  }
  
  public void showPanel() {
    // Any value outside 1 to 3 leaves the current card unchanged.
    switch(_selectedTab){
    case 1: 
      _cardLayout.show(_mapInfoPanel, "Profile");
      break;
    case 2:
      _cardLayout.show(_mapInfoPanel, "Statistics");
      break;
    case 3: 
      _cardLayout.show(_mapInfoPanel, "Links");
      break;
    }
  }
  
  public void enableDisableButton() {
    // The tab last chosen by the user, as stored in the model by the button actions.
    int prevTab = _atlas.getInfoTabSelected();
    GeogType geogObject = _atlas.getGeogObject();
    int count;
    
    // For world and continent entries, Profile is disabled, Statistics is selected and Links is
    // enabled.
    if(geogObject instanceof World
        || geogObject instanceof Continent) {
      
      Enumeration e = _infoButtonGroup.getElements();
      count = 0;
      while(e.hasMoreElements()){
        count++;
        ChainedToggleButton tabButton = 
          (ChainedToggleButton) e.nextElement();
        if(count==1){
          tabButton.setEnabled(false);
        } else {
          if(count==2) {
            tabButton.setSelected(true);
            _selectedTab = count;
          }
          tabButton.setEnabled(true);
        }
      }
    } else if(geogObject instanceof Country
          && !geogObject.getAtlasContentIdentifier().getName().equals(VATICAN_CITY)) {
      
      Enumeration e = _infoButtonGroup.getElements();
      count = 0;
      while(e.hasMoreElements()){
        count++;
        ChainedToggleButton tabButton = 
          (ChainedToggleButton) e.nextElement();
        tabButton.setEnabled(true);          
        if(count == 1 && (prevTab == 3 || prevTab == 1)) {
          tabButton.setSelected(true);
          prevTab = count;
          _selectedTab = count;
        } else if(prevTab == count && count != 3) {
          tabButton.setSelected(true);
          _selectedTab = count;
        }
      }
      
    } else if(geogObject instanceof State
        && geogObject.getAtlasContentIdentifier().getId() == 303) {
      
      Enumeration e = _infoButtonGroup.getElements();
      count = 0;
      while(e.hasMoreElements()){
        count++;
        ChainedToggleButton tabButton = 
          (ChainedToggleButton) e.nextElement();
        if(count==3) {
          tabButton.setEnabled(true);
          tabButton.setSelected(true);
          _selectedTab = count;
        } else {
          tabButton.setEnabled(false);
        }
      }
    } else if((geogObject instanceof State
        && geogObject.getParentIdentifier().getId() != 203)
          || geogObject.getAtlasContentIdentifier().getName().equals(VATICAN_CITY)) {
      
      Enumeration e = _infoButtonGroup.getElements();
      count = 0;
      while(e.hasMoreElements()){
        count++;
        ChainedToggleButton tabButton = 
          (ChainedToggleButton) e.nextElement();
        if(count==2){
          tabButton.setEnabled(false);
        } else {
          tabButton.setEnabled(true);
          if(count == 1){
            tabButton.setSelected(true);
            _selectedTab = count;
          }
        }
      }
      
    } else if(geogObject instanceof Ocean
        || (geogObject instanceof State
              && geogObject.getParentIdentifier().getId() == 203)) {
      
      Enumeration e = _infoButtonGroup.getElements();
      count = 0;
      while(e.hasMoreElements()){
        count++;
        ChainedToggleButton tabButton = 
          (ChainedToggleButton) e.nextElement();
        if(count==2) {
          tabButton.setEnabled(true);
          tabButton.setSelected(true);
          _selectedTab = count;
        } else {
          tabButton.setEnabled(false);
        }
      }
    }
  }
  
  private class showProfileAction extends AbstractAction {
    /**
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent ev) {
      // Switches the card without rendering; the profile content comes from updateInfoPanels.
      _cardLayout.show(_mapInfoPanel, "Profile");
      _atlas.setInfoTabSelected(PROFILES_TAB);
    }
  }
  
  private class showStatisticsAction extends AbstractAction {
    /**
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent ev) {
      _cardLayout.show(_mapInfoPanel, "Statistics");
      // 2 is the Statistics tab number.
      _atlas.setInfoTabSelected(2);
    }
  }
  
  private class ShowLinksAction extends AbstractAction {
    /**
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent ev) {
      // Wraps ShowLinksRunnable in ProcedureRunnableWrapper and WaitCursorProcedure and calls run
      // on the result.
      new WaitCursorProcedure(new ProcedureRunnableWrapper(
          new ShowLinksRunnable())).run();
    }
  }
  
  private class ShowLinksRunnable implements Runnable {
    public void run() {
      try {
        // Fresh links content is rendered on each press; the card is switched and LINKS_TAB is
        // stored only after rendering succeeds, so a failure leaves the previous card and the
        // stored tab in place.
        _linksRenderer.renderContent(_atlas.getLinksHtml().getDocument());
        _linksRenderer.revalidate();

        _cardLayout.show(_mapInfoPanel, "Links");
        _atlas.setInfoTabSelected(LINKS_TAB);

      } catch(HtmlLayoutException he) {
        LOG.error("Unable to layout links panel", he);
      } catch(IOException ioe) {
        LOG.error("Unable to retrieve data for links panel", ioe);
      } catch(SAXException se) {
        LOG.error("Unable to parse data for links panel", se);
      }
    }
  }
  
  /**
   * Convenience accessor for the links renderer.
   */
  public HtmlRenderComponent getLinksRenderer() {
    // Returns null if createCardPanel failed to build this card.
    return _linksRenderer;
  }

  /**
   * Convenience method for getting the profile renderer.
   */
  public HtmlRenderComponent getProfileRenderer() {
    return _profileRenderer;  
  }

}
