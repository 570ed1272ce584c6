/*
 * Holds one article id and writes it as a single XML element. The value -1 marks an unset id: the
 * no-argument constructor leaves it at -1, while the int constructor routes the value through the
 * setter's non-negative check.
 */
package com.elmerel.cd.content.oec.identifiers;

import com.elmerel.contentfactory.Util;
import com.elmerel.contentfactory.identifiers.BaseSimpleContentIdentifier;
import com.elmerel.contentfactory.identifiers.XmlableContentIdentifier;

/**
 * Identifier for the body of an article.
 */
public final class ArticleBodyIdentifier extends BaseSimpleContentIdentifier implements 
                                                        XmlableContentIdentifier
{
    public ArticleBodyIdentifier()
    {
        
    }
    
    public ArticleBodyIdentifier(int articleId)
    {
        setArticleId(articleId);
    }
    
    public int getArticleId()
    {
        return _articleId;
    }

    public void setArticleId(int articleId)
    {
        Util.assertNonNegative("ArticleId", articleId);
        _articleId = articleId;
    }
    
    public String toXml()
    {
        StringBuffer buf = new StringBuffer(128);
        
        buf.append("<articleBody");


        // The attribute is written only once an id is set, so the default gives <articleBody/> and
        // id 42 gives <articleBody articleId="42"/>.
        if (-1 != _articleId)
        {
            buf.append(" articleId=\"");
            buf.append(_articleId);
            buf.append("\"");
        }

         
        buf.append("/>");
        return buf.toString();
    }

    private int _articleId = -1;    
}
