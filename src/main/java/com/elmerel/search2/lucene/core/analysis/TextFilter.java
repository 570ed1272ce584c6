/*
 * A token filter that applies a UnaryStringFunction to each token's text, passing unchanged tokens
 * through and building new ones otherwise.
 */
package com.elmerel.search2.lucene.core.analysis;

import java.io.IOException;

import org.apache.lucene.analysis.Token;
import org.apache.lucene.analysis.TokenFilter;
import org.apache.lucene.analysis.TokenStream;

/**
 * Rewrites the text of each token with a string function; a token whose text becomes empty is
 * dropped.
 */
public class TextFilter extends TokenFilter {

    private final UnaryStringFunction _function;

    public TextFilter(TokenStream in, UnaryStringFunction function) {
        super(in);
        _function = function;
    }

    public Token next() throws IOException {
        for (Token token = input.next(); token != null; token = input.next()) {
            String text = token.termText();
            String mapped = _function.evaluate(text);
            // A null or empty result skips the token and reads the next one, so a token of only
            // apostrophes under ApostropheEatingFunction vanishes.
            if (mapped == null || mapped.length() == 0) {
                continue;
            }
            if (mapped.equals(text)) {
                return token;
            }
            // The copy keeps the original offsets, type and position increment, so it still points
            // at the source text.
            Token result = new Token(mapped, token.startOffset(), token.endOffset(), token.type());
            result.setPositionIncrement(token.getPositionIncrement());
            return result;
        }
        return null;
    }
}
