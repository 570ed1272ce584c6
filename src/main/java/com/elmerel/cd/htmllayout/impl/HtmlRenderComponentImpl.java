package com.elmerel.cd.htmllayout.impl;

import com.elmerel.cd.configurator.PreferenceConfigurator;
import com.elmerel.cd.htmllayout.HtmlLayoutException;
import com.elmerel.cd.htmllayout.HtmlRenderComponent;
import com.elmerel.cd.htmllayout.HtmlRenderToolTip;
import com.elmerel.cd.htmllayout.LayoutImage;
import com.elmerel.cd.htmllayout.LayoutStyle;
import com.elmerel.cd.htmllayout.MouseOverHandler;
import com.elmerel.cd.htmllayout.URLHandler;
import com.elmerel.cd.message.TextSelectedMessage;
import com.elmerel.cd.model.ContentSourceType;
import com.elmerel.cd.model.Library;
import com.elmerel.cd.util.ContentCategorizer;
import com.elmerel.cd.util.DocumentUtil;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.message.Broadcaster;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JToolTip;
import javax.swing.JViewport;
import javax.swing.Scrollable;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;

import org.apache.log4j.Category;
import org.w3c.dom.Document;

/**
* The HtmlRenderComponent component that can render news html style docs
* We assume the client will setSize the Component externally to the
* constructor.
* This component will use up the entire area provided to it.
*/
public class HtmlRenderComponentImpl extends javax.swing.JComponent
	implements javax.swing.Scrollable,
		HtmlRenderComponent
	{
	private static final Category _log = Category.getInstance(com.elmerel.cd.htmllayout.impl.HtmlRenderComponentImpl.class);
  private String _anchor;

  /**
   * A shared tooltip that paints nothing. It is returned when there is no tooltip object, when the
   * object is an Image, or when the object is of an unhandled type.
   */
  public static final JToolTip INVISIBLE_TOOL_TIP = new JToolTip() {
    public void paint(Graphics g) {}
  };

	private int 					_width = 0;
	private int						_prefWidth = 0;
	private int						_pressx = 0;
	private int						_pressy = 0;
	private boolean				_usesGlobalFontScale = true;
	private String				_queryString = null;
	private URLHandler		_urlHandler = null;
	private Document			_document = null;
	private HtmlLayoutEngine		_layoutEngine = null;
	private LayoutContainer			_lout = null;
  private Point _toolTipLocation = null;
  private JPopupMenu _popupMenu = null;
  private Object _toolTip = null;
	private MouseOverHandler _mouseOverHandler;
  private Library _library;

	private static String EB_SOURCE_TITLE;
	static {
		StringBuffer sourceString = new StringBuffer();
    // The ligature is appended as a character escape. The trailing " : " separates the source from
    // the document title in the print header.
    sourceString.append("Encyclop").append('\u00E6').append("dia Britannica Library").append(" : ");
    EB_SOURCE_TITLE = sourceString.toString();
    sourceString.setLength(0);
    sourceString = null;
  }
	private static final String EBI_SOURCE_TITLE = "Britannica Student Encyclopedia Library : ";;
	private static final String EBK_SOURCE_TITLE = "Britannica Elementary Encyclopedia Library : ";;

	private static final Point POINT_0_0 = new Point(0, 0);

	/**
	 * Class implements Pageable interface class for layout
	 */
	class LayoutPager implements Pageable {

		private LayoutContainer  layoutContainer = null;
		private PageFormat       _pageFormat = null;
		private LayoutPrinter    _printer = null;
		private List             _pageClipOffsets = null;

		private double _pageW;
		private double _pageH;

		/**
		 * Constructs the Pageable and layouts html against page media box.
		 */
		public LayoutPager(PageFormat   pageFormat,
                       HtmlLayoutEngine _layoutEngine, ContentIdentifier identifier) {

			_pageFormat = pageFormat;

		  _pageW = pageFormat.getImageableWidth();
		  _pageH = pageFormat.getImageableHeight();

      // The engine is put in printing mode only for this layout and taken out of it afterwards. A
      // layout failure is logged and not rethrown.
      _layoutEngine.setPrinting(true);
			try {
				// The layout width is the imageable width cut to an int, so 451.9 becomes 451.
				layoutContainer = _layoutEngine.layout((int)_pageW);
			}
      catch (HtmlLayoutException e){ 
        _log.error("Caught HtmlLayoutException during layout", e);
      }
			finally {
				_layoutEngine.setPrinting(false);
			}

		  _pageClipOffsets = getPageClipOffsets(layoutContainer, (int)_pageH);
		  _printer = new LayoutPrinter(layoutContainer, _pageClipOffsets, identifier);
		}

		/**
		 * Return the number of pages required to print
		 */
		public int getNumberOfPages() { return _pageClipOffsets.size();	}

		/**
		 * Return printer page format.
		 */
		public PageFormat getPageFormat(int pageIdx) { return _pageFormat;	}

		/**
		 * Returns the form for holding printed layout
		 */
		public Printable getPrintable(int pageIdx) { return _printer; }
		
		/**
		 * Calculate offsets to clip for printed pages.
		 */
		public List getPageClipOffsets(LayoutContainer aLout, int pageH){
		  // section single layout into pages
		  List clipOffsets = new ArrayList();
		  int fullH = (aLout == null) ? 0 : aLout.curHeight();
		  int yoff = 0;
		  int clipH = 0;
		  // Each entry is a two-element list [start y, clip height] in layout coordinates, and the
		  // next page starts where this one's clip ends. If every call returned 700 and fullH were
		  // 1500, the entries would be (0,700), (700,700) and (1400,700), so three pages. A layout
		  // of height 0 yields no entries and so zero pages.
		  while(yoff < fullH){
		    clipH = aLout.getPrintClipHeightForPage(yoff, pageH);
        List tempList = new ArrayList();
        tempList.add(new Integer(yoff));
        tempList.add(new Integer(clipH));
		    clipOffsets.add(tempList);
		    yoff += clipH;
      }
      return clipOffsets;
    }
  }

  /**
	 * Class to print layout pages
	 */
	class LayoutPrinter implements Printable {

		LayoutContainer  layoutContainer = null;
		List 		         _clipOffsets = null; 
		ContentIdentifier _identifier = null;

		/**
		 * Constructs the Printer.
		 */
		public LayoutPrinter(LayoutContainer container,
												 List 						 pageClipOffsets,
                         ContentIdentifier identifier) {
		  layoutContainer = container;
		  _clipOffsets = pageClipOffsets;
      _identifier = identifier;
    }

		/**
		 * Print page for Graphics with format.
		 */
    public int print(Graphics gr, PageFormat pageFormat, int pageIndex){

			// Only indexes within the page list print. Any other index reports NO_SUCH_PAGE.
			if(pageIndex >= 0 && pageIndex <= (_clipOffsets.size()-1))
			{
        // clip to the full page for the header
        double pageFullW = pageFormat.getWidth();
        double pageFullH = pageFormat.getHeight();
        // The header is drawn in full-page coordinates before the translate, so the clip must
        // first cover the whole sheet, including the margins outside the imageable area.
        gr.setClip(0, 0, (int) pageFullW, (int) pageFullH);

				drawHeader(gr, (int) pageFullW, pageIndex);

		    // set origin and clip
        double pageXoff = pageFormat.getImageableX();
        double pageYoff = pageFormat.getImageableY();
        double pageW = pageFormat.getImageableWidth();
        double pageH = pageFormat.getImageableHeight();
		    List offsetList = (List) this._clipOffsets.get(pageIndex);
		    int renderYoff = ((Integer) offsetList.get(0)).intValue();
		    int renderClipH = ((Integer) offsetList.get(1)).intValue();
        Rectangle clipR = new Rectangle((int)pageXoff, (int)pageYoff, (int) pageW, (int) pageH);
        // Only the height is narrowed to this page's clip height, so content below the slice is
        // not drawn here and appears at the top of the next page.
        clipR.height = renderClipH;
		    gr.setClip(clipR);
		    gr.translate((int) pageXoff, (int) pageYoff);

		    // render layout container
		    layoutContainer.render(gr, 0, (-renderYoff));

		    // return success
				return Printable.PAGE_EXISTS;
			}
			else { //return nothing to print
				return Printable.NO_SUCH_PAGE;
			}
		}

		public int getNumPages() { return _clipOffsets.size(); }

		/**
		 * Method to draw article title, content source and page number to article pages.
		 */
		public void drawHeader(Graphics gr, int pageFullW, int pageIndex) {
		  _log.debug("method to draw article title, content source and page number to article pages.");
			// Figure out the content source
      ContentSourceType source = ContentCategorizer.getContentSource(_identifier);
      String contentSourceTitle = null;
			if (source == ContentSourceType.EB) {
				contentSourceTitle = EB_SOURCE_TITLE;
			} else if (source == ContentSourceType.EBI) {
				contentSourceTitle = EBI_SOURCE_TITLE;
			} else if (source == ContentSourceType.EBK) {
				contentSourceTitle = EBK_SOURCE_TITLE;
			} else {
        // An unrecognised source gets a single space, so the document title starts just right of
        // the margin.
        contentSourceTitle = " ";
			}
			gr.setColor(Color.black);

			Font font = new Font("Serif", Font.PLAIN, 12);
			gr.setFont(font);
			FontMetrics fm = gr.getFontMetrics(font);

			// The header baseline sits one and a half line heights below the top of the full page.
			double headerYoff = fm.getHeight() * 1.5;
			// The document title starts right after the source title, with both starting at an
			// 18-unit left margin.
			double docTitleXoff = (double) (18 + fm.stringWidth(contentSourceTitle));
			gr.drawString(contentSourceTitle, 18, (int) headerYoff);
			_log.debug("done drawing contentSourceTitle.");

			font = new Font("Serif", Font.BOLD, 12);
			gr.setFont(font);
			fm = gr.getFontMetrics(font);
			// getDocumentTitle throws NullPointerException when no document has been rendered.
			String docTitle = HtmlRenderComponentImpl.this.getDocumentTitle();
			if (docTitle == null){ docTitle = " "; }

			gr.drawString(docTitle, (int) docTitleXoff, (int) headerYoff);
      _log.debug("done drawing article title");

			font = new Font("Serif", Font.PLAIN, 12);
			gr.setFont(font);
			fm = gr.getFontMetrics(font);

			String headerTxt = new StringBuffer().append("Page ").append((pageIndex+1)).append(" of ").append( getNumPages()).toString();
			// The page number is right aligned, ending 48 units from the page's right edge, e.g.
			// "Page 2 of 5".
			double headerXoff = (double) (pageFullW - fm.stringWidth(headerTxt) - 48);
			gr.drawString(headerTxt, (int)headerXoff, (int) headerYoff);
      _log.debug("done drawing page number");
			return;
		}
	}

// ctor section
	public HtmlRenderComponentImpl() { this(true); }

	public HtmlRenderComponentImpl(boolean showToolTip) {
		super();
		this.addMouseListener(this);
		this.addMouseMotionListener(this);
    setShowToolTip(showToolTip);
	}

  public JComponent getComponent() { return this; }

  public void setShowToolTip(boolean showToolTip) {
    if (showToolTip) {
      // A non-null text, even an empty one, registers the component with the ToolTipManager, and
      // createToolTip then supplies the content. Null unregisters it.
      setToolTipText("");
    }
    else {
      setToolTipText(null);
    }
  }

// operations section
  public void goToAnchor(String anchor)
  {
    setAnchor(anchor);

    if (_log.isDebugEnabled()) {
      _log.debug(new StringBuffer().append("goToAnchor(").append(anchor).append(")").toString());
    }

    JViewport viewPort = getViewport();
    Point anchorPosition;

    // Requires this component to be the view of a JViewport and a document to have been rendered.
    // A null anchor scrolls to the top.
    if (_anchor == null) {
      anchorPosition = null;
    }
    else {
      anchorPosition = getHtmlLayoutEngine().getInternalAnchor(anchor);
    }

    if (anchorPosition != null) {

      // Scroll to the left edge, a little above the anchor
      anchorPosition.x = 0;
      int yPos = (int) anchorPosition.getY();
      yPos = (yPos - 15);
      anchorPosition.y = yPos;

      if (_log.isDebugEnabled()) {
        _log.debug(new StringBuffer().append("InternalHTMLFrame.goToAnchor(): Scrolling to x,y: ").append(anchorPosition.getX()).append(",").append(anchorPosition.getY()).toString());

        _log.debug(new StringBuffer().append("InternalHTMLFrame.goToAnchor(): Viewport view: ").append((viewPort.getView() == null) ? "NULL" : viewPort.getView().toString()).toString());

        _log.debug(new StringBuffer().append("InternalHTMLFrame.goToAnchor(): current Viewport position: ").append((viewPort.getViewPosition() == null) ? "NULL" : viewPort.getViewPosition().toString()).toString());
      }

      viewPort.setViewPosition(anchorPosition);
    }
    else {
      _log.debug("Anchor does not exist");
      viewPort.setViewPosition(POINT_0_0);
    }
  }

  /**
  * @return boolean if this comp is focus traversable
  */
  public boolean isFocusTraversable(){ return this.isFocusable(); }

  /**
  * @return boolean if this comp is focusable
  */
  public boolean	isFocusable() { return true; }

  /**
  * @return boolean if this comp is request focus enabled
  */
  public boolean  isRequestFocusEnabled() { return true; }

  /**
  * @return Document the doc this comp is rendering
  */
  public Document getDocument() { return _document; };

  /**
  * @param width the width to render to
  */
  public void setWidth( int width) { _prefWidth = width; }

  /**
  * Returns the title of the document.
  * @return String the title of the document
  */
  public String getDocumentTitle() {
    if(_document == null){

      throw (new NullPointerException("Document cannot be null"));
    }

    return DocumentUtil.getText(_document, "title");
  }

  /**
  * If search string is found selection is set and string located.
  * @return boolean true if string found on page and located, else false.
  */
  public boolean findTextString(String searchString,
																 boolean matchWholeTerm,
																 boolean searchForward)
	{
		// Requires a rendered layout, since _lout is used without a check.
		if (_lout.findTextString(searchString,
															    matchWholeTerm,
																searchForward))
		{
      // The match is brought to the top only when it is not already visible.
      vscrollPointToTop( (int)_lout.getSelectedRect().getY());
			// update view
  		repaint();

			return true;
		}

		return false;
	}

	/**
	 * Copies selected text to the system clipboard
	 */
	public void copy()
	{

		String text = getSelectedText();
		// getSelectedText returns "" rather than null, so an empty selection leaves the clipboard
		// unchanged.
		if ( !"".equals(text))
		{
			Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
			StringSelection data = new StringSelection(text);
			clipboard.setContents(data, data);
			if (_log.isDebugEnabled()) {
        _log.debug(new StringBuffer().append("copy to clipboard ").append(clipboard.getName()).toString());
      }
		}
	}

	/**
	 * @return the html selected text
	 */
	public String getSelectedText()
	{
		if(_lout == null)
		{
      _log.debug("getSelectedText: emptyString");
			return "";
		}
    _log.debug("getSelectedText using com.elmerel.cd.htmllayout.LayoutContainer.copySelection");
		String value = _lout.copySelection();
		return (value == null) ? "" : value;
	}

	/**
	 * Is this mouse over the image currently?
	 * @return boolean true if mouseover is image, else false.
	 */
	public boolean isOverImage() { return (getMouseOverImageUrl() != null); }

	/**
	 * Returns active mouse over image url
	 * @return String image url for rollover image
	 */
	public String getMouseOverImageUrl()
	{
		if ( _layoutEngine == null)
			return null;

		if ( _layoutEngine.getMouseOverStyle() == null)
			return null;

		String arthref = _layoutEngine.getMouseOverStyle().getAttr("arthref");
		// An empty arthref is treated the same as a missing one.
		return ( arthref == null || arthref.length() == 0)
			             ? null
									 : arthref;
	}

	/**
	 * Returns active mouse over image src
	 * @return String image src for rollover
	 */
	public String getMouseOverImageSrc()
	{
		if ( _layoutEngine == null)
			return null;

		if ( _layoutEngine.getMouseOverStyle() == null)
			return null;

	 	return _layoutEngine.getMouseOverStyle().getAttr("src");
	}


	/**
	 * Returns active mouse over url
	 * @return String href of the link under the mouse
	 */
	public String getMouseOverUrl()
	{
		if ( _layoutEngine == null)
			return null;

		if ( _layoutEngine.getMouseOverStyle() == null)
			return null;

	 	return _layoutEngine.getMouseOverStyle().getAttr("href");
	}

  /**
  * Returns whether an Image is available.
  * @return boolean true if the layout holds an image
  */
  public boolean hasImage() { return (_lout.hasImage()); }

  /**
  * Returns the Image if one is available.
  * @return LayoutImage which can be one of many types BufferedImage, etc {@see com.elmerel.cd.htmllayout.LayoutImage}
  */
  public LayoutImage getImage() { return (_lout.getImage()); }

	/**
	 * Sets url handler for layout.
	 */
	public void setURLHandler( URLHandler urlh){ _urlHandler = urlh; }

	/**
	 * Renders the document to the layout component.
   * @throws HtmlLayoutException on problems
	 */
	public void renderContent(Document content)
		throws HtmlLayoutException {

		// A null document is rejected before any state is changed.
		if (null == content) {
			throw new NullPointerException("HtmlRenderComponentt asked to render null Document");
		}

		setDocumentToRender(content);
	}

	public void reload() {
     // Reload rebuilds the engine from the same document. Layout failures are logged and not
     // thrown.
     if (_document != null) {
        try {
            setDocumentToRender(_document);
        }
        catch (HtmlLayoutException e) {
            _log.warn("Layout exception rendering", e);
        }
     }
  }

  /**
	 * Sets the document to render to the doc passed.
	 * Layout engine is initialized from doc.
	 */
	public void setDocumentToRender(Document docToRender)
		throws HtmlLayoutException
	{
		_document = docToRender;

		// Each render builds a new engine with the current URL handler. A handler set later
		// reaches the engine only on the next render or reload.
		_layoutEngine = new HtmlLayoutEngine(this, _document, _urlHandler);
    _layoutEngine.setFontScaleAdjustable(_usesGlobalFontScale);

		relayout();
	}

	/**
	 * Sets the query string to bold.
	 */
	public void setQueryToBold(String queryString) { _queryString = queryString; }

	/**
	 * Returns the query string to bold.
	 */
	public String getQueryToBold() { return _queryString; }

	/**
	 * @return the html layout engine
	 */
	public HtmlLayoutEngine getHtmlLayoutEngine() { return _layoutEngine; }


  /**
   * Sets Embedded LayoutComponents visible or not visible.
   */
  public void setEmbeddedComponentsVisible(boolean showHide){
    if(_lout != null){
      List compList = _lout.getEmbeddableComponents();
      Iterator i = compList.iterator();
      LayoutComponent cur;
      while ( i.hasNext()){
        cur = (LayoutComponent) i.next();
        cur.getComponent().setVisible(showHide);
      }
    }
  }
  
  /**
	 * Call this to relayout (from top, first) the layout at the currently dictated dimention
	 * width,height.
   * @throws HtmlLayoutException on problems
	 */
	public void relayout()
		throws HtmlLayoutException {
    _log.debug("Relayout called");
		__relayout();
		if ( _lout != null){
			setSize(_lout.curWidth(), _lout.curHeight());
			revalidate();
			repaint();
		}
	}

  /**
	 * Call this to reset the layout
   * @throws HtmlLayoutException on problems
	 */
	protected void __relayout()
		throws HtmlLayoutException {

		Container par = getParent();
		// Without a parent nothing is laid out, and any existing layout stays as it is.
		if ( par == null)
		  return;

		Dimension dim = par.getSize();
    if (_log.isDebugEnabled()) {
      _log.debug(new StringBuffer().append("relaying out with parent: ").append(par).append(" with dimension: ").append(dim).toString());
    }

		// Embedded components of the old layout are removed and that layout is disposed before the
		// new one adds its own components.
		removeAll();

		if ( _lout != null)
		{
      _lout.dispose();
			_lout = null;
		}

		// A parent that has not been sized yet reports width 0. In that case the previous
		// _prefWidth, such as one given to setWidth, is kept.
		if ( dim.width != 0 )
		{
			_prefWidth = dim.width;
		}

    if (_log.isDebugEnabled()) {
      _log.debug(new StringBuffer().append("relaying out with prefWidth: ").append(_prefWidth).toString());
    }

    _lout = _layoutEngine.layout(_prefWidth);

		List compList = _lout.getEmbeddableComponents();
		Iterator i = compList.iterator();
    LayoutComponent cur;
		while ( i.hasNext())
		{
			cur = (LayoutComponent) i.next();
			add(cur.getComponent());
		}

    //If there had been a anchor already assigned, apply that again
    if (getViewport() != null) {
      goToAnchor(getAnchor());
    }
	}

	/**
	 * Call to have component render given the graphics params
	 * @param gr graphics context to paint onto
	 */
	public void paintComponent(Graphics gr)
	{
    super.paintComponent(gr);
    // When opaque, the whole clip area is cleared with getBackground(), which may be the layout's
    // colour.
    if(isOpaque()){
      // be sure to clear dirty clip 
      Rectangle bounds = gr.getClipBounds();
      ((Graphics2D)gr).setBackground(getBackground());
      gr.clearRect(bounds.x, bounds.y, bounds.width, bounds.height);
    }
    if(_lout != null){
	    _lout.render(gr);
    }
	}

  /**
   * A background colour from the layout takes precedence over the component's own.
   */
  public Color getBackground() {
    if (_lout != null) {
      Color retColor = _lout.getBackground();
      if (retColor != null) {
        return retColor;
      }
    }
    return super.getBackground();
  }

  public Dimension getPreferredScrollableViewportSize() {
    return getPreferredSize();
  }

  public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
    return 20;
  }

  /**
   * One block scroll moves by a full visible height.
   */
  public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
    return visibleRect.height;
  }

  /**
   * The component keeps its layout-derived size instead of stretching to the viewport, so the
   * scroll pane shows scroll bars when it is larger.
   */
  public boolean getScrollableTracksViewportWidth() {
    return false;
  }

  public boolean getScrollableTracksViewportHeight() {
    return false;
  }

	public Dimension getPreferredSize() {
		Container par = getParent();
		if (par == null) {
			return getSize();
		}
		Dimension dim = par.getSize();
    if (_log.isDebugEnabled()) {
      _log.debug(new StringBuffer().append("Parent size: ").append(dim).toString());
    }
		if (_lout == null) {
			return dim;
		}

		// _width caches the last parent width. The layout is rebuilt only when that width changes,
		// so repeated size queries at the same width reuse the current layout.
		if ( _width != dim.width) {
			_width = dim.width;
			try {
				__relayout(); // remake layout!
			}
		  catch (HtmlLayoutException e){
        _log.error("Exception relaying out", e);
      }
      if (_lout == null) {
        return dim;
      }
      setSize(_lout.curWidth(), _lout.curHeight());
			// The revalidate is queued on the event thread, so it runs after this size query has
			// returned instead of inside it.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					HtmlRenderComponentImpl.this.revalidate();
				}
			});
		}

    Dimension dimResult = null ;
    // The reported width is never less than _prefWidth. A layout 600 wide with _prefWidth 800
    // reports 800 by the layout's height.
    if ( _lout.curWidth() < _prefWidth )
      dimResult = new Dimension(_prefWidth, _lout.curHeight() );
    else
      dimResult = new Dimension(_lout.curWidth(), _lout.curHeight() );
    if (_log.isDebugEnabled()) {
      _log.debug(new StringBuffer().append("returning size: ").append(dimResult).toString());
    }
    return dimResult;
	}

// Mouse Interface
/**
* The user has clicked and released the mouse button.
*/
public void mouseClicked(MouseEvent ev)
	{
		if ( _lout != null)
		{
			LayoutContainer cont = null;
			int count = ev.getClickCount();

			// A single left click goes to the layout, which handles link clicks. A double left
			// click selects at the point and passes the non-blank selection to the URL handler.
			if ( isFirstMouseButton(ev) && count == 1 ){
        _log.debug("mouseClicked: left");
        // this handles link clicks
        try {
          cont = _lout.mouseClicked(ev);
        }
        catch (HtmlLayoutException e){ _log.error("Exception clicking", e); }
      }
      else if ( isFirstMouseButton(ev) && count == 2 ){
        _log.debug("mouseClicked: left double clicked");
        _lout.mouseDoubleClicked( ev.getX(), ev.getY() );
        if(_urlHandler == null){
          _log.debug("mouseClicked: warning - _urlHandler is null");
        }
        else {
          String text = _lout.copySelection();
          if (text != null && 0 != text.trim().length()) {
            if (_log.isDebugEnabled()) {
              _log.debug(new StringBuffer().append("mouseClicked: dictionary lookup for ").append(text).toString());
            }
            _urlHandler.handleDoubleClick(text);
          }
        }
			}
      if (_log.isDebugEnabled()) {
        _log.debug(new StringBuffer().append("cont is ").append((cont == null) ? "null" : cont.getClass().getName()).toString());
      }
      // Any click while a layout exists repaints and broadcasts the selection message, right
      // clicks included.
      repaint();
      Broadcaster.get().broadcastMessage(TextSelectedMessage.instance());
		}
	}

/**
* The mouse has entered this component
*/
public void mouseEntered(MouseEvent ev) { }

  public void setMouseOverHandler(MouseOverHandler handler) {
    _mouseOverHandler = handler; 
  }

  public MouseOverHandler getMouseOverHandler() {
    return _mouseOverHandler;
  }

  public void setToolTip(Object o, Point p) {
    setToolTipLocation(p);
    setToolTip(o);
  }

  public void setToolTip(Object o) {
    Object prevToolTip = _toolTip;
    _toolTip = o;

    // The tooltip manager is toggled only when the tooltip object changes by reference. Turning it
    // off and on again drops the tooltip being shown, so the next one is built by createToolTip.
    if (prevToolTip != _toolTip) {
      ToolTipManager.sharedInstance().setEnabled(false);
      ToolTipManager.sharedInstance().setEnabled(true);
    }
  }

  public void setToolTipLocation(Point p) {
    _toolTipLocation = p;
  }

  /**
   * A location set through setToolTip or setToolTipLocation overrides the mouse position until it
   * is reset to null.
   */
  public Point getToolTipLocation(MouseEvent ev) {
    if (_toolTipLocation != null) {
      return _toolTipLocation;
    }
    return super.getToolTipLocation(ev);
  }

  public JToolTip createToolTip() {
    if (_toolTip == null) {
      return INVISIBLE_TOOL_TIP;
    }

    if (_toolTip instanceof Document) {
      Document doc = (Document) _toolTip;
      HtmlRenderToolTip toolTip = new HtmlRenderToolTip(getLibrary());
      toolTip.renderContent(doc);
      return toolTip;
    }
    else if (_toolTip instanceof Image) {
      return INVISIBLE_TOOL_TIP;
    }
    else if (_toolTip instanceof String && ((String)_toolTip).length() > 0) {
      // A non-empty String becomes the component's tooltip text, and the standard JToolTip then
      // shows it.
      setToolTipText((String) _toolTip);
      return super.createToolTip();
    }

    _log.warn(new StringBuffer().append("invalid tool tip: ").append(_toolTip).toString());
    return INVISIBLE_TOOL_TIP;
  }

  /**
 * The mouse has exited this component
 * The mouse exited rollover images if present
 */
public void mouseExited(MouseEvent ev)
	{
		// An exit is passed on as a move to the exit point, so the layout can update its rollover
		// state.
		if ( _lout != null)
			_lout.mouseMoved(this, ev.getX(), ev.getY());
	}

/**
* The user has pressed the mouse button into this component.
*/
public void mousePressed(MouseEvent ev)
	{
		// The press point is the fixed end of the selection that mouseDragged extends.
		_pressx = ev.getX();
		_pressy = ev.getY();
		requestFocus();

		// isMetaDown is true for the right button, so the popup opens on press.
		if (ev.isMetaDown() && _popupMenu != null){
      Component c = (Component)ev.getSource();
			_popupMenu.show(c, ev.getX(), ev.getY());
		}
	}

/**
* The user has released the mouse button
*/
public void mouseReleased(MouseEvent ev) {
  Broadcaster.get().broadcastMessage(TextSelectedMessage.instance());
}

// Mouse Motion Interface
/**
* The mouse has been dragged inside this component with a button pressed
*/
public void mouseDragged(MouseEvent ev)
	{
		if ( _lout != null && isFirstMouseButton(ev) )
		{
			// The view scrolls first so that the drag point is visible, and then the selection
			// runs from the press point to the current point.
			vscrollIntoView( ev.getY() );
		  _lout.makeSelection( _pressx,
                           _pressy,
							             ev.getX(),
							             ev.getY() );
			repaint();
		}
	}

  /*
  * The mouse has been moved inside this component
  * The mouse is over a rollover image if present
  */
  public void mouseMoved(MouseEvent ev)
	{
		if ( _lout != null)
			_lout.mouseMoved(this, ev.getX(), ev.getY());
	}

	// internal utils section
  public void vscrollIntoView(int desiredY){
  	JViewport 	 vp = getViewport();
  	JScrollPane  scroller = getScroller(vp);

  	if ( vp != null && scroller != null)
  	{
			JScrollBar vbar = scroller.getVerticalScrollBar();
			// The view moves up as it scrolls, so minus its y is the top of the visible area in
			// this component's coordinates. Scrolled down 300, getY() is -300 and yoff is 300.
			int yoff = -getY();
			if ( desiredY < yoff)
			{
				// desiredY is above viewing area, move into view
				vbar.setValue(desiredY);
      }
			else if ( desiredY > yoff + (vp.getHeight() - 1))
			{
				// desiredY is below viewing area, move into view
				vbar.setValue(desiredY - vp.getHeight());
			}
		}
	}

  public void vscrollPointToTop(int desiredY){
    JViewport 	 vp = getViewport();
    JScrollPane  scroller = getScroller(vp);

    if ( vp != null && scroller != null)
    {
      // Only the vertical position matters, so a point already inside the visible rectangle leaves
      // the scroll bar alone.
      if ( !vp.getViewRect().contains(0, desiredY) ){
        JScrollBar vbar = scroller.getVerticalScrollBar();
        vbar.setValue(desiredY);
      }
    }
  }

	/**
	 * return the JViewPort I am in
   * @return JViewport currently on screen
	 */
  public javax.swing.JViewport getViewport(){
  	java.awt.Container vp = getParent();
  	return (vp instanceof JViewport) ? (JViewport) vp : null;
  }

	public javax.swing.JScrollPane getScroller(javax.swing.JViewport vp){
  	if(vp != null){
  		java.awt.Container scroller = vp.getParent();
  		return (scroller instanceof JScrollPane) ? (JScrollPane) scroller : null;
  	}
  	return null;
  }

	/**
	 * encapsulate platform independent test
   * @param ev the MouseEvent
   * @return boolean if first mouse button
	 */
  public boolean isFirstMouseButton(MouseEvent ev) {
		return (ev.getModifiers()& InputEvent.BUTTON1_MASK) != 0;
	}

/**
 * Use global font scaling?
 */
public void setFontAdjustable(boolean isAdj){
  _usesGlobalFontScale = isAdj;
}

/**
  * @return float the printed font scale
  */
protected float getPrintFontScale(){
  String printedFontSize =
        PreferenceConfigurator.getInstance().getPrintedFontSize();
  // An unrecognised or missing preference falls back to the medium scale, 0.75, with a warning.
  if("small".equals(printedFontSize)){
    return(.55f);
  }
  else if("medium".equals(printedFontSize)){
    return(.75f);
  }
  else if("large".equals(printedFontSize)){
    return(1.25f);
  }
  else{
    _log.warn("invalid font size from the preference configurator");
    return(.75f);
  }
}

/**
 * Given a printer job, let the architecture handle the give over
 * to the print, after the user confirms the print dialog.
 * @param printerJob Job that will print
 * @param pageFormat Format of the page
 */ 
public void printDocument(PrinterJob printerJob,
														   PageFormat pageFormat,
                               ContentIdentifier identifier)
{
  // switch to the print font scale while printing
  float currentFontScale = LayoutStyle.getGlobalFontScale();
  // The print scale is global and static, so it applies to every component until it is restored
  // below. The layout inside LayoutPager is built at this scale.
  LayoutStyle.setGlobalFontScale(getPrintFontScale());
  try {
  // Set the Pageable for the PrinterJob
  if ( pageFormat == null)
    pageFormat = new PageFormat();

  // Pages are laid out from pageFormat before the dialog is shown, so pagination follows the
  // format passed in here.
  LayoutPager pager = new LayoutPager(pageFormat, _layoutEngine, identifier);
  printerJob.setPageable(pager);

	boolean doPrint = printerJob.printDialog();
  if (doPrint)
  {
    try { printerJob.print(); }
    catch (PrinterException e) { _log.error("Printing error", e); }
  }
  }
  finally {
    // set font scale back
    LayoutStyle.setGlobalFontScale(currentFontScale);
  }
}

public void printDocumentImmediately(PrinterJob printerJob,
                               PageFormat pageFormat,
                               ContentIdentifier identifier) {
  // switch to the print font scale while printing
  float currentFontScale = LayoutStyle.getGlobalFontScale();
  LayoutStyle.setGlobalFontScale(getPrintFontScale());
  try {
  // Set the Pageable for the PrinterJob
  if (pageFormat == null) pageFormat = new PageFormat();

  LayoutPager pager = new LayoutPager(pageFormat, _layoutEngine, identifier);
  printerJob.setPageable(pager);

  // No print dialog is shown, so the job always prints.
  boolean doPrint = true;  // Always print
  if (doPrint) {
    try { printerJob.print(); }
    catch (PrinterException e) { _log.error("Printing error", e); }
  }
  }
  finally {
    // set font scale back
    LayoutStyle.setGlobalFontScale(currentFontScale);
  }
}

// Convenience methods - encaps printerjob functionality
// rather than clients requiring to know PrinterJob.

/**
 * Will call the print job, with an advanced pageFormat,
 * to print the document.
 * @param pageSetup the format of the page
 */
public void printContent(PageFormat pageSetup, ContentIdentifier currentId){
  PrinterJob job = PrinterJob.getPrinterJob();
  printDocument(job, pageSetup, currentId);
}

/**
 * Will call the print job, with an advanced pageFormat,
 * to print the document, without taking the user through the Print Dialog again.
 * @param pageSetup The format of the page
 */
public void printContentImmediately(PageFormat pageSetup, ContentIdentifier currentId) {
  PrinterJob job = PrinterJob.getPrinterJob();
  printDocumentImmediately(job, pageSetup, currentId);
  }

/**
* Adds a popup menu with this mouse listener as the component it
* will tie to.
*/
public void addPopupMenu(JPopupMenu menu, MouseListener listener)
	{
		// Each call with a non-null menu adds the listener again. A null menu only clears the
		// popup.
		_popupMenu = menu;
		if ( menu != null)
		{
			addMouseListener(listener);
		}
	}

/*
* Call this to terminate fields for GC
*/
public void terminate() {
    if (_log.isDebugEnabled()) {
      _log.debug(new StringBuffer().append("terminate: ").append(toString()).toString());
    }
    // Listeners are removed first, so no mouse event reaches the layout while it is being
    // terminated. Methods that use _lout without a check fail after this.
    this.removeMouseListener(this);
    this.removeMouseMotionListener(this);
		removeAll();
	  if ( _layoutEngine != null){
      _layoutEngine.terminate();
      _layoutEngine = null;
    }
    if(_lout != null){
      _lout.terminate();
      _lout = null;
    }
    _queryString = null;
    _urlHandler = null;
    _document = null;
    if(_popupMenu != null){
      _popupMenu.removeAll();
      _popupMenu = null;
    }
	}

  public void setLibrary(Library library) {
    _library = library;
  }

  public Library getLibrary() {
    return _library;
  }

  private void setAnchor(String anchor)
  {
    this._anchor = anchor;
  }

  private String getAnchor()
  {
    return _anchor;
  }

}
