package com.elmerel.cd.gui;

import com.elmerel.cd.htmllayout.HtmlLayoutException;
import com.elmerel.cd.htmllayout.HtmlRenderComponent;
import com.elmerel.cd.htmllayout.HtmlRenderComponentFactory;
import com.elmerel.cd.util.LangUtil;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.elements.HtmlElement;
import com.elmerel.contentfactory.identifiers.URLIdentifier;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JInternalFrame;

import org.apache.log4j.Category;
import org.xml.sax.SAXException;

/**
 * Desktop panes display JInternalFrames (which this class
 * extends). Each JInternalFrame displays the contents
 * of an HTML element.
 * <p />
 *
 * Title: InternalMediaFrame<br>
 * Description: InternalMediaFrame displays the contents of a multimedia HTML element in a JInternalFrame.<br>
 */
public class InternalMediaFrame extends InternalHTMLFrame {
  /**
   * A cache for the class lookup used by LOG; it is filled during static initialisation.
   */
  private static Class mediaFrameClass;

  /**
  * The log that we use for this class.
  */
  private static final Category LOG =
      Category.getInstance
      ((mediaFrameClass == null ?
        (mediaFrameClass = classForName("com.elmerel.cd.gui.InternalMediaFrame")) :
        mediaFrameClass));
  /**
  * The background color of this frame.
  */
  private static final Color BACK_COLOR = new Color(255, 255, 255, 255);
  /**
  * The window menu name for this frame. This is set by
  * setWindowMenuName and is used by getWindowMenuName().
  */
  private String _windowMenuName = null;

  private InternalHeaderPanel _headerPanel;
  private Action _notecardAction = new WebBrowserAction(this);
  private Action _copyAction = new CopyAction(this);

  private boolean _show = true;

  /**
   * Construct an InternalMediaFrame.
   */
  public InternalMediaFrame() {
    // Not resizable and not maximizable, but closable and iconifiable.
    this(false, true, false, true);
  }

  /**
   * Construct an InternalMediaFrame with the provided
   * attributes.
   * @param resizable Set the resizable property.
   * @param closable Set the closable property.
   * @param maximizable Set the maximizable property.
   * @param iconifiable Set the iconifiable property.
   */
  public InternalMediaFrame(
      boolean resizable,
      boolean closable,
      boolean maximizable,
      boolean iconifiable ) {
    super("", resizable, closable, maximizable, iconifiable);
    getContentPane().setBackground(BACK_COLOR);
    setDefaultCloseOperation(JInternalFrame.DISPOSE_ON_CLOSE);

    HtmlRenderComponent renderer = HtmlRenderComponentFactory.newHtmlRenderComponent(this.getSourceLibrary());
    renderer.setURLHandler(this);
    renderer.setWidth(320);

    WebBrowserPopupMenu menu = new WebBrowserPopupMenu(this);
    renderer.addPopupMenu(menu, menu);
    setRenderer(renderer);

    // The renderer sits at SOUTH; the media header panel is added in CENTER later, when content is
    // loaded.
    getContentPane().add(renderer.getComponent(), BorderLayout.SOUTH);
  }

  /**
   * Return true if the frame is a singleton for this ContentIdentifier.
   * @param contentId the ContentIdentifier
   * @return whether the frame is a singleton for this ContentIdentifier.
   */
  public boolean isSingletonFor(ContentIdentifier contentId) {
    ContentIdentifier identifier = getCurrentContentIdentifier();
    // contentId must not be null. An identifier equal to the current one reuses this frame.
    return contentId.equals(identifier);
  }

  /**
   * Return true if copy operation should be enabled.
   * @return whether the option could be copied.
   */
  public boolean canCopy() {
    // Copy is enabled only when a renderer exists and has non-empty selected text.
    return (null == getRenderer()) || LangUtil.nullOrEmpty(getRenderer().getSelectedText()) ? false : true;
  }

  /**
   * Return the action that will be invoked when copy operation is called.
   * @return the copy action.
   */
  public Action getCopyAction() {
    return _copyAction;
  }

  /**
   * Return the action that will be invoked when take note action is called.
   * @return the take note action.
   */
  public Action getTakeNoteAction() {
    return _notecardAction;
  }

  /**
   * Get the window menu name by which this internal frame will
   * be known in the Window menu.
   * @return the window menu name.
   */
  public String getWindowMenuName() {
    // The name is rebuilt from the title on every call, so a value given to setWindowMenuName does
    // not survive a get.
    refreshWindowMenuName();
    return _windowMenuName;
  }

  /**
   * Set the window menu name for this internal frame.
   * @param windowMenuName The menu name.
   */
  public void setWindowMenuName(String windowMenuName) {
    _windowMenuName = windowMenuName;
  }

  /**
   * Refresh the contents of this internal frame after a
   * font size change.
   */
  public void refresh() {
    String html = null;

    try {
      // Any failure here is logged, and the frame keeps what it showed before. The document is
      // re-parsed only when bolding changed the HTML; otherwise the stored document is reused.
      html = ((HtmlElement)getCurrentContentElement()).getAsString();
      initFontSize();
      String newHtml = enableQueryBolding(html);
      if (!newHtml.equals(html)){
        HtmlElement element2 = new HtmlElement(this.getCurrentContentIdentifier(), newHtml);
        getRenderer().renderContent(element2.parseDocument());
      } else {
        getRenderer().setDocumentToRender(((HtmlElement)getCurrentContentElement()).getDocument());
      }
      pack();
      // The renderer is pinned to its packed size so later layout cannot stretch it.
      getRenderer().getComponent().setMaximumSize(getRenderer().getComponent().getSize());
    } catch (Exception ex) {
      LOG.error("refresh unable to render content after font size change", ex);
    }
  }

  /**
   * Set the HtmlElement that will be rendered in this frame by setting the
   * current content element and getting the document.
   * @param element the element to set.
   * @throws HtmlLayoutException in case of any error.
   */
  public void setContentElement(HtmlElement element)
      throws HtmlLayoutException {
    if (LOG.isDebugEnabled()) LOG.debug("setContentElement " + getCurrentContentIdentifier());

    // This must be computed before the current identifier is replaced, because isSingletonFor
    // compares against the old one.
    boolean shouldReload = !isSingletonFor(element.getContentIdentifier()) ||
        !isSameSearch(element.getContentIdentifier());

    setCurrentContentIdentifier(element.getContentIdentifier());
    setCurrentContentElement(element);

    DebugToolBar.instance().addURL(getCurrentContentIdentifier());

    try {
      String html = null;
      html = element.getAsString();
      // URL identifiers carry a "search" parameter. The element is rebuilt so that the bolded HTML
      // is what gets rendered.
      if (this.getCurrentContentIdentifier() instanceof URLIdentifier){
        URLIdentifier urlId = (URLIdentifier)this.getCurrentContentIdentifier();
        this.setSearchTerm(urlId.getParameter("search"));
        html = enableQueryBolding(html);
        element = new HtmlElement(getCurrentContentIdentifier(), html);
      }
      // For the same identifier and the same search, nothing is re-rendered; only the menu name is
      // refreshed.
      if (shouldReload) {
        LOG.debug("setContentElement shouldReload");
        if (_headerPanel != null) {
          _headerPanel.terminate();
          getContentPane().remove(_headerPanel);
        }
        createHeaderPanel();
        if (_headerPanel != null) {
          getContentPane().add(_headerPanel, BorderLayout.CENTER);
        }

        refreshTitleButtonPanel();

        getRenderer().setDocumentToRender(element.getDocument());

        // handleEmbedSrc clears _show when the header panel rejects a media item; the frame is
        // then not shown.
        if (_show) {
          createTitle();
          pack();
          show();
        }
      }
      LOG.debug("setContentElement");
      refreshWindowMenuName();
    } catch (IOException ex) {
      LOG.error("setContentElement unable to reload using getDocument due to io exception");
      throw new HtmlLayoutException();
    } catch (SAXException ex) {
      LOG.error("setContentElement unable to reload using getDocument due to sax exception");
      throw new HtmlLayoutException();
    }
  }

  /**
   * Callback function HTMLLayout uses for embedded media objects.
   * @param contentId the content id of the embedded media object.
   * @return null.
   * @throws HtmlLayoutException if this frame not responsible for a media.
   */
  public Object handleEmbedSrc(ContentIdentifier contentId) throws HtmlLayoutException {
    try {
      if (LOG.isDebugEnabled()) LOG.debug("handleEmbedSrc " + contentId);
      ((MediaHeaderPanel)_headerPanel).addContent(contentId);
      if (LOG.isDebugEnabled()) LOG.debug("setting renderer width: " + _headerPanel.getPreferredSize().getWidth());
      _show = true;
    } catch (HtmlLayoutException ex) {
      _show = false;
      throw ex;
    }

    return null;
  }

  /**
   * Destroy this 'frame' which should release all resources.
   */
  public void destroy() {
    super.destroy();
    // The header panel is terminated before the reference is dropped, so it can release its
    // resources.
    if (_headerPanel != null) {
      _headerPanel.terminate();
    }
    _headerPanel = null;
  }

  /**
  * The window menu name is set to the frame title
  * plus the frame type. It is
  * displayed in the Window menu.
  */
  private void refreshWindowMenuName() {
    StringBuffer nameString = new StringBuffer();
    nameString.append(getTitle());
    nameString.append(" (Multimedia)");
    if (LOG.isDebugEnabled())
      LOG.debug("the refreshed title is :" + nameString.toString());
    _windowMenuName = nameString.toString();
  }

  private void createTitle() {
    LOG.debug("create title");
    String doctitle = getRenderer().getDocumentTitle();
    // A literal "null" string is treated the same as a missing title.
    if ((doctitle == null) || doctitle.equals("null")) {
      LOG.debug("the Title is NULL");
      doctitle = "";
    }

    // strip off all but first line of title - outline titles have two lines - first is article title, second is section title
    doctitle = doctitle.trim();
    int index = doctitle.indexOf("\r\n");
    if (index > 0) {
      doctitle = doctitle.substring(0, index);
    }
    if (LOG.isDebugEnabled()) LOG.debug("the title is :" + doctitle);

    setTitle(doctitle == null ? "" : doctitle);
    refreshWindowMenuName();
  }

  private void createHeaderPanel() {
    LOG.debug("createHeaderPanel");
    _headerPanel = new MediaHeaderPanel(this);
  }

  /**
   * Locate the class with the specified name.
   * @param name the name of the class to locate.
   * @return the class.
   * @throws NoClassDefFoundError if the class is not defined.
   */
  static Class classForName(String name) {
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException e) {
      // The lookup failure is rethrown as an error, so static initialisers need not handle a
      // checked exception.
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  private static class CopyAction extends AbstractAction {
    private final InternalMediaFrame frame;

    private CopyAction(InternalMediaFrame frame) {
      this.frame = frame;
    }

    public void actionPerformed(ActionEvent e) {
      // This uses the same guard as canCopy, so invoking the action with no selection does
      // nothing.
      if (null == frame.getRenderer() || LangUtil.nullOrEmpty(frame.getRenderer().getSelectedText())) return;
      frame.getRenderer().copy();
    }
  }
}
