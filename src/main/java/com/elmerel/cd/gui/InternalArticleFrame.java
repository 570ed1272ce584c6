/*
 * An internal frame that renders an HTML content element in a scrolling renderer, with an optional
 * header panel above it, and derives its size, title and window-menu label from the type and
 * source of the current content identifier. New content comes in through setContentElement, which
 * runs ContentElementSetterProcedure under a wait cursor. That procedure decides whether a
 * re-render is needed, then rebuilds the title and header panel, clears the cached section title,
 * scrolls to an anchor or to the top, and refreshes the menu label. The fields _headerPanel,
 * _sectionTitle and _windowMenuName are written by the procedure and read by the title, copy and
 * menu methods. A LibraryChanged listener switches the source library only when the window-reuse
 * preference is on.
 */
package com.elmerel.cd.gui;

import com.elmerel.cd.AppMain;
import com.elmerel.cd.configurator.PreferenceConfigurator;
import com.elmerel.cd.gui.actions.RenderLinkAction;
import com.elmerel.cd.gui.actions.TakeAPictureAction;
import com.elmerel.cd.gui.actions.WindowUtil;
import com.elmerel.cd.htmllayout.HtmlLayoutException;
import com.elmerel.cd.htmllayout.HtmlRenderComponent;
import com.elmerel.cd.htmllayout.HtmlRenderComponentFactory;
import com.elmerel.cd.message.LibraryChanged;
import com.elmerel.cd.model.ContentSourceType;
import com.elmerel.cd.model.ContentType;
import com.elmerel.cd.model.Library;
import com.elmerel.cd.model.LibraryModel;
import com.elmerel.cd.model.WaitCursorProcedure;
import com.elmerel.cd.util.ContentCategorizer;
import com.elmerel.cd.util.LangUtil;
import com.elmerel.cd.util.Procedure;
import com.elmerel.cd.util.ProcedureRunnableWrapper;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.elements.HtmlElement;
import com.elmerel.contentfactory.identifiers.BaseAssemblyContentIdentifier;
import com.elmerel.contentfactory.identifiers.PageIdentifier;
import com.elmerel.contentfactory.identifiers.URLIdentifier;
import com.elmerel.message.Broadcaster;
import com.elmerel.message.Message;
import com.elmerel.message.MessageListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.apache.log4j.Category;
import org.xml.sax.SAXException;

/**
 * The Article Window.
 * Responsible for displaying an Article in the browser.
 */

public class InternalArticleFrame
	extends InternalHTMLFrame
{
	/**
	 * Class object used as the log category; it starts null and is filled in by the initializer
	 * below through classForName.
	 */
	static Class articleFrameClass;

	/**
	 * Because articleFrameClass is null at class initialization, the ternary always calls
	 * classForName here, so a name that cannot be resolved fails class loading with
	 * NoClassDefFoundError.
	 */
	static private final Category LOG = Category.getInstance(articleFrameClass == null ? (articleFrameClass = classForName("com.elmerel.cd.gui.InternalArticleFrame")) : articleFrameClass);
	/**
	 * These bounds act as a floor in getPreferredSize and are returned as a whole by
	 * getMinimumSize.
	 */
	private static final int MIN_WIDTH = 275;
	private static final int MIN_HEIGHT = 400;
	private static final Dimension MIN_DIMENSION = new Dimension(MIN_WIDTH, MIN_HEIGHT);
	/**
	 * View position used to scroll back to the top when the new content has no internal anchor.
	 */
	private static final Point POINT_0_0 = new Point(0, 0);
	/**
	 * Fallback names, used by refreshWindowMenuName and createTitle when the rendered document has
	 * no usable title.
	 */
	private static final String EB_NAME = "Encyclop\u00e6dia Britannica";
	private static final String EBI_NAME = "Britannica Student Encyclopedia";
	private static final String EBK_NAME = "Britannica Elementary Encyclopedia";
	private static final String CONCISE_NAME = "Britannica Concise Encyclopedia";
	private static final String READY_REF_NAME = "Britannica Ready Reference Encyclopedia";

	/**
	 * Menu label, rebuilt on every getWindowMenuName call and again at the end of each content
	 * change.
	 */
	private String _windowMenuName;
	/**
	 * Cached section title: null means not yet computed and an empty string means no section. It
	 * is reset to null after each re-render.
	 */
	private String _sectionTitle;
	/**
	 * Header shown at NORTH. It is replaced only for content types listed in createHeaderPanel;
	 * for other types the previous panel object is kept.
	 */
	private InternalHeaderPanel _headerPanel;

	/**
	 * Each frame creates its own action instances, each holding a reference back to this frame,
	 * and the getters return these same objects.
	 */
	private Action _copyAction = new CopyAction(this);
	private Action _printAction = new PrintAction(this);
	private Action _noteCardAction = new WebBrowserAction(this);

	private Action _takePictureAction = new TakeAPictureAction(this);

	public InternalArticleFrame()
	{
		// All four window decorations are enabled.
		this(true, true, true, true);
	}
	public InternalArticleFrame(boolean isResizable, boolean isClosable, boolean isMaximizable, boolean isIconifiable)
	{
		// The title starts empty and is set by createTitle once content has been rendered.
		super("", isResizable, isClosable, isMaximizable, isIconifiable);

		// Screen width picks the renderer width: a screen wider than 1000 pixels gives 500 (for
		// example 1024 gives 500), and anything else gives 400 (800 gives 400).
		Dimension sd = Toolkit.getDefaultToolkit().getScreenSize();

		int w = 0;

		// renderer width depends on the size of the screen
		if (sd.width > 1000)
		{
			w = 500;
		}
		else
		{
			w = 400;
		}

		setDefaultCloseOperation(DISPOSE_ON_CLOSE);

		// The renderer and the mouse-over handler are both bound to the source library as it is at
		// construction time.
		HtmlRenderComponent rc = HtmlRenderComponentFactory.newHtmlRenderComponent(getSourceLibrary());
		rc.setMouseOverHandler(new ArticleMouseOverHandler(getSourceLibrary()));
		rc.setWidth(w);
		// Registering the frame as URL handler routes link and embed requests, such as
		// handleEmbedSrc, back to this frame.
		rc.setURLHandler(this);

		WebBrowserPopupMenu wbpm = new WebBrowserPopupMenu(this);
		rc.addPopupMenu(wbpm, wbpm);

		// The renderer is set before the scroll pane is built, so getRenderer is already valid for
		// every later call.
		setRenderer(rc);
		JScrollPane scrollPane = new JScrollPane(rc.getComponent(), JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		// Any viewport area not covered by the render component shows white.
		scrollPane.getViewport().setBackground(Color.white);
		scrollPane.setBorder(null);
		getContentPane().add(scrollPane, BorderLayout.CENTER);

		// Because this is called from the constructor, a subclass that overrides it runs before
		// that subclass's own fields are initialized.
		registerListeners();
	}

	protected void registerListeners()
	{
		Broadcaster.get().registerListener(LibraryChanged.INSTANCEOF, new MessageListener()
		{
			public void handleMessage(Message message)
			{
				// The frame follows the model's current library only when window reuse is enabled;
				// otherwise it keeps its own library.
				if (PreferenceConfigurator.getInstance().getReuseWindows() == true)
				{
					setSourceLibrary(LibraryModel.instance().getLibrary());
				}
			}
		});
	}

	/**
	 * Starts from the superclass size and raises it to the minimum, then caps the height by
	 * content type and finally caps the width to the main frame width minus 20. For example, an
	 * article of 600x800 on a 1280-wide screen becomes 600x450, or 560x450 if the main frame is
	 * 580 wide. Because the width cap comes last, a main frame narrower than 295 yields a width
	 * below MIN_WIDTH (280 gives 260).
	 */
	public Dimension getPreferredSize()
	{
		Dimension d = super.getPreferredSize();

		if (d.height < MIN_HEIGHT)
		{
			d.height = MIN_HEIGHT;
		}
		if (d.width < MIN_WIDTH)
		{
			d.width = MIN_WIDTH;
		}

		//Limit the early size to something maintainable
		ContentIdentifier cid = getCurrentContentIdentifier();
		ContentType contentType = ContentCategorizer.getContentType(cid);
		if (contentType == ContentType.ARTICLE
			|| contentType == ContentType.MEDIA
			|| contentType == ContentType.AUTHOR
			|| contentType == ContentType.TOPIC_MAP
			|| contentType == ContentType.THESAURUS
			|| contentType == ContentType.DICTIONARY
			|| contentType == ContentType.PRONUNCIATION
			|| contentType == ContentType.REG_BY_MAIL)
		{
			Dimension sd = Toolkit.getDefaultToolkit().getScreenSize();

			// The height cap is 350 on screens up to 1000 pixels wide and 450 on wider ones.
			int maxHeight = 350;
			if (sd.width > 1000)
			{
				maxHeight = 450;
			}

			if (d.height > maxHeight)
			{
				d.height = maxHeight;
			}
		}
		else if (contentType == ContentType.IMAGE)
		{
			// Images may grow to the content panel height less 70 pixels, instead of the fixed
			// cap.
			int contentPanelHeight = AppMain.instance().getContentPanel().getHeight() - 70;
			if (d.height > contentPanelHeight)
			{
				d.height = contentPanelHeight;
			}
		}

		int contentPanelWidth = AppMain.instance().getMainFrame().getWidth() - 20;
		if (d.width > contentPanelWidth)
		{
			d.width = contentPanelWidth;
		}

		return d;
	}

	public Dimension getMinimumSize()
	{
		return MIN_DIMENSION;
	}

	/**
	 * Re-renders the current element with the font size and query bolding applied again. If
	 * bolding changes the HTML, a fresh element is parsed and rendered; otherwise the renderer
	 * simply reloads. The bolded element is not stored as the current element. A failure,
	 * including a ClassCastException when the current element is not an HtmlElement, is only
	 * logged.
	 */
	public void refresh()
	{
		String html = null;
		try
		{
			html = ((HtmlElement) getCurrentContentElement()).getAsString();
			// The font size is initialized before either render path runs.
			initFontSize();
			String newHtml = enableQueryBolding(html);
			if (!newHtml.equals(html))
			{
				HtmlElement element = new HtmlElement(getCurrentContentIdentifier(), newHtml);
				getRenderer().renderContent(element.parseDocument());
			}
			else
			{
				getRenderer().reload();
			}
		}
		catch (Exception ex)
		{
			LOG.error("error", ex);
		}
	}

	public void setContentElement(HtmlElement element)
		throws com.elmerel.cd.htmllayout.HtmlLayoutException
	{
		// The procedure captures its exception instead of throwing it, so the result is checked
		// afterwards. The logged cause is not attached to the thrown HtmlLayoutException.
		ContentElementSetterProcedure procedure = new ContentElementSetterProcedure(this, element);
		new WaitCursorProcedure(procedure).run();
		if (procedure.isException())
		{
			LOG.error("exception setting content element", procedure.getException());
			throw new com.elmerel.cd.htmllayout.HtmlLayoutException();
		}
	}

	public Object handleEmbedSrc(ContentIdentifier cid)
		throws com.elmerel.cd.htmllayout.HtmlLayoutException
	{
		// Embedded content is refused: the request is logged and null is returned, so nothing is
		// embedded.
		LOG.warn("handleEmbedSrc " + cid);
		LOG.warn("EMBED not allowed in article windows");

		return null;
	}

	protected void destroy()
	{
		// The superclass is torn down first, then the header panel is terminated and the reference
		// dropped so a later destroy does nothing more to it.
		super.destroy();
		if (_headerPanel != null)
		{
			_headerPanel.terminate();
		}
		_headerPanel = null;
	}

	/**
	  * @return true if the specified content identifier represents the same content that this
	  * window is currently displaying (which implies that this window could render the
	  * content already).  The implementation for this frame compares the content identifier
	  * of the currently loaded article with the argument content identifier.
	  */
	public boolean isSingletonFor(ContentIdentifier cid)
	{
		// Both identifiers are unwrapped from PageIdentifier to their delegates before comparing,
		// so two page views of the same delegate content count as equal.
		ContentIdentifier currentCid = getCurrentContentIdentifier();
		if (currentCid instanceof PageIdentifier)
		{
			currentCid = ((PageIdentifier) getCurrentContentIdentifier()).getDelegateContentIdentifier();
		}

		if (LOG.isDebugEnabled())
		{
			LOG.debug("ContentIdentifier contentId: " + cid);
			LOG.debug("getCurrentContentIdentifier(): " + currentCid);
		}

		boolean retval = false;

		ContentIdentifier otherCid = cid;
		if (otherCid instanceof PageIdentifier)
		{
			otherCid = ((PageIdentifier) otherCid).getDelegateContentIdentifier();
		}

		// cid must not be null, since equals is called on it. When no content is loaded yet,
		// currentCid is null and the comparison gives false.
		if (otherCid.equals(currentCid))
		{
			LOG.debug("content ids are equal");
			retval = true;
		}

		if (LOG.isDebugEnabled())
		{
			LOG.debug("isSingletonFor retval = " + retval);
		}

		return retval;
	}

	public JTextArea getTitleText()
	{
		// Title text exists only when the header is an InternalArticleHeaderPanel; otherwise null
		// is returned, which canCopy and CopyAction both check.
		if (_headerPanel instanceof InternalArticleHeaderPanel)
		{
			return ((InternalArticleHeaderPanel) _headerPanel).getTitleText();
		}

		return null;
	}

	public boolean canCopy()
	{
		// Copying is possible when either the title area or the renderer has a non-empty
		// selection.
		return (null != getTitleText() && !LangUtil.nullOrEmpty(getTitleText().getSelectedText()))
			|| (null != getRenderer() && !LangUtil.nullOrEmpty(getRenderer().getSelectedText()));
	}

	public Action getCopyAction()
	{
		return _copyAction;
	}

	public boolean canPrint()
	{
		ContentType ct = getCurrentContentType();
		// Printing is allowed for any known content type except pronunciation.
		return ct != null && ct != ContentType.PRONUNCIATION;
	}

	public Action getPrintAction()
	{
		return _printAction;
	}

	public boolean canShowPronunciation()
	{
		return ContentType.DICTIONARY == getCurrentContentType();
	}

	public Action getPronunciationAction()
	{
		return RenderLinkAction.PRONUNCIATION_GUIDE;
	}

	public boolean canMoveForward()
	{
		// Navigating history needs both the superclass history and a content type other than
		// pronunciation or registration by mail.
		return super.canMoveForward() && canNavigate();
	}

	public boolean canMoveBackward()
	{
		return super.canMoveBackward() && canNavigate();
	}

	private boolean canNavigate()
	{
		ContentType ct = getCurrentContentType();
		return ct != null && ct != ContentType.PRONUNCIATION && ct != ContentType.REG_BY_MAIL;
	}

	public boolean canTakeNote()
	{
		ContentType ct = getCurrentContentType();
		return ct != null && ct != ContentType.PRONUNCIATION && ct != ContentType.REG_BY_MAIL;
	}

	public Action getTakeNoteAction()
	{
		return _noteCardAction;
	}

	public boolean canTakePicture()
	{
		ContentType ct = getCurrentContentType();
		return null != ct && ContentType.IMAGE == ct;
	}

	public Action getTakePictureAction()
	{
		return _takePictureAction;
	}

	public String getWindowMenuName()
	{
		// The label is rebuilt on every call, so it always reflects the current title and section.
		refreshWindowMenuName();
		return _windowMenuName;
	}

	private String getSectionTitle()
	{
		// The section title is computed once and cached, with the empty string meaning no section.
		// It is reset whenever new content is rendered.
		if (_sectionTitle != null)
		{
			return _sectionTitle;
		}

		ContentIdentifier cid = getCurrentContentIdentifier();
		ContentType contentType = ContentCategorizer.getContentType(cid);
		ContentSourceType contentSource = ContentCategorizer.getContentSource(cid);

		// Only articles qualify for a section title, and only when they are not from the EBK
		// source and are not a URL whose path ends in "/table".
		if (contentType == ContentType.ARTICLE
			&& contentSource != ContentSourceType.EBK
			&& !(cid instanceof URLIdentifier && ((URLIdentifier) cid).getPath().endsWith("/table")))
		{
			try
			{
				String doctitle = getRenderer().getDocumentTitle();

				if (LOG.isDebugEnabled())
				{
					LOG.debug("title:" + doctitle);
				}

				// The literal string "null" is treated like a missing title.
				if (doctitle != null && !"null".equals(doctitle))
				{
					doctitle = doctitle.trim();
					// The text after the first CRLF becomes the section; for example
					// "Evolution\r\nHuman evolution" gives "Human evolution", while createTitle
					// keeps "Evolution".
					int idx = doctitle.indexOf("\r\n");
					if (idx > 0)
					{
						_sectionTitle = doctitle.substring(idx + 2);
					}
					else
					{
						_sectionTitle = "";
					}
				}
				else
				{
					_sectionTitle = "";
				}
			}
			catch (Exception ex)
			{
				LOG.error("getSectionTitle exception", ex);
				// On failure the empty string is cached, so the title is not read again until the
				// next re-render clears the cache.
				_sectionTitle = "";
			}
		}
		else
		{
			_sectionTitle = "";
		}

		return _sectionTitle;
	}

	private void refreshWindowMenuName()
	{
		StringBuffer nameString = new StringBuffer();

		ContentIdentifier cid = getCurrentContentIdentifier();
		ContentType contentType = ContentCategorizer.getContentType(cid);
		ContentSourceType contentSource = ContentCategorizer.getContentSource(cid);

		if (contentType == ContentType.ARTICLE)
		{
			String sectionString = getSectionTitle();
			if (sectionString.length() > 0)
			{
				// With a section this gives "Human evolution from Evolution"; without one it gives
				// "Evolution (Article)".
				nameString.append(sectionString).append(" from ").append(getTitle());
			}
			else
			{
				nameString.append(getTitle()).append(" (Article)");
			}
		}
		else if (contentType == ContentType.AUTHOR)
		{
			nameString.append(getTitle()).append(" (Author)");
		}
		else if (contentType == ContentType.IMAGE)
		{
			String doctitle = getTitle();
			if (doctitle == null || doctitle.equals("null"))
			{
				// A missing image title falls back to a name chosen first by content source, then
				// by the model's current library, and last the general encyclopedia name.
				if (contentSource == ContentSourceType.EBK)
				{
					doctitle = EBK_NAME;
				}
				else if (contentSource == ContentSourceType.EBI)
				{
					doctitle = EBI_NAME;
				}
				else if (LibraryModel.instance().getLibrary() == Library.CONCISE)
				{
					doctitle = CONCISE_NAME;
				}
				else if (LibraryModel.instance().getLibrary() == Library.READY_REF)
				{
					doctitle = READY_REF_NAME;
				}
				else
				{
					doctitle = EB_NAME;
				}
			}
			nameString.append(doctitle).append(" (Image)");
		}
		else if (contentType == ContentType.TOPIC_MAP)
		{
			// A topic map label puts the categorizer's topic string in parentheses after the
			// title.
			String topic = ContentCategorizer.getTopicMapString(cid);
			nameString.append(getTitle()).append(" (").append(topic).append(")");
		}
		else if (contentType == ContentType.DICTIONARY)
		{
			nameString.append(getTitle()).append(" (Dictionary)");
		}
		else if (contentType == ContentType.THESAURUS)
		{
			nameString.append(getTitle()).append(" (Thesaurus)");
		}
		else
		{
			nameString.append(getTitle());
		}

		_windowMenuName = nameString.toString();
	}

	private void createTitle()
	{
		LOG.debug("create title for topic article");

		ContentIdentifier cid = getCurrentContentIdentifier();
		ContentType contentType = ContentCategorizer.getContentType(cid);
		ContentSourceType contentSource = ContentCategorizer.getContentSource(cid);

		// For these types the document title is cut at the first CRLF. A missing title becomes a
		// library name followed by ": Image", whichever of these types the content is.
		if (contentType == ContentType.ARTICLE
			|| contentType == ContentType.TOPIC_MAP
			|| contentType == ContentType.IMAGE
			|| contentType == ContentType.AUTHOR
			|| contentType == ContentType.MEDIA)
		{
			LOG.debug("Setting title for article, topic map, image or author");

			String doctitle = getRenderer().getDocumentTitle();

			if (doctitle == null || doctitle.equals("null"))
			{
				if (contentSource == ContentSourceType.EBI)
				{
					doctitle = EBI_NAME + ": " + "Image";
				}
				else if (contentSource == ContentSourceType.EBK)
				{
					doctitle = EBK_NAME + ": " + "Image";
				}
				else if (LibraryModel.instance().getLibrary() == Library.CONCISE)
				{
					doctitle = CONCISE_NAME + ": " + "Image";
				}
				else if (LibraryModel.instance().getLibrary() == Library.READY_REF)
				{
					doctitle = READY_REF_NAME + ": " + "Image";
				}
				else
				{
					doctitle = EB_NAME + ": " + "Image";
				}
			}
			doctitle = doctitle.trim();
			int idx = doctitle.indexOf("\r\n");
			if (idx > 0)
			{
				doctitle = doctitle.substring(0, idx);
			}
			setTitle(doctitle == null ? "" : doctitle);
		}
		else if (contentType == ContentType.DICTIONARY
			|| contentType == ContentType.THESAURUS
			|| contentType == ContentType.PRONUNCIATION
			|| contentType == ContentType.REG_BY_MAIL)
		{
			LOG.debug("Setting title for dictionary, thesaurus, pronunciation or reg by mail");

			// Dictionary-like types use the raw document title, with no trimming or CRLF split.
			String doctitle = getRenderer().getDocumentTitle();
			setTitle(doctitle == null ? "" : doctitle);
		}
		else
		{
			LOG.error("Setting title for unknown type to null");
			setTitle("");
		}
	}

	private void createHeaderPanel()
	{
		LOG.debug("in createHeaderPanel");

		ContentIdentifier id = getCurrentContentIdentifier();

		ContentType ct = ContentCategorizer.getContentType(id);

		// Pronunciation and registration-by-mail content get no new header. The old panel is
		// terminated before it is replaced so that it can release its resources.
		if (ct == ContentType.ARTICLE
			|| ct == ContentType.IMAGE
			|| ct == ContentType.MULTIMEDIA
			|| ct == ContentType.AUTHOR
			|| ct == ContentType.DICTIONARY
			|| ct == ContentType.THESAURUS
			|| ct == ContentType.TOPIC_MAP
			|| ct == ContentType.MEDIA)
		{
			if (_headerPanel != null)
			{
				_headerPanel.terminate();
			}
			_headerPanel = new InternalArticleHeaderPanel(this);
		}
	}

	/**
	 * A static nested procedure that reaches the frame through an explicit reference and does the
	 * actual content change.
	 */
	private static class ContentElementSetterProcedure
		extends Procedure
	{
		private HtmlElement _element;
		private final InternalArticleFrame frame;
		protected void execute()
			throws Exception
		{
			try
			{
				setContentElement();
			}
			finally
			{
				// The header is repainted and revalidated even when setting the content fails.
				if (frame._headerPanel != null)
				{
					frame._headerPanel.repaint();
					frame._headerPanel.revalidate();
				}
			}
		}

		private void setContentElement()
			throws java.io.IOException, HtmlLayoutException, SAXException
		{
			ContentIdentifier elementCid = _element.getContentIdentifier();

			if (LOG.isDebugEnabled())
			{
				LOG.debug("setting content element cid: " + elementCid);
				try
				{
					LOG.debug("setting content element html: " + _element.getAsString());
				}
				catch (RuntimeException ex)
				{
					// ignored, only needed for debug output
				}
			}

			// This must be computed before the current identifier is overwritten below; otherwise
			// the new content would always match itself. A re-render is needed when either the
			// content or the search differs.
			boolean shouldReload = !frame.isSingletonFor(elementCid) || !frame.isSameSearch(elementCid);

			// Captured before the overwrite, so that the first content ever shown triggers a pack.
			boolean contentWasNull = frame.getCurrentContentIdentifier() == null;

			// An assembly identifier that names a known library switches the frame's source
			// library; unknown names are ignored.
			if (null != _element && elementCid instanceof BaseAssemblyContentIdentifier)
			{
				BaseAssemblyContentIdentifier baid = (BaseAssemblyContentIdentifier) elementCid;
				if (null != ((BaseAssemblyContentIdentifier) elementCid).getSourceLibraryAsString())
				{
					Library lib = Library.getLibraryForId(baid.getSourceLibraryAsString());
					if (null != lib)
					{
						frame.setSourceLibrary(lib);
					}
				}
			}
			// The identifier and element are stored before rendering, so createTitle,
			// createHeaderPanel and the menu label all read the new content.
			frame.setCurrentContentIdentifier(elementCid);
			frame.setCurrentContentElement(_element);
			DebugToolBar.instance().addURL(frame.getCurrentContentIdentifier());

			String html = null;
			html = _element.getAsString();

			if (frame.getCurrentContentIdentifier() instanceof PageIdentifier)
			{
				PageIdentifier pi = (PageIdentifier) frame.getCurrentContentIdentifier();
				String query = pi.getQuery();
				// When a page has a query, the search term is stored and bolding is applied only
				// to the local element. The stored current element keeps the unbolded HTML, which
				// refresh bolds again.
				if (query != null)
				{
					frame.setSearchTerm(query);
					html = frame.enableQueryBolding(html);
					_element = new HtmlElement(frame.getCurrentContentIdentifier(), html);
				}
			}

			if (shouldReload)
			{
				LOG.debug("setContentElement shouldReload");
				if (frame._headerPanel != null)
				{
					// The old header is taken out before rendering and added back at NORTH after
					// createHeaderPanel has run.
					frame.getContentPane().remove(frame._headerPanel);
				}

				if (frame.getCurrentContentIdentifier() instanceof PageIdentifier)
				{
					PageIdentifier pi = (PageIdentifier) frame.getCurrentContentIdentifier();
					frame.getRenderer().setLibrary(Library.getLibraryForId(pi.getLibraryName()));
				}
				frame.getRenderer().renderContent(_element.parseDocument());
				frame.createTitle();
				// Clearing the cache after createTitle makes the next getSectionTitle read the
				// newly rendered document.
				frame._sectionTitle = null;
				frame.createHeaderPanel();
				if (frame._headerPanel != null)
				{
					frame.getContentPane().add(frame._headerPanel, BorderLayout.NORTH);
				}
				ContentType ct = ContentCategorizer.getContentType(frame.getCurrentContentIdentifier());
				frame.refreshTitleButtonPanel();
				if (frame._headerPanel != null)
				{
					((InternalArticleHeaderPanel) frame._headerPanel).refreshToolbar();
				}
				// Only the first content or an image repacks the frame; other reloads keep the
				// current size.
				if (contentWasNull || ct == ContentType.IMAGE)
				{
					frame.pack();
				}
			}

			String anchor = ContentCategorizer.getInternalAnchor(frame.getCurrentContentIdentifier());

			javax.swing.JViewport viewPort = frame.getRenderer().getViewport();
			// A non-empty internal anchor is scrolled to; otherwise the view returns to the top,
			// even when no re-render happened.
			if (anchor != null && anchor.length() != 0)
			{
				frame.goToAnchor(anchor);
			}
			else
			{
				viewPort.setViewPosition(POINT_0_0);
			}

			frame.refreshWindowMenuName();
			// The frame is shown only after a real re-render.
			if (shouldReload)
			{
				frame.show();
			}
		}

		private ContentElementSetterProcedure(InternalArticleFrame frame, HtmlElement element)
		{
			this.frame = frame;
			_element = null;

			_element = element;
		}
	}
	/**
	 * A non-static inner class, so it needs an enclosing frame, which PrintAction supplies through
	 * frame.new.
	 */
	private class PrintRunnable
		implements Runnable
	{
		public void run()
		{
			getRenderer().printContent(WindowUtil.instance().getPageSetup(), getCurrentContentIdentifier());
		}

	}
	private static class PrintAction
		extends javax.swing.AbstractAction
	{
		private final InternalArticleFrame frame;
		private PrintAction(InternalArticleFrame frame)
		{
			this.frame = frame;
		}

		public void actionPerformed(java.awt.event.ActionEvent event)
		{
			// Printing runs under a wait cursor, wrapped so that the Runnable can be run as a
			// procedure.
			WaitCursorProcedure procedure = new WaitCursorProcedure(new ProcedureRunnableWrapper(frame.new PrintRunnable()));
			procedure.run();
		}

	}
	private static class CopyAction
		extends javax.swing.AbstractAction
	{

		public void actionPerformed(ActionEvent event)
		{
			// A selection in the title area takes priority over a selection in the renderer.
			if (frame.getTitleText() != null && !LangUtil.nullOrEmpty(frame.getTitleText().getSelectedText()))
			{
				frame.getTitleText().copy();
			}
			else if (null != frame.getRenderer() && !LangUtil.nullOrEmpty(frame.getRenderer().getSelectedText()))
			{
				frame.getRenderer().copy();
			}
		}

		private final InternalArticleFrame frame;

		private CopyAction(InternalArticleFrame frame)
		{
			this.frame = frame;
		}
	}
	/**
	 * Turns the checked ClassNotFoundException into an error, so the static log initializer can
	 * call it without a try block.
	 */
	static Class classForName(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch (ClassNotFoundException ex)
		{
			// Produce a NoClassDefFoundError instead
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}

}
