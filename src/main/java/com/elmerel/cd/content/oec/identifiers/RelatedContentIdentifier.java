/*
 * Identifies content related to an article by article id, library and selected type id, and writes
 * them as one XML element. Each value appears as an attribute only when set. Unset means -1 for
 * the two ints and null for the library, which is the state the no-argument constructor leaves.
 */
package com.elmerel.cd.content.oec.identifiers;

import com.elmerel.cd.model.Library;
import com.elmerel.contentfactory.Util;
import com.elmerel.contentfactory.identifiers.BaseSimpleContentIdentifier;
import com.elmerel.contentfactory.identifiers.XmlableContentIdentifier;

/**
 * Identifier for the content related to an article.
 */
public final class RelatedContentIdentifier extends BaseSimpleContentIdentifier implements 
                                                        XmlableContentIdentifier
{
    public RelatedContentIdentifier()
    {
        
    }
    
    public RelatedContentIdentifier(int articleId, Library lib, int selectedTypeId)
    {	
        // Only the article id passes through the Util check; the library and selected type id are
        // stored as given.
        setArticleId(articleId);
        setLibrary(lib);
        setSelectedTypeId(selectedTypeId);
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
    
    public Library getLibrary()
    {
        return _library;
    }

    public void setLibrary(Library library)
    {
        _library = library;
    }
    
    public int getSelectedTypeId()
    {
        return _selectedTypeId;
    }

    public void setSelectedTypeId(int selectedTypeId)
    {
    	_selectedTypeId = selectedTypeId;   	
    }
    
    public String toXml()
    {
        StringBuffer buf = new StringBuffer(128);
        
        buf.append("<articleBody");


        if (-1 != _articleId)
        {
            buf.append(" articleId=\"");
            buf.append(_articleId);
            buf.append("\"");
        }

        // The library attribute holds Library.getId(), and a null library omits the attribute.
        if (getLibrary() != null)
        {
            buf.append(" library=\"");
            buf.append(getLibrary().getId());
            buf.append("\"");        
        }
        
        // For example, article 42, a null library and selected type 3 give <articleBody
        // articleId="42" selectedTypeId="3"/>.
        if (-1 != _selectedTypeId)
        {
            buf.append(" selectedTypeId=\"");
            buf.append(_selectedTypeId);
            buf.append("\"");
        }
         
        buf.append("/>");
        return buf.toString();
    }

    private int _articleId = -1; 
    private Library _library;
    private int _selectedTypeId = -1;
}
