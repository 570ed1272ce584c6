package com.elmerel.search2.lucene.core.parser;

import com.elmerel.search2.core.QueryDescriptor;
import com.elmerel.search2.lucene.core.SearchConfigurator;
import com.elmerel.search2.lucene.core.analysis.AnalysisUtilities;

import java.io.IOException;
import java.util.Iterator;

import org.apache.log4j.Category;
import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.index.Term;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.FuzzyQuery;
import org.apache.lucene.search.PhraseQuery;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.TermQuery;
import org.apache.lucene.search.spans.SpanNearQuery;
import org.apache.lucene.search.spans.SpanQuery;
import org.apache.lucene.search.spans.SpanTermQuery;

/**
 * BaseQueryParser provides the shared helpers used in translating QueryDescriptors
 * into Lucene queries.
 */
public abstract class BaseQueryParser implements QueryParser {

    /**
     * The constructor.
     */
    protected BaseQueryParser()
    {
        super();
    }

    /**
     * The no-argument constructor leaves both the analyzer and the configurator null. Both setters
     * must be called before any build method runs.
     */
    protected BaseQueryParser(SearchConfigurator config, Analyzer analyzer)
    {
        super();
        setAnalyzer(analyzer);
        setSearchConfigurator(config);
    }

    public abstract Query parse(QueryDescriptor qd) throws IOException;

    /**
     * This DSIsearch-specific parser needs an analyzer, to properly tokenize query strings.
     * @param analyzer The lucene analyzer to use.
     */
    public void setAnalyzer(Analyzer analyzer)
    {
        _analyzer = analyzer;
    }
    public Analyzer getAnalyzer()
    {
        return(_analyzer);
    }

    /**
     * This DSIsearch-specific parser needs a SearchConfigurator which defines
     * how to resolve fields.
     * @param config The SearchConfigurator reference.
     */
    public void setSearchConfigurator(SearchConfigurator config)
    {
        _config = config;
    }
    public SearchConfigurator getSearchConfigurator()
    {
        return(_config);
    }

    /**
     * Builds a query from a string of terms using a single field (any of).
     *
     * @param query The query to parse.
     * @param field The field against which it is to be matched.
     * @return An appropriate query object.
     */
    protected Query buildTermsQuery(String query, SearchableField field) throws IOException {
        return(buildTermsQuery(query, false, new SearchableField[]{ field }));
    }

    /**
     * Builds a query from a string of terms using multiple fields (any of).
     *
     * @param query The query to parse.
     * @param fields The fields against which it is to be matched.
     * @return An appropriate query object.
     */
    protected Query buildTermsQuery(String query, SearchableField[] fields) throws IOException {
        return(buildTermsQuery(query, false, fields));
    }

    /**
     * Builds a query from a string of terms using the supplied fields (any of).
     *
     * @param query The query to parse.
     * @param fields The fields against which it is to be matched.
     * @param allowFuzzySpelling If true, allows spell-checking via the FuzzyQuery class
     * @return An appropriate query object.
     */
    protected Query buildTermsQuery(String query, boolean allowFuzzySpelling, SearchableField[] fields)
        throws IOException
    {
        // Each analyzed term becomes an optional clause, so a document matching any term in any
        // field qualifies. For example, "red fox" over two fields gives four clauses when the
        // analyzer keeps both words.
        BooleanQuery tq = new BooleanQuery();

        // build terms query
        for (int i=0; i < fields.length; i++) {
            Term t[] = AnalysisUtilities.getQueryTermsForField(query, fields[i].name, getAnalyzer());
            if (t.length > 0) {
                for (int j=0; j < t.length; j++) {
                    // With fuzzy spelling, each term matches near spellings instead of only the
                    // exact indexed term.
                    Query subTq = allowFuzzySpelling ? (Query)(new FuzzyQuery(t[j])) : (Query)(new TermQuery(t[j]));
                    // The boost is set on each clause so that every field weights its own matches.
                    subTq.setBoost(fields[i].boost);
                    tq.add(subTq, false, false);
                }
            }
        }

        // Returns null rather than an empty query so that callers can skip the clause entirely.
        return((tq.getClauses().length > 0) ? tq : null);
    }

    /**
     * Builds a query from a string of terms using a single field (all of).
     *
     * @param query The query to parse.
     * @param field The field against which it is to be matched.
     * @return An appropriate query object.
     */
    protected Query buildRequiredTermsQuery(String query, SearchableField field) throws IOException {

        BooleanQuery rtq = new BooleanQuery();
        Term t[] = AnalysisUtilities.getQueryTermsForField(query, field.name, getAnalyzer());
        if (t.length > 0) {
            for (int j=0; j < t.length; j++) {
                Query subRtq = (Query)(new TermQuery(t[j]));
                subRtq.setBoost(field.boost);
                // Every term is required, but only within this one field.
                rtq.add(subRtq, true, false);
            }
        }
        return((rtq.getClauses().length > 0) ? rtq : null);
    }

    /**
     * Builds a query from a string of terms using the supplied fields (all of - as synonyms).
     * The terms are grouped by position; every position is required, and any of the
     * terms at a position may match.
     *
     * @param query The query to parse.
     * @param fields The fields against which it is to be matched.
     * @return An appropriate query object.
     */
    protected Query buildRequiredTermsQuery(String query, SearchableField[] fields) throws IOException {

        BooleanQuery rtq = new BooleanQuery();
        // Terms come back grouped by token position across all the named fields.
        Iterator it = AnalysisUtilities.getQueryTermsByPosition(query, getNamesForFields(fields), getAnalyzer()).values().iterator();

        while (it.hasNext()) {
            Term t[] = (Term[])it.next();
            BooleanQuery posQ = new BooleanQuery();
            // Each position group is required, while the alternatives inside it are optional. A
            // document therefore needs at least one term, in any field, for every position.
            rtq.add(posQ, true, false);
            for (int i=0; i < t.length; i++) {
                TermQuery tq = new TermQuery(t[i]);
                // The boost is looked up by the term's own field because one position group mixes
                // terms from several fields.
                tq.setBoost(getBoostForField(t[i].field(), fields));
                posQ.add(tq, false, false);
            }
        }
        return((rtq.getClauses().length > 0) ? rtq : null);
    }

    /**
     * Builds a query from a string of terms using a single field (none of).
     *
     * @param query The query to parse.
     * @param field The field against which it is to be matched.
     * @return An appropriate query object.
     */
    protected Query buildProhibitedTermsQuery(String query, SearchableField field) throws IOException {
        return(buildProhibitedTermsQuery(query, new SearchableField[]{ field }));
    }

    /**
     * Builds a query from a string of terms using multiple fields (none of).
     *
     * @param query The query to parse.
     * @param fields The fields against which it is to be matched.
     * @return An appropriate query object.
     */
    protected Query buildProhibitedTermsQuery(String query, SearchableField[] fields) throws IOException {
        BooleanQuery ptq = new BooleanQuery();

        // build prohibited terms query
        for (int i=0; i < fields.length; i++) {
            Term t[] = AnalysisUtilities.getQueryTermsForField(query, fields[i].name, getAnalyzer());
            if (t.length > 0) {
                for (int j=0; j < t.length; j++) {
                    Query subPtq = (Query)(new TermQuery(t[j]));
                    // Each term is added as a prohibited clause. No boost is set on these clauses.
                    ptq.add(subPtq, false, true);
                }
            }
        }
        return((ptq.getClauses().length > 0) ? ptq : null);
    }

    /**
     * Builds a query for an important-ordered phrase from a string of terms in a single field.
     *
     * @param query The query to parse.
     * @param field The field against which it is to be matched.
     * @return An appropriate query object.
     */
    protected Query buildPhraseQuery(String query, SearchableField field) throws IOException {
        PhraseQuery pq = null;

        Term t[] = AnalysisUtilities.getQueryTermsForField(query, field.name, getAnalyzer());
        if (t.length > 0) {
            pq = new PhraseQuery();
            // The terms are added at consecutive positions in analyzer order. The field's slop
            // then sets how far apart they may drift.
            for (int i=0; i < t.length; i++) pq.add(t[i]);
            pq.setSlop(field.slop);
            pq.setBoost(field.boost);
        }

        return(pq);
    }

    /**
     * Builds a query for an important-ordered phrase from a string of terms in multiple fields.
     *
     * @param query The query to parse.
     * @param fields The fields against which it is to be matched.
     * @return An appropriate query object.
     */
    protected Query buildPhraseQuery(String query, SearchableField[] fields) throws IOException {
        BooleanQuery root = new BooleanQuery();
        for (int i=0; i < fields.length; i++) {
            Query pq = buildPhraseQuery(query, fields[i]);
            // Fields whose analysis yields no terms are skipped. The remaining per-field phrases
            // are optional, so a match in any one field is enough.
            if (pq != null) root.add(pq, false, false);
        }
        return((root.getClauses().length > 0) ? root : null);
    }

    /**
     * Builds an adjacency (span near) query from a string of terms in a single field.
     *
     * @param query The query to parse.
     * @param field The field against which it is to be matched.
     * @return An appropriate query object.
     */
    protected Query buildAdjacencyQuery(String query, SearchableField field) throws IOException {
        SpanNearQuery snq = null;

        Term t[] = AnalysisUtilities.getQueryTermsForField(query, field.name, getAnalyzer());
        if (t.length > 0) {
            SpanTermQuery stq[] = new SpanTermQuery[t.length];
            for (int i=0; i < t.length; i++) stq[i] = new SpanTermQuery(t[i]);
            // adjacencySlop is the largest allowed gap between the spans. adjacencyOrdered decides
            // whether the terms must appear in query order.
            snq = new SpanNearQuery((SpanQuery[])stq, field.adjacencySlop, field.adjacencyOrdered);
            snq.setBoost(field.boost);
        }

        return(snq);
    }

    /**
     * Builds an adjacency (span near) query from a string of terms in multiple fields.
     *
     * @param query The query to parse.
     * @param fields The fields against which it is to be matched.
     * @return An appropriate query object.
     */
    protected Query buildAdjacencyQuery(String query, SearchableField[] fields) throws IOException {
        BooleanQuery root = new BooleanQuery();
        for (int i=0; i < fields.length; i++) {
            Query aq = buildAdjacencyQuery(query, fields[i]);
            if (aq != null) root.add(aq, false, false);
        }
        return((root.getClauses().length > 0) ? root : null);
    }

    protected String[] getNamesForFields(SearchableField[] fields)
    {
        String[] names = new String[fields.length];
        // Names keep the same order as the fields array.
        for (int i=0; i < fields.length; i++) names[i] = fields[i].name;
        return(names);
    }

    protected float getBoostForField(String name, SearchableField[] fields)
    {
        // Returns -1 when no field has the given name.
        float boost = -1;
        for (int i=0; i < fields.length; i++) {
            if (name.equals(fields[i].name)) {
                boost = fields[i].boost;
                // Ends the loop at the first match, so with duplicate names the earliest field's
                // boost wins.
                i = fields.length;
            }
        }
        return(boost);
    }

    private Analyzer        _analyzer = null;
    private SearchConfigurator  _config = null;
    private static final Category  _LOG = Category.getInstance(BaseQueryParser.class);
}
