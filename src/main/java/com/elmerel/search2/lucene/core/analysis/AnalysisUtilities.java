package com.elmerel.search2.lucene.core.analysis;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.log4j.Category;
import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.Token;
import org.apache.lucene.analysis.TokenStream;
import org.apache.lucene.index.Term;

/**
 * Generally helpful static methods for use in analysis tasks.
 */
public class AnalysisUtilities
{
    /**
     * Analyze a string query and return the list of terms produced by the
     * passed analyzer for the passed field name.
     *
     * @param query The query to analyze for terms.
     * @param field The field name to pass to the analyzer.
     * @param analyzer The analyzer to use.
     * @return An array of terms extracted from the query by the analyzer.
     * @exception IOException If the analyzer fails to read the query.
     */
    public static Term[] getQueryTermsForField(String query, String field,
        Analyzer analyzer) throws IOException
    {
        // hold resulting terms
        ArrayList terms = new ArrayList();
        
        // use the analyzer to chew up the query String
        try
        {
            // The field name goes to the analyzer, so the tokens can differ from field to field.
            TokenStream tokens = analyzer.tokenStream(field, new StringReader(query));

            // for each token returned
            for (Token token = tokens.next();
                 token != null;
                 token = tokens.next())
            {
                // One term per token, in stream order, all in the given field. Duplicate tokens
                // stay duplicated.
                terms.add(new Term(field, token.termText()));
            }

        }
        catch(IOException x)
        {
            _LOG.error("query analysis failure: query=<" + query + "> field=" +
                field + " analyzer=" + analyzer);
            // fillInStackTrace replaces the exception's recorded trace with one taken in this
            // frame before it is rethrown.
            x.fillInStackTrace();
            throw x;
        }
        
        // The guard skips building the message when debug logging is off.
        if (_LOG.isDebugEnabled())
        {
            _LOG.debug("query <" + query + "> yielded terms: " + terms);
        }

        // return array of terms
        return (Term[]) terms.toArray(new Term[]{});
    }

    /**
     * Analyze a string query and return a Map containing the list of terms
     * produced for the passed set of fields, broken down by character offset.
     *
     * @param query The query to analyze for terms.
     * @param fields The field names to pass to the analyzer.
     * @param analyzer The analyzer to use.
     * @return A map keyed by character position, valued by arrays of terms
     * extracted from the query by the analyzer at that offset.
     * @exception IOException If the analyzer fails to read the query.
     */
    public static Map getQueryTermsByPosition(String query, String fields[],
        Analyzer analyzer) throws IOException
    {
        // hold resulting terms
        HashMap posTerms = new HashMap();

        // Each field is analyzed on its own. Terms from different fields that start at the same
        // character offset share one map entry. For example, if two fields both emit "new" at
        // offset 0, that key holds both terms. An empty fields array or an empty query yields an
        // empty map.
        for (int f = 0; f < fields.length; f++)
        {
            // use the analyzer to chew up the query String
            TokenStream tokens = analyzer.tokenStream(fields[f],
                                                      new StringReader(query));
            try
            {
                // for each token returned
                for (Token token = tokens.next();
                     token != null;
                     token = tokens.next())
                {
                    // lookup any existing positional arraylists
                    Term t = new Term(fields[f], token.termText());
                    // The key is the token's start character offset in the query, not its ordinal
                    // position in the stream.
                    Integer pos = new Integer(token.startOffset());
                    ArrayList terms = (ArrayList) posTerms.get(pos);
                    if (terms == null)
                    {
                        terms = new ArrayList();
                        posTerms.put(pos, terms);
                    }

                    // add the new term
                    terms.add(t);
                }

            }
            catch(IOException x)
            {
                _LOG.error("query analysis failure: query=<" + query +
                           "> field=" + fields[f] + " analyzer=" + analyzer);
                x.fillInStackTrace();
                throw x;
            }
        }

        // Putting a new value under an existing key is not a structural change, so this loop does
        // not throw ConcurrentModificationException. Adding or removing keys here would.
        Iterator posIter = posTerms.keySet().iterator();
        while (posIter.hasNext())
        {
            // replace each position's list with an array of terms
            Object pos = posIter.next();
            // Callers receive Term[] values, not ArrayLists.
            posTerms.put(pos, ((ArrayList) posTerms.get(pos)).toArray(new Term[]{}));
        }

        if (_LOG.isDebugEnabled())
        {
            _LOG.debug("query <" + query + "> yielded terms by position: " +
                posTerms);
        }

        // return positional map of term arrays
        return posTerms;
    }

    private static final Category _LOG = Category.getInstance(AnalysisUtilities.class);
}
