/*
 * Renders an assembly gist by reusing the full assembly page rendering. accept admits a
 * GistIdentifier wrapping an AssemblyIdentifier. getContentElement rewraps that delegate in a new
 * PageIdentifier and calls the parent, so the result is the same ArtAssembly HTML a page request
 * would get.
 */
package com.elmerel.cd.content.oec.factories;

import com.elmerel.contentfactory.ContentElement;
import com.elmerel.contentfactory.ContentFactoryException;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.elements.HtmlElement;
import com.elmerel.contentfactory.identifiers.GistIdentifier;
import com.elmerel.contentfactory.identifiers.PageIdentifier;
import com.elmerel.oec2.identifier.AssemblyIdentifier;

import org.apache.log4j.Category;

public class AssemblyGistHtmlContentFactory extends AssemblyHtmlContentFactory {

    /**
     * The logger is a non-static field, so it is looked up once per factory instance.
     */
    private Category _log = Category.getInstance(AssemblyGistHtmlContentFactory.class);

    public AssemblyGistHtmlContentFactory() {
        super();
    }

    public boolean accept(ContentIdentifier cid) {
        return ( (cid instanceof GistIdentifier) &&
                ( ( (GistIdentifier)
                        cid).getDelegateContentIdentifier() instanceof
                 AssemblyIdentifier));
    }

    public ContentElement getContentElement(ContentIdentifier cid) throws
            ContentFactoryException {

        HtmlElement html = null;
        try
        {
          AssemblyIdentifier assemblyId = (AssemblyIdentifier) ( (GistIdentifier)
              cid)
              .getDelegateContentIdentifier();
          // Rewrapping is required because the parent casts its argument to PageIdentifier;
          // passing the gist identifier through would make that cast fail.
          PageIdentifier pageId = new PageIdentifier(assemblyId);

          // The parent also sets the ArtAssembly stylesheet on this instance before transforming.
          html = (HtmlElement) super.getContentElement(pageId);
        } catch (ContentFactoryException cfe)
            {
                _log.error("Content factory exception getting assembly gist ",cfe);
                throw cfe;
            }
        return html;
    }

}
