/*
 * Shows a white panel with a colored "Related article content" header above HTML content for one
 * index structure id, loaded from the EB library. setIdxStructId rebuilds the whole panel:
 * getContent removes old children, builds a new HTML renderer and header, fetches the element for
 * a topic map links identifier, parses and renders it, and sizes the panel to the header plus the
 * rendered height. The selected type id is read only during that rebuild, so it should be set
 * before the struct id. Links in the rendered content return through handleNavigate and are
 * broadcast as EB render requests, and setLibrarySource needs the header built by a first render.
 */
package com.elmerel.cd.gui;

import com.elmerel.cd.htmllayout.HtmlLayoutException;
import com.elmerel.cd.htmllayout.HtmlRenderComponent;
import com.elmerel.cd.htmllayout.HtmlRenderComponentFactory;
import com.elmerel.cd.htmllayout.URLHandler;
import com.elmerel.cd.model.Library;
import com.elmerel.cd.model.LibraryModel;
import com.elmerel.cd.plaf.BritannicaLookAndFeel;
import com.elmerel.contentbundle.ContentBundle;
import com.elmerel.contentbundle.ContentManager;
import com.elmerel.contentfactory.ContentFactoryException;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.elements.HtmlElement;
import com.elmerel.contentfactory.identifiers.PageIdentifier;
import com.elmerel.message.Broadcaster;
import com.elmerel.message.cd.gui.content.RenderContentRequest;
import com.elmerel.oec2.identifier.TopicMapLinksIdentifier;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

import org.apache.log4j.Category;
import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public class RelatedContentPanel
	extends JPanel 
	implements URLHandler
{
	/**
	 * Header panel; it stays null until the first getContent call, and setLibrarySource relies on
	 * it.
	 */
	private CurvedPanel         _panel1                 = null;
	private JLabel              _label                  = null;
	 
	
	/**
	 * Layout is set later by renderContent, not here.
	 */
	public RelatedContentPanel() {
		super();
		setBackground(Color.WHITE);
	}
	
	/* (non-Javadoc)
	 * @see com.elmerel.cd.htmllayout.URLHandler#handleNavigate(com.elmerel.contentfactory.ContentIdentifier)
	 */
	public void handleNavigate(ContentIdentifier contentId) {
		((PageIdentifier)contentId).setLibraryName("EB");
		// Every link is forced to the EB library before the render request is broadcast; the cast
		// requires a PageIdentifier.
		Broadcaster.get().broadcastMessage(new RenderContentRequest(((PageIdentifier)contentId)));
	}

	
	/* (non-Javadoc)
	 * @see com.elmerel.cd.htmllayout.URLHandler#handleDoubleClick(java.lang.String)
	 */
	public void handleDoubleClick(String word) {
		// Double clicks are ignored in this panel
	}

	/* (non-Javadoc)
	 * @see com.elmerel.cd.htmllayout.URLHandler#handleEmbedSrc(com.elmerel.contentfactory.ContentIdentifier)
	 */
	public Object handleEmbedSrc(ContentIdentifier contentId)
		throws HtmlLayoutException {
		// Embedded sources get no object from this panel.
		return null;
	}

	/**
	 * @see com.elmerel.cd.htmllayout.URLHandler#isLiveURL(ContentIdentifier)
	 */
	public boolean isLiveURL(ContentIdentifier contentId) {
		return true;
	}

	/**
	 * Sets the _idxStructId and renders the content for it.
	 * @param idxStructId The _idxStructId to set.
	 */
	public void setIdxStructId(String idxStructId) {
		// Each new id triggers a full rebuild; the id must parse as an int, or
		// getCurrentIdentifier throws NumberFormatException.
		_idxStructId = idxStructId;
		renderContent();
	}
	
	/**
	 * @return Returns the _idxStructId.
	 */
	public String getIdxStructId() {
		return _idxStructId;
	}
	/**
	 * @param _selectedTypeId The _selectedTypeId to set.
	 */
	public void setSelectedTypeId(String _selectedTypeId) {
		// Only stored here; it takes effect on the next rebuild started by setIdxStructId or
		// renderContent.
		this._selectedTypeId = _selectedTypeId;
	}

	/**
	 * @return Returns the _selectedTypeId.
	 */
	public String getSelectedTypeId() {
		return _selectedTypeId;
	}
	

	
	public void renderContent()	{
		// Children stack top to bottom: the header first, then the content row.
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		setAlignmentX(LEFT_ALIGNMENT); //Start all the panels on the left
		setAlignmentY((float)0.5);
		setBackground(Color.white);
		setOpaque(true);
		
		//Content renderer
		getContent();
		
	}
	
	public void getContent()
	{
		// A new idx struct id replaces the header and content of the one before.
		removeAll();
		
		//create a new HTML renderer for this panel
		_renderer = HtmlRenderComponentFactory.newHtmlRenderComponent(Library.EB);
		// A fresh renderer is made on each rebuild, so it must be linked to this panel again to
		// route link clicks here.
		_renderer.setOpaque(true);

		_renderer.setURLHandler(this);
		
		
		_panel1 = new CurvedPanel(3, 4, false);
		_panel1.setRectangleColor(Color.WHITE);
		_panel1.setLayout(new BoxLayout(_panel1, BoxLayout.Y_AXIS));
		_panel1.setAlignmentX(LEFT_ALIGNMENT);
		// The header color comes from the EB theme regardless of the current library.
		_panel1.setBackground(BritannicaLookAndFeel.instance().getProperties().getTheme("EB").getColor("Library.darkBackground"));
		_panel1.setSize(new Dimension(140, 25));

		_label = new JLabel("Related article content", SwingConstants.CENTER);
		_label.setAlignmentX(CENTER_ALIGNMENT);
		_label.setSize(new Dimension(140, 25));
		// Bold italic 11-point version of the label's default font.
		_label.setFont(_label.getFont().deriveFont(Font.BOLD | Font.ITALIC, (float)11));
		_label.setForeground(Color.white);
		_label.setBackground(BritannicaLookAndFeel.instance().getProperties().getTheme("EB").getColor("Library.darkBackground"));
		_label.setOpaque(false);
		// Seven-pixel struts above and below pad the label inside the header.
		_panel1.add(Box.createVerticalStrut(7));
		_panel1.add(_label);
		_panel1.add(Box.createVerticalStrut(7));
		add(_panel1);
		
		
		JPanel panel2 = new JPanel();
		
		panel2.setBackground(Color.white);
		

		panel2.setLayout(new BoxLayout(panel2, BoxLayout.X_AXIS));
		panel2.setAlignmentX(LEFT_ALIGNMENT);
		panel2.setAlignmentY((float)0.5);
		// One-pixel gray border on the left, bottom and right only; the top width is 0, so the
		// content row meets the header.
		panel2.setBorder(BorderFactory.createMatteBorder(0,1,1,1,new Color(153, 153, 153)));
		panel2.add(Box.createHorizontalStrut(0));
		panel2.add(_renderer.getComponent());
		panel2.add(Box.createHorizontalGlue());
		
		// The current library is only a default: the identifier checked below always carries "EB",
		// so libraryId ends up "EB".
		Library library = LibraryModel.instance().getLibrary();
		String libraryId = library.getId();
		
	      
		//Now we have to render the content for real
		try {
			//first check to see if the content-id had a library defined
			if ( getCurrentIdentifier() instanceof PageIdentifier )
			{
				PageIdentifier pid = (PageIdentifier) getCurrentIdentifier();
				if ( pid.getLibraryName() != null) {
					libraryId = pid.getLibraryName();
				}
			}
			

			//now load content bundle and cid.
			ContentBundle bundle = ContentManager.getInstance().getContentBundle(libraryId);
			// The cast assumes the chained factory returns an HtmlElement for this identifier; any
			// other type throws ClassCastException, which none of the catches below handle.
			HtmlElement html = (HtmlElement) bundle.getChainedContentFactory().getContentElement(getCurrentIdentifier());

			Document document;

			//parse the content into a DOM Document
			document = html.parseDocument();
			
			//render the document
			_renderer.setLibrary(Library.EB);
			_renderer.renderContent(document);
			_renderer.revalidate();

		} catch (IOException e) {
			// Load, parse and render failures are only logged; the content row is still added and
			// sized with whatever the renderer holds.
			_log.error("IOException thrown",e);
		} catch (ContentFactoryException e) {
			_log.error("ContentFactoryException thrown",e);
		} catch (SAXException e) {
			_log.error("SAXException thrown",e);
		} catch (HtmlLayoutException e) {
			_log.error("HtmlLayoutException thrown",e);
		}
		// The width is fixed at 140 and the height follows the rendered content, so a rendered
		// height of 300 gives 140 by 300.
		panel2.setPreferredSize(new Dimension (140, _renderer.getComponent().getPreferredSize().height));
		panel2.revalidate();
		add(panel2);
		// The total height is the header plus the content, so a 40-pixel header and 300-pixel
		// content give 140 by 340.
		setPreferredSize(new Dimension (140, _panel1.getPreferredSize().height+_renderer.getComponent().getPreferredSize().height));
	}
		
	private ContentIdentifier getCurrentIdentifier() {
		// idxStructId must be a decimal integer string; null or other text throws
		// NumberFormatException out of getContent, since it is not among the caught types.
		TopicMapLinksIdentifier tmapId = new TopicMapLinksIdentifier(Integer.parseInt(getIdxStructId()));

		// The type id is optional; when set, it must also parse as an int.
		if(getSelectedTypeId() != null) tmapId.setSelectedTypeId(Integer.parseInt(getSelectedTypeId()));
		PageIdentifier pid = new PageIdentifier(tmapId);
		pid.setLibraryName("EB"); //Always the EB library
		
		
		
		return pid;

		
	}
	
	

	/**
	 * @return the library source
	 */
	public String getLibrarySource() {
		return _librarySource;
	}
	
	
	/**
	 * Sets the library source and recolors the header with the EB theme color.
	 * @param librarySource the library source
	 */
	public void setLibrarySource(String librarySource) {
		// The header color is always looked up in the EB theme, not derived from librarySource.
		_librarySource = librarySource;
		Color libraryColor = null;
		libraryColor = BritannicaLookAndFeel.instance().getProperties().getTheme("EB").getColor("Library.darkBackground");

		if(libraryColor == null) {
			 // Falls back to the look-and-feel default when the EB theme has no such color.
			 libraryColor = UIManager.getColor("Library.darkBackground");
		}
		// The label is not opaque, so its background is not painted; the visible change is the
		// header panel's color.
		_label.setBackground(libraryColor);
		  _panel1.setBackground(libraryColor);
	}
	

	
	/** A Log4J category for debugging */
	protected static final Category _log = Category.getInstance(RelatedContentPanel.relatedContentPanelClass == null ? (relatedContentPanelClass = classForName("com.elmerel.cd.gui.RelatedContentPanel")) : RelatedContentPanel.relatedContentPanelClass);

	/**
	 * Turns a missing class into an Error, so the _log static initializer needs no checked
	 * exception handling.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		}
		catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	/**
	 * Cached Class object for this type, filled by the _log initializer on class load.
	 */
	static Class relatedContentPanelClass;
	
	/**
	 * Replaced on each getContent call and null before the first render.
	 */
	private HtmlRenderComponent _renderer = null;
	private String _idxStructId = null;
	private String _librarySource = null;
	private String _selectedTypeId = null;
}
