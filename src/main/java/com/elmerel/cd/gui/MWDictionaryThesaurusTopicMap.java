/*
 * Builds link-style buttons for a shown dictionary or thesaurus entry. One button reruns the query
 * in the dictionary navigator when it matches more than once, and another opens the first match in
 * the companion book. Each search goes through Mwji on a book path chosen by source, collegiate or
 * student, and resolved by CdDetect. The searches write the shared fields _book, _searchNum and
 * _firstResult, so callers must read them straight after the search they belong to.
 */
package com.elmerel.cd.gui;

import com.elmerel.cd.gui.actions.RenderContentAction;
import com.elmerel.cd.gui.actions.RenderLinkAction;
import com.elmerel.cd.message.NavigatorChangeRequest;
import com.elmerel.cd.message.SearchDictionaryRequest;
import com.elmerel.cd.message.ShowDictionaryRequest;
import com.elmerel.cd.message.ShowThesaurusRequest;
import com.elmerel.cd.model.ContentSourceType;
import com.elmerel.cd.model.NavigatorType;
import com.elmerel.cd.mw.identifier.BaseMwEntryContentIdentifier;
import com.elmerel.cd.mw.identifier.MWCollegiateDictionaryContentIdentifier;
import com.elmerel.cd.mw.identifier.MWCollegiateThesaurusContentIdentifier;
import com.elmerel.cd.mw.identifier.MWStudentDictionaryContentIdentifier;
import com.elmerel.cd.mw.identifier.MWStudentThesaurusContentIdentifier;
import com.elmerel.cd.util.CdDetect;
import com.elmerel.cd.util.ContentCategorizer;
import com.elmerel.contentfactory.ContentFactoryException;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.identifiers.PageIdentifier;
import com.elmerel.message.Broadcaster;
import com.mw.Mwji;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JButton;

import org.apache.log4j.Category;

public class MWDictionaryThesaurusTopicMap
{
   /**
    * Points _book at the collegiate or student dictionary, then searches it. The fields are left
    * as that search set them.
    */
   private boolean hasMoreDictionaryResults(ContentSourceType source, String fullQuery)
   {
      _book = (isCollegiate(source))? "${MWBOOKS}/c10/c10" : "${MWBOOKS}/sd4/sd4";
      return hasMoreResults(fullQuery);
   }

   /**
    * Same as the dictionary version, but points _book at the matching thesaurus.
    */
   private boolean hasMoreThesaurusResults(ContentSourceType source, String fullQuery)
   {
      _book = (isCollegiate(source))? "${MWBOOKS}/cthes/cthes" : "${MWBOOKS}/sthes/sthes";
      return hasMoreResults(fullQuery);
   }

   /**
    * Only CDICT and CTHES count as collegiate. Any other value, null included, selects the student
    * books.
    */
   private boolean isCollegiate(ContentSourceType source)
   {
      return (source == ContentSourceType.CDICT) || (source == ContentSourceType.CTHES);
   }

   /**
    * If the path placeholder cannot be resolved, the failure is logged and the search still runs
    * on the unresolved path. Each search overwrites _searchNum. _firstResult changes only on a
    * hit, so after zero hits it keeps the earlier value.
    */
   private boolean hasMoreResults(String fullQuery)
   {
      try
      {
         _book = CdDetect.instance().replaceWithLocation(_book);
      }
      catch (CdDetect.CDNotFoundException ex)
      {
         _log.warn("couldn't resolve MWBOOKS", ex);
      }
      Mwji mwInterface = new Mwji(_book, "", "");
      _searchNum = mwInterface.Search("(va=" + fullQuery + ")");
      if (_searchNum > 0)
      {
         _firstResult = mwInterface.ResultOffsets[0];
         return true;
      }
      return false;
   }

   /**
    * Creates a map of buttons
    * @param id the dictionary or thesaurus entry being shown.
    * @param fullQuery the query to search the dictionary, thesaurus or both.
    * @return a map that has an order field for each component to specify
    * the order they need to be put on the toolbar and the panel.
    */
   public Map createMWMap(ContentIdentifier id, String fullQuery) throws ContentFactoryException
   {
       // Keys "1" and "2" sort in the TreeMap so the more-results button comes before the switch
       // button. Either can be absent, and the map is empty when neither search finds anything.
       // Identifier types other than the four handled ones throw.
       ContentSourceType source = ContentCategorizer.getContentSource(id);
      Map mwButtonsMap = new TreeMap();
      JButton button = null;
      if (id instanceof MWCollegiateDictionaryContentIdentifier || 
    	  id instanceof MWStudentDictionaryContentIdentifier) {
         // The button needs two or more matches, for example _searchNum 3 gives a button and 1
         // gives none. _searchNum here comes from the dictionary search just run.
         if (hasMoreDictionaryResults(source, fullQuery) && _searchNum > 1)
         {
            button = createMoreResultsButton(
               "<html><u><i>Search for more definitions</i></u>", "dictionary", fullQuery);
            mwButtonsMap.put("1", button);
         }
         // This search overwrites _book and _firstResult with thesaurus values, which the
         // identifier below then copies. Any later search on this object would not change them.
         if (hasMoreThesaurusResults(source, fullQuery) )
         {
        	BaseMwEntryContentIdentifier thesCid = null;
        	if (isCollegiate(source)) {
        		thesCid = new MWCollegiateThesaurusContentIdentifier();
        	} else {
        		thesCid = new MWStudentThesaurusContentIdentifier();
        	}
        	thesCid.setBook(_book);
        	thesCid.setEntryId(_firstResult);
            button = createSwitchToDictionaryThesaurusButton(
               "<html><u><i>Thesaurus</i></u>", thesCid);
            mwButtonsMap.put("2", button);
         }
      }
      else if (id instanceof MWCollegiateThesaurusContentIdentifier || 
    		   id instanceof MWStudentThesaurusContentIdentifier)
      {
         // The same as the dictionary branch with the roles swapped: the more-results button
         // searches the thesaurus, and the switch button targets the dictionary.
         if (hasMoreThesaurusResults(source, fullQuery) && _searchNum > 1)
         {
            button = createMoreResultsButton(
               "<html><u><i>Search for more thesaurus entries<html><u><i>" ,"thesaurus",fullQuery);
            mwButtonsMap.put("1", button);
         }
         if (hasMoreDictionaryResults(source, fullQuery))
         {
        	BaseMwEntryContentIdentifier dictCid = null;
        	if (isCollegiate(source)) {
        		dictCid = new MWCollegiateDictionaryContentIdentifier();
        	} else {
        		dictCid = new MWStudentDictionaryContentIdentifier();
        	}
        	dictCid.setBook(_book);
        	dictCid.setEntryId(_firstResult);
            button = createSwitchToDictionaryThesaurusButton(
               "<html><u><i>Dictionary</i></u>", dictCid);
            mwButtonsMap.put("2", button);
         }
      }
      else
      {
         throw new ContentFactoryException("Expected URL or Dict ContentIdentifier, found " +
        		 id);
      }
      return mwButtonsMap;
   }

   /**
    * On click, three messages are broadcast in order: switch the navigator to dictionary, show the
    * dictionary panel or the thesaurus panel, then run the search. buttonType must equal
    * "dictionary" exactly, and any other value selects the thesaurus.
    */
   public JButton createMoreResultsButton(String buttonText,
                                          String buttonType,
                                          String fullQuery)
   {
      final String _buttonType = buttonType;
      final String _fullQuery = fullQuery;
      JButton button = new FramelessButton(buttonText);
      button.setForeground(Color.blue);
      button.addMouseListener(new MouseEventListener(button));
      button.addActionListener(new ActionListener(){
         public void actionPerformed(ActionEvent e){
        	 Broadcaster.get().broadcastMessage(new NavigatorChangeRequest(NavigatorType.DICTIONARY));
        	boolean isDictionary =   "dictionary".equals(_buttonType);
			if(isDictionary)
				Broadcaster.get().broadcastMessage(ShowDictionaryRequest.INSTANCE);
			else
				Broadcaster.get().broadcastMessage(ShowThesaurusRequest.INSTANCE);
         Broadcaster.get().broadcastMessage(new SearchDictionaryRequest(_fullQuery));
         }});
      return button;
   }

   /**
    * Unlike the identifier overload, this reads _book and _firstResult when clicked, not when
    * built, so it links to whatever search this object ran last. With contentPath "p?id=" and
    * _firstResult 42 the link is "p?id=42&book=" plus the book path.
    */
   public JButton createSwitchToDictionaryThesaurusButton(String buttonText,
                                                          String contentPath)
   {
      final String _contentPath = contentPath;
      final String _buttonText = buttonText;
      JButton button = new FramelessButton(_buttonText);
      button.setForeground(Color.blue);
      button.addMouseListener(new MouseEventListener(button));
      button.addActionListener(new ActionListener(){
         public void actionPerformed(ActionEvent e){
        	new RenderLinkAction(_contentPath + _firstResult + "&book=" + _book).actionPerformed(null);
         }});
      return button;
   }

   /**
    * The identifier is captured when the button is built, so later searches do not change where it
    * leads.
    */
   public JButton createSwitchToDictionaryThesaurusButton(String buttonText,
                                                          BaseMwEntryContentIdentifier cid)
   {
      final BaseMwEntryContentIdentifier _cid = cid;
      final String _buttonText = buttonText;
      JButton button = new FramelessButton(_buttonText);
      button.setForeground(Color.blue);
      button.addMouseListener(new MouseEventListener(button));
      button.addActionListener(new ActionListener(){
         public void actionPerformed(ActionEvent e){
        	new RenderContentAction(new PageIdentifier(_cid)).actionPerformed(null);
         }});
      return button;
   }

   /**
    * Shows a hand cursor while the pointer is over the button and restores the default cursor on
    * exit. All other mouse events are ignored.
    */
   class MouseEventListener implements MouseListener
   {
      JButton button;

      MouseEventListener(JButton button){this.button = button;}

      public void mouseClicked(MouseEvent ev) {}
      public void mouseEntered(MouseEvent ev){ button.setCursor(new Cursor(Cursor.HAND_CURSOR)); }
      public void mouseExited(MouseEvent ev){ button.setCursor(new Cursor(Cursor.DEFAULT_CURSOR)); }
      public void mousePressed (MouseEvent ev) {}
      public void mouseReleased (MouseEvent ev) {}
   }

   private static final Category _log = Category.getInstance(MWDictionaryThesaurusTopicMap.class);
   /**
    * The hit count from the most recent search. Only values above zero count as a hit.
    */
   private int _searchNum;
   
   /**
    * The offset of the first hit from the last search that found anything, or 0 before any such
    * search.
    */
   private int _firstResult = 0;
   /**
    * Starts as a path with a placeholder, then holds the resolved location once CdDetect succeeds.
    */
   private String _book;
}
