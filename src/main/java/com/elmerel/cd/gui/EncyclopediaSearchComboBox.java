/*
 * Combo box for editing an encyclopedia search query, with a drop-down that shows either
 * auto-complete suggestions or recent searches from the search model. createComboBoxModel builds a
 * SearchComboBoxModel that holds both lists under two keys, and the listeners switch between them.
 * Typing selects the suggestion list and sends the text to the model. An AutoCompleteChanged
 * broadcast reopens the popup, while Enter or an action with the popup closed switches to recent
 * searches and commits the query. The _setAutoCompleteSelectedItem flag, shared with
 * AutoCompleteModel, decides whether the suggestion list may take a selection, and spelling
 * broadcasts recolour the editor text.
 */
package com.elmerel.cd.gui;

import com.elmerel.cd.message.AutoCompleteChanged;
import com.elmerel.cd.message.SearchQuerySpelledCorrectly;
import com.elmerel.cd.message.SearchQuerySpelledIncorrectly;
import com.elmerel.cd.model.BaseSearchModel;
import com.elmerel.cd.model.EncyclopediaSearchModel;
import com.elmerel.cd.util.LangUtil;
import com.elmerel.message.Broadcaster;
import com.elmerel.message.Message;
import com.elmerel.message.MessageListener;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Collections;
import java.util.List;

import javax.swing.ComboBoxModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Category;

public class EncyclopediaSearchComboBox extends BaseSearchComboBox {

   private static final Category LOG = Category
      .getInstance( EncyclopediaSearchComboBox.class);


   /**
    * Keys under which the two item lists are registered in the model set; setCurrentModel is
    * always given one of these.
    */
   private static final String AUTO_COMPLETE = "AUTO_COMPLETE";
   private static final String RECENT_SEARCHES = "RECENT_SEARCHES";

   private EncyclopediaSearchModel _searchModel;
   SearchComboBoxModel _comboBoxModel;
   /**
    * True only while updateUI runs, so document inserts made during the UI rebuild do not start
    * auto-complete.
    */
   private boolean _isUpdatingUi = false;
   /**
    * Read by AutoCompleteModel.setSelectedItem, which drops selections while this is false. It is
    * cleared when a query is committed and set again when new suggestions arrive.
    */
   boolean _setAutoCompleteSelectedItem = true;

   public EncyclopediaSearchComboBox(EncyclopediaSearchModel searchModel) {
      _searchModel = searchModel;
   }

   protected void registerListeners() {
      super.registerListeners();
      getEditorComponent().addKeyListener(new KeyAdapter() {
         public void keyPressed(KeyEvent e) {
            String selection = null;
            // On Enter any open popup is closed without keeping a selection, the list switches to
            // recent searches, and the editor text becomes the query, which is searched at once.
            if (e.getKeyCode() == KeyEvent.VK_ENTER) {
               if (isPopupVisible()) {
                  if (!LangUtil.nullOrEmpty( selection)) {
                     getEditorComponent().setText( selection);
                  }
                  setSelectedIndex( -1);
                  _setAutoCompleteSelectedItem = false;
                  hidePopup();
               }
               _comboBoxModel.setCurrentModel( RECENT_SEARCHES);
               setQuery( getEditorComponent().getText() );
               getSearchModel().search();
            }
         }
      });
      addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent ae) {
            // Selections made while the popup is open are ignored here. Once it is closed, a
            // non-empty selected item becomes the query and the list reverts to recent searches;
            // the selection is cleared either way.
            if (!isPopupVisible()) {
               String selectedItem = (String) getModel().getSelectedItem();

               if (!LangUtil.nullOrEmpty(selectedItem)) {
                  setQuery(selectedItem);
                  _comboBoxModel.setCurrentModel( RECENT_SEARCHES);
               }
               setSelectedIndex( -1);
               _setAutoCompleteSelectedItem = false;
            }
         }
      });
      getEditorComponent().getDocument().addDocumentListener(new DocumentListener() {
         public void insertUpdate(DocumentEvent e) {
            if (!_isUpdatingUi) {
               triggerAutoComplete();
            }
         }

         public void removeUpdate(DocumentEvent e) {
            triggerAutoComplete();
         }

         // Switches to the suggestion list and passes the editor text to the search model, except
         // while isSettingQuery() is true.
         private void triggerAutoComplete() {
            _comboBoxModel.setCurrentModel(AUTO_COMPLETE);
            if (!isSettingQuery()) {
               _searchModel.setQuery(getEditorComponent().getText());
            }
         }

         public void changedUpdate(DocumentEvent e) {
         }
      });
      // When the model announces new suggestions, the popup is hidden and reopened so it shows the
      // fresh list, and auto-complete selection is re-enabled. An empty list leaves the popup
      // closed.
      Broadcaster.get().registerListener(AutoCompleteChanged.INSTANCEOF, new MessageListener() {
         public void handleMessage(Message msg) {
            if(LOG.isDebugEnabled()) {
               LOG.debug("refreshing autocomplete");
            }
            hidePopup();
            _comboBoxModel.setCurrentModel(AUTO_COMPLETE);
            _setAutoCompleteSelectedItem = true;
            if (_searchModel.getAutoCompleteList().size() > 0) {
               showPopup();
            }
         }
      });

      // A correctly spelled query is painted black and a misspelled one red.
      Broadcaster.get().registerListener(SearchQuerySpelledCorrectly.INSTANCEOF, new SpellingMessageListener(Color.black));
      Broadcaster.get().registerListener(SearchQuerySpelledIncorrectly.INSTANCEOF, new SpellingMessageListener(Color.red));
   }

   private class SpellingMessageListener implements MessageListener {
      private Color _color;

      public SpellingMessageListener(Color color) {
         _color = color;

      }

      public void handleMessage(Message event) {
         getEditorComponent().setForeground(_color);
      }
   }

   /**
    * @return BaseSearchModel
    */
   public BaseSearchModel getSearchModel() {
      return _searchModel;
   }

   /**
    * Every listener in registerListeners uses _comboBoxModel, so this must have run before any of
    * them fires.
    */
   public ComboBoxModel createComboBoxModel() {
      _comboBoxModel = new SearchComboBoxModel( this);
      _comboBoxModel.addModel(AUTO_COMPLETE, new AutoCompleteModel(this));
      _comboBoxModel.addModel(RECENT_SEARCHES, new RecentSearchesModel(this));
      return _comboBoxModel;
   }

   /* (non-Javadoc)
    * @see javax.swing.JComboBox#updateUI()
    */
   public void updateUI() {
      _isUpdatingUi = true;
      super.updateUI();
      _isUpdatingUi = false;
   }

   static class RecentSearchesModel extends AbstractComboBoxModel {

      private final EncyclopediaSearchComboBox owner;

      RecentSearchesModel( EncyclopediaSearchComboBox owner) {
         this.owner = owner;
      }

      protected List getItems() {
         return owner._searchModel.getRecentSearches();
      }
   }

   static class AutoCompleteModel extends AbstractComboBoxModel {

      private final EncyclopediaSearchComboBox owner;

      AutoCompleteModel( EncyclopediaSearchComboBox owner) {
         this.owner = owner;
      }

      protected List getItems() {
         return owner._searchModel.getAutoCompleteList();
      }

      /**
       * The selection is ignored while the owner's flag is false, so a committed query is not
       * replaced by a suggestion.
       */
      public void setSelectedItem(Object item) {
         if(owner._setAutoCompleteSelectedItem) {
            super.setSelectedItem( item);
         }
      }
   }

   static class SearchComboBoxModel extends ComboBoxModelSet {

      private final EncyclopediaSearchComboBox owner;

      SearchComboBoxModel( EncyclopediaSearchComboBox owner) {
         this.owner = owner;
      }

      protected List getItems() {
         // Returns an empty list while no search model is set, and otherwise the items of the
         // currently selected sub-model.
         return owner._searchModel == null ? Collections.EMPTY_LIST : super.getItems();
      }
   }
}
