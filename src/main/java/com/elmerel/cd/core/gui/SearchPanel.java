/*
 * Concrete search panel that plugs the encyclopedia into BaseSearchPanel: it supplies a
 * SearchNavigator and a SearchResultsNavigator2, both built on the shared EncyclopediaSearchModel
 * singleton, and the AboutToSearchEncyclopedia predicate.
 */
package com.elmerel.cd.core.gui;

import com.elmerel.cd.gui.BaseNavigator;
import com.elmerel.cd.gui.BaseResultsNavigator;
import com.elmerel.cd.gui.BaseSearchPanel;
import com.elmerel.cd.message.AboutToSearchEncyclopedia;
import com.elmerel.cd.model.EncyclopediaSearchModel;
import com.elmerel.message.MessagePredicate;

public class SearchPanel extends BaseSearchPanel
{
   public SearchPanel()
   {
      init();
   }

   /**
    * Adds nothing of its own; the base init builds the panel through the factory methods below.
    */
   public void init()
   {
      super.init();
   }

   protected BaseNavigator createNavigator() {
      return new SearchNavigator(getSearchModel());
   }

   protected BaseResultsNavigator createResultsNavigator() { 
      return new SearchResultsNavigator2(getSearchModel());
   }

   /**
    * Tells the base panel which message marks the start of an encyclopedia search.
    */
   protected MessagePredicate getAboutToSearchMessagePredicate() {
      return AboutToSearchEncyclopedia.INSTANCEOF;
   }

   private EncyclopediaSearchModel getSearchModel()
   {
      return EncyclopediaSearchModel.instance();
   }
}
