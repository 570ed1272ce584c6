package com.elmerel.cd.htmllayout;

/**
 * Raised when an HTML document cannot be laid out or rendered.
 */
public class HtmlLayoutException extends Exception {
    public HtmlLayoutException() {
        super();
    }

    public HtmlLayoutException(String message) {
        super(message);
    }

    public HtmlLayoutException(Throwable cause) {
        super(cause);
    }

    public HtmlLayoutException(String message, Throwable cause) {
        super(message, cause);
    }
}
