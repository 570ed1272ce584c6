/*
 * Stand-in for QuickTime for Java's StringHandle: a text held in a QuickTime handle.
 */
package quicktime.util;

import java.io.UnsupportedEncodingException;

/**
 * A text as bytes, as QuickTime hands strings to action filters.
 */
public class StringHandle {
    /** Format of a handle holding the bytes of the text and no length or terminator. */
    public static final int kStringFormat = 0;

    private final byte[] _bytes;

    public StringHandle(String text) {
        try {
            _bytes = text.getBytes("ISO-8859-1");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException("no ISO-8859-1");
        }
    }

    public int getFormat() {
        return kStringFormat;
    }

    /** The length of the text in characters. */
    public int getStringLength() {
        return _bytes.length;
    }

    /** The size of the handle in bytes. */
    public int getSize() {
        return _bytes.length;
    }

    /** Copies length bytes from offset of the handle into dst at dstOffset. */
    public void copyToArray(int offset, byte[] dst, int dstOffset, int length) {
        System.arraycopy(_bytes, offset, dst, dstOffset, length);
    }

    public String toString() {
        try {
            return new String(_bytes, "ISO-8859-1");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException("no ISO-8859-1");
        }
    }
}
