/*
 * Builds an English Lucene token stream. The reader's text first has commas inside numbers
 * removed. It is then split into letter, digit and apostrophe tokens and lowercased, and stop
 * words are dropped unless the field is exempt (idioms are passed along with them). Next,
 * possessive and plural endings are stemmed except for listed words, British spellings are mapped
 * to American, characters are mapped through a CharacterFilter, and apostrophes are removed.
 * Instance fields start from static defaults loaded once in the static initializer, and setters
 * replace them for later tokenStream calls.
 */
package com.elmerel.search2.lucene.core.analysis.en;

import com.elmerel.bloom.Bloom;
import com.elmerel.io.CharacterFilter;
import com.elmerel.io.CharacterFilterFactory;
import com.elmerel.io.SimpleRange;
import com.elmerel.search2.lucene.core.analysis.ApostropheEatingFunction;
import com.elmerel.search2.lucene.core.analysis.CharacterMappingFunction;
import com.elmerel.search2.lucene.core.analysis.IdentityStringFunction;
import com.elmerel.search2.lucene.core.analysis.IdiomRespectingStopWordFilter;
import com.elmerel.search2.lucene.core.analysis.InCollectionPredicate;
import com.elmerel.search2.lucene.core.analysis.LetterDigitApostropheTokenizer;
import com.elmerel.search2.lucene.core.analysis.PreTokenizerUtil;
import com.elmerel.search2.lucene.core.analysis.TernaryStringFunction;
import com.elmerel.search2.lucene.core.analysis.TextFilter;
import com.elmerel.search2.lucene.core.analysis.Util;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.Collection;
import java.util.Collections;
import java.util.Set;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.LowerCaseFilter;
import org.apache.lucene.analysis.TokenStream;

public class BasicAnalyzer extends Analyzer {

    public BasicAnalyzer() {
        super();
    }

    /**
     * Fields named in this collection keep their stop words; shouldFilterStopWords checks the
     * field name with contains.
     */
    public BasicAnalyzer(final Collection noStopwordFields) {
        super();
        setNoStopwordFields(noStopwordFields);
    }

    public BasicAnalyzer(final CharacterFilter filter) {
        super();
        setCharacterFilter(filter);
    }

    public BasicAnalyzer(final CharacterFilter filter, final Set noStopwordFields) {
        super();
        setCharacterFilter(filter);
        setNoStopwordFields(noStopwordFields);
    }

    /**
     * A new filter chain is built on every call, and the order matters. Stop word and
     * unstemmed-word checks see lowercased tokens, and apostrophes are removed last, so the
     * stemmers still see them.
     */
    public TokenStream tokenStream(final String fieldName, final Reader reader) {

        // remove numeric commas
        String numericCommasRemoved = null;
        try {
            // The whole reader is consumed into a String here, before any tokenizing happens.
            numericCommasRemoved = PreTokenizerUtil.removeNumericCommas(reader);
        } catch (IOException ioe) {
        }

        // tokenize
        TokenStream result = new LetterDigitApostropheTokenizer(new StringReader(numericCommasRemoved));

        // all lower case
        result = new LowerCaseFilter(result);

        // toss stop words (but not on fields designated to prevent this)
        if (shouldFilterStopWords(fieldName)) {
            // Reached only when the field is not exempt: for example, with the exemption set
            // {"title"}, field "body" is filtered and field "title" is not.
            result = new IdiomRespectingStopWordFilter(result, _idioms, _stopWords);
        }

        // stem possessives
        result = new com.elmerel.search2.lucene.core.analysis.TextFilter(result,
                new TernaryStringFunction(new InCollectionPredicate(_unstemmedWords), IdentityStringFunction.instance(),
                        PossessiveStemmingFunction.instance()));

        // stem plurals
        result = new com.elmerel.search2.lucene.core.analysis.TextFilter(result,
                new TernaryStringFunction(new InCollectionPredicate(_unstemmedWords), IdentityStringFunction.instance(),
                        PluralStemmingFunction.instance()));

        // convert british spelling to american spelling
        result = new com.elmerel.search2.lucene.core.analysis.TextFilter(result,
                BritishToAmericanSpellingFunction.instance());

        // do character filtering
        result = new com.elmerel.search2.lucene.core.analysis.TextFilter(result,
                new CharacterMappingFunction(_filter));

        // eat apostrophes
        result = new com.elmerel.search2.lucene.core.analysis.TextFilter(result,
                ApostropheEatingFunction.instance());

        return result;
    }

    /**
     * Does nothing, so the same chain is used whether or not this is a query.
     */
    public void setQueryTime(final boolean value) {
    }

    public void setCharacterFilter(final CharacterFilter filter) {
        _filter = filter;
    }

    /**
     * A null collection means every field gets stop word filtering, because shouldFilterStopWords
     * tests null first.
     */
    public void setNoStopwordFields(final Collection noStopwordFields) {
        _noStopwordFields = noStopwordFields;
    }

    /**
     * One collection gates both the possessive and the plural stemmer; a token found in it passes
     * through both unchanged by way of the identity function.
     */
    protected void setUnstemmedWords(final Collection unstemmedWords) {
        _unstemmedWords = unstemmedWords;
    }

    /**
     * The resource is loaded by Util.loadCollection. An IOException propagates before the setter
     * runs, so the current list stays in place.
     */
    public void setUnstemmedWordsResource(final String unstemmedWords) throws IOException {
        setUnstemmedWords(Util.loadCollection(unstemmedWords));
    }

    protected void setIdioms(final Collection idioms) {
        _idioms = idioms;
    }

    protected void setIdiomsResource(final String idioms) throws IOException {
        setIdioms(Util.loadCollection(idioms));
    }

    protected void setStopWords(final Collection col) {
        _stopWords = col;
    }

    protected void setStopWordsResource(final String stopWords) throws IOException {
        setStopWords(Util.loadCollection(stopWords));
    }

    /**
     * Returns true when no exemption collection is set, or when the field is not in it.
     */
    private boolean shouldFilterStopWords(final String fieldName) {
        return null == _noStopwordFields || !_noStopwordFields.contains(fieldName);
    }

    /**
     * Until a setter replaces them, every analyzer shares the same static default instances.
     */
    private CharacterFilter _filter = DEFAULT_FILTER;
    private Collection _noStopwordFields = Collections.EMPTY_SET;
    private Collection _unstemmedWords = DEFAULT_UNSTEMMED_WORDS;
    private Collection _stopWords = DEFAULT_STOPWORDS;
    private Collection _idioms = DEFAULT_IDIOMS;

    private static final CharacterFilter DEFAULT_FILTER;
    private static final Collection DEFAULT_UNSTEMMED_WORDS;
    private static final Collection DEFAULT_IDIOMS;
    private static final Collection DEFAULT_STOPWORDS;

    static {
        CharacterFilter filter = null;
        try {
            // If this throws, filter stays null and DEFAULT_FILTER becomes null; the word lists
            // instead fall back to empty sets.
            filter = CharacterFilterFactory.getInstance().getCharacterFilter(CharacterFilterFactory.ASCII,
                    SimpleRange.ASCII_RANGE);
        } catch (IOException e) {
            System.err
                    .println("WARNING: Unable to instantiate default CharacterFilter due to Exception: " + e.toString());
            e.printStackTrace();
        }
        DEFAULT_FILTER = filter;
        Collection c = null;
        try {
            // Unlike the idiom and stop word lists, the unstemmed list is loaded into a Bloom
            // built from these two sizes, 20 and 10000.
            final int bitsPerToken = 20;
            final int numTokens = 10000;
            c = Util.loadCollection("com.elmerel.search2.lucene.core.analysis.en.DefaultUnstemmedWordList.txt",
                    new Bloom(bitsPerToken, numTokens));
        } catch (IOException e) {
            System.err.println("WARNING: Unable to instantiate default unstemmed words due to Exception: "
                    + e.toString());
            e.printStackTrace();
            // With an empty unstemmed set, every token goes through possessive and plural
            // stemming.
            c = Collections.EMPTY_SET;
        }
        DEFAULT_UNSTEMMED_WORDS = c;

        Collection c1 = null;
        try {
            c1 = Util.loadCollection("com.elmerel.search2.lucene.core.analysis.en.DefaultIdiomList.txt");
        } catch (IOException e) {
            System.err.println("WARNING: Unable to instantiate default idiom list due to Exception: " + e.toString());
            e.printStackTrace();
            c1 = Collections.EMPTY_SET;
        }
        DEFAULT_IDIOMS = c1;

        Collection c2 = null;
        try {
            c2 = Util.loadCollection("com.elmerel.search2.lucene.core.analysis.en.DefaultStopWordList.txt");
        } catch (IOException e) {
            System.err.println("WARNING: Unable to instantiate default stop word list due to Exception: "
                    + e.toString());
            e.printStackTrace();
            c2 = Collections.EMPTY_SET;
        }
        DEFAULT_STOPWORDS = c2;
    }

}
