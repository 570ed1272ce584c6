/*
 * Swing panel that shows an article's table of contents as rendered HTML and acts as the URL
 * handler for its own links. Setting an article id triggers renderContent and getContent. Those
 * steps rebuild the renderer for the current library and load the HTML for a page identifier that
 * wraps an ArticleTocIdentifier. The HTML is then parsed and rendered. Clicking a link broadcasts
 * a RenderContentRequest, so the page is shown by whatever receives that message. Load errors are
 * logged and leave an empty renderer in the panel.
 */
package com.elmerel.cd.gui;

import com.elmerel.cd.htmllayout.HtmlLayoutException;
import com.elmerel.cd.htmllayout.HtmlRenderComponent;
import com.elmerel.cd.htmllayout.HtmlRenderComponentFactory;
import com.elmerel.cd.htmllayout.URLHandler;
import com.elmerel.cd.model.Library;
import com.elmerel.cd.model.LibraryModel;
import com.elmerel.contentbundle.ContentBundle;
import com.elmerel.contentbundle.ContentManager;
import com.elmerel.contentfactory.ContentFactory;
import com.elmerel.contentfactory.ContentFactoryException;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.elements.HtmlElement;
import com.elmerel.contentfactory.identifiers.PageIdentifier;
import com.elmerel.message.Broadcaster;
import com.elmerel.message.cd.gui.content.RenderContentRequest;
import com.elmerel.oec2.identifier.ArticleTocIdentifier;

import java.awt.Color;
import java.io.IOException;

import javax.swing.JPanel;

import org.apache.log4j.Category;
import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public class ArticleTableOfContentsPanel extends JPanel implements URLHandler
{
	private HtmlRenderComponent _renderer = null;
    private String _articleId = null;

	public ArticleTableOfContentsPanel()
	{
		setBackground(Color.white);
	}

    /* (non-Javadoc)
     * @see com.elmerel.cd.htmllayout.URLHandler#handleNavigate(com.elmerel.contentfactory.ContentIdentifier)
     */
	public void handleNavigate(ContentIdentifier contentId)
    {
		// The cast assumes every navigated id is a PageIdentifier; any other type throws a
		// ClassCastException.
		Broadcaster.get().broadcastMessage(new RenderContentRequest((PageIdentifier)contentId));
    }
	
    /* (non-Javadoc)
     * @see com.elmerel.cd.htmllayout.URLHandler#handleDoubleClick(java.lang.String)
     */
	public void handleDoubleClick(String word)
    {
    }

	/**
	 * No embedded content is supplied for any source.
	 */
	public Object handleEmbedSrc(ContentIdentifier contentId) throws HtmlLayoutException
    {
		return null;
    }
	
	/**
	 * Every link is reported as live.
	 */
	public boolean isLiveURL(ContentIdentifier contentId)
	{
		return true;
	}
    /**
     * The id must parse as an int: "42" renders, but null or "abc" throws a NumberFormatException
     * out of this call. By then the old renderer has already been replaced by an empty one.
     */
    public void setArticleId(String articleId){
    	_articleId = articleId;
    	renderContent();
    }
    
    public String getArticleId(){
    	return _articleId;
    }
    
    public void renderContent(){
    	setBackground(Color.white);
        setOpaque(true);
        getContent();
    }
    
    /**
     * The library is read from LibraryModel on each call, so a library change takes effect on the
     * next render.
     */
    public void getContent(){
			Library library = LibraryModel.instance().getLibrary();
		    // A new article id replaces the renderer of the one before.
		    removeAll();
		    // The renderer is added before any content loads, so after a failure the panel shows a
		    // blank renderer rather than the previous article.
		    _renderer = HtmlRenderComponentFactory.newHtmlRenderComponent(library);
		    _renderer.setOpaque(true);
		    _renderer.setURLHandler(this);
		    add(_renderer.getComponent());
		    try 
		    {
		    	ContentBundle bundle = ContentManager.getInstance().getContentBundle( library.getId() );
		    	ContentFactory factory = bundle.getChainedContentFactory();
		    	HtmlElement html = (HtmlElement)factory.getContentElement( getCurrentIdentifier() );
		    	Document document = html.parseDocument();
		    	_renderer.renderContent(document);
		    	_renderer.revalidate();
		    } catch ( IOException e )
		    {
		      _log.error( "IOException thrown", e );
		    } catch ( ContentFactoryException e )
		    {
		      _log.error( "ContentFactoryException thrown", e );
		    } catch ( SAXException e )
		    {
		      _log.error( "SAXException thrown", e );
		    } catch ( HtmlLayoutException e )
		    {
		      _log.error( "HtmlLayoutException thrown", e );
		    }
		    // This runs after success and after a logged failure alike, so layout always picks up
		    // the replaced component.
		    _renderer.getComponent().revalidate();
		    revalidate();
		    repaint();
    }
    
    /**
	 * Get the current page identifier.
	 *  
	 */
    private ContentIdentifier getCurrentIdentifier() {
        // For the id "42" this builds ArticleTocIdentifier(42) and wraps it in a PageIdentifier
        // for the factory lookup.
        ArticleTocIdentifier id = new ArticleTocIdentifier(Integer.parseInt(this.getArticleId()));
        return new PageIdentifier(id);
        }
    
	protected static final Category _log =
		Category.getInstance(ArticleTableOfContentsPanel.class);
}
