/*
 * Tracks whether the current search query contains a misspelled word and broadcasts a message only
 * when that status flips. Each new query first resets the status to correct. The query is then
 * lowercased and split on whitespace and punctuation, and each token of at least four characters
 * with no digits is tested against the spelling checker.
 */
package com.elmerel.cd.model;

import com.elmerel.cd.message.SearchQuerySpelledCorrectly;
import com.elmerel.cd.message.SearchQuerySpelledIncorrectly;
import com.elmerel.message.Broadcaster;
import com.elmerel.spellcheck.SpellingChecker;

import java.util.StringTokenizer;

public class SpellcheckModel
{
    public void setQuery (String query)
    {
        // Resetting first means two misspelled queries in a row broadcast SpelledCorrectly and
        // then SpelledIncorrectly again. A null query leaves the status as correct.
        setQueryMisspelled (false);
        if (null != query)
            spellCheckQuery (query);
    }
    
    private void spellCheckQuery (String query)
    {
        query = query.toLowerCase();

        setQueryMisspelled (containsMisspelling (query));
    }
    
    private boolean containsMisspelling (String query)
    {
        String nextToken;
        StringTokenizer tokenizer;
        // Hyphen and underscore are delimiters too, so "self-aware" is checked as "self" and
        // "aware".
        tokenizer = new StringTokenizer (query, " \t\n\r\f-+_^&*%$#@~!?.,;\"()[]{}");
        while (tokenizer.hasMoreTokens()) {
            nextToken = tokenizer.nextToken();

            // Stops at the first token that fails the check; the remaining tokens are not tested.
            if (spellcheckable(nextToken)
                && false == _spellChecker.test (nextToken))
                return true;
        }

        return false;
    }

    private boolean spellcheckable(String token)
    {
        char[] chars = token.toCharArray();
        // For example, "cat" is skipped for having three characters, and "r2d2" is skipped because
        // it contains a digit.
        if (chars.length < MIN_CHARS_FOR_SPELL_CHECK)
            return false;

        for (int i = 0; i < chars.length; i++)
        {
            switch (chars[i])
            {
                case '0':
                case '1':
                case '2':
                case '3':
                case '4':
                case '5':
                case '6':
                case '7':
                case '8':
                case '9':
                    return false;
            }
        }

        return true;
    }

    private void setQueryMisspelled (boolean misspelled)
    {
        // Broadcasts only on a change, so repeating the same status sends nothing.
        if (_misspelled != misspelled)
        {
            _misspelled = misspelled;
            if (_misspelled) {
                Broadcaster.get().broadcastMessage (SearchQuerySpelledIncorrectly.INSTANCE);
            }
            else {
                Broadcaster.get().broadcastMessage (SearchQuerySpelledCorrectly.INSTANCE);
            }
        }
    }

    /**
     * marks the query as misspelled without broadcasting a message
     */
    void setQueryMisspelled ()
    {
        // Since no message goes out here, the next setQuery resets the flag to false and
        // broadcasts SpelledCorrectly.
        _misspelled = true;
    }

    /////////////////////////////////////////////////////////////////
    // private members
    /////////////////////////////////////////////////////////////////

    private SpellingChecker _spellChecker = SpellingChecker.load();
    private boolean         _misspelled   = false;

    private static final int MIN_CHARS_FOR_SPELL_CHECK = 4;
}
