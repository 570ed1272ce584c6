package com.elmerel.search2.lucene.core.parser;

import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.search2.core.QueryDescriptor;
import com.elmerel.search2.lucene.core.SearchConfigurator;
import com.elmerel.search2.lucene.core.analysis.AnalysisUtilities;

import java.io.IOException;
import java.util.Iterator;
import java.util.Set;
import java.util.StringTokenizer;

import org.apache.log4j.Category;
import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.index.Term;
import org.apache.lucene.search.BooleanClause;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.FuzzyQuery;
import org.apache.lucene.search.PhraseQuery;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.TermQuery;

/**
 * Simple, path-less query parsing.
 * 
 */
public class BooleanQueryParser extends BaseQueryParser {
	private SearchConfigurator _config;

	/** delimiter for phrases */
	protected static final String _PHRASE_DELIMITER = "\"";

	/** delimiter for expressions (left) */
	protected static final String _EXPRESSION_DELIMITER_LEFT = "(";

	/** delimiter for expressions (right) */
	protected static final String _EXPRESSION_DELIMITER_RIGHT = ")";

	/** string of boolean query structure delimiters */
	protected static final String _STRUCTURE_DELIMITERS = _PHRASE_DELIMITER
			+ _EXPRESSION_DELIMITER_LEFT + _EXPRESSION_DELIMITER_RIGHT;

	/** string of boolean query whitespace delimiters */
	protected static final String _WHITESPACE_DELIMITERS = "\r\n\t ";

	/** string of boolean query delimiters */
	protected static final String _DELIMITERS = _WHITESPACE_DELIMITERS
			+ _STRUCTURE_DELIMITERS;

	/** boolean query AND token */
	protected static final String _AND_BOOLEAN_TOKEN = "AND";

	/** boolean query NOT token */
	protected static final String _NOT_BOOLEAN_TOKEN = "NOT";

	/** boolean query OR token */
	protected static final String _OR_BOOLEAN_TOKEN = "OR";

	/** boolean query REQUIRED modifier */
	protected static final String _REQUIRED_MODIFIER = "+";

	/** boolean query PROHIBITED modifier */
	protected static final String _PROHIBITED_MODIFIER = "-";

	/**
	 * Constructs a new query parser.
	 * 
	 * @param config
	 *            a <code>SearchConfigurator</code> instance.
	 * @param analyzer
	 *            a <code>Analyzer</code> instance.
	 */
	public BooleanQueryParser(SearchConfigurator config, Analyzer analyzer) {
		// The base class is given no configurator. This parser keeps its own in _config, and
		// getSearchableFields reads it through getConfigurator.
		super(null, analyzer);
		setConfigurator(config);
	}

	/**
	 * Sets the configurator to use for this parser.
	 * 
	 * @param config
	 *            a <code>SearchConfigurator</code> instance.
	 */
	public void setConfigurator(SearchConfigurator config) {
		_config = config;
	}

	/**
	 * Returns the configurator for this parser.
	 * 
	 * @return the configurator (a <code>SearchConfigurator</code>) for this
	 *         parser.
	 */
	public SearchConfigurator getConfigurator() {
		return _config;
	}

	/**
	 * Determines whether this parser can construct a query from a specified
	 * content identifier or not.
	 * 
	 * @param cid
	 *            a <code>ContentIdentifier</code>.
	 * @return <code>true</code> if the specified ContentIdentifer is an
	 *         instance of a QueryDescriptor representing a boolean query;
	 *         <code>false</code> otherwise.
	 */
	public boolean accept(ContentIdentifier cid) {
		return (cid instanceof QueryDescriptor)
				&& isBooleanQuery((QueryDescriptor) cid);
	}

	/**
	 * Parses a query description to determine whether it or not it represents a
	 * boolean query.
	 * 
	 * @param qd
	 *            a <code>QueryDescriptor</code>.
	 * @return <code>true</code> if the query descriptor represents a boolean;
	 *         <code>false</code> otherwise.
	 */
	public static boolean isBooleanQuery(QueryDescriptor qd) {
		boolean isBoolean = false;
		// Delimiters come back as tokens, so a quote is its own token and a modifier counts only
		// at the start of a word. Operators are case-sensitive, and parentheses alone do not
		// count: "(cat dog)" is not boolean, but "cat -dog" and "cat AND dog" are.
		StringTokenizer tokenizer = new StringTokenizer(qd.getQuery(),
				_DELIMITERS, true);
		String token;

		while (!isBoolean && tokenizer.hasMoreTokens()) {
			token = tokenizer.nextToken();
			isBoolean = token.startsWith(_PROHIBITED_MODIFIER)
					|| token.startsWith(_REQUIRED_MODIFIER)
					|| token.equals(_NOT_BOOLEAN_TOKEN)
					|| token.equals(_OR_BOOLEAN_TOKEN)
					|| token.equals(_AND_BOOLEAN_TOKEN)
					|| token.equals(_PHRASE_DELIMITER);
		}
		return isBoolean;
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
		if (_LOG.isDebugEnabled()) {
			_LOG.debug("building query for: " + qd);
		}
		BooleanQuery root = new BooleanQuery();

		parseQuery(qd, root);
		// An empty query, or one whose words all analyze to nothing, leaves no clauses and yields
		// null.
		root = root.getClauses().length > 0 ? root : null;
		if (_LOG.isDebugEnabled()) {
			_LOG.debug("built query: " + root);
		}
		return root;
	}

	/**
	 * Parses a query description, adding parsed subterms to the specified
	 * parent boolean query.
	 * 
	 * @param qd
	 *            a <code>QueryDescriptor</code>.
	 * @param parent
	 *            a <code>BooleanQuery</code>.
	 * @throws IOException
	 *             if an error occurs building subqueries for the parsed terms
	 *             for the query descriptor.
	 */
	protected void parseQuery(QueryDescriptor qd, BooleanQuery parent)
			throws IOException {
		StringTokenizer tokenizer = new StringTokenizer(qd.getQuery(),
				_DELIMITERS, true);
		BooleanQuery subquery = null;
		String token;
		// required and prohibited describe the next clause. After each clause is added they reset
		// to the descriptor's default, so a modifier affects one clause only. When subquery is
		// set, it receives that next clause instead of parent.
		boolean required = qd.isImplicitAnd();
		boolean prohibited = false;

		while (tokenizer.hasMoreTokens()) {
			token = tokenizer.nextToken();
			if (_WHITESPACE_DELIMITERS.indexOf(token) != -1) {
				continue;
			} else if (token.equals(_PHRASE_DELIMITER)) {
				handlePhrase(tokenizer, qd, subquery == null ? parent
						: subquery, required, prohibited);
				subquery = null;
				required = qd.isImplicitAnd();
				prohibited = false;
			} else if (token.equals(_EXPRESSION_DELIMITER_LEFT)) {
				handleExpression(tokenizer, qd, subquery == null ? parent
						: subquery, required, prohibited);
				subquery = null;
				required = qd.isImplicitAnd();
				prohibited = false;
			} else if (token.equals(_NOT_BOOLEAN_TOKEN)) {
				// Under implicit AND, required is false here only after OR, NOT or "-". In that
				// case "a OR NOT b" puts the prohibited b inside an optional wrapper added to
				// parent, so b is not a prohibited clause of parent itself.
				if (qd.isImplicitAnd() && !required) {
					if (_LOG.isDebugEnabled()) {
						_LOG.debug("building OR NOT subquery");
					}
					subquery = new BooleanQuery();
					parent.add(subquery, false, false);
				}
				required = false;
				prohibited = true;
			} else if (token.equals(_OR_BOOLEAN_TOKEN)) {
				// OR does nothing when clauses already default to optional. Under implicit AND it
				// makes both the next clause and the previous one optional.
				if (qd.isImplicitAnd()) {
					required = false;
					prohibited = false;
					adjustPreviousClause(parent, required);
				}
			} else if (token.equals(_AND_BOOLEAN_TOKEN)) {
				// AND acts only when clauses default to optional, making the next clause and the
				// previous one required.
				if (!qd.isImplicitAnd()) {
					required = true;
					prohibited = false;
					adjustPreviousClause(parent, required);
				}
			} else {
				// Only one leading modifier is stripped, so "+-x" becomes a required term "-x".
				if (token.startsWith(_REQUIRED_MODIFIER)) {
					required = true;
					prohibited = false;
					token = token.substring(1, token.length());
				} else if (token.startsWith(_PROHIBITED_MODIFIER)) {
					if (qd.isImplicitAnd() && !required) {
						if (_LOG.isDebugEnabled()) {
							_LOG.debug("building OR NOT subquery");
						}
						subquery = new BooleanQuery();
						parent.add(subquery, false, false);
					}
					required = false;
					prohibited = true;
					token = token.substring(1, token.length());
				}
				// A lone "+" or "-" leaves an empty token, and the flags then carry over to the
				// next term, phrase or group. For example, "- (a b)" prohibits the whole group.
				if (token.length() > 0) {
					handleTerm(token, qd, subquery == null ? parent : subquery,
							required, prohibited);
					subquery = null;
					required = qd.isImplicitAnd();
					prohibited = false;
				}
			}
		}
	}

	/**
	 * Handles aggregation of a parsed text term into the specified parent
	 * boolean query.
	 * 
	 * @param term
	 *            the parsed text term.
	 * @param qd
	 *            the query descriptor being parsed.
	 * @param parent
	 *            the parent <code>BooleanQuery</code> to add the subquery to.
	 * @param required
	 *            the required flag to use in the builds subquery.
	 * @param prohibited
	 *            the prohibited flag to use in the builds subquery.
	 * @throws IOException
	 *             if an error occurs building subqueries for the parsed terms
	 *             for the query descriptor.
	 */
	protected void handleTerm(String term, QueryDescriptor qd,
			BooleanQuery parent, boolean required, boolean prohibited)
			throws IOException {
		Query subquery = buildQuery(new QueryDescriptor(term, qd.getLibrary(),
				qd.isFuzzyQuery()));

		if (subquery != null) {
			parent.add(subquery, required, prohibited);
		}
		if (_LOG.isDebugEnabled()) {
			_LOG.debug("building subquery: " + term);
			_LOG.debug("subquery required: " + required);
			_LOG.debug("subquery prohibited: " + prohibited);
		}
	}

	/**
	 * Handles aggregation of a parsed phrase into the specified parent boolean
	 * query.
	 * 
	 * @param tokenizer
	 *            a <code>StringTokenizer</code>.
	 * @param qd
	 *            the query descriptor being parsed.
	 * @param parent
	 *            the parent <code>BooleanQuery</code> to add the subquery to.
	 * @param required
	 *            the required flag to use in the builds subquery.
	 * @param prohibited
	 *            the prohibited flag to use in the builds subquery.
	 * @throws IOException
	 *             if an error occurs building subqueries for the parsed terms
	 *             for the query descriptor.
	 */
	protected void handlePhrase(StringTokenizer tokenizer, QueryDescriptor qd,
			BooleanQuery parent, boolean required, boolean prohibited)
			throws IOException {
		boolean balanced = false;
		// The opening quote is kept and a closing one ensured, so buildQuery(qd, field) recognizes
		// a phrase and strips one character from each end.
		String phrase = _PHRASE_DELIMITER;
		QueryDescriptor phraseQd;
		Query subquery;

		// Whitespace and parentheses between the quotes are copied as they stand, so "(" here
		// starts no group. An unclosed quote takes the rest of the query: `"big cat` is read as
		// `"big cat"`.
		while (!balanced && tokenizer.hasMoreTokens()) {
			String token = tokenizer.nextToken();

			if (token.equals(_PHRASE_DELIMITER)) {
				balanced = true;
			}
			phrase += token;
		}
		if (!balanced) {
			phrase += _PHRASE_DELIMITER;
		}

		phraseQd = new QueryDescriptor(qd);
		phraseQd.setQuery(phrase);
		if (_LOG.isDebugEnabled()) {
			_LOG.debug("building phrase subquery for: " + phraseQd);
		}
		subquery = buildQuery(phraseQd);
		if (_LOG.isDebugEnabled()) {
			_LOG.debug("built phrase subquery: " + subquery);
		}
		if (subquery != null) {
			parent.add(subquery, required, prohibited);
		}
	}

	/**
	 * Handles aggregation of a parsed subexpression into the specified parent
	 * boolean query.
	 * 
	 * @param tokenizer
	 *            a <code>StringTokenizer</code>.
	 * @param qd
	 *            the query descriptor being parsed.
	 * @param parent
	 *            the parent <code>BooleanQuery</code> to add the subquery to.
	 * @param required
	 *            the required flag to use in the builds subquery.
	 * @param prohibited
	 *            the prohibited flag to use in the builds subquery.
	 * @throws IOException
	 *             if an error occurs building subqueries for the parsed terms
	 *             for the query descriptor.
	 */
	protected void handleExpression(StringTokenizer tokenizer,
			QueryDescriptor qd, BooleanQuery parent, boolean required,
			boolean prohibited) throws IOException {
		// balance starts at 1 for the parenthesis already consumed. Inner parentheses are kept and
		// the outermost closing one is dropped: "(a (b c)) d" yields "a (b c)" and leaves "d" to
		// the caller. An unclosed group runs to the end of the query.
		int balance = 1;
		String subexpression = "";
		BooleanQuery subquery;

		while (balance > 0 && tokenizer.hasMoreTokens()) {
			String token = tokenizer.nextToken();

			if (token.equals(_EXPRESSION_DELIMITER_RIGHT)) {
				if (--balance > 0) {
					subexpression += token;
				}
			} else if (token.equals(_EXPRESSION_DELIMITER_LEFT)) {
				balance++;
				subexpression += token;
			} else {
				subexpression += token;
			}
		}

		// The group is added to parent before its contents are parsed, so even "()" adds a
		// subquery with no clauses. A following OR or AND can still adjust it.
		subquery = new BooleanQuery();
		parent.add(subquery, required, prohibited);
		if (_LOG.isDebugEnabled()) {
			_LOG.debug("handling subexpression: " + subexpression);
			_LOG.debug("subexpression required: " + required);
			_LOG.debug("subexpression prohibited: " + prohibited);
		}
		parseQuery(new QueryDescriptor(subexpression, qd.getLibrary(), qd
				.isFuzzyQuery()), subquery);
	}

	/**
	 * Adjusts the last clause of the specified query to the boolean operator
	 * that follows it.
	 * 
	 * @param parent
	 *            the <code>BooleanQuery</code> to adjust.
	 * @param and
	 *            if <code>true</code> a non-prohibited previous clause is made
	 *            required; otherwise the previous clause is made optional, a
	 *            prohibited one being wrapped in an optional subquery.
	 */
	protected void adjustPreviousClause(BooleanQuery parent, boolean and) {
		// Flags are set on the clause objects getClauses returns. When parent has no clause yet, a
		// leading OR or AND only sets the flags for the next clause.
		BooleanClause[] clauses = parent.getClauses();
		int index = clauses.length - 1;

		if (index >= 0) {
			if (and) {
				// AND leaves a prohibited clause prohibited, so "NOT a AND b" keeps a excluded and
				// makes b required.
				if (!clauses[index].prohibited) {
					clauses[index].required = true;
				}
			} else if (clauses[index].prohibited) {
				// OR after a prohibited clause moves the exclusion into an optional wrapper. "NOT
				// a OR b" thus yields two optional clauses, the first holding the prohibited a.
				BooleanQuery subquery = new BooleanQuery();

				subquery.add(clauses[index].query, false, true);
				clauses[index].query = subquery;
				clauses[index].prohibited = false;

			} else {
				clauses[index].required = false;
			}
			if (_LOG.isDebugEnabled()) {
				_LOG.debug("adjusted previous clause");
				_LOG.debug("previous clause required: "
						+ clauses[index].required);
				_LOG.debug("previous clause prohibited: "
						+ clauses[index].prohibited);
				if (clauses[index].query instanceof BooleanQuery
						&& ((BooleanQuery) clauses[index].query).getClauses().length > 0) {
					BooleanClause subclause;

					subclause = ((BooleanQuery) clauses[index].query).getClauses()[0];
					_LOG.debug("previous clause's subclause");
					_LOG.debug("subclause required: " + subclause.required);
					_LOG.debug("subclause prohibited: "
							+ subclause.prohibited);
				}
			}
		}
	}

	/**
	 * Builds a boolean sub-query for each registered/searchable field (into a
	 * compound query) that represents the complete query descriptor
	 * combinations.
	 * 
	 * @param qd
	 *            a <code>QueryDescriptor</code> instance.
	 * @return a <code>Query</code> instance or <code>null</code> if no text
	 *         terms exist in the query descriptor.
	 * @throws IOException
	 *             if an error occurs analyzing the parsed terms for the query
	 *             descriptor.
	 */
	protected Query buildQuery(QueryDescriptor qd) throws IOException {
		// Every per-field query is optional, so a match in any searchable field counts. For
		// example, "cat" over title and body becomes (title:cat body:cat), each part boosted by
		// its field. The result is null when no field is registered or none yields terms.
		boolean required = false;
		boolean prohibited = false;
		BooleanQuery root = new BooleanQuery();
		Set fieldset = getSearchableFields(qd.getLibrary());

		if (fieldset.size() > 0) {
			Iterator fields = fieldset.iterator();
			while (fields.hasNext()) {
				SearchableField field = (SearchableField) fields.next();
				if (_LOG.isDebugEnabled()) {
					_LOG.debug("building query for field: " + field.name);
				}
				Query q = buildQuery(qd, field);
				if (q != null) {
					root.add(q, required, prohibited);
				}
			}
		} else {
			_LOG.warn("no searchable fields registered for library: "
					+ qd.getLibrary());
		}
		return root.getClauses().length > 0 ? root : null;
	}

	/**
	 * Builds a query instance from a query descriptor and searchable field.
	 * 
	 * @param qd
	 *            a <code>QueryDescriptor</code> instance.
	 * @param field
	 *            a <code>SearchableField</code> instance.
	 * @return a <code>Query</code> instance or <code>null</code> if no text
	 *         terms exist in the query descriptor.
	 * @throws IOException
	 *             if an error occurs analyzing the parsed terms for the query
	 *             descriptor.
	 */
	protected Query buildQuery(QueryDescriptor qd, SearchableField field)
			throws IOException {
		Query q = null;
		String query = qd.getQuery();
		Term[] terms;

		if (query.startsWith(_PHRASE_DELIMITER)) {
			// Drops the first and last characters; handlePhrase always supplies both quotes.
			query = query.substring(1, query.length() - 1);
		}
		terms = AnalysisUtilities.getQueryTermsForField(query, field.name,
				getAnalyzer());
		if (_LOG.isDebugEnabled()) {
			_LOG.debug("query term count: " + terms.length);
		}
		// The fuzzy flag takes precedence over phrase handling. Each analyzed term becomes a
		// required FuzzyQuery, and word order and slop are ignored.
		if (qd.isFuzzyQuery() && terms.length > 0) {
			q = new BooleanQuery();
			for (int i = 0; i < terms.length; i++) {
				FuzzyQuery fuzzQ = new FuzzyQuery(terms[i]);

				((BooleanQuery) q).add(fuzzQ, true, false);
				if (_LOG.isDebugEnabled()) {
					_LOG.debug("query term: " + terms[i]);
				}
			}
		} else if (terms.length == 1) {
			q = new TermQuery(terms[0]);
			if (_LOG.isDebugEnabled()) {
				_LOG.debug("query term: " + terms[0]);
			}
		} else if (terms.length > 1) {
			// Several terms, whether from a phrase or from one word the analyzer splits, become a
			// PhraseQuery with the field's slop. When the analyzer drops every word, q stays null
			// and nothing is added.
			q = new PhraseQuery();
			((PhraseQuery) q).setSlop(field.slop);
			for (int i = 0; i < terms.length; i++) {
				((PhraseQuery) q).add(terms[i]);
				if (_LOG.isDebugEnabled()) {
					_LOG.debug("query term: " + terms[i]);
				}
			}
		}
		if (q != null) {
			q.setBoost(field.boost);
		}
		return q;
	}

	/**
	 * Returns the searchable fields associated with a specified library.
	 * 
	 * @param library
	 *            the library to retrieve searchable fields for.
	 * @return a <code>Set</code> containing the searchable fields.
	 */
	protected Set getSearchableFields(String library) {
		return getConfigurator().getSearchableFields(library);
	}

	/** log4j category */
	private static final Category _LOG = Category.getInstance(BooleanQueryParser.class);
}
