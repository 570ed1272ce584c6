/*
 * Produces article HTML for page identifiers that wrap an ArticleIdentifier, using the inherited
 * getElement. When the HTML holds a "<classic" tag, the result is replaced by
 * ClassicArticleParser's converted text under the same identifier. Any failure is logged with the
 * identifier and rethrown as ContentFactoryException, and the library name is "EB".
 */
package com.elmerel.cd.content.oec.factories;

import com.elmerel.contentfactory.ContentElement;
import com.elmerel.contentfactory.ContentFactoryException;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.elements.HtmlElement;
import com.elmerel.contentfactory.identifiers.PageIdentifier;
import com.elmerel.oec2.ClassicArticleParser;
import com.elmerel.oec2.identifier.ArticleIdentifier;

import org.apache.log4j.Category;

public class EbArticleHtmlContentFactory extends ArticleHtmlContentFactory {
    private static final Category _log = Category.getInstance(EbArticleHtmlContentFactory.class);

    public boolean accept(ContentIdentifier cid) {
        return cid instanceof PageIdentifier
               && ((PageIdentifier)cid).getDelegateContentIdentifier() instanceof ArticleIdentifier;
    }
    public ContentElement getContentElement(ContentIdentifier cid) throws ContentFactoryException{
       HtmlElement html = null;
       try{
           html = (HtmlElement)getElement(cid);
           String htmlStr = html.getAsString();
           // The test is greater than zero, not zero or more, so a "<classic" at the very start of
           // the string is left unconverted, while one at any later offset triggers parsing.
           if (html.getAsString().indexOf("<classic") > 0){
               html = new HtmlElement(cid, ClassicArticleParser.parseClassicArticle(htmlStr));
           }
           return html;
       }catch (Exception e) {
            _log.error("Exception getting html content in getElement()  " +  cid, e);
            throw new ContentFactoryException(e);
       }
    }

    public String getLibrarySourceName(){
        return "EB";
    }



    /**
     * Builds article 5644 through this factory by hand and discards the result, printing any
     * exception.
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
