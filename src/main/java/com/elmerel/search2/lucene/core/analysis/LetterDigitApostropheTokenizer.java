package com.elmerel.search2.lucene.core.analysis;

import java.io.Reader;

import org.apache.lucene.analysis.CharTokenizer;

/**
 * Splits text into runs of letters, digits and apostrophes.
 */
public class LetterDigitApostropheTokenizer extends CharTokenizer {

    public LetterDigitApostropheTokenizer(Reader in) {
        super(in);
    }

    protected boolean isTokenChar(char c) {
        return Character.isLetterOrDigit(c) || c == '\'';
    }
}
