package com.elmerel.cd.htmllayout;

import com.elmerel.contentfactory.ContentIdentifier;

/**
 * Receives what the user does with the links and embeds of a laid out page.
 */
public interface URLHandler {
    /** A link to the given content was clicked. */
    void handleNavigate(ContentIdentifier contentId);

    /** A word was double-clicked (e.g. for a dictionary look-up). */
    void handleDoubleClick(String word);

    /**
     * Makes the component an EMBED element shows, as a
     * {@link com.elmerel.cd.htmllayout.impl.LayoutComponent}, or null for none.
     */
    Object handleEmbedSrc(ContentIdentifier contentId) throws HtmlLayoutException;

    /** Whether a link to the given content is shown and followed as a link. */
    boolean isLiveURL(ContentIdentifier contentId);
}
