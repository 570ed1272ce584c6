package com.elmerel.search2.lucene.core.parser;

import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.search2.core.QueryDescriptor;
import com.elmerel.search2.lucene.core.SearchConfigurator;
import com.elmerel.search2.lucene.core.SearchRule;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.Query;

/**
 * Rule-based query parsing.
 * 
 *  
 */
public class PhasedQueryParser extends BaseQueryParser {
	/**
	 * Constructs a new query parser.
	 * 
	 * @param config
	 *            a <code>SearchConfigurator</code> instance.
	 * @param analyzer
	 *            a <code>Analyzer</code> instance.
	 */
	public PhasedQueryParser(SearchConfigurator config, Analyzer analyzer) {
		// Unlike BooleanQueryParser, this parser passes the configurator to the base, and rules
		// are read through getSearchConfigurator.
		super(config, analyzer);
	}

	/**
	 * Determines whether this parser can construct a query from a specified
	 * content identifier or not.
	 * 
	 * @param cid
	 *            a <code>ContentIdentifier</code>.
	 * @return <code>true</code> if the specified ContentIdentifier is an
	 *         instance of a <code>QueryDescriptor</code>;
	 *         <code>false</code> otherwise.
	 */
	public boolean accept(ContentIdentifier cid) {
		return cid instanceof QueryDescriptor;
	}

	/**
	 * Creates a query instance from a query descriptor.
	 * 
	 * @param qd
	 *            a <code>QueryDescriptor</code> instance.
	 * @return a <code>Query</code> instance or <code>null</code> identifying
	 *         nothing if no text terms exist in the query descriptor.
	 * @throws IOException
	 *             if an error occurs analyzing the parsed terms for the query
	 *             descriptor.
	 */
	public Query parse(QueryDescriptor qd) throws IOException {
		// Each part below goes into root as an optional clause, so a document matching any one
		// part matches. With no part built, the result is null.
		BooleanQuery root = new BooleanQuery();
		HashMap fieldsMap = new HashMap(3);
		Iterator rules;
		SearchRule rule;
		SearchableField field;
		Query q;

		// These are the only accepted rule types. A rule with any other type makes get return
		// null, and the add below throws NullPointerException.
		fieldsMap.put("any", new ArrayList());
		fieldsMap.put("all", new ArrayList());
		fieldsMap.put("phrase", new ArrayList());

		rules = getSearchConfigurator().getSearchRules(qd.getLibrary());
		while (rules.hasNext()) {
			rule = (SearchRule) rules.next();
			field = new SearchableField(rule.getField(), rule.getBoost(), rule
					.getSlop());
			((ArrayList) fieldsMap.get(rule.getType())).add(field);
		}
		// add phrases query to root query: (OR)
		q = buildPhraseQuery(qd.getQuery(), (SearchableField[]) ((ArrayList) fieldsMap
				.get("phrase")).toArray(new SearchableField[0]));
		if (q != null) {
			root.add(q, false, false);
		}
		// add AND query to root query: (OR)
		q = buildRequiredTermsQuery(qd.getQuery(),
				(SearchableField[]) ((ArrayList) fieldsMap
						.get("all")).toArray(new SearchableField[0]));
		if (q != null) {
			root.add(q, false, false);
		}

		// add fuzzy versions if no ANY fields
		if (qd.isFuzzyQuery()
				&& ((Collection) fieldsMap.get("any")).isEmpty()) {
			// Fuzzy matching over the "all" fields is added only when there is no "any" rule;
			// otherwise the "any" query below carries the fuzzy flag.
			q = buildTermsQuery(qd.getQuery(), qd.isFuzzyQuery(),
					(SearchableField[]) ((ArrayList) fieldsMap
							.get("all"))
							.toArray(new SearchableField[0]));
			if (q != null) {
				root.add(q, false, false);
			}
		}
		// add OR query to root query: (OR)
		q = buildTermsQuery(qd.getQuery(), qd.isFuzzyQuery(),
				(SearchableField[]) ((ArrayList) fieldsMap
						.get("any")).toArray(new SearchableField[0]));
		if (q != null) {
			root.add(q, false, false);
		}

		return root.getClauses().length > 0 ? root : null;
	}
}
