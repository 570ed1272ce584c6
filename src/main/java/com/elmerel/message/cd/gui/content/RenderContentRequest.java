package com.elmerel.message.cd.gui.content;

import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.message.Message;
import com.elmerel.message.MessagePredicate;
import com.elmerel.message.predicates.InstanceOfMessagePredicate;

/**
 * Asks the content area to show the content named by an identifier. The target, if any, is the
 * display the request came from. Like OpenUrlMessage it defaults to a new tab without overriding
 * the tabbed-browsing preference.
 */
public final class RenderContentRequest implements Message, TabbedBrowsingBehavior {

    public RenderContentRequest(ContentIdentifier contentIdentifier) {
        this(contentIdentifier, null);
    }

    public RenderContentRequest(ContentIdentifier contentIdentifier, Object target) {
        _contentIdentifier = contentIdentifier;
        _target = target;
    }

    public ContentIdentifier getContentIdentifier() {
        return _contentIdentifier;
    }

    public Object getTarget() {
        return _target;
    }

    public boolean getOpenInNewTab() {
        return _openInNewTab;
    }

    public void setOpenInNewTab(boolean openInNewTab) {
        _openInNewTab = openInNewTab;
    }

    public boolean getOverridePreference() {
        return _overridePreference;
    }

    public void setOverridePreference(boolean override) {
        _overridePreference = override;
    }

    public String toString() {
        return "RenderContentRequest<" + _contentIdentifier + ">";
    }

    private final ContentIdentifier _contentIdentifier;
    private final Object _target;
    private boolean _openInNewTab = true;
    private boolean _overridePreference = false;

    /** Predicate matching instances of this message. */
    public static final MessagePredicate INSTANCEOF = new InstanceOfMessagePredicate(RenderContentRequest.class);
}
