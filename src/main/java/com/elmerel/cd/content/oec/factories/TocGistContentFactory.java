/*
 * Adapts a page request for a table-of-contents gist into a gist request. It unwraps the
 * TocGistIdentifier from the page identifier and builds a TocIdentifier with the same toc id. It
 * wraps that identifier in a GistIdentifier and returns whatever a TocGistHtmlContentFactory
 * produces for it.
 */
package com.elmerel.cd.content.oec.factories;

import com.elmerel.contentfactory.ContentElement;
import com.elmerel.contentfactory.ContentFactoryException;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.identifiers.GistIdentifier;
import com.elmerel.contentfactory.identifiers.PageIdentifier;
import com.elmerel.oec2.identifier.TocGistIdentifier;
import com.elmerel.oec2.identifier.TocIdentifier;

public class TocGistContentFactory extends BaseHtmlContentFactory {
	
	public TocGistContentFactory() {
		super();
	}
	

	public boolean accept(ContentIdentifier cid) {
		return (cid instanceof PageIdentifier 
		    && ((PageIdentifier)cid).getDelegateContentIdentifier() instanceof TocGistIdentifier);
	}
	public ContentElement getContentElement(ContentIdentifier cid) 
	throws ContentFactoryException {
		
		// The unchecked cast depends on accept having matched; another delegate type throws
		// ClassCastException.
		TocGistIdentifier tgid = (TocGistIdentifier)((PageIdentifier)cid).getDelegateContentIdentifier();
		
		TocIdentifier tocId = new TocIdentifier(tgid.getTocId());
		GistIdentifier gid = new GistIdentifier(tocId);
		// A new factory is created per call, so its stylesheet path is not shared between
		// requests.
		TocGistHtmlContentFactory factory = new TocGistHtmlContentFactory();
		return factory.getContentElement(gid);
	}
	

}
