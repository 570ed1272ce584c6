/*
 * Panel that shows a "Featured Content" box of related links for one article. Callers set the toc
 * id and the article id, then call setLibrarySource. That call lays out the panel, builds a small
 * HTML table, renders it through an HtmlRenderComponent and colours the title from the library
 * theme. The table always has an Online Search link built from the article title and the
 * configuration. It adds an Atlas link when the toc id maps to a geography id, and a BrainStormer
 * link for an EB source outside the STANDARD library. The panel is its renderer's URLHandler, so
 * link clicks return through handleNavigate as broadcast render requests or browser launches.
 */
package com.elmerel.cd.gui;

import com.elmerel.atlas.beans.AtlasContentIdentifier;
import com.elmerel.atlas.beans.DbAtlasContentFactory;
import com.elmerel.atlas.contentfactory.AtlasViaTocContentFactory;
import com.elmerel.atlas.contentfactory.identifiers.AtlasViaTocContentIdentifier;
import com.elmerel.cd.configurator.CdConfigurator;
import com.elmerel.cd.gui.actions.LaunchBrowserAction;
import com.elmerel.cd.gui.actions.RenderLinkAction;
import com.elmerel.cd.htmllayout.HtmlLayoutException;
import com.elmerel.cd.htmllayout.HtmlRenderComponent;
import com.elmerel.cd.htmllayout.HtmlRenderComponentFactory;
import com.elmerel.cd.htmllayout.URLHandler;
import com.elmerel.cd.identifiers.AtlasDisplayIdentifier;
import com.elmerel.cd.model.Library;
import com.elmerel.cd.model.LibraryModel;
import com.elmerel.cd.plaf.BritannicaLookAndFeel;
import com.elmerel.contentbundle.ContentBundle;
import com.elmerel.contentbundle.ContentManager;
import com.elmerel.contentfactory.ContentFactoryException;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.elements.HtmlElement;
import com.elmerel.contentfactory.elements.TextElement;
import com.elmerel.contentfactory.identifiers.Cid2UrlConverter;
import com.elmerel.contentfactory.identifiers.PageIdentifier;
import com.elmerel.contentfactory.identifiers.URLIdentifier;
import com.elmerel.message.Broadcaster;
import com.elmerel.message.cd.gui.content.RenderContentRequest;
import com.elmerel.oec2.identifier.KNav2Identifier;
import com.elmerel.oec2.identifier.TocArticleTitleIdentifier;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.net.URLEncoder;
import java.sql.SQLException;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

import org.apache.log4j.Category;

public class FeaturePanel extends JPanel implements URLHandler {
	
	private static final Category _log = Category.getInstance(FeaturePanel.class);

	
	
	/**
	 * Both ids are kept as the raw strings given; the *AsInt methods read the number after the
	 * first '='.
	 */
	private String _articleId = null;
	private String _tocid = null;
	private String _command = null;
	private String _librarySource = null;
	
	private HtmlRenderComponent _renderer = null;
	private CurvedPanel  _panel1 = null;
	private JLabel _label = null;
	/**
	 * Height of one link row; panel2 is sized to this value multiplied by the number of rows.
	 */
	int height = 50;
	
		
	public void setTocId(String id) {	
		_tocid = id;		
	}
	

	public String getArticleId() {
		return _articleId;
	}
	
	
	public void setArticleId(String _articleId) {
		this._articleId = _articleId;
	}
	
	/**
	 * Looks the title up in the current library's content bundle. Returns null when there is no
	 * element or when any step of the lookup throws.
	 */
	public String getArticleTitle(int tocid) {
		String title = null;
		
		try{
			ContentBundle bundle = ContentManager.getInstance().getContentBundle(LibraryModel.instance().getLibrary().getId());
			TextElement element = 
				(TextElement) bundle.getChainedContentFactory().getContentElement(new TocArticleTitleIdentifier(tocid));
			if(element != null) {
				title = element.getAsString();				
			}
		}
		catch(Exception e) {
			_log.error("Error getting article title for toc_id ", e);
		}
		return title;
	}

	
	public String getTocId(){
		return _tocid;
	}

	/**
	 * The ids must be set before this runs, because the link table is built from them here.
	 */
	public void renderFeatureContent() {
		setLayout(new BoxLayout(this,BoxLayout.Y_AXIS));	
		setAlignmentX((float) 0.5);
		setAlignmentY((float) 0.5);	
		setBackground(Color.white);
		setOpaque(true);
		getFeaturedContent();		
	}
	
	
	/**
	 * Takes the text after the first '=', so "toc=123" gives 123. With no '=', indexOf is -1 and
	 * the whole string is parsed. Null or unparsable input gives 0.
	 */
	public int getTocIdAsInt() {
		String parsedToc = ""; int toc = 0;
		String fullToc = getTocId();		
		try {
			if(fullToc == null)
				return 0;
			int pos = fullToc.indexOf("=");			
			String toks = fullToc.substring(pos+1);
			parsedToc = toks;
			toc = Integer.parseInt(parsedToc);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return toc;
	}
	
	/**
	 * Parses the article id the same way as getTocIdAsInt; null or a non-number gives 0.
	 */
	public int getArticleIdAsInt() {
		String parsedArticle = ""; int articleId = 0;
		String fullArticle = getArticleId();		
		try {
			if(fullArticle == null)
				return 0;
			int pos = fullArticle.indexOf("=");			
			String toks = fullArticle.substring(pos+1);
			parsedArticle = toks;
			articleId = Integer.parseInt(parsedArticle);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return articleId;
	}
	
	
	/**
	 * The renderer is created for the current library and gets this panel as its URL handler
	 * before anything is rendered, so clicks in the content reach handleNavigate.
	 */
	public void getFeaturedContent() {
		
	
		//create new RenderComponent
		_renderer = HtmlRenderComponentFactory.newHtmlRenderComponent(LibraryModel.instance().getLibrary());
		
		_renderer.setURLHandler(this);	
		    
		//title panel
		_panel1 = new CurvedPanel(3,4,false);
		_panel1.setRectangleColor( Color.WHITE  );
		_panel1.setOpaque(false);
		_panel1.setLayout(new BoxLayout(_panel1,BoxLayout.Y_AXIS));	
		_panel1.setAlignmentX((float) 0.5);
		_panel1.setSize(new Dimension(140, 25));
		_label = new JLabel("Featured Content", JLabel.CENTER);
		_label.setAlignmentX((float)0.5);
		_label.setSize(new Dimension(140, 25));
		_label.setFont(_label.getFont().deriveFont(Font.BOLD | Font.ITALIC, 11f));
		_label.setForeground(Color.white);
		_label.setOpaque(false);		
		_panel1.add(Box.createVerticalStrut(7));
		_panel1.add(_label);
		_panel1.add(Box.createVerticalStrut(7));
		add(_panel1);

	
		//create a panel for our render component and add the render component 
		JPanel panel2 = new JPanel();
		panel2.setLayout(new BoxLayout(panel2,BoxLayout.Y_AXIS));	
		panel2.setAlignmentX((float) 0.5);	
		panel2.setBackground( Color.white );			
		panel2.setBorder(BorderFactory.createMatteBorder(0, 1, 1, 1, new Color(0x99, 0x99, 0x99)));				
		panel2.add(_renderer.getComponent());
		
		//render the content to the render component
		try {				
			// getFeatureHtmlContent also multiplies height, so it must run before panel2 is sized
			// below. If it returns null, getDocument throws and the exception is only printed.
			_renderer.renderContent(getFeatureHtmlContent().getDocument());															   
			_renderer.revalidate();
		} catch (Exception e) {
			e.printStackTrace();
		}		
		
		//finish configuration	
		panel2.setSize(new Dimension(140, height));
		panel2.revalidate();
		add(panel2);			
                
	}

	/** Handles clicks on links in the rendered content. Atlas and BrainStormer links are
	 * broadcast as render requests, URL links are opened in the default browser.
	 */
	public void handleNavigate(ContentIdentifier cid) {
		try {
			// The delegate is tested in a fixed order: Atlas, then BrainStormer, then plain URL. A
			// cid that is not a PageIdentifier fails the cast, and only the error is logged.
			if( ((PageIdentifier)cid).getDelegateContentIdentifier() instanceof AtlasDisplayIdentifier ) {
				Broadcaster.get().broadcastMessage(new RenderContentRequest((AtlasDisplayIdentifier)((PageIdentifier)cid).getDelegateContentIdentifier()));
			} else if(((PageIdentifier)cid).getDelegateContentIdentifier() instanceof KNav2Identifier) {
				Broadcaster.get().broadcastMessage(new RenderContentRequest((KNav2Identifier)((PageIdentifier)cid).getDelegateContentIdentifier()));
			} else if (((PageIdentifier)cid).getDelegateContentIdentifier() instanceof URLIdentifier) {
				PageIdentifier pi = (PageIdentifier)cid;
				URLIdentifier url = (URLIdentifier) pi.getDelegateContentIdentifier();
				// The browser action receives the URL as the event's command string, with the
				// URL's hash as the event id.
				LaunchBrowserAction.getInstance().actionPerformed( new ActionEvent( this, url.hashCode(), url.getURL().toString() ) );
			}else {
				_log.warn("Don't know what to do with this identifier:"+cid);
			}
		} catch (Exception e) {
			_log.error("unable to handle identifier"+cid);
		}
	}
	
	
		
	/** Handles a double click on a link in the rendered content by creating a RenderLinkAction for it.
	 */
	public void handleDoubleClick( String url ){
		new RenderLinkAction(url);
	}
	
	
	/** Embedded sources are not supported; always returns null. */
	public Object handleEmbedSrc(ContentIdentifier cid) throws HtmlLayoutException {
		return null;
	}
	public boolean isLiveURL(ContentIdentifier cid) {
		return true;
	}
	
	/**
	 * Builds the link table and multiplies height by the number of rows. Any failure is logged and
	 * null is returned.
	 */
	private HtmlElement getFeatureHtmlContent()
	{		
		
		HtmlElement html = null;		
		
		try {
			StringBuffer buffer = new StringBuffer();
			// A toc id of 0 (unset or unparsable) is still passed on to both the title lookup and
			// the geography lookup.
			int tocid = getTocIdAsInt();
			String title = getArticleTitle(tocid);			

			// Shelf is the lowercased name of the current library's content source. A null title
			// gives an empty query.
			String command = CdConfigurator.getInstance().getOnlineContentQueryURL()
			+"?query="
			+ URLEncoder.encode(title == null ? "" : title, "UTF-8")
			+"&shelf="
			+ LibraryModel.instance().getLibrary().getContentSource().getName().toLowerCase()
			+"&pid="
			+CdConfigurator.getInstance().getProductPid();
			_command = command;

			URLIdentifier _urlId = new URLIdentifier(_command);
			
			// Counts the rows added; Online Search is always present, so the count is at least 1.
			int TOTAL_LINKS = 0;
			buffer.append("<html><table>");
			buffer.append("<tr>");				
			buffer.append("<td>");
			buffer.append("<img src=\"http:/images/bcd05_related_bullet.png\"/>");
			buffer.append("<font size=\"10\">");
			buffer.append("<a href=\"");
			String url = Cid2UrlConverter.convert(_urlId);
			buffer.append(url);
			buffer.append("\">");
			buffer.append("<b>Online Search</b></a></font></td>");
			buffer.append("</tr>");
			TOTAL_LINKS++;

			// getGeogId returns 0 when no geography matches or the lookup fails, and that leaves
			// out the Atlas row.
			int atlasGeogId = getGeogId(tocid);
			if(atlasGeogId > 0)
			{
				
				buffer.append("<tr>");   			   
				buffer.append("<td><img src=\"http:/images/bcd05_related_bullet.png\"/>");
				buffer.append("<font size=\"10\">");
				buffer.append("<a href=\"");
				buffer.append(createAtlasLink(atlasGeogId));
				buffer.append("\">");
				buffer.append("<b>Atlas</b></a></font></td>");   
				buffer.append("</tr>");  
				TOTAL_LINKS++;
			}			
			
			// The BrainStormer row appears only when the source is EB and the current library is
			// not STANDARD. The counter is incremented only when the row is added.
			if(Library.getLibraryForId(_librarySource) == Library.EB && LibraryModel.instance().getLibrary() != Library.STANDARD) 
			{
				buffer.append("<tr>");   			   
				buffer.append("<td>");
				buffer.append("<img src=\"http:/images/bcd05_related_bullet.png\"/>");
				buffer.append("<font size=\"10\">");
				buffer.append("<a href=\"");
				// The link carries the numeric article id, so this row depends on setArticleId
				// having been called.
				buffer.append(Cid2UrlConverter.convert(new KNav2Identifier(getArticleIdAsInt())));
				buffer.append("\">");
				buffer.append("<b>BrainStormer</b></a></font></td>");   
				buffer.append("</tr>");  
				TOTAL_LINKS++;
			}
			
			buffer.append("</table></html>");
			
			// Example: Online Search plus Atlas plus BrainStormer gives 3 links, so
			// 50 becomes 150.
			height *= TOTAL_LINKS;
			
			html = new HtmlElement(null,buffer.toString());

		} catch (Exception e) {	
			_log.error("Error building feature content", e);
		}
			
		return html;
		
	}

		
	/**
	 * Builds an atlas display link for the geography in the current library's content source.
	 * Returns null if any step throws.
	 */
	private String createAtlasLink( int geogId ){
	   DbAtlasContentFactory factory = new DbAtlasContentFactory();
		String url = null;
		try{
			Library libraryToOpen = LibraryModel.instance().getLibrary();      
	   		AtlasContentIdentifier cid = factory.createAtlasContentIdentifier( geogId );          
	   		AtlasDisplayIdentifier adi = new AtlasDisplayIdentifier(libraryToOpen.getContentSource(),cid);
			url = Cid2UrlConverter.convert(adi);			
		}		
		catch ( Exception cfe ){
			_log.error( "Contentfarctoryexception thrown while creating world identifier to start atlas through feature panel", cfe);
		}
		return url;
	}
	
	
	/**
	 * Maps a toc id to a geography id through the atlas-by-toc factory. No match, an SQL error or
	 * a content factory error all give 0.
	 */
	private int getGeogId(int tocid)
	{
		try {
			AtlasViaTocContentIdentifier aid = 
				new AtlasViaTocContentIdentifier(tocid);

			AtlasViaTocContentFactory factory = 
				new AtlasViaTocContentFactory();

			AtlasContentIdentifier identifier = 
				factory.getIdFromTocId(aid);
			if(identifier == null) {
				return 0;
			}			
			return identifier.getId();			
		}
		catch (SQLException e)
		{
			e.printStackTrace();
			_log.error("got sql exception during geogid lookup from a given toc id");
			return 0;
		} 
		catch (ContentFactoryException ce)  
		{
			ce.printStackTrace();
			_log.error("got contentfactory exception during geogid lookup from a given toc id");
			return 0;
		}
		
	}
	
	
	public String getLibrarySource() {
		return _librarySource;
	}


	/**
	 * The source must be non-null and the ids already set, since this call triggers the whole
	 * build. EB, EBI and EBK take their dark background from the theme of that name; any other
	 * source uses the UIManager default.
	 */
	public void setLibrarySource(String source) {
		_librarySource = source;
		Color libraryColor = null;
	
		if (!_librarySource.equals("EB") &&
			!_librarySource.equals("EBI") &&
			!_librarySource.equals("EBK")) 
		{
			libraryColor = UIManager.getColor("Library.darkBackground");			
		}			 
		else 
		{	
			libraryColor = BritannicaLookAndFeel.instance().getProperties().getTheme(_librarySource).getColor("Library.darkBackground");						
		}
		
		
		renderFeatureContent();
	
		// Colouring comes after renderFeatureContent because _label and _panel1 are only created
		// there.
		_label.setBackground(libraryColor);
		_panel1.setBackground(libraryColor);
	
	}

}
