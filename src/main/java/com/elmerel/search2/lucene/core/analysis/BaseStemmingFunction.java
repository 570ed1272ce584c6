package com.elmerel.search2.lucene.core.analysis;

import org.apache.log4j.Category;

/**
 * Stems strings by replacing the first matching suffix of a list of
 * suffix/replacement pairs.
 */
public abstract class BaseStemmingFunction implements UnaryStringFunction
{
    /**
     * Each pair is {suffix, replacement}, and the array is kept as given. Order matters because
     * the first matching suffix wins. A longer suffix listed after a shorter one that it ends with
     * is never reached.
     */
    public BaseStemmingFunction(String[][] pairs)
    {
        _pairs = pairs;
    }

    /**
     * Find the first stem-pair matching the suffix of the passed string and
     * return the passed string with its suffix replaced.
     */
    public final String evaluate(String s)
    {
        boolean done = false;
        String stemmed = s;
        // At most one replacement happens. With the pair {"ies", "y"}, "ponies" becomes "pony".
        // With no match, the input comes back unchanged.
        for (int i = 0;
             i < _pairs.length && !done;
             i++)
        {
            String[] pair = _pairs[i];
            if (s.endsWith(pair[0]))
            {
                // mark done
                done = true;
                // perform the stemming action
                stemmed = new StringBuffer().append(s.substring(0,
                    s.length() - pair[0].length())).append(pair[1]).toString();

                if (_LOG.isDebugEnabled())
                {
                    _LOG.debug(s + " matches " + pair[0] + "; stemmed to " +
                        stemmed);
                }
            }
        }

        // return the potentially stemmed string
        return stemmed;
    }

    private String[][] _pairs = null;
    private static final Category _LOG =
        Category.getInstance(BaseStemmingFunction.class);
}
