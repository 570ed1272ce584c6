package com.elmerel.search2.lucene.core.analysis;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.apache.lucene.analysis.Token;
import org.apache.lucene.analysis.TokenFilter;
import org.apache.lucene.analysis.TokenStream;

/**
 * Drops stop words, except inside an idiom: a run of tokens that spells one of the given phrases
 * ("war and peace", "the who") passes whole. Idioms are phrases of words separated by spaces, in
 * the same (lower) case as the tokens.
 */
public class IdiomRespectingStopWordFilter extends TokenFilter {

    /** first word of an idiom -> List of String[] (the idiom's words) */
    private final Map _idiomsByFirstWord = new HashMap();
    private final Collection _stopWords;
    private final LinkedList _lookahead = new LinkedList();
    private int _idiomTokensLeft = 0;

    public IdiomRespectingStopWordFilter(TokenStream in, Collection idioms, Collection stopWords) {
        super(in);
        _stopWords = stopWords;
        if (idioms != null) {
            for (Iterator it = idioms.iterator(); it.hasNext();) {
                StringTokenizer words = new StringTokenizer(it.next().toString());
                String[] idiom = new String[words.countTokens()];
                for (int i = 0; i < idiom.length; i++) {
                    idiom[i] = words.nextToken();
                }
                if (idiom.length > 0) {
                    List list = (List) _idiomsByFirstWord.get(idiom[0]);
                    if (list == null) {
                        list = new ArrayList();
                        _idiomsByFirstWord.put(idiom[0], list);
                    }
                    list.add(idiom);
                }
            }
        }
    }

    public Token next() throws IOException {
        while (true) {
            Token token = peek(0);
            if (token == null) {
                return null;
            }
            if (_idiomTokensLeft > 0) {
                _idiomTokensLeft--;
                return (Token) _lookahead.removeFirst();
            }
            int idiomLength = matchIdiom(token.termText());
            if (idiomLength > 0) {
                _idiomTokensLeft = idiomLength - 1;
                return (Token) _lookahead.removeFirst();
            }
            _lookahead.removeFirst();
            if (_stopWords == null || !_stopWords.contains(token.termText())) {
                return token;
            }
        }
    }

    /**
     * @return the length of the longest idiom that the tokens from the current one spell, or 0.
     */
    private int matchIdiom(String first) throws IOException {
        List idioms = (List) _idiomsByFirstWord.get(first);
        int longest = 0;
        if (idioms != null) {
            for (int i = 0; i < idioms.size(); i++) {
                String[] idiom = (String[]) idioms.get(i);
                if (idiom.length > longest && matches(idiom)) {
                    longest = idiom.length;
                }
            }
        }
        return longest;
    }

    private boolean matches(String[] idiom) throws IOException {
        for (int i = 0; i < idiom.length; i++) {
            Token token = peek(i);
            if (token == null || !idiom[i].equals(token.termText())) {
                return false;
            }
        }
        return true;
    }

    /**
     * @return the i-th token not yet given out, reading ahead as needed; null past the end.
     */
    private Token peek(int i) throws IOException {
        while (_lookahead.size() <= i) {
            Token token = input.next();
            if (token == null) {
                return null;
            }
            _lookahead.add(token);
        }
        return (Token) _lookahead.get(i);
    }
}
