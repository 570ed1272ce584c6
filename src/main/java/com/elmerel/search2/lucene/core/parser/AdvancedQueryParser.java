/*
 * Turns an AdvancedQueryDescriptor into a Lucene Query. parse checks the descriptor's type and
 * hands it to parseAdvancedQuery. There the search target picks the fields from the
 * SearchConfigurator: either the library's advanced title field or all of its searchable fields.
 * The search type then picks one of the superclass builders: plain terms, required terms or
 * phrase. Codes outside these cases give a null query, which parse returns unchanged.
 */
package com.elmerel.search2.lucene.core.parser;

import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.search2.core.QueryDescriptor;
import com.elmerel.search2.lucene.core.AdvancedQueryDescriptor;
import com.elmerel.search2.lucene.core.SearchConfigurator;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.log4j.Category;
import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.search.Query;

/**
 * AdvancedQueryParser is responsible for building search queries using the field names specified at application runtime
 * that can be used to perform a boolean term/phrase search.
 * 
 * @see QueryParser
 * @see SearchConfigurator
 */
public class AdvancedQueryParser extends BaseQueryParser {

	public AdvancedQueryParser(final SearchConfigurator config, final Analyzer analyzer) {
		super(config, analyzer);
	}

	/**
	 * Returns true only for AdvancedQueryDescriptor instances; a null cid gives false through
	 * instanceof.
	 */
	public boolean accept(final ContentIdentifier cid) {
		return (cid instanceof AdvancedQueryDescriptor);
	}

	/**
	 * Parses the AdvancedQueryDescriptor into a Query object.
	 * 
	 * @param qd
	 *            the QueryDescriptor
	 * @return the parsed Query
	 */
	public Query parse(final QueryDescriptor qd) throws IOException {
        if (_LOG.isDebugEnabled()) {
            _LOG.debug("received: " + qd);
        }
        // A null descriptor also fails this instanceof test, so it is logged and rejected with
        // IllegalArgumentException.
        if (!(qd instanceof AdvancedQueryDescriptor)) {
            _LOG.error("parser accepts AdvancedQueryDescriptor; received: " + qd);
            throw new IllegalArgumentException("parser accepts AdvancedQueryDescriptor; received: " + qd);
        }
        AdvancedQueryDescriptor aqd = (AdvancedQueryDescriptor) qd;
        Query query = parseAdvancedQuery(aqd);
        if (_LOG.isDebugEnabled()) {
            _LOG.debug("returning query: " + query);
        }
        return query;
    }

	protected Query parseAdvancedQuery(final AdvancedQueryDescriptor qd) throws IOException {
		Query query = null;
        int type = qd.getSearchType();
        int target = qd.getSearchTarget();
        // Target 1 searches only the title field and target 0 searches every searchable field; for
        // example, target 0 with type 2 builds a phrase query over every searchable field.
        if (1 == target) {
            // advanced title field only
            SearchableField field = getSearchConfigurator().getAdvancedTitleField(qd.getLibrary());
            if (0 == type) {
                query = buildTermsQuery(qd.getQuery(), field);
            } else if (1 == type) {
                query = buildRequiredTermsQuery(qd.getQuery(), field);
            } else if (2 == type) {
                query = buildPhraseQuery(qd.getQuery(), field);
            }
        } else if (0 == target) {
            // all searchable fields of the library
        	SearchableField[] fields = new ArrayList<SearchableField>(getSearchConfigurator().getSearchableFields(
                    qd.getLibrary())).toArray(new SearchableField[0]);
            // Type 0 builds plain terms, 1 builds required terms and 2 builds a phrase, matching
            // the title-only branch above.
            if (0 == type) {
                query = buildTermsQuery(qd.getQuery(), fields);
            } else if (1 == type) {
                query = buildRequiredTermsQuery(qd.getQuery(), fields);
            } else if (2 == type) {
                query = buildPhraseQuery(qd.getQuery(), fields);
            }
        }
        // Null when the target is neither 0 nor 1, or the type is not 0, 1 or 2.
        return query;
    }

	private static final Category _LOG = Category.getInstance(AdvancedQueryParser.class);
}
