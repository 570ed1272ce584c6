/*
 * Builds a Spanish token stream that tokenizes, lowercases, drops the words in StopWord.ARRAY,
 * applies SpanishStemmingFilter, removes apostrophes, and then maps characters through the
 * configured filter. The shared instance from instance() is created lazily, under the class lock,
 * with a character map resource. Unlike the English chain, the text is not preprocessed to remove
 * numeric commas, and character mapping runs after apostrophe removal.
 */
package com.elmerel.search2.lucene.core.analysis.es;

import com.elmerel.io.CharacterFilter;
import com.elmerel.io.CharacterFilterFactory;
import com.elmerel.io.SimpleRange;
import com.elmerel.search2.lucene.core.analysis.ApostropheEatingFunction;
import com.elmerel.search2.lucene.core.analysis.CharacterMappingFunction;
import com.elmerel.search2.lucene.core.analysis.LetterDigitApostropheTokenizer;
import com.elmerel.search2.lucene.core.analysis.TextFilter;

import java.io.IOException;
import java.io.Reader;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.LowerCaseFilter;
import org.apache.lucene.analysis.StopFilter;
import org.apache.lucene.analysis.TokenStream;

public class BasicAnalyzer extends Analyzer {

    /**
     * Synchronized so that concurrent first calls create only one instance. If loading the
     * resource throws, _instance stays null and the next call tries again.
     */
    public static synchronized Analyzer instance() throws IOException {
        if (null == _instance) {
            final BasicAnalyzer analyzer = new BasicAnalyzer();
            analyzer.setCharacterFilterResource("com.elmerel.search2.hispanica.IndexCharMap");
            _instance = analyzer;
        }
        return _instance;
    }

    /**
     * An instance built directly has a null filter until setCharacterFilter or
     * setCharacterFilterResource is called.
     */
    protected BasicAnalyzer() {
        super();
    }

    public void setCharacterFilterResource(final String resource) throws IOException {
        setCharacterFilter(CharacterFilterFactory.getInstance().getCharacterFilter(resource, SimpleRange.ASCII_RANGE));
    }

    public void setCharacterFilter(final CharacterFilter filter) {
        _filter = filter;
    }

    public CharacterFilter getCharacterFilter() {
        return _filter;
    }

    /**
     * The filter is read on each call, so a later setCharacterFilter affects only streams built
     * after it.
     */
    public TokenStream tokenStream(final String fieldName, final Reader reader) {
        TokenStream result = new LetterDigitApostropheTokenizer(reader);
        // all lower case
        result = new LowerCaseFilter(result);
        // toss stop words
        result = new StopFilter(result, StopWord.ARRAY);
        // use custom Hispanic stemming
        result = new SpanishStemmingFilter(result);
        // eat apostrophes
        result = new TextFilter(result, ApostropheEatingFunction.instance());
        // do character filtering
        result = new TextFilter(result, new CharacterMappingFunction(getCharacterFilter()));
        return result;
    }

    private static BasicAnalyzer _instance = null;
    private CharacterFilter _filter = null;
}
