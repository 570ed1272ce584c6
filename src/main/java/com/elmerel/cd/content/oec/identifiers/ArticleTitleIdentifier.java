/*
 * Carries an article id for an article title, stored without any range check; the -1 default is
 * always overwritten by the only constructor.
 */
package com.elmerel.cd.content.oec.identifiers;

import com.elmerel.contentfactory.identifiers.BaseSimpleContentIdentifier;

public class ArticleTitleIdentifier extends BaseSimpleContentIdentifier
{
    public ArticleTitleIdentifier(int articleId)
    {
        setArticleId(articleId);
    }
    
    public int getArticleId()
    {
        return _articleId;
    }

    public void setArticleId(int articleId)
    {
        _articleId = articleId;
    }
    
    private int _articleId = -1;
}
