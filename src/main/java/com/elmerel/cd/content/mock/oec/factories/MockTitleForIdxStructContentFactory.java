package com.elmerel.cd.content.mock.oec.factories;

import com.elmerel.contentfactory.ContentElement;
import com.elmerel.contentfactory.ContentFactory;
import com.elmerel.contentfactory.ContentFactoryException;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.ContentIdentifierFilter;
import com.elmerel.contentfactory.elements.HtmlElement;
import com.elmerel.oec2.identifier.TitleForIdxStructIdentifier;

/**
 * Answers every TitleForIdxStructIdentifier with the same HTML text.
 */
public class MockTitleForIdxStructContentFactory
        implements ContentFactory, ContentIdentifierFilter
{
    //--------------------------------------------------------------------
    // ContentIdentifierFilter interface
    //--------------------------------------------------------------------

    /**
     * Returns true if this MockTitleForIdxStructContentFactory handles the specified ContentIdentifier.
     */
    public boolean accept (ContentIdentifier cid)
    {
        return (cid instanceof TitleForIdxStructIdentifier);
    }

    //--------------------------------------------------------------------
    // ContentFactory interface
    //--------------------------------------------------------------------

    /**
     * Returns a stubbed out result.  This will return a stub HtmlElement with a fixed title.
     */
    public ContentElement getContentElement (ContentIdentifier cid)
            throws ContentFactoryException
    {
        // Fails with ClassCastException for any identifier that accept would reject.
        TitleForIdxStructIdentifier titleId = (TitleForIdxStructIdentifier) cid;

        // The title is the fixed string "china", whatever the identifier holds.
        return new HtmlElement(titleId, "china");
    }
}
