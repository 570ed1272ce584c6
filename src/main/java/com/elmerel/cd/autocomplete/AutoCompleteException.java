package com.elmerel.cd.autocomplete;

/**
 * A type-ahead or A-Z browse index could not be read.
 */
public class AutoCompleteException extends Exception {

    private static final long serialVersionUID = 1L;

    public AutoCompleteException(String message, Throwable cause) {
        super(message, cause);
    }
}
