/*
 * Builds a tiny HTML summary showing a dictionary entry's term when a summary request wraps an
 * entry identifier. accept admits a SummaryIdentifier whose delegate is a
 * BaseMwEntryContentIdentifier. getContentElement unwraps that delegate without checking, and
 * makeSummaryElement writes the term in bold inside a fixed HTML body.
 */
package com.elmerel.cd.content.mw.factories;

import com.elmerel.cd.mw.identifier.BaseMwEntryContentIdentifier;
import com.elmerel.contentfactory.BaseContentFactory;
import com.elmerel.contentfactory.ContentElement;
import com.elmerel.contentfactory.ContentFactory;
import com.elmerel.contentfactory.ContentFactoryException;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.ContentIdentifierFilter;
import com.elmerel.contentfactory.elements.HtmlElement;
import com.elmerel.contentfactory.identifiers.SummaryIdentifier;

public class MWSummaryHtmlContentFactory extends BaseContentFactory implements ContentFactory, ContentIdentifierFilter {

    public MWSummaryHtmlContentFactory() {
        super();
    }

    public boolean accept(ContentIdentifier id) {
        boolean result = false;
        if (id instanceof SummaryIdentifier) {
            SummaryIdentifier summaryId = (SummaryIdentifier) id;
            if (summaryId.getDelegateContentIdentifier() instanceof BaseMwEntryContentIdentifier) {
                result = true;
            }
        }
        return result;
    }

    public ContentElement getContentElement(ContentIdentifier id)
            throws ContentFactoryException {
        // These casts assume accept passed; any other identifier throws ClassCastException.
        SummaryIdentifier summaryId = (SummaryIdentifier) id;
        BaseMwEntryContentIdentifier mwId = (BaseMwEntryContentIdentifier) summaryId.getDelegateContentIdentifier();
        return makeSummaryElement(mwId);
    }


    private ContentElement makeSummaryElement(BaseMwEntryContentIdentifier id) {
        // A null identifier or a null term yields null instead of an element, so the caller gets
        // no summary rather than an exception.
        if (null == id || null == id.getTerm()) {
            return null;
        }
        StringBuffer buf = new StringBuffer();
        buf.append("<html><body>");
        buf.append("<font color=\"#333366\"><b>");
        // The term is inserted as-is. For the term "apple" the result is <html><body><font
        // color="#333366"><b>apple</b></font></body></html>.
        buf.append(id.getTerm());
        buf.append("</b></font>");
        buf.append("</body></html>");
        // The element is keyed by the entry identifier, not the summary identifier that was
        // requested.
        HtmlElement elt = new HtmlElement(id, buf.toString());
        return elt;
    }

}
