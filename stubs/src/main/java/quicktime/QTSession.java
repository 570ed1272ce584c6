/*
 * Stand-in for QuickTime for Java's QTSession: opens and closes the media session. The native
 * QuickTime is replaced by the Java stand-in player of this package.
 */
package quicktime;

/**
 * The QuickTime session that movies need. Movies can be made only while it is open.
 */
public final class QTSession {
    /** The QuickTime for Java API level this stand-in offers. */
    private static final int MAJOR_VERSION = 7;
    private static int _opened;

    private QTSession() {
    }

    /** Opens the session (calls nest: each open needs a close). */
    public static synchronized void open() throws QTException {
        _opened++;
    }

    public static synchronized void close() {
        if (_opened > 0) {
            _opened--;
        }
    }

    public static synchronized boolean isInitialized() {
        return _opened > 0;
    }

    /** The major version of the QuickTime API offered. */
    public static int getMajorVersion() {
        return MAJOR_VERSION;
    }

    /** Throws unless the session is open; movies are made only in an open session. */
    public static void checkOpen() throws QTException {
        if (!isInitialized()) {
            throw new QTException("QTSession.open() has not been called");
        }
    }
}
