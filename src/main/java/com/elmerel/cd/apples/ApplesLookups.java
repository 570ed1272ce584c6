/*
 * Maps an ApplesContentIdentifier to a TOC identifier or an article identifier by looking up its
 * subject id in the article database that CdConfigurator names. Both public methods resolve the
 * Library from the identifier's library id and use that library to choose which TOC getter of
 * SubjectTocLookupBean to read. The article path then turns that TOC id into an article id through
 * ArticleTocLookupBean. Each call builds new lookup beans, so calls share no state.
 */
package com.elmerel.cd.apples;

import com.elmerel.cd.configurator.CdConfigurator;
import com.elmerel.cd.model.Library;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.oec2.SubjectTocLookupBean;
import com.elmerel.oec2.identifier.ApplesContentIdentifier;
import com.elmerel.oec2.identifier.ArticleIdentifier;
import com.elmerel.oec2.identifier.TocIdentifier;

import java.sql.SQLException;

public class ApplesLookups {
  /**
   * Get the jdbc datasource.
   */
  private String getDataSource()
  {
    return CdConfigurator.getInstance().getArticleDbUrl();
  }
  
  /* return a TocIdentifier for the given ApplesContentIdentifier */
  public TocIdentifier getTocIdentifierForApplesIdentifier(ContentIdentifier cid) throws SQLException {
     // The cast assumes the caller passes an ApplesContentIdentifier; any other ContentIdentifier
     // raises ClassCastException.
     Library currentLib = Library.getLibraryForId( ( ((ApplesContentIdentifier)cid).getLibraryId() ) );
     TocIdentifier tocId = getTocContentIdentifierForLibrary((ApplesContentIdentifier) cid, currentLib);
     return tocId;
  }
  
  private TocIdentifier getTocContentIdentifierForLibrary (ApplesContentIdentifier cid, 
                                                           Library library) throws SQLException {
    if(null == cid) {
     return null;
    }
    
    int appleId = cid.getId();
    SubjectTocLookupBean lookupBean = new SubjectTocLookupBean();
    lookupBean.setDbUrl(this.getDataSource());
    lookupBean.setSubjectId(new Integer( appleId) );
    Integer tocId = null;
    //have to account for different library over here.
    if (Library.EB == library || Library.STANDARD == library) {
      tocId = lookupBean.getEbToc();
    }
    else if (Library.EBI == library) {
      tocId = lookupBean.getEbiToc();
    }
    else if (Library.EBK == library) {
      tocId = lookupBean.getEbkToc();
    }
    else {
      throw new IllegalArgumentException("Cannot handle Library " + library);
    }
    // When the subject has no TOC, the result is null rather than an exception.
    if( tocId != null ) {
     return new TocIdentifier(tocId);
    }
    return null;
  }
   
  /* return an articleIdentifier for the given ApplesContentIdentifier */
  public ArticleIdentifier getArticleIdentifierForApplesIdentifier(ContentIdentifier cid) throws SQLException {
     Library currentLib = Library.getLibraryForId( ( ((ApplesContentIdentifier)cid).getLibraryId() ) );
     ArticleIdentifier artId = getArticleContentIdentifierForLibrary((ApplesContentIdentifier) cid, currentLib);
     return artId;
  }
  
  private ArticleIdentifier getArticleContentIdentifierForLibrary (ApplesContentIdentifier cid, 
                                                           Library library) throws SQLException {
    if(null == cid) {
     return null;
    }
    
    int appleId = cid.getId();
    SubjectTocLookupBean lookupBean = new SubjectTocLookupBean();
    lookupBean.setDbUrl(this.getDataSource());
    lookupBean.setSubjectId(new Integer( appleId) );
    Integer tocId = null;
    //have to account for different library over here.
    if (Library.EB == library || Library.STANDARD == library) {
      tocId = lookupBean.getEbToc();
    }
    else if (Library.EBI == library) {
      tocId = lookupBean.getEbiToc();
    }
    else if (Library.EBK == library) {
      tocId = lookupBean.getEbkToc();
    }
    else {
      throw new IllegalArgumentException("Cannot handle Library " + library);
    }
    // Without a TOC id there is nothing to map to an article, so the second query is skipped.
    if( tocId == null ) {
     return null;
    }
    
    // The second query is keyed on the TOC id found above, not on the subject id.
    ArticleTocLookupBean lookup = new ArticleTocLookupBean();
    lookup.setDbUrl(this.getDataSource());
    Integer artId = lookup.getArticleId(tocId.intValue());
    return new ArticleIdentifier(artId);    
  }
  
}
