/*
 * Stand-in for QuickTime for Java's QTException: a failure of a QuickTime call.
 */
package quicktime;

/**
 * A QuickTime call failed.
 */
public class QTException extends Exception {
    public QTException(String message) {
        super(message);
    }
}
