/*
 * Mutable message describing a URL to open, a target name, a new-tab flag and a flag for
 * overriding a preference. The URL comes from the constructor or from setUrl. The defaults are
 * target "ContentPanel", new tab true and override false. It implements TabbedBrowsingBehavior and
 * exposes a shared INSTANCE and an INSTANCEOF predicate.
 */
package com.elmerel.cd.message;

import com.elmerel.message.Message;
import com.elmerel.message.MessagePredicate;
import com.elmerel.message.cd.gui.content.TabbedBrowsingBehavior;
import com.elmerel.message.predicates.InstanceOfMessagePredicate;

public final class OpenFileUrlMessage implements Message, TabbedBrowsingBehavior {

    public OpenFileUrlMessage(String url) {
        this._url = url;
    }

    /**
     * Leaves _url null until setUrl is called; the other fields keep their declared defaults.
     */
    public OpenFileUrlMessage() {
    }

    /**
     * Returns the url.
     * @return String
     */
    public String getUrl() {
        return _url;
    }

    /**
     * Sets the url.
     * @param url The url to set
     */
    public void setUrl(String url) {
        this._url = url;
    }

    public void setTarget(String target) {
        _target = target;
    }
    public String getTarget() {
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

    /**
     * Shared object built with the no-argument constructor. Because the class has setters, a
     * change made through this reference is seen by every other user of INSTANCE.
     */
    public final static OpenFileUrlMessage INSTANCE = new OpenFileUrlMessage();

    /** Predicate matching instances of this message. */
    public static MessagePredicate INSTANCEOF = new InstanceOfMessagePredicate(
            OpenFileUrlMessage.openFileUrlMessageClass == null ?
            (OpenFileUrlMessage.openFileUrlMessageClass = loadClass("com.elmerel.cd.message.OpenFileUrlMessage")) :
            OpenFileUrlMessage.openFileUrlMessageClass
            );
    static Class openFileUrlMessageClass;

    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException cnfe) {
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
    }

    private String _url;

    private String _target = "ContentPanel";

    private boolean _openInNewTab = true;
    private boolean _overridePreference = false;

}
