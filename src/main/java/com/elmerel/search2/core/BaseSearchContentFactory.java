/*
 * Answers content requests only for QueryDescriptor identifiers, handing each to the subclass's
 * getHitListForQuery. Any failure is reported as a ContentFactoryException.
 */
package com.elmerel.search2.core;

import com.elmerel.contentfactory.BaseContentFactory;
import com.elmerel.contentfactory.ContentElement;
import com.elmerel.contentfactory.ContentFactoryException;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.ContentIdentifierFilter;

public abstract class BaseSearchContentFactory extends BaseContentFactory
        implements ContentIdentifierFilter, SearchContentFactory {

    /*
     (non-Javadoc)
     @see com.elmerel.contentfactory.ContentIdentifierFilter#accept(com.elmerel.contentfactory.ContentIdentifier)
     */
    public boolean accept(ContentIdentifier cid) {
        return cid instanceof QueryDescriptor;
    }

    /*
     (non-Javadoc)
     @see com.elmerel.contentfactory.BaseContentFactory#getContentElement(com.elmerel.contentfactory.ContentIdentifier)
     */
    public ContentElement getContentElement(ContentIdentifier cid)
            throws ContentFactoryException {
        if (accept(cid)) {
            try {
                return getHitListForQuery((QueryDescriptor)cid);
            } catch (Exception e) {
                throw new ContentFactoryException(e);
            }
        }
        // Reached for any identifier that accept rejects, null included, since instanceof is false
        // for null.
        throw new ContentFactoryException("The ContentIdentifier "
                + cid + " is not supported here.");
    }

    public abstract HitList getHitListForQuery(QueryDescriptor cid)
        throws ContentFactoryException;
}
