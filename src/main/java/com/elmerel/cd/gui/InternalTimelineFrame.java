/*
 * Displays a timeline as rendered HTML in an internal frame, with the renderer sized to the
 * desktop pane's width and a movie player placed in the centre by handleEmbedSrc.
 * setContentElement stores the new identifier and element and applies search-term bolding for URL
 * identifiers. On a reload it renders the document, titles the frame by library and shows it.
 * handleEmbedSrc creates the player at most once and records in _show whether setup succeeded,
 * which setContentElement checks before showing anything. The window menu name is kept as a copy
 * of the title.
 */
package com.elmerel.cd.gui;

import com.elmerel.cd.AppMain;
import com.elmerel.cd.htmllayout.HtmlLayoutException;
import com.elmerel.cd.htmllayout.HtmlRenderComponent;
import com.elmerel.cd.htmllayout.HtmlRenderComponentFactory;
import com.elmerel.cd.util.CdDetect;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.elements.HtmlElement;
import com.elmerel.contentfactory.identifiers.TimelineIdentifier;
import com.elmerel.contentfactory.identifiers.URLIdentifier;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.io.IOException;

import org.apache.log4j.Category;
import org.xml.sax.SAXException;

public class InternalTimelineFrame extends InternalHTMLFrame
{
   private static final Category LOG = Category.getInstance(InternalTimelineFrame.class);

   private static final int MIN_WIDTH = 275;
   private static final int MIN_HEIGHT = 225;
   private static final Dimension MIN_DIMENSION = new Dimension(MIN_WIDTH, MIN_HEIGHT);

   private static final String EB_TIMELINES  = "Encyclop\u00e6dia Britannica";
   private static final String EBI_TIMELINES = "Britannica Student Encyclopedia";
   private static final String EBK_TIMELINES = "Britannica Elementary Encyclopedia";
   private static final Color BACK_COLOR = new Color(255, 255, 255, 255);
   
   private QTMovieLayeredPane _player = null;
   private String _windowMenuName = null;

   /**
    * Read once when the frame is built; the renderer and the movie both use this width, and it is
    * not updated if the desktop pane resizes later.
    */
   private int _width = AppMain.instance().getContentPanel().getDesktopPane().getWidth();

   /**
    * Set to false by handleEmbedSrc when the movie cannot be set up; setContentElement then throws
    * instead of titling and showing the frame.
    */
   public boolean _show = true;


   public InternalTimelineFrame()
   {
      // The default frame is closable and iconifiable but neither resizable nor maximizable.
      this(false, true, false, true);
   }

   public InternalTimelineFrame(boolean resizable, boolean closable, boolean maximizable, boolean iconifiable)
   {
      super("", resizable, closable, maximizable, iconifiable);
      getContentPane().setBackground(BACK_COLOR);
      setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

      HtmlRenderComponent renderer = HtmlRenderComponentFactory.newHtmlRenderComponent(this.getSourceLibrary());

      renderer.setURLHandler(this);
      renderer.setWidth(_width);
      if (LOG.isDebugEnabled())
         LOG.debug("width: " + _width);
      setRenderer(renderer);
      // The renderer goes at SOUTH, leaving the CENTER position free for the movie player.
      getContentPane().add(renderer.getComponent(), BorderLayout.SOUTH);
   }

   public Dimension getPreferredSize()
   {
      Dimension size = super.getPreferredSize();
      if (size.height < MIN_HEIGHT) size.height = MIN_HEIGHT;
      if (size.width < MIN_WIDTH) size.width = MIN_WIDTH;
      int desktopWidth = AppMain.instance().getContentPanel().getDesktopPane().getWidth();
     // Minimums are applied first, then the cap: with an 800-wide desktop a 900-wide preferred
     // size becomes 780; the cap wins over the minimum, so a desktop narrower than 295 gives a
     // width below 275.
     if (size.width > desktopWidth - 20) size.width = desktopWidth - 20;
      return size;
   }

   /**
    * Returns the minimum size of the profile frame.
    *
    * @return      Dimension object, the minimum size
    */
    public Dimension getMinimumSize() {
      return MIN_DIMENSION;
   }
   //----------------------------------------------------------------------
	/**
	* determines if a specific ContentIdentifier is a singleton with respect
	* to this InternalHTMLFrame
	*
	* @param      contentId, ContentIdentifier
	*
	* @return     TRUE if the instance should be brought to the front of the desktop,
	*				FALSE if this ContentIdentifier should be loaded into another instance
	*/
	public boolean isSingletonFor(ContentIdentifier contentId)
	{
		ContentIdentifier identifier = getCurrentContentIdentifier();
		// contentId must be non-null since equals is called on it; only an identifier equal to the
		// one currently shown counts as a singleton.
		if (contentId.equals(identifier))
		{
			return true;
		}
		return false;
	}
   /** returns the menu name as it should be displayed in the Window Menu.
    * see {@link InternalHTMLFrame#getWindowMenuName} for a more detailed description.
    *
    * @return     <code>String</code>, a name formatted for this profile frame in
    *				the window menu.
    */
   public String getWindowMenuName() {
      refreshWindowMenuName();
      return _windowMenuName;
   }
   
   //@inherited
   public void refresh() {
      String html = null;
      try {
         html = ((HtmlElement)getCurrentContentElement()).getAsString();
         initFontSize();
         String newHtml = enableQueryBolding(html);
         HtmlElement element;
         // Bolding may rewrite the HTML; only then is a new element built and parsed, otherwise
         // the element's existing document is reused.
         if(!newHtml.equals(html)) {
            element = new HtmlElement(getCurrentContentIdentifier(), newHtml);
            getRenderer().setDocumentToRender(element.parseDocument());
         } else {
            getRenderer().setDocumentToRender(((HtmlElement)getCurrentContentElement()).getDocument());
         }
         pack();
         // After pack, the renderer component's maximum size is pinned to its packed size, so
         // later layout does not grow it.
         getRenderer().getComponent().setMaximumSize(getRenderer().getComponent().getSize());
      } catch(Exception e) {
         // Any failure is logged, not rethrown, and the renderer keeps whatever it last displayed.
         LOG.error("refresh unable to render the current content element", e);
      }
   }

    /**
    * Sets the HtmlElement that this profile frame will display.
    *
    * @param        element HtmlElement, the html element that this profile frame will show.
    */
    public void setContentElement(HtmlElement element) throws HtmlLayoutException {
      if (LOG.isDebugEnabled())
         LOG.debug("setContentElement " + element.getContentIdentifier());

      // Computed before the identifier is replaced, because isSingletonFor compares against the
      // current identifier; afterwards every element would match itself.
      boolean shouldReload = !isSingletonFor(element.getContentIdentifier()) ||
                            !isSameSearch(element.getContentIdentifier());

      setCurrentContentIdentifier( element.getContentIdentifier() );
      setCurrentContentElement( element );
      DebugToolBar.instance().addURL(getCurrentContentIdentifier());
      try {
         String html = null;
         html = element.getAsString();
         if(getCurrentContentIdentifier() instanceof URLIdentifier) {
            URLIdentifier urlId = (URLIdentifier) getCurrentContentIdentifier();
            // For URL identifiers the "search" parameter becomes the search term and the HTML is
            // re-bolded, so a new element replaces the one passed in for rendering.
            setSearchTerm(urlId.getParameter("search"));
            html = enableQueryBolding(html);
            element = new HtmlElement(getCurrentContentIdentifier(), html);
         }
         if (shouldReload) {
            LOG.debug("setContentElement shouldReload");
            refreshTitleButtonPanel();
            getRenderer().setDocumentToRender( element.getDocument() );
            // A false _show here means the movie could not be set up; the exception skips titling
            // and showing the frame.
            if (!_show)
               throw new HtmlLayoutException();
            createTitle();

            // Removing the renderer's component leaves only the rest of the content pane, such as
            // the player added by handleEmbedSrc, for pack to size the frame around.
            getContentPane().remove(getRenderer().getComponent());
            pack();
            show();
         }

          refreshWindowMenuName();
      } catch(IOException ex) {
         // Both parse failures are logged and become HtmlLayoutException; the original exception
         // is not attached.
         LOG.error("setContentElement unable to reload using getDocument due to io exception");
         throw new HtmlLayoutException();
      } catch(SAXException ex) {
         LOG.error("setContentElement unable to reload using getDocument due to sax exception");
         throw new HtmlLayoutException();
      }
   }

   public Object handleEmbedSrc(ContentIdentifier contentId) throws HtmlLayoutException
   {
      // Only the first call builds a player; _player is assigned before setMovieToPlay, so even
      // after a failure later calls do nothing and return null.
      if (_player == null)
      {
         try
         {
            if (LOG.isDebugEnabled())
               LOG.debug("handleEmebdSrc(): contentId: " + contentId);
            _show = true;
            _player = new QTMovieLayeredPane(this, this);
            if (!_player.setMovieToPlay(contentId, _width))
            {
                _show = false;
               throw new HtmlLayoutException();
            }
            getContentPane().add(_player, BorderLayout.CENTER);
         }
         catch (CdDetect.CDNotFoundException e)
         {
            // A missing CD stops the frame from being shown without throwing, unlike a failed
            // setMovieToPlay.
            _show = false;
         }
      }
      return null;
   }

   private void refreshWindowMenuName()
   {
      StringBuffer nameString = new StringBuffer();
      nameString.append(getTitle());
      _windowMenuName = nameString.toString();
   }

   private void createTitle()
   {
      LOG.debug("create title");
      ContentIdentifier id = getCurrentContentIdentifier();
      if (id instanceof TimelineIdentifier)
      {
         TimelineIdentifier tid = (TimelineIdentifier)id;

         // Only the eb, ebi and ebk libraries, compared case-insensitively, set a title; any other
         // library or identifier type keeps the current title, which starts empty from the
         // constructor.
         if (tid.getLibraryStr().equalsIgnoreCase("eb"))
         {
            setTitle(EB_TIMELINES + " Timeline");
         }
         else if (tid.getLibraryStr().equalsIgnoreCase("ebi"))
         {
            setTitle(EBI_TIMELINES + " Timeline");
         }
         else if (tid.getLibraryStr().equalsIgnoreCase("ebk"))
         {
            setTitle(EBK_TIMELINES + " Timeline");
         }
      }
      refreshWindowMenuName();
   }
}
