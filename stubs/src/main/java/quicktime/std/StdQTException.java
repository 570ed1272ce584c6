/*
 * Stand-in for QuickTime for Java's StdQTException: a failure of a standard movie call.
 */
package quicktime.std;

import quicktime.QTException;

/**
 * A movie or controller call failed.
 */
public class StdQTException extends QTException {
    public StdQTException(String message) {
        super(message);
    }
}
