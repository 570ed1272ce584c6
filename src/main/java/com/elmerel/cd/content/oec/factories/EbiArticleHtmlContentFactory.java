/*
 * Returns the inherited getElement result unchanged for page identifiers that wrap an
 * ArticleIdentifier, under the library name "EBI", with no classic-markup conversion, unlike the
 * EB article factory. Any exception is logged with the identifier and rethrown as
 * ContentFactoryException.
 */
package com.elmerel.cd.content.oec.factories;

import com.elmerel.contentfactory.ContentElement;
import com.elmerel.contentfactory.ContentFactoryException;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.elements.HtmlElement;
import com.elmerel.contentfactory.identifiers.PageIdentifier;
import com.elmerel.oec2.identifier.ArticleIdentifier;

import org.apache.log4j.Category;

public class EbiArticleHtmlContentFactory extends ArticleHtmlContentFactory {
    private static final Category _log = Category.getInstance(EbiArticleHtmlContentFactory.class);

    public boolean accept(ContentIdentifier cid) {
        return cid instanceof PageIdentifier
               && ((PageIdentifier)cid).getDelegateContentIdentifier() instanceof ArticleIdentifier;
    }
    public ContentElement getContentElement(ContentIdentifier cid) throws ContentFactoryException{
       HtmlElement html = null;
       try{
           // A result that is not an HtmlElement fails this cast, and the ClassCastException is
           // caught below and wrapped like any other failure.
           html = (HtmlElement)getElement(cid);
           return html;
       }catch (Exception e) {
            _log.error("Exception getting html content in getElement()  " +  cid, e);
            throw new ContentFactoryException(e);
       }
    }

    public String getLibrarySourceName(){
        return "EBI";
    }

    /**
     * Builds article 5644 through EbArticleHtmlContentFactory, not this class, so running it
     * exercises the EB conversion path, and the result is discarded.
     */
    public static void main(String[] args){
        try{
            HtmlElement html = (HtmlElement) new EbArticleHtmlContentFactory().getContentElement( new PageIdentifier(new ArticleIdentifier(5644)) ) ;
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }
}
