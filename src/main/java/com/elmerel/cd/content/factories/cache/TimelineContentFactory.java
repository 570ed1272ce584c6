package com.elmerel.cd.content.factories.cache;

import com.elmerel.contentfactory.ContentElement;
import com.elmerel.contentfactory.ContentFactory;
import com.elmerel.contentfactory.ContentFactoryException;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.ContentIdentifierFilter;
import com.elmerel.contentfactory.elements.HtmlElement;
import com.elmerel.contentfactory.identifiers.PageIdentifier;
import com.elmerel.contentfactory.identifiers.TimelineIdentifier;

/** Content factory for timelines.
 * 
 * This content factory converts a TimelineIdentifier to
 * the appropriate html.
 *
 */
public class TimelineContentFactory implements ContentFactory, ContentIdentifierFilter {


    /** 
     * 
     * Checks if the underlying delegate is a 
     * <code>TimelineIdentifier</code>.
     * 
     * @param cid
     *                   ContentIdentifier to accept
     * @return true if the given cid is a <code>TimelineIdentifier</code>
     */
    public boolean accept(ContentIdentifier cid) {
        return (cid instanceof PageIdentifier) && (((PageIdentifier) cid).getDelegateContentIdentifier() instanceof TimelineIdentifier);
    }


    /**
     * Only valid for ids that accept returned true for; anything else fails with
     * ClassCastException. The element is built for the unwrapped timeline identifier, not the page
     * wrapper.
     */
    public ContentElement getContentElement(ContentIdentifier cid) throws ContentFactoryException {
        TimelineIdentifier id = (TimelineIdentifier) ((PageIdentifier) cid).getDelegateContentIdentifier();
        
        StringBuffer timelineHtml = new StringBuffer();
        
        timelineHtml.append("<HTML><BODY>");

        timelineHtml.append("<embed src=\"file://TIMELINE/timelineData/");
        timelineHtml.append(id.getLibraryStr());
        timelineHtml.append("/");
        timelineHtml.append(id.getLibraryStr());
        timelineHtml.append("timeline.swf\"/>");
        timelineHtml.append("</BODY></HTML>");

        return new HtmlElement(id, timelineHtml.toString());
    }

}
