/*
 * Resolves absolute hit indexes against a window of results that subclasses supply through
 * getLocalHit and getWindowSize, while this class keeps the window offset and the total hit count.
 * The query descriptor is stored as the element's content identifier and read back by
 * getQueryDescriptor. Equality, hashing and the text form are all built from the same accessors,
 * so any HitList can be compared with a subclass of this one.
 */
package com.elmerel.search2.core;

import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.elements.BaseContentElement;

import org.xml.sax.helpers.AttributesImpl;

public abstract class BaseHitList extends BaseContentElement implements
        HitList {

    public BaseHitList() {
        this(null);
    }

    public BaseHitList(QueryDescriptor cid) {
        // The defaults are a window offset of 0 and a total hit count of -1.
        this(cid, 0, -1);
    }

    public BaseHitList(QueryDescriptor cid, int windowOffset) {
        this(cid, windowOffset, -1);
    }

    public BaseHitList(QueryDescriptor cid, int windowOffset, int totalHitCount) {

        // The descriptor becomes the element's content identifier with content type
        // "multipart/mixed", and getQueryDescriptor casts it back.
        super(cid, "multipart/mixed");

        _windowOffset = windowOffset;
        _totalHitCount = totalHitCount;

    }

    // maps an absolute hit index onto the local window
    public ContentIdentifier getHit(int index) {
        // With a window offset of 20, getHit(23) returns getLocalHit(3); an index below the offset
        // gives a negative local index.
        return getLocalHit(index - getWindowOffset());
    }

    public abstract ContentIdentifier getLocalHit(int index);

    public int getWindowOffset() {
        return _windowOffset;
    }

    public abstract int getWindowSize();

    public int getTotalHitCount() {
        return _totalHitCount;
    }

    public QueryDescriptor getQueryDescriptor() {
        // Every constructor here passes a QueryDescriptor or null to super, so the cast holds for
        // identifiers set through them.
        return (QueryDescriptor) getContentIdentifier();
    }

    public boolean equals(Object that) {
        return (that instanceof HitList) ? equals((HitList) that) : false;
    }

    public boolean equals(HitList that) {

        boolean equals = false;

        // The checks run from cheapest to costliest: null, identity, a null-safe descriptor
        // comparison, offset, total count and window size. Only when all of these match are the
        // hits compared pair by pair through getLocalHit.
        if (that == null) equals = false;
        else if (this == that) equals = true;
        else if ((null == this.getQueryDescriptor())
                ? (null != that.getQueryDescriptor())
                : (false == this.getQueryDescriptor().equals(that
                        .getQueryDescriptor()))) equals = false;
        else if (this.getWindowOffset() != that.getWindowOffset()) equals = false;
        else if (this.getTotalHitCount() != that.getTotalHitCount()) equals = false;
        else if (this.getWindowSize() == that.getWindowSize()) {

            equals = true;

            for (int i = 0; i < this.getWindowSize(); i++) {

                ContentIdentifier thisHit = this.getLocalHit(i);
                ContentIdentifier thatHit = that.getLocalHit(i);

                if ((null == thisHit)
                        ? (null != thatHit)
                        : (false == thisHit.equals(thatHit))) {
                    equals = false;
                }
            }
        } else equals = false;

        return equals;

    }

    /**
     * Mixes the same fields as equals except the hits. With a null descriptor, offset 0, total -1
     * and size 0: 1, then 4, then 16, then -17, then -68. Each shift drops the high bits of
     * earlier values.
     */
    public final int hashCode() {

        int hash = 1;

        if (null != getQueryDescriptor()) {
            hash = hash ^ getQueryDescriptor().hashCode();
        }

        hash = hash << 2;
        hash = hash ^ getWindowOffset();

        hash = hash << 2;
        hash = hash ^ getTotalHitCount();

        hash = hash << 2;
        hash = hash ^ getWindowSize();

        return hash;

    }

    public String toString() {
        StringBuffer buf = new StringBuffer();

        // Gives the form
        // "ClassName:queryDescriptor=...;offset=...;limit=...;hitCount=...;hits=[a,b]", with the
        // hits read through getLocalHit.
        buf.append(this.getClass().getName()).append(":");
        buf.append("queryDescriptor=").append(getQueryDescriptor());
        buf.append(";offset=").append(getWindowOffset());
        buf.append(";limit=").append(getWindowSize());
        buf.append(";hitCount=").append(getTotalHitCount());

        buf.append(";hits=[");

        for (int i = 0; i < getWindowSize(); i++) {

            if (i != 0) buf.append(",");
            buf.append(getLocalHit(i));

        }

        buf.append("]");

        return buf.toString();
    }

    /**
     * Null values are skipped, so no attribute is written for them; the namespace URI is passed as
     * null.
     */
    private void addAttribute(AttributesImpl attr, String name, String value) {

        if (null != value) {

            attr.addAttribute(null, name, name, "CDATA", value);

        }

    }

    private void addAttribute(AttributesImpl attr, String name, int value) {

        addAttribute(attr, name, String.valueOf(value));

    }

    /**
     * The constructors overwrite both initial values.
     */
    private int _totalHitCount = -1;
    private int _windowOffset = 0;

    private static final long serialVersionUID = -5428293475129692168L;

}
