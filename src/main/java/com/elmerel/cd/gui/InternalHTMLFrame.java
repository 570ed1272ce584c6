/*
 * Abstract internal window that shows HTML content from a library's content bundle and keeps
 * browser-style back and forward history. Navigation enters through loadContent, which records
 * history, or through the Back and Forward actions; all of them reach doLoadContent. That method
 * adds the frame's search term to URL identifiers and queues a LoadContentProdedure, which
 * resolves the identifier through the chained content factory and passes the resulting HtmlElement
 * to the subclass's setContentElement. As the URLHandler, handleNavigate resolves clicked links
 * and either opens them in the external browser or broadcasts a render request. The current
 * identifier, element, renderer and source library are state shared by all of these paths.
 */
package com.elmerel.cd.gui;

import com.elmerel.atlas.contentfactory.identifiers.AtlasImageAssemblyContentIdentifier;
import com.elmerel.atlas.contentfactory.identifiers.AtlasViaAssemblyContentIdentifier;
import com.elmerel.cd.Globals;
import com.elmerel.cd.configurator.CdConfigurator;
import com.elmerel.cd.configurator.PreferenceConfigurator;
import com.elmerel.cd.content.ContentIdentifierElement;
import com.elmerel.cd.gui.actions.LaunchBrowserAction;
import com.elmerel.cd.gui.actions.RenderContentAction;
import com.elmerel.cd.gui.find.FindTextDialog;
import com.elmerel.cd.htmllayout.HtmlLayoutException;
import com.elmerel.cd.htmllayout.HtmlRenderComponent;
import com.elmerel.cd.htmllayout.LayoutStyle;
import com.elmerel.cd.htmllayout.URLHandler;
import com.elmerel.cd.model.Library;
import com.elmerel.cd.model.LibraryModel;
import com.elmerel.cd.model.WaitCursorProcedure;
import com.elmerel.cd.mw.identifier.MWCollegiateDictionaryContentIdentifier;
import com.elmerel.cd.mw.identifier.MWCollegiateThesaurusContentIdentifier;
import com.elmerel.cd.mw.identifier.MWStudentDictionaryContentIdentifier;
import com.elmerel.cd.util.CdDetect;
import com.elmerel.cd.util.GuiUtil;
import com.elmerel.cd.util.Procedure;
import com.elmerel.contentbundle.ContentBundle;
import com.elmerel.contentbundle.ContentManager;
import com.elmerel.contentfactory.ContentElement;
import com.elmerel.contentfactory.ContentFactoryException;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.elements.HtmlElement;
import com.elmerel.contentfactory.identifiers.PageIdentifier;
import com.elmerel.contentfactory.identifiers.RelativeLocationIdentifier;
import com.elmerel.contentfactory.identifiers.URLIdentifier;
import com.elmerel.message.Broadcaster;
import com.elmerel.message.cd.gui.content.ContentElementDisplayClosed;
import com.elmerel.message.cd.gui.content.ContentElementDisplayOpened;
import com.elmerel.message.cd.gui.content.RenderContentRequest;
import com.elmerel.oec2.identifier.ApplesContentIdentifier;
import com.elmerel.oec2.identifier.TopicMapIdentifier;
import com.elmerel.search.BoldQueryUtil;
import com.mw.Mwji;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.commons.collections.ArrayStack;
import org.apache.log4j.Category;

public abstract class InternalHTMLFrame extends ContentFrame implements URLHandler, KeyListener
{
   private final static Category LOG = Category.getInstance(InternalHTMLFrame.class);
   private final static String RESOURCE_NAME = "InternalFrame";
   /**
    * Set by the subclass through setRenderer and terminated in destroy; goToAnchor and FindAction
    * use it without a null check, so both need a live renderer.
    */
   private HtmlRenderComponent _renderer;
   private ContentElement _currentElement;
   private ContentIdentifier _currentId;
   private String _searchTerm;
   /**
    * History stacks: back holds identifiers pushed by loadContent and ForwardAction, forward holds
    * those pushed by BackAction, and any history-recording loadContent empties forward.
    */
   private ArrayStack _backIdStack = new ArrayStack();
   private ArrayStack _forwardIdStack = new ArrayStack();
   private AbstractAction _backAction = new BackAction();
   private AbstractAction _forwardAction = new ForwardAction();
   private AbstractAction _findAction = new FindAction();
   /**
    * Library whose content bundle resolves identifiers that carry no library name of their own;
    * getSourceLibrary falls back to the global library when this is null.
    */
   private Library _sourceLibrary;

   // key is an ApplesContentIdentifier and the value is a Boolean isLive 
   // it is used to prevent excess resolution lookups
   private Map _liveUrlMap;

   /**
    * Both icon helpers look images up under the "InternalFrame" resource group of ContentFrame.
    */
   protected static ImageIcon getIcon(String name)
   {
      return ContentFrame.getIcon(RESOURCE_NAME, name);
   }

   protected static ImageIcon getPressedIcon(String name)
   {
      return ContentFrame.getPressedIcon(RESOURCE_NAME, name);
   }

   /**
    * Starts with the library currently selected in LibraryModel as the source library, so new
    * frames resolve content against it until told otherwise.
    */
   public InternalHTMLFrame(String title, boolean resizable, boolean closable, boolean maximizable,
                            boolean iconifiable)
   {
      super(title, resizable, closable, maximizable, iconifiable);
      setSourceLibrary(LibraryModel.instance().getLibrary());
      _liveUrlMap = new HashMap();
   }

   public abstract void setContentElement(HtmlElement element) throws HtmlLayoutException;

   public abstract void refresh();

   /**
    * Clamps only a negative origin to zero so the frame never starts above or left of its
    * container; for example (-5, 10, 300, 200) becomes (0, 10, 300, 200), and width and height
    * pass through unchanged.
    */
   public void setBounds(int x, int y, int w, int h)
   {
      if (x < 0)
         x = 0;

      if (y < 0)
         y = 0;

      super.setBounds(x, y, w, h);
   }

   /**
    * Clears the current identifier and element, then terminates the renderer; afterwards
    * getRenderer returns null, so navigation, anchors and find must not be used on a destroyed
    * frame.
    */
   protected void destroy()
   {
      if (LOG.isDebugEnabled())
      {
         LOG.debug("InternalHTMLFrame.destroy(): I am " + this);
      }

      setCurrentContentIdentifier(null);
      setCurrentContentElement(null);

      if (_renderer != null)
      {
         _renderer.terminate();
         _renderer = null;
      }
   }

   /**
    * Used by the debug logging in destroy; it reads the source library through getSourceLibrary,
    * which may fill it in as a side effect.
    */
   public String toString()
   {
      return getClass().getName() + "<cid=" + getCurrentContentIdentifier() + ";lib=" +
             getSourceLibrary() + ">";
   }

   protected void setSourceLibrary(Library lib)
   {
      _sourceLibrary = lib;
   }

   /**
    * Lazy fallback: a null library, for example after setSourceLibrary(null) or an unknown id from
    * Library.getLibraryForId, is replaced by the global library on first read.
    */
   protected Library getSourceLibrary()
   {
      if (_sourceLibrary == null)
         _sourceLibrary = LibraryModel.instance().getLibrary();

      return _sourceLibrary;
   }

   public HtmlRenderComponent getRenderer()
   {
      return _renderer;
   }

   protected void setRenderer(HtmlRenderComponent renderer)
   {
      _renderer = renderer;
   }

   private String getSearchTerm()
   {
      return _searchTerm;
   }

   protected void setSearchTerm(String searchTerm)
   {
      _searchTerm = searchTerm;
   }

   public ContentElement getCurrentContentElement()
   {
      return _currentElement;
   }

   protected void setCurrentContentElement(ContentElement currentElement)
   {
      _currentElement = currentElement;
   }

   /**
    * Non-URL identifiers always count as the same search; a URL identifier matches only when this
    * frame has a search term equal to its "search" parameter, so a null term never matches.
    */
   protected boolean isSameSearch(ContentIdentifier contentId)
   {
      if (!(contentId instanceof URLIdentifier))
         return true;

      URLIdentifier urlId = (URLIdentifier) contentId;

      return (getSearchTerm() != null) && getSearchTerm().equals(urlId.getParameter("search"));
   }

   /**
    * Bolding runs only when the preference is on and html is non-null; any exception from
    * BoldQueryUtil is swallowed and the input is returned unchanged.
    */
   protected String enableQueryBolding(String html)
   {
      if ((PreferenceConfigurator.getInstance().getQueryBoldingEnabled()) && (html != null))
      {
         if (LOG.isDebugEnabled())
            LOG.debug("InternalHTMLFrame().enableQueryBolding(): bolding \"" + getSearchTerm() + "\"");

         try
         {
            html = BoldQueryUtil.boldQueryForCD(getSearchTerm(), html);
         }
         catch (Exception e)
         {
         }
      }

      return html;
   }

   /**
    * Applies the font-size preference through LayoutStyle's static setter, so the scale is global
    * rather than per frame.
    */
   protected void initFontSize()
   {
      LayoutStyle.setGlobalFontScale(PreferenceConfigurator.getInstance().getFontSize());
   }

   /**
    * The back and forward actions pop without checking, so callers should enable them only when
    * these methods report a non-empty stack.
    */
   public boolean canMoveForward()
   {
      return !_forwardIdStack.empty();
   }

   public Action getMoveForwardAction()
   {
      return _forwardAction;
   }

   public boolean canMoveBackward()
   {
      return !_backIdStack.empty();
   }

   public Action getMoveBackwardAction()
   {
      return _backAction;
   }

   public boolean isFindable()
   {
      return true;
   }

   public Action getFindAction()
   {
      return _findAction;
   }

   /**
    * Only scrolls the renderer; no history entry is recorded and no content is reloaded.
    */
   protected void goToAnchor(String anchor)
   {
      if (LOG.isDebugEnabled())
      {
         LOG.debug("InternalHTMLFrame.goToAnchor(" + anchor + ")");
      }

      getRenderer().goToAnchor(anchor);
   }

   /**
    * Relative locations are treated as in-page jumps; every other identifier loads a new page
    * through doLoadContent.
    */
   public void loadContent(ContentIdentifier contentId)
   {
      if (LOG.isDebugEnabled())
      {
         LOG.debug("InternalHTMLFrame.loadContent(" + contentId + ")");
      }

      if (contentId instanceof RelativeLocationIdentifier)
      {
         goToAnchor(((RelativeLocationIdentifier) contentId).getAnchorLocation());
      }
      else
      {
         // When isSingletonFor reports true the page replaces the current one without touching
         // history; otherwise the current identifier goes on the back stack and forward history is
         // discarded, as a browser does on a new link.
         if (!isSingletonFor(contentId))
         {
            _forwardIdStack.clear();
            _backIdStack.push(getCurrentContentIdentifier());
         }

         doLoadContent(contentId);
      }
   }

   /**
    * Shared by loadContent and the Back/Forward actions; it skips the history bookkeeping so
    * replaying history does not rewrite the stacks.
    */
   private void doLoadContent(ContentIdentifier contentId)
   {
      if (LOG.isDebugEnabled())
      {
         LOG.debug("InternalHTMLFrame.doLoadContent(" + contentId + ")");
      }

      if (contentId instanceof URLIdentifier)
      {
         if (LOG.isDebugEnabled())
         {
            LOG.debug("InternalHTMLFrame.doLoadContent(): Found URLIdentifier, appending search term as needed.");
         }

         URLIdentifier urlId = (URLIdentifier) contentId;
         URL url = urlId.getURL();

         // The term is added only when the URL has no "search" parameter yet, so a page already
         // carrying one keeps it.
         if ((getSearchTerm() != null) && (urlId.getParameter("search") == null))
         {
            String urlString = urlId.getURL().toString();
            // Inserts the parameter right after the last '?'. For example, with the term "cat",
            // "file:/a/b.html?x=1" becomes "file:/a/b.html?search=cat&x=1", and "file:/a/b.html"
            // first gains a '?' and becomes "file:/a/b.html?search=cat&". If the new string is
            // malformed, the original URL is kept.
            int queryPos = urlString.lastIndexOf("?");
            if (queryPos < 0)
            {
               urlString = urlString + "?";
               queryPos = urlString.length() - 1;
            }
            StringBuffer sbr = new StringBuffer(urlString.substring(0, queryPos + 1));
            sbr.append("search=");
            sbr.append(getSearchTerm());
            sbr.append("&");
            sbr.append(urlString.substring(queryPos + 1));

            try
            {
               url = new URL(sbr.toString());
            }
            catch (MalformedURLException e)
            {
               LOG.warn("InternalHTMLFrame.doLoadContent(): caught exception while " +
                        "appending query term", e);
            }
         }

         // Replaces the identifier with a fresh one built from the (possibly extended) URL.
         contentId = new URLIdentifier(url);
      }

      // The load is queued with SwingUtilities.invokeLater, so it runs on the event dispatch
      // thread after the current event returns, wrapped by WaitCursorProcedure.
      WaitCursorProcedure procedure =
         new WaitCursorProcedure(new LoadContentProdedure(this, contentId));
      SwingUtilities.invokeLater(procedure);
   }

   /**
    * Called for link clicks. It normalizes the identifier step by step (Apples delegate, Atlas
    * via-assembly, relative location), then either launches the browser or broadcasts a
    * RenderContentRequest with this frame as the source.
    */
   public void handleNavigate(ContentIdentifier contentId)
   {
      if (LOG.isDebugEnabled())
      {
         LOG.debug("InternalHTMLFrame.handleNavigate(" + contentId + ")");
      }

      try
      {
         // get the content factory
         ContentBundle bundle = ContentManager.getInstance().getContentBundle(getSourceLibrary().getId());

         // A page wrapping an Apples identifier is looked up in the source library's factory, and
         // the identifier the element points to is rewrapped as a new PageIdentifier.
         if (contentId instanceof PageIdentifier)
         {
            if (((PageIdentifier) contentId).getDelegateContentIdentifier() instanceof ApplesContentIdentifier)
            {
               // resolve the apples id
               ApplesContentIdentifier appleId = (ApplesContentIdentifier)
                  ((PageIdentifier) contentId).getDelegateContentIdentifier();

               // Mutates the delegate identifier so the factory resolves it against this frame's
               // library.
               appleId.setLibraryId(getSourceLibrary().getId());

               // the element for an apples id is a ContentIdentifierElement
               ContentIdentifierElement element = (ContentIdentifierElement)
                  bundle.getChainedContentFactory().getContentElement(appleId);

               // pull out the actual identifier found in the apple
               contentId = element.getElementContentIdentifier();

               // now convert it to a page identifier
               contentId = new PageIdentifier(contentId);
            }
         }

         // convert an AtlasViaAssemblyContentIdentifier to an AtlasImageAssemblyContentIdentifier
         if (contentId instanceof AtlasViaAssemblyContentIdentifier)
         {
            // A via-assembly link is rendered as the image assembly with the same assembly id.
            int assemblyId =
               ((AtlasViaAssemblyContentIdentifier) contentId).getAssemblyId();
            contentId = new AtlasImageAssemblyContentIdentifier(assemblyId);
         }

         if (contentId instanceof RelativeLocationIdentifier)
         {
            try
            {
               LOG.debug("InternalHTMLFrame.handleNavigate(): found a relative location identifier");
               // Resolves the relative link against the current identifier, which must be a
               // URLIdentifier for this cast to succeed.
               contentId =
                  ((RelativeLocationIdentifier) contentId).createURLIdentifier((URLIdentifier) getCurrentContentIdentifier());
            }
            catch (MalformedURLException ex)
            {
               if (LOG.isDebugEnabled())
               {
                  LOG.debug(
                     "InternalHTMLFrame.handleNavigate(): RelativeLocation: " + ((RelativeLocationIdentifier) contentId).getLocation());
                  LOG.debug(
                     "InternalHTMLFrame.handleNavigate(): currentId: " + getCurrentContentIdentifier());
               }

               LOG.warn("InternalHTMLFrame.handleNavigate(): encountered exception converting RelativeLocationIdentifier to absolute url",
                        ex);

               contentId = null;
            }
         }

         // A failed resolution (null) falls back to the current identifier, so the current page is
         // requested again.
         if (null == contentId)
            contentId = getCurrentContentIdentifier();

         // external URLs are opened in the browser
         if (contentId instanceof URLIdentifier &&
               (((URLIdentifier)contentId).isExternal()))
         {
            
            LOG.debug("InternalHTMLFrame.handleNavigate(): contentId is an external URLIdentifier");
            URLIdentifier urlId = (URLIdentifier) contentId;
            // The event's id is the identifier's hash code and its command string is the URL text,
            // which is what LaunchBrowserAction receives.
            LaunchBrowserAction.getInstance().actionPerformed(
               new ActionEvent(this, urlId . hashCode(), urlId.getURL().toString()));
         }
         else
         {
            // Internal content is not loaded here; listeners of the broadcast decide where it is
            // rendered.
            Broadcaster.get().broadcastMessage(new RenderContentRequest(contentId, this));
         }
      }
      catch (ContentFactoryException cfe)
      {
         // Factory failures are only logged; no navigation happens.
         LOG.error("InternalHTMLFrame.handleNavigate(): could not resolve " + contentId, cfe);
      }
   }

   /**
    * Looks the double-clicked word up in the dictionary when one is configured, and otherwise does
    * nothing.
    */
   public void handleDoubleClick(String word)
   {
      if (LOG.isDebugEnabled())
      {
         LOG.debug("InternalHTMLFrame.handleDoubleClick(" + word + ")");
      }

      if (CdConfigurator.getInstance().getDictionaryExists())
      {
         StringBuffer fullQuery = new StringBuffer("(va=");

         // clean out all non-word characters from word
         word = word.toLowerCase();

         // Lowercases the word and keeps only letters, digits, whitespace and '-'; for example
         // "Don't!" yields the query "(va=dont)".
         for (int i = 0; i < word.length(); i++)
         {
            if (Character.isLetterOrDigit(word.charAt(i)) ||
                  Character.isWhitespace(word.charAt(i)) ||
                  word.charAt(i) == '-')
            {
               fullQuery.append(word.charAt(i));
            }
         }

         fullQuery.append(")");

         // The book path depends on isCollegiate; its placeholder is resolved by CdDetect, and if
         // that fails the warning is logged and the unresolved path is still used.
         String book = isCollegiate() ? "${MWBOOKS}/c10/c10" : "${MWBOOKS}/sd4/sd4";

         // now find MW books directory
         try
         {
            book = CdDetect.instance().replaceWithLocation(book);
         }
         catch (CdDetect.CDNotFoundException ex)
         {
            LOG.warn("InternalHTMLFrame.handleDoubleClick(): couldn't find book", ex);
         }

         Mwji mwInterface = new Mwji(book, "", "");

         // Only the first hit is shown, built from the first offset and key returned by the
         // search.
         int searchNum = mwInterface.Search(fullQuery.toString());

         if (searchNum > 0)
         {
            ContentIdentifier identifier = null;

            // Use the collegiate dictionary when the current content calls for it, otherwise the student's.
            if (isCollegiate())
            {
               identifier = new MWCollegiateDictionaryContentIdentifier(mwInterface.ResultOffsets[0],
                                                                        mwInterface.ResultKeys[0]);
            }
            else
            {
               identifier = new MWStudentDictionaryContentIdentifier(mwInterface.ResultOffsets[0],
                                                                     mwInterface.ResultKeys[0]);
            }

            // Opened through RenderContentAction as a new page rather than loaded into this
            // frame's history.
            new RenderContentAction(new PageIdentifier(identifier)).actionPerformed(null);
         }
         else
         {
            // A zero or negative result count shows a message naming the cleaned, lowercased word.
            JOptionPane.showMessageDialog(Globals.getRootDialogOwner(),
                                          "No definition found for: \"" + word + "\"");
         }
      }
   }

   /**
    * Decides which dictionary a double-click uses: true for pages from the EB or STANDARD
    * libraries, or when the current (or delegated) identifier is a collegiate dictionary or
    * thesaurus entry, and false otherwise.
    */
   private boolean isCollegiate()
   {
      ContentIdentifier id = null;
      if (getCurrentContentIdentifier() instanceof PageIdentifier)
      {
         PageIdentifier pid = (PageIdentifier) getCurrentContentIdentifier();

         // The library name is non-null here for any identifier set through
         // setCurrentContentIdentifier, which fills in a missing one.
         if (pid.getLibraryName().equals(Library.EB.getId()) ||
             pid.getLibraryName().equals(Library.STANDARD.getId()))
         {
            // the EB and standard libraries always use the collegiate dictionary
            return true;
         }
         else
         {
            id = pid.getDelegateContentIdentifier();
         }
      }
      else
      {
         id = getCurrentContentIdentifier();
      }

      if (!(id instanceof MWCollegiateDictionaryContentIdentifier) &&
          !(id instanceof MWCollegiateThesaurusContentIdentifier))
      {
         return false;
      }

      return true;
   }

   public abstract Object handleEmbedSrc(ContentIdentifier contentIdentifier)
      throws HtmlLayoutException;

   /**
    * Reports whether a link target exists: only page identifiers that delegate to an Apples
    * identifier are checked, and every other identifier is live.
    */
   public boolean isLiveURL(ContentIdentifier contentId)
   {
      if (LOG.isDebugEnabled())
      {
         LOG.debug("InternalHTMLFrame.isLiveURL(" + contentId +
                   ((null == contentId) ? "" : " [" + contentId.getClass() + "]") + ")");
         LOG.debug("InternalHTMLFrame.isLiveURL(): my sourceLibrary is " + getSourceLibrary());
      }

      // Defaults to true, so a failed lookup reports the link as live.
      boolean result = true;

      if (contentId instanceof PageIdentifier)
      {
         if (((PageIdentifier) contentId).getDelegateContentIdentifier() instanceof
             ApplesContentIdentifier)
         {
            // look in cache
            Boolean isLive = null;
            // A cache hit skips the factory lookup; keys match by the Apples identifier's equals
            // and hashCode.
            if ((isLive = (Boolean)_liveUrlMap.get((ApplesContentIdentifier)
                ((PageIdentifier) contentId).getDelegateContentIdentifier())) != null)
            {
               if (LOG.isDebugEnabled())
               {
                  LOG.debug("Found cached value");
               }
               return isLive.booleanValue();  // EARLY RETURN
            }
            try
            {
               ContentBundle bundle = ContentManager.getInstance().getContentBundle(getSourceLibrary().getId());

               // resolve the apples id
               ApplesContentIdentifier appleId = (ApplesContentIdentifier)
                  ((PageIdentifier) contentId).getDelegateContentIdentifier();

               appleId.setLibraryId(getSourceLibrary().getId());

               // the element for an apples id is a ContentIdentifierElement
               ContentIdentifierElement element = (ContentIdentifierElement)
                  bundle.getChainedContentFactory().getContentElement(appleId);

               // pull out the actual identifier found in the apple
               contentId = element.getElementContentIdentifier();

               // A resolved element with no target identifier means a dead link; both outcomes are
               // cached.
               result = (contentId != null ? true : false);

               // add to cache
               _liveUrlMap.put(appleId, new Boolean(result));
            }
            catch (Exception e)
            {
               // Exceptions leave the result true and store nothing in the cache, so the next call
               // retries the lookup.
               LOG.error("Exception in isLiveUrl ", e);
            }
         }
      }

      if (LOG.isDebugEnabled())
      {
         LOG.debug("InternalHTMLFrame.isLiveURL() returning " + result);
      }

      return result;
   }

   public ContentIdentifier getCurrentContentIdentifier()
   {
      if (LOG.isDebugEnabled())
      {
         LOG.debug("current identifier: " + _currentId);
      }

      return _currentId;
   }

   /**
    * Page identifiers without a library name get the global library's id, which mutates the
    * caller's object; null is accepted and clears the current identifier.
    */
   protected void setCurrentContentIdentifier(ContentIdentifier currentId)
   {
      if (currentId instanceof PageIdentifier)
      {
         PageIdentifier pid = (PageIdentifier) currentId;

         if (pid.getLibraryName() == null)
         {
            pid.setLibraryName(LibraryModel.instance().getLibrary().getId());
         }
      }

      _currentId = currentId;
   }

   /**
    * The three key callbacks are empty, so key events on this frame have no effect here.
    */
   public void keyPressed(KeyEvent e)
   {
   }

   public void keyReleased(KeyEvent e)
   {
   }

   public void keyTyped(KeyEvent e)
   {
   }

   /**
    * Opens a find dialog over the current renderer, parented to the enclosing frame.
    */
   private class FindAction extends AbstractAction
   {
      public void actionPerformed(ActionEvent e)
      {
         new FindTextDialog(GuiUtil.getParentFrame(InternalHTMLFrame.this),
                            getRenderer()).show();
      }
   }

   /**
    * Mirror of BackAction: pops the next identifier, pushes the current one onto the back stack,
    * and reloads without recording history.
    */
   private class ForwardAction extends AbstractAction
   {
      public void actionPerformed(ActionEvent e)
      {
         ContentIdentifier contentId = (ContentIdentifier) _forwardIdStack.pop();
         _backIdStack.push(getCurrentContentIdentifier());

         PageIdentifier pid;
         if (contentId instanceof PageIdentifier)
         {
            pid = (PageIdentifier) contentId;
         }
         else
         {
            // A bare identifier is wrapped as a page: topic maps are tagged with library "EB", and
            // everything else with the currently selected global library.
            pid = new PageIdentifier(contentId);

            if (contentId instanceof TopicMapIdentifier)
            {
               pid.setLibraryName("EB");
            }
            else
            {
               pid.setLibraryName(LibraryModel.instance().getLibrary().getId());
            }
         }

         // With window reuse on, the frame adopts the page's library so later lookups and links
         // resolve against it.
         if (PreferenceConfigurator.getInstance().getReuseWindows())
            setSourceLibrary(Library.getLibraryForId(pid.getLibraryName()));

         doLoadContent(pid);
      }
   }

   /**
    * Pops the previous identifier and pushes the current one onto the forward stack; the pop needs
    * a non-empty back stack, which canMoveBackward reports.
    */
   private class BackAction extends AbstractAction
   {
      public void actionPerformed(ActionEvent e)
      {
         ContentIdentifier contentId = (ContentIdentifier) _backIdStack.pop();
         _forwardIdStack.push(getCurrentContentIdentifier());

         PageIdentifier pid;
         if (contentId instanceof PageIdentifier)
         {
            pid = (PageIdentifier) contentId;
         }
         else
         {
            pid = new PageIdentifier(contentId);

            if (contentId instanceof TopicMapIdentifier)
            {
               pid.setLibraryName("EB");
            }
            else
            {
               pid.setLibraryName(LibraryModel.instance().getLibrary().getId());
            }
         }

         if (PreferenceConfigurator.getInstance().getReuseWindows())
            setSourceLibrary(Library.getLibraryForId(pid.getLibraryName()));

         doLoadContent(pid);
      }
   }

   /**
    * Two-step load: construct resolves the identifier to a content element, and execute displays
    * it if it is HTML.
    */
   protected class LoadContentProdedure extends Procedure
   {
      private InternalHTMLFrame frame = null;
      private ContentIdentifier contentId = null;



      public LoadContentProdedure(InternalHTMLFrame browser, ContentIdentifier id)
      {
         this.frame = browser;
         this.contentId = id;
      }

      /**
       * A null result or any non-HTML element is ignored silently, leaving the current page and
       * its messages untouched.
       */
      public void execute() throws Exception
      {
         Object element = construct();

         try
         {
            if ((element != null) && (element instanceof HtmlElement))
            {
               // Inform listeners that the current page is closing
               Broadcaster.get().broadcastMessage(new ContentElementDisplayClosed(frame));

               enableQueryBolding(((HtmlElement) element).getAsString());

               // The closed message is sent before the swap and the opened message only after
               // setContentElement succeeds; a layout exception is logged and suppresses the
               // opened message.
               frame.setContentElement((HtmlElement) element);

               // Inform listeners that we are displaying new page
               Broadcaster.get().broadcastMessage(new ContentElementDisplayOpened(frame));
            }
         }
         catch (HtmlLayoutException ex)
         {
            LOG.warn("InternalHTMLFrame.LoadContentThread.finshed(): caught HtmlLayoutException", ex);
         }

      }

      /**
       * A page identifier's own library name overrides the frame's source library, so history
       * entries reload from the library they came from.
       */
      public Object construct()
      {
         try
         {
            Library library = getSourceLibrary();

            if ((contentId instanceof PageIdentifier) &&
                (((PageIdentifier) contentId).getLibraryName() != null))
            {
               library = Library.getLibraryForId(((PageIdentifier) contentId).getLibraryName());
            }

            String libraryId = library.getId();
            ContentBundle bundle = ContentManager.getInstance().getContentBundle(libraryId);
            Object o = bundle.getChainedContentFactory().getContentElement(contentId);

            return o;
         }
         catch (ContentFactoryException ex)
         {
            LOG.error("InternalHTMLFrame.LoadContentThread.construct(): Exception getting HtmlElement " +
                      "from ContentFactory", ex);

            // Factory errors are logged and turned into null, which execute treats as nothing to
            // show.
            return null;
         }

      }

   }

}
