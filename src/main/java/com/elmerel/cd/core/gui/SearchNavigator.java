/*
 * Builds the search navigator's inner panel, which holds an advanced search options panel whose
 * visibility follows AdvancedSearchModel. The panel-building override creates the options panel,
 * syncs its visibility with the model and then registers broadcast listeners that touch it. Hide
 * and show request messages first change the model and then resync the panel. LibraryChanged
 * messages repaint both panels with the dark background colour from UIManager.
 */
package com.elmerel.cd.core.gui;

import com.elmerel.cd.gui.AdvancedSearchOptionsPanel;
import com.elmerel.cd.gui.BaseNavigator;
import com.elmerel.cd.gui.ControlPanelUtils;
import com.elmerel.cd.message.HideAdvanceSearchRequest;
import com.elmerel.cd.message.LibraryChanged;
import com.elmerel.cd.message.ShowAdvanceSearchRequest;
import com.elmerel.cd.model.AdvancedSearchModel;
import com.elmerel.cd.model.EncyclopediaSearchModel;
import com.elmerel.cd.model.NavigatorType;
import com.elmerel.cd.util.ThreadingUtil;
import com.elmerel.message.Broadcaster;
import com.elmerel.message.Message;
import com.elmerel.message.MessageListener;

import java.awt.Color;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.UIManager;

public class SearchNavigator extends BaseNavigator
{
   /**
    * Vertical sub-panel handed back from createInnardsPanel; the LibraryChanged listener recolours
    * it.
    */
   private JPanel                   _innardsPanel;
   /**
    * Options panel whose visibility is always set from AdvancedSearchModel.isAdvancedSearch(),
    * never flipped directly.
    */
   private JPanel                   _advancedOptionsPanel;

   private EncyclopediaSearchModel _searchModel;

   public SearchNavigator(EncyclopediaSearchModel searchModel)
   {
      _searchModel = searchModel;

      init();
   }

   public NavigatorType getType()
   {
      return NavigatorType.SEARCH;
   }

   protected JPanel createInnardsPanel() 
   {
      _innardsPanel = ControlPanelUtils.makeSubPanel(BoxLayout.Y_AXIS);

      // Must be assigned before toggleAdvanceSearchPanel and registerListeners, because their
      // runnables and listeners dereference this field.
      _advancedOptionsPanel = new AdvancedSearchOptionsPanel(EncyclopediaSearchModel.instance());

      _innardsPanel.add(_advancedOptionsPanel);

      toggleAdvanceSearchPanel();

      // Listeners are registered only after both panels exist, since every handler reads them;
      // each call of this method adds another set of three listeners to the Broadcaster.
      registerListeners();

      return _innardsPanel;
   }

   protected void registerListeners()
   {
      // On a library switch, both panels take the colour getBackground currently reads from
      // UIManager, and the layout is refreshed.
      Broadcaster.get().registerListener(
         LibraryChanged.INSTANCEOF,
         new MessageListener() {
            public void handleMessage(Message msg) {
               _advancedOptionsPanel.setBackground(getBackground());

               _innardsPanel.setBackground(getBackground());

               repaint();
               revalidate();
            }
         }
      );

      // The isAdvancedSearch guard turns a duplicate hide request into a no-op rather than a
      // second model change.
      Broadcaster.get().registerListener(
         HideAdvanceSearchRequest.INSTANCEOF,
         new MessageListener() {
            public void handleMessage(Message msg)
            {
               boolean visible = AdvancedSearchModel.instance().isAdvancedSearch();

               // Acts only when the model reports advanced search on. It then calls
               // hideAdvancedSearch and resyncs the panel.
               if (visible)
               {
                  AdvancedSearchModel.instance().hideAdvancedSearch();
                  
                  toggleAdvanceSearchPanel();
               }
            }
         }
      );

      // Mirror of the hide handler: a show request while advanced search is already on does
      // nothing.
      Broadcaster.get().registerListener(
         ShowAdvanceSearchRequest.INSTANCEOF,
         new MessageListener() {
            public void handleMessage(Message msg)
            {
               boolean visible = AdvancedSearchModel.instance().isAdvancedSearch();

               // Acts only when the model reports advanced search off. It then calls
               // showAdvancedSearch and resyncs the panel.
               if (!visible)
               {
                  AdvancedSearchModel.instance().showAdvancedSearch();

                  toggleAdvanceSearchPanel();
               }
            }
         }
      );
   }

   /**
    * Despite the name, this does not invert anything: it copies the model's current flag onto the
    * panel on the Swing thread, so calling it twice gives the same result as calling it once.
    */
   protected void toggleAdvanceSearchPanel()
   {
      ThreadingUtil.getInstance().runInSwingThread(new Runnable() {
         public void run() {
            _advancedOptionsPanel.setVisible(AdvancedSearchModel.instance().isAdvancedSearch());

            _advancedOptionsPanel.revalidate();
         }
      });
   }

   /**
    * Every caller, including the LibraryChanged handler, gets the "Library.darkBackground" entry
    * re-read at call time, so it picks up whatever value that key then holds.
    */
   public Color getBackground()
   {
      return UIManager.getColor("Library.darkBackground");
   }
}
