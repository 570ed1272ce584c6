/*
 * Mutable message holding a URL to open and two tab options: open in a new tab (true by default)
 * and override a preference (false by default). The URL comes from the constructor or from setUrl.
 * It implements TabbedBrowsingBehavior and is recognised through INSTANCEOF. Unlike the file
 * variant, it has no target and no shared INSTANCE.
 */
package com.elmerel.cd.message;

import com.elmerel.message.Message;
import com.elmerel.message.MessagePredicate;
import com.elmerel.message.cd.gui.content.TabbedBrowsingBehavior;
import com.elmerel.message.predicates.InstanceOfMessagePredicate;

public final class OpenUrlMessage implements Message, TabbedBrowsingBehavior {

    /**
     * Leaves _url null until setUrl is called; the flags keep their declared defaults.
     */
    public OpenUrlMessage() {
    }

    public OpenUrlMessage(String url) {
        this._url = url;
    }

    /**
     * Returns the url.
     * @return String
     */
    public String getUrl() {
        return this._url;
    }

    /**
     * Sets the url.
     * @param url The url to set
     */
    public void setUrl(String url) {
        this._url = url;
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

    private boolean _openInNewTab = true;
    private boolean _overridePreference = false;

    private String _url;

    /**
     * Resolves and caches this class's Class object once, during class initialization, while the
     * cache field is still null.
     */
    public static MessagePredicate INSTANCEOF = new InstanceOfMessagePredicate(
            OpenUrlMessage.openUrlMessageClass == null ?
            (OpenUrlMessage.openUrlMessageClass = loadClass("com.elmerel.cd.message.OpenUrlMessage")) :
            OpenUrlMessage.openUrlMessageClass
            );
    static Class openUrlMessageClass;

    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException cnfe) {
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
    }
}
