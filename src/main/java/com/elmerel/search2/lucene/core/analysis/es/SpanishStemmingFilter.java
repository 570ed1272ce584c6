/*
 * A token filter that passes each token's text through stem and emits a new token, with the same
 * offsets, type and position increment, only when the text changed.
 */
package com.elmerel.search2.lucene.core.analysis.es;

import java.io.IOException;

import org.apache.lucene.analysis.Token;
import org.apache.lucene.analysis.TokenFilter;
import org.apache.lucene.analysis.TokenStream;

/**
 * A light Spanish stemmer that reduces plurals to the singular: "luces" gives "luz", "ciudades"
 * gives "ciudad", "casas" gives "casa". Words of four letters or fewer are left alone.
 */
public class SpanishStemmingFilter extends TokenFilter {

    public SpanishStemmingFilter(TokenStream in) {
        super(in);
    }

    public Token next() throws IOException {
        Token token = input.next();
        if (token == null) {
            return null;
        }
        String text = token.termText();
        String stem = stem(text);
        if (stem.equals(text)) {
            return token;
        }
        Token result = new Token(stem, token.startOffset(), token.endOffset(), token.type());
        result.setPositionIncrement(token.getPositionIncrement());
        return result;
    }

    static String stem(String word) {
        int n = word.length();
        // Only words of five or more characters ending in 's' are touched; "tres" stays as it is.
        if (n <= 4 || word.charAt(n - 1) != 's') {
            return word;
        }
        // "luces" drops "ces" and takes "z", giving "luz".
        if (word.endsWith("ces")) {
            return word.substring(0, n - 3) + "z";
        }
        char beforeEs = word.charAt(n - 3);
        // An "es" after a consonant goes whole ("ciudades" gives "ciudad"); after a vowel, as in
        // "héroes", the next step drops only the 's', giving "héroe".
        if (word.endsWith("es") && "aeiouáéíóú".indexOf(beforeEs) < 0) {
            return word.substring(0, n - 2);
        }
        if ("aeiouáéíóú".indexOf(word.charAt(n - 2)) >= 0) {
            return word.substring(0, n - 1);
        }
        return word;
    }
}
