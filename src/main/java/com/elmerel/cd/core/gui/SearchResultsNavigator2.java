/*
 * Shows encyclopedia search results as a vertical stack: a top gutter and a header with a title
 * icon and a back-to-browse button, then on demand a warning and a combined hit list panel. An
 * AboutToSearchEncyclopedia message triggers hideAll, which removes the warning and results parts.
 * A later SearchResultsAvailable message keeps only the hit lists with hits, in the library's
 * instruction order, and adds a warning and/or the results panel. LibraryChanged swaps the
 * library-specific icons and recolours the header. Three flags record which optional components
 * are currently added, so hideAll removes exactly those.
 */
package com.elmerel.cd.core.gui;

import com.elmerel.cd.content.search.elements.HitListContent;
import com.elmerel.cd.core.message.SearchResultsAvailable;
import com.elmerel.cd.gui.BaseResultsNavigator;
import com.elmerel.cd.gui.MultilineLabelFactory;
import com.elmerel.cd.gui.actions.OpenBrowseAction;
import com.elmerel.cd.i18n.LocaleModel;
import com.elmerel.cd.message.AboutToSearchEncyclopedia;
import com.elmerel.cd.message.LibraryChanged;
import com.elmerel.cd.model.EncyclopediaSearchModel;
import com.elmerel.cd.model.HitListGroup;
import com.elmerel.cd.model.HitListWrapper;
import com.elmerel.cd.model.LibraryModel;
import com.elmerel.cd.model.NavigatorType;
import com.elmerel.cd.model.SearchInstruction;
import com.elmerel.cd.util.ResourceUtil;
import com.elmerel.message.Broadcaster;
import com.elmerel.message.Message;
import com.elmerel.message.MessageListener;
import com.elmerel.search2.core.HitList;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

import org.apache.log4j.Category;

public class SearchResultsNavigator2 extends BaseResultsNavigator
{
   /**
    * Debug output is guarded by isDebugEnabled, so message strings are only built when debug
    * logging is on.
    */
   private static final Category _log = Category.getInstance(SearchResultsNavigator2.class);

   private EncyclopediaSearchModel _searchModel;

   private JPanel _headerPanel;
   private JLabel _searchLabel;
   private JButton _backToBrowseButton;

   private JPanel _warningPanel;
   private JComponent _warningMessageLabel;
   /**
    * True while _WARNING_TOP_GUTTER and _warningPanel are children of this navigator; hideAll and
    * getMaximumResultAreaHeight rely on it.
    */
   private boolean _warningPanelVisible;
   private Component _warningRemainder;
   /**
    * Tracks only the filler strut added after a "no results" warning, which is not added for the
    * inexact-results warning.
    */
   private boolean _warningRemainderAdded = false;

   private CombinedHitListPanel _resultsPanel;
   /**
    * True while the results panel is a child here; the panel object itself is kept and reused
    * across searches.
    */
   private boolean _resultsPanelVisible;

   /**
    * The 5-pixel struts are held in fields so hideAll can remove the very instances that were
    * added and getMaximumResultAreaHeight can measure them.
    */
   private static final Component _TOP_GUTTER            = Box.createVerticalStrut(5);
   private static final Component _WARNING_TOP_GUTTER    = Box.createVerticalStrut(5);
   private static final Component _MIDDLE_GUTTER         = Box.createVerticalStrut(5);

   /**
    * Loaded once, when the class initialises, from whatever locale LocaleModel reports at that
    * moment.
    */
   private static ResourceBundle _localizedStrings     = LocaleModel.instance().getResourceBundle("SearchResultsBundle");

   /**
    * ResourceBundle.getString throws MissingResourceException if the key is absent from the
    * bundle.
    */
   protected String getLocalizedString(String key)
   {
      return _localizedStrings.getString(key);
   }

   public SearchResultsNavigator2(EncyclopediaSearchModel searchModel)
   {
      _searchModel = searchModel;
      
      // init runs before registerListeners because the LibraryChanged handler uses _headerPanel,
      // which getHeaderPanel creates during init.
      init();

      registerListeners();
   }

   protected void init()
   {
      // The BoxLayout on this navigator itself holds all children; warning and results components
      // are appended later in the order they are added.
      setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
      setOpaque(false);
      setAlignmentX(0f);
      setAlignmentY(0f);

      add(_TOP_GUTTER);
      add(getHeaderPanel());
   }

   private void registerListeners()
   {
      Broadcaster.get().registerListener(
         AboutToSearchEncyclopedia.INSTANCEOF, 
         new MessageListener() {
            public void handleMessage(Message msg) {
               hideAll();
            }
         }
      );

      Broadcaster.get().registerListener(
         SearchResultsAvailable.INSTANCEOF,
         new MessageListener() {
            public void handleMessage(Message msg) {
               showResults((SearchResultsAvailable)msg);
            }
         }
      );

      Broadcaster.get().registerListener(
         LibraryChanged.INSTANCEOF,
         new MessageListener() {
            public void handleMessage(Message msg) {
               updateComponentsForLibrary();

               _headerPanel.setBackground(getBackground());
               _headerPanel.repaint();
               _headerPanel.revalidate();
            }
         }
      );
   }

   public NavigatorType getType()
   {
      return NavigatorType.SEARCH;
   }

   /**
    * Returns null and pairs with the empty addComponentsToInnardsPanel, because this navigator
    * lays out its children directly.
    */
   protected JPanel createInnardsPanel()
   {
      return null;
   }

   /**
    * Built lazily once; the icons are applied only after _searchLabel and _backToBrowseButton
    * exist, since updateComponentsForLibrary dereferences both.
    */
   private JPanel getHeaderPanel()
   {
      if (_headerPanel != null)
      {
         return _headerPanel;
      }

      _headerPanel = new JPanel();
      _headerPanel.setLayout(new BoxLayout(_headerPanel, BoxLayout.X_AXIS));
      _headerPanel.setOpaque(false);
      _headerPanel.setAlignmentX(0f);

      _searchLabel = new JLabel();
      _searchLabel.setAlignmentX(0f);
      _searchLabel.setAlignmentY(1f);

      _backToBrowseButton = new JButton();
      _backToBrowseButton.setRolloverEnabled(true);
      _backToBrowseButton.setBorderPainted(false);
      _backToBrowseButton.setOpaque(false);
      _backToBrowseButton.setBorderPainted(false);
      _backToBrowseButton.setContentAreaFilled(false);
      _backToBrowseButton.setFocusable(false);
      _backToBrowseButton.setAlignmentX(1f);
      _backToBrowseButton.setAlignmentY(1f);

      _backToBrowseButton.addActionListener(new OpenBrowseAction());
      _backToBrowseButton.setToolTipText("go back to the A-Z browse");

      _headerPanel.add(_searchLabel);

      // The glue takes up the free width, pushing the button to the right end of the header.
      _headerPanel.add(Box.createHorizontalGlue());
      _headerPanel.add(_backToBrowseButton);

      updateComponentsForLibrary();

      // Width follows this navigator's preferred width and height follows the header's own
      // content, so the header spans the navigator without growing taller.
      _headerPanel.setPreferredSize(
         new Dimension(
            getPreferredSize().width,
            _headerPanel.getPreferredSize().height
         )
      );

      return _headerPanel;
   }

   private CombinedHitListPanel getResultsPanel()
   {
      if (_resultsPanel != null)
      {
         return _resultsPanel;
      }

      _resultsPanel = new CombinedHitListPanel(_searchModel);

      _resultsPanel.setBackground(getBackground());
      
      _resultsPanel.setAlignmentX(0f);

      return _resultsPanel;
   }

   /**
    * Resource keys embed the library id; for id "lib1" the keys are
    * "SearchResultsPanel.lib1.title", "SearchResultsPanel.lib1.browseButton" and
    * "SearchResultsPanel.lib1.browseButton.active".
    */
   private void updateComponentsForLibrary()
   {
      String titleImg = "SearchResultsPanel."+LibraryModel.instance().getLibrary().getId()+".title";

      _searchLabel.setIcon(ResourceUtil.instance().getImageIconResource(titleImg));

      String brwsImg = "SearchResultsPanel."+LibraryModel.instance().getLibrary().getId()+".browseButton";
      String brwsRo  = "SearchResultsPanel."+LibraryModel.instance().getLibrary().getId()+".browseButton.active";

      ImageIcon icon   = ResourceUtil.instance().getImageIcon(brwsImg);
      ImageIcon roIcon = ResourceUtil.instance().getImageIcon(brwsRo);

      _backToBrowseButton.setIcon(icon);
      _backToBrowseButton.setRolloverIcon(roIcon);
      // The rollover icon doubles as the pressed icon, so hover and press look the same.
      _backToBrowseButton.setPressedIcon(roIcon);
      _backToBrowseButton.setPreferredSize(new Dimension(icon.getIconWidth(), icon.getIconHeight()));

      // Preferred, maximum and minimum all equal the icon size, so BoxLayout cannot stretch or
      // shrink the button.
      _backToBrowseButton.setMaximumSize(_backToBrowseButton.getPreferredSize());
      _backToBrowseButton.setMinimumSize(_backToBrowseButton.getPreferredSize());

      // Calling getResultsPanel here creates the results panel if it does not yet exist, so it
      // already carries the current background before a first search.
      getResultsPanel().setBackground(getBackground());
   }

   public Color getBackground()
   {
      return UIManager.getColor("Library.darkBackground");
   }

   protected void addComponentsToInnardsPanel(JPanel innardsPanel)
   {
   }

   /**
    * Removes only components the flags say were added, then clears the flags so a following
    * showResults starts from the header alone.
    */
   private void hideAll()
   {
      if (_log.isDebugEnabled())
      {
         _log.debug("Hiding all...");
      }

      if (_warningPanelVisible)
      {
         remove(_WARNING_TOP_GUTTER);

         remove(_warningPanel);

         if (_warningRemainderAdded)
         {
            remove(_warningRemainder);
            _warningRemainderAdded = false;
         }
      }

      _warningPanelVisible = false;

      if (_resultsPanelVisible)
      {
         remove(_resultsPanel);
      }

      _resultsPanelVisible = false;
   }

   /**
    * Builds a fresh warning panel (icon, 3-pixel gap, multiline text) on every call and appends it
    * after the current children; in the inexact case it is added before the middle gutter, so it
    * sits above the results.
    */
   private void showWarning(String text)
   {
      _warningPanel = new JPanel();

      _warningPanel.setAlignmentX(0f);
      _warningPanel.setAlignmentY(0f);
      _warningPanel.setOpaque(false);
      _warningPanel.setLayout(new BoxLayout(_warningPanel, BoxLayout.X_AXIS));

      JLabel warningIcon = new JLabel(
         ResourceUtil.instance().getImageIconResource("ControlPanel.warningIcon")
      );

      warningIcon.setAlignmentY(0f);

      _warningPanel.add(warningIcon);

      _warningPanel.add(Box.createHorizontalStrut(3));

      JPanel subPanel = new JPanel();
      subPanel.setAlignmentY(0f);

      _warningMessageLabel = createWarningLabel(text);

      if (_log.isDebugEnabled())
      {
         _log.debug(
            "Label preferred size: "+
            _warningMessageLabel.getPreferredSize()
         );

         _log.debug(
            "Label max size: "+
            _warningMessageLabel.getMaximumSize()
         );

         _log.debug(
            "Label min size: "+
            _warningMessageLabel.getMinimumSize()
         );
      }

      _warningMessageLabel.setAlignmentY(0f);

      _warningPanel.add(_warningMessageLabel);

      add(_WARNING_TOP_GUTTER);

      add(_warningPanel);

      _warningPanelVisible = true;
   }

   protected JComponent createWarningLabel(String warning)
   {
      // Bold italic 10-point text with no fixed family name; the trailing 0f is passed through to
      // MultilineLabelFactory.
      JComponent c = MultilineLabelFactory.create(
         warning,
         new Font[] { new Font(null, Font.BOLD | Font.ITALIC, 10) },
         0f
      );
      
      c.setForeground(Color.WHITE);
      
      return c;
   }

   /**
    * Walks the library's search instructions in order and looks up each hit list by content type,
    * so display order follows the instructions, not the map. With instructions A, B and C, where A
    * has 3 hits, B has 0 and C is absent, only A is wrapped.
    */
   private void showResults(SearchResultsAvailable message)
   {
      Map results = message.getSearchResults();

      List resultsToDisplay = new ArrayList();

      SearchInstruction si = null;
      HitList hitlist      = null;

      java.util.List searchInstructions = LibraryModel.instance().getLibrary().getSearchInstructions();

      for (int i=0; i<searchInstructions.size(); i++) 
      {
         si = (SearchInstruction)searchInstructions.get(i);

         hitlist = (HitList)results.get(si.getContentType());

         if (hitlist == null || hitlist.getTotalHitCount() == 0) {
            continue;
         }

         resultsToDisplay.add(new HitListWrapper(si, new HitListContent(hitlist)));
      }

      HitListGroup resultsGroup = new HitListGroup(resultsToDisplay);

      showResults(resultsGroup);
   }

   /**
    * With no results at all, a warning plus a filler strut is shown; otherwise an optional inexact
    * warning is followed by the middle gutter and the reused results panel, refilled with the new
    * group.
    */
   private void showResults(HitListGroup hitlists)
   {
      if (!hitlists.containsResults())
      {
         if (_log.isDebugEnabled())
         {
            _log.debug("Showing no results warning...");
         }

         showWarning(getLocalizedString("searchResults.noResults"));

         // Filler height is this navigator's current height minus the warning panel's current
         // height, e.g. 400 - 40 gives a 360-pixel strut.
         _warningRemainder = Box.createVerticalStrut(getHeight() - _warningPanel.getHeight());

         add(_warningRemainder);

         _warningRemainderAdded = true;
      }
      else
      {
         if (hitlists.containsNoExactResults())
         {
            if (_log.isDebugEnabled())
            {
               _log.debug("Showing inexact results warning...");
            }

            showWarning(getLocalizedString("searchResults.noExact"));
         }

         add(_MIDDLE_GUTTER);

         add(getResultsPanel());

         _resultsPanel.updateResultsDisplay(hitlists);

         _resultsPanelVisible = true;

         _resultsPanel.setVisible(true);
      }

      setVisible(true);
      
      revalidate();
   }

   /**
    * Height left for results: total height minus the header, the top gutter, the warning and its
    * gutter if shown, and the middle gutter, e.g. 500 - 30 - 5 - (40 + 5) - 5 = 415.
    */
   public int getMaximumResultAreaHeight()
   {
      return (int) 
         (getSize().getHeight() -
          getHeaderPanel().getSize().getHeight() -
          _TOP_GUTTER.getSize().getHeight() -
          ((_warningPanelVisible ? (_warningPanel.getSize().getHeight() + _WARNING_TOP_GUTTER.getHeight()) : 0) +
          _MIDDLE_GUTTER.getSize().getHeight()));
   }
}
