/*
 * Turns each img element with a src on an HTML frame's page into a research note card and opens
 * one note dialog per card. The action reads the frame's rendered document, title and current
 * content identifier, makes sure it has a PageIdentifier naming the renderer's library, and passes
 * them to createImageNoteCards.
 */
package com.elmerel.cd.gui.actions;

import com.elmerel.cd.gui.InternalHTMLFrame;
import com.elmerel.cd.htmllayout.HtmlRenderComponent;
import com.elmerel.cd.research.NoteDialog;
import com.elmerel.cd.util.DocumentUtil;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.identifiers.PageIdentifier;
import com.elmerel.contentfactory.identifiers.URLIdentifier;
import com.elmerel.contentfactory.identifiers.Url2CidConverter;
import com.eb.radi.NoteCard;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractAction;

import org.apache.log4j.Category;
import org.w3c.dom.Document;

public class TakeAPictureAction extends AbstractAction
{
	private static final Category _log =
		Category.getInstance( TakeAPictureAction.class );

	public TakeAPictureAction( final InternalHTMLFrame frame )
	{
		_frame = frame;
	}

	public void actionPerformed( final ActionEvent e )
	{
		final HtmlRenderComponent c = _frame.getRenderer();
		final String title = _frame.getTitle();
		final Document doc = c.getDocument();
		final ContentIdentifier identifier = _frame.getCurrentContentIdentifier();

		// sub out the page identifier
		PageIdentifier pageId = null;
		// An existing PageIdentifier is used as is, with its library unchanged. Any other
		// identifier is wrapped in a new PageIdentifier and tagged with the renderer's library id.
		if ( identifier instanceof PageIdentifier )
			pageId = (PageIdentifier) identifier;
		else
		{
			pageId = new PageIdentifier( identifier );
			pageId.setLibraryName( c.getLibrary().getId() );
		}

		final List list = createImageNoteCards( doc, title, pageId );
		// null signals that card creation failed and has already been logged, so no dialogs open.
		if ( null == list )
			return;
		final Iterator iter = list.iterator();
		while ( iter.hasNext() )
		{
			final NoteCard note = (NoteCard)iter.next();
			// Each card gets its own dialog, so a page with three images opens three separate
			// NoteDialog windows.
			final Window window = new NoteDialog( note );
			window.pack();
			window.show();
		}
	}

	/**
	 * Returns one image note card per img element with a src, in document order, or null on any exception.
	 */
	private static List createImageNoteCards( 
								final Document doc
							, final String title
							, final PageIdentifier identifier)
	{
		if ( _log.isDebugEnabled() )
		{
			_log.debug( 
				"createImageNoteCards(doc, " 
				+ title + ", " 
				+ identifier.toString() + ")" );
		}
		
		try
		{
			// Each list entry is a HashMap from one img element's attribute names to their values.
			final List list = 
				DocumentUtil.getAttributes( doc, "img" );
			
	        final List result = new ArrayList();
	        String imageUrl = "";
	
	        final Iterator iter = list.iterator();
	        while ( iter.hasNext() )
	        {
	          final HashMap table = (HashMap)iter.next();
	          
	          imageUrl = (String) table.get( "src" );
	          if ( null == imageUrl )
	            continue;
	          
	          ContentIdentifier id = null;
	          // A src starting with ebcid: is converted to a content identifier by
	          // Url2CidConverter. Any other src becomes a URLIdentifier as written.
	          if ( imageUrl.startsWith( "ebcid:" ) )
	          {
	            id = Url2CidConverter.convert( imageUrl );
	          }
	          else
	          {
	            id = new URLIdentifier( imageUrl );
	          }
	
	          final NoteCard note = NoteCard.createImageNoteCard( id, title, identifier );
	          result.add( note );
			}
	
			return result;
		}
		catch (Exception ex)
		{
			// One bad image discards every card, not just that one.
			_log.warn( "createImageNoteCards exception", ex );
			return null;
		}
	}
	
	InternalHTMLFrame _frame;
}
