/*
 * Answers requests for ApplesContentIdentifier by looking up, through SubjectTocLookupBean and the
 * configured data source, the toc id for the identifier's library. It returns a
 * ContentIdentifierElement pointing at that toc. getContentElement records the resolved library in
 * _currentLib, which getContentIdentifier then reuses, and setLibrary overwrites the same field,
 * so the field holds whichever library was set last.
 */
package com.elmerel.cd.content.apples.factories;

import com.elmerel.cd.content.ContentIdentifierElement;
import com.elmerel.cd.model.Library;
import com.elmerel.contentfactory.ContentElement;
import com.elmerel.contentfactory.ContentFactory;
import com.elmerel.contentfactory.ContentFactoryException;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.ContentIdentifierFilter;
import com.elmerel.oec2.SubjectTocLookupBean;
import com.elmerel.oec2.identifier.ApplesContentIdentifier;
import com.elmerel.oec2.identifier.TocIdentifier;

import java.sql.SQLException;

import org.apache.log4j.Category;

public class ApplesContentFactory implements ContentFactory, ContentIdentifierFilter {
  /**
   * Library from the last getContentElement or setLibrary call; null until one of them runs.
   */
  private Library            _currentLib;

  private String             _dataSource;

  public boolean accept(ContentIdentifier cid) {
    if (cid instanceof ApplesContentIdentifier) {
      return true;
    }
    return false;
  }

  public void setDataSource(String dataSource) {
    _dataSource = dataSource;
  }

  public String getDataSource() {
    return _dataSource;
  }

  /**
   * The current library is set from the identifier, and the lookup uses that library directly.
   * The element may carry a null toc identifier when the library has no toc for
   * this id. An unsupported library escapes as IllegalArgumentException.
   */
  public ContentElement getContentElement(ContentIdentifier cid) throws ContentFactoryException {
    if (LOG.isDebugEnabled()) {
      LOG.debug("getContentElement(" + cid + ")");
    }

    if (cid instanceof ApplesContentIdentifier) {
      try {
        Library library = Library.getLibraryForId(((ApplesContentIdentifier) cid).getLibraryId());
        _currentLib = library;
        TocIdentifier tocId = getContentIdentifierForLibrary((ApplesContentIdentifier) cid, library);
        return new ContentIdentifierElement(cid, tocId);
      } catch (SQLException e) {
        throw new ContentFactoryException(e);
      }
    } else {
      throw new ContentFactoryException("can not handle cid " + cid);
    }
  }

  public boolean acceptForLibrary(ApplesContentIdentifier cid, Library library) {
    if (LOG.isDebugEnabled()) {
      LOG.debug("ApplesContentFactory.acceptForLibrary(" + cid + "," + library + ")");
    }

    if (null == cid) {
      return false;
    }

    int appleId = cid.getId();
    SubjectTocLookupBean lookupBean = null;

    try {
      lookupBean = new SubjectTocLookupBean();
      lookupBean.setSubjectId(new Integer(appleId));
      lookupBean.setDbUrl(getDataSource());

      // Only EB, EBI and EBK can be accepted here. STANDARD, which getContentIdentifierForLibrary
      // maps to the EB toc, returns false, as does any other library.
      if (Library.EB == library) {
        return lookupBean.getEbToc() != null;
      } else if (Library.EBI == library) {
        return lookupBean.getEbiToc() != null;
      } else if (Library.EBK == library) {
        return lookupBean.getEbkToc() != null;
      } else {
        return false;
      }
    }

    catch (SQLException e) {
      LOG.error("ApplesContentFactory.acceptForLibrary(): unable to obtain SubjectTocLookupBean for id " + appleId, e);
      return false;
    }
  }

  /**
   * Depends on _currentLib: before any library is set it is null, which matches none of the
   * branches and ends in IllegalArgumentException.
   */
  public TocIdentifier getContentIdentifier(ApplesContentIdentifier cid) throws SQLException {
    return getContentIdentifierForLibrary(cid, _currentLib);
  }

  public TocIdentifier getContentIdentifierForLibrary(ApplesContentIdentifier cid, Library library) throws SQLException {
    if (null == cid) {
      return null;
    }
    int appleId = cid.getId();
    SubjectTocLookupBean lookupBean = new SubjectTocLookupBean();
    lookupBean.setDbUrl(getDataSource());
    lookupBean.setSubjectId(new Integer(appleId));

    Integer tocId = null;
    // STANDARD shares the EB toc. A library outside these four throws IllegalArgumentException,
    // which getContentElement does not catch.
    if (Library.EB == library || Library.STANDARD == library) {
      tocId = lookupBean.getEbToc();
    } else if (Library.EBI == library) {
      tocId = lookupBean.getEbiToc();
    } else if (Library.EBK == library) {
      tocId = lookupBean.getEbkToc();
    } else {
      throw new IllegalArgumentException("Cannot handle Library " + library);
    }

    if (tocId != null) {
      return new TocIdentifier(tocId);
    } else {
      return null;
    }
  }

  public void setLibrary(Library library) {
    _currentLib = library;
  }

  private static final Category LOG = Category.getInstance(ApplesContentFactory.class);

}
