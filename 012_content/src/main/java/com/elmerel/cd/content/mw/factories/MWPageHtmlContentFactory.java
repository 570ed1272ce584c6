/*
 * Builds an HTML page for a dictionary entry when a page request wraps an entry identifier. accept
 * admits only a PageIdentifier whose delegate is a BaseMwEntryContentIdentifier. getContentElement
 * unwraps that delegate and passes it to getDictionaryContent. getDictionaryContent resolves the
 * book location, pulls the entry body and headword through Mwji, and wraps them in a fixed HTML
 * shell.
 */
package com.elmerel.cd.content.mw.factories;

import com.elmerel.cd.mw.identifier.BaseMwEntryContentIdentifier;
import com.elmerel.cd.util.CdDetect;
import com.elmerel.contentfactory.BaseContentFactory;
import com.elmerel.contentfactory.ContentElement;
import com.elmerel.contentfactory.ContentFactory;
import com.elmerel.contentfactory.ContentFactoryException;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.ContentIdentifierFilter;
import com.elmerel.contentfactory.elements.HtmlElement;
import com.elmerel.contentfactory.identifiers.PageIdentifier;
import com.mw.Mwji;

import org.apache.log4j.Category;

public class MWPageHtmlContentFactory extends BaseContentFactory implements ContentFactory, ContentIdentifierFilter
{
  private static final Category _log =
      Category.getInstance(MWPageHtmlContentFactory.class);

  public boolean accept(ContentIdentifier id)
  {
    boolean result = false;
    if (id instanceof PageIdentifier)
    {
      PageIdentifier pageId = (PageIdentifier) id;
      if (pageId.getDelegateContentIdentifier() instanceof
          BaseMwEntryContentIdentifier)
      {
        result = true;
      }
    }
    return result;
  }

  /**
   * The casts here are unchecked, so callers must call accept first; an identifier accept would
   * reject throws ClassCastException.
   */
  public ContentElement getContentElement(ContentIdentifier id) throws
      ContentFactoryException
  {
    ContentElement result = null;
    if (_log.isDebugEnabled())
    {
      _log.debug("getContentElement(" + id + ")");
    }
    // get the mwId
    PageIdentifier pageId = (PageIdentifier) id;
    // get the dictionary content...
    result = this.getDictionaryContent((BaseMwEntryContentIdentifier)
                                       pageId.getDelegateContentIdentifier());
    return result;
  }

  public HtmlElement getDictionaryContent(BaseMwEntryContentIdentifier
                                          mwid) throws ContentFactoryException
  {
    // The raw book value is kept as a fallback, so a failed location lookup only logs a warning
    // and Mwji is still opened with the unresolved book.
    String book = mwid.getBook();
    try
    {
      book = CdDetect.instance().replaceWithLocation(mwid.getBook());
    } catch (CdDetect.CDNotFoundException ex)
    {
      _log.warn("Couldn't resolve MWBOOKS",ex);
    }
    Mwji mwInterface = new Mwji(book, "", "");

    String entryText = mwInterface.GetEntry(mwid.getEntryId());
    String titleText = mwInterface.GetHeadword(true, mwid.getEntryId());
    // A capacity of 124 is only a starting size; the buffer grows to fit the entry text. The title
    // and entry text are inserted as-is, so any markup they hold becomes part of the page.
    StringBuffer sbr = new StringBuffer(124);
    sbr.append("<HTML><TITLE>");
    sbr.append(titleText);
    sbr.append("</TITLE>");
    sbr.append("<BODY><FONT FACE='MerriamRegular'>");
    sbr.append(entryText);
    sbr.append("</FONT>");
    sbr.append("</BODY></HTML>");
    if (this._log.isDebugEnabled())
    {
      this._log.debug("sbr.toString() :::: " + sbr.toString());
    }
    // The element is keyed by the entry identifier, not the page identifier that was requested.
    return new HtmlElement(mwid, sbr.toString());
  }
}
