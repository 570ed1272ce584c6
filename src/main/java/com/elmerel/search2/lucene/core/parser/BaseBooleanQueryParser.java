package com.elmerel.search2.lucene.core.parser;

import com.elmerel.search2.core.QueryDescriptor;

import java.util.StringTokenizer;

import org.apache.log4j.Category;
import org.apache.lucene.search.BooleanClause;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.Query;

/**
 * BaseBooleanQueryParser is a QueryParser, not necessarily responsible for building its boolean queries, but rather
 * delegates this responsibility to its subclasses.
 * 
 * @see QueryParser
 */
public abstract class BaseBooleanQueryParser implements QueryParser {

	/**
	 * Constructor
	 */
	public BaseBooleanQueryParser() {
		super();
	}

	/**
	 * Specifies if terms are implicitly AND'd together unless explicitly stated.
	 * 
	 * @param flag
	 *            true for AND clauses, false for OR and NOT clauses
	 */
	public void setImpliedAnd(final boolean flag) {
		_impliedAnd = flag;
	}

	/**
	 * Checks if terms are implicitly AND'd together unless explicitly stated.
	 * 
	 * @return true for AND clauses, false for OR and NOT clauses
	 */
	public boolean isImpliedAnd() {
		return _impliedAnd;
	}

	/**
	 * Parses a query string into a boolean Query.
	 * 
	 * @param qD
	 *            the QueryDescriptor
	 * @return the parsed boolean Query, or null if it has no clauses
	 */
	public Query parse(final QueryDescriptor qD) {
		// Returns null when no clause was added, for example for an empty or whitespace-only
		// query.
		if (_LOG.isDebugEnabled()) {
			_LOG.debug("parsing query: " + qD.getQuery());
			_LOG.debug("qd.fuzzy AND: " + qD.isFuzzyQuery());
		}
		BooleanQuery root = new BooleanQuery();
		parseQuery(qD, root);
		Query query = (root.getClauses().length > 0 ? root : null);
		return query;
	}

	/**
	 * Returns true as soon as a token starts with + or -, equals AND, OR or NOT, or is a double
	 * quote. Parentheses alone do not count. The operator words are case-sensitive, so "and" is a
	 * plain term.
	 */
	public boolean isBooleanQuery(final QueryDescriptor qd) {
		boolean isBoolean = false;
		StringTokenizer tokenizer = new StringTokenizer(qd.getQuery(), _DELIMITERS, true);
		while (!isBoolean && tokenizer.hasMoreTokens()) {
			String token = tokenizer.nextToken();
			isBoolean = (token.startsWith(_PROHIBITED_MODIFIER)) || (token.startsWith(_REQUIRED_MODIFIER))
					|| (token.equals(_NOT_BOOLEAN_TOKEN)) || (token.equals(_OR_BOOLEAN_TOKEN))
					|| (token.equals(_AND_BOOLEAN_TOKEN)) || (token.equals(_PHRASE_DELIMITER));
		}
		return isBoolean;
	}

	/**
	 * Parses a query descriptor.
	 * 
	 * @param qD
	 *            the query descriptor
	 * @param parent
	 *            the parent query
	 */
	protected void parseQuery(final QueryDescriptor qD, final BooleanQuery parent) {
		// Delimiters come back as tokens so that quotes and parentheses can be seen. After a
		// phrase or group the required flag resets from the descriptor's isImplicitAnd, but after
		// a plain term it resets from this parser's isImpliedAnd.
		StringTokenizer tokenizer = new StringTokenizer(qD.getQuery(), _DELIMITERS, true);
		BooleanQuery subquery = null;
		boolean required = qD.isImplicitAnd();
		boolean prohibited = false;
		while (tokenizer.hasMoreTokens()) {
			String token = tokenizer.nextToken();
			if (_WHITESPACE_DELIMITERS.indexOf(token) != -1) {
				// skip whitespace delimiters
			} else if (token.equals(_PHRASE_DELIMITER)) {
				// A pending OR NOT wrapper receives the phrase in place of parent.
				handlePhrase(tokenizer, qD, (null == subquery ? parent : subquery), required, prohibited);
				// restore defaults
				subquery = null;
				required = qD.isImplicitAnd();
				prohibited = false;
			} else if (token.equals(_EXPRESSION_DELIMITER_LEFT)) {
				handleExpression(tokenizer, qD, (null == subquery ? parent : subquery), required, prohibited);
				// restore defaults
				subquery = null;
				required = qD.isImplicitAnd();
				prohibited = false;
			} else if (token.equals(_NOT_BOOLEAN_TOKEN)) {
				// With implied AND and an optional clause pending, NOT opens an optional wrapper.
				// The next clause goes into it as prohibited, so "a OR NOT b" gives an optional
				// group holding a prohibited b.
				if (isImpliedAnd() && !required) {
					if (_LOG.isDebugEnabled()) {
						_LOG.debug("building OR NOT subquery");
					}
					subquery = new BooleanQuery();
					parent.add(subquery, false, false);
				}
				// if required ---> AND NOT
				// if !required --> OR NOT
				required = false;
				prohibited = true;
			} else if (token.equals(_OR_BOOLEAN_TOKEN)) {
				// OR only has an effect under implied AND. It makes the next clause optional and
				// demotes the previous one; under implied OR it is ignored.
				if (isImpliedAnd()) {
					required = false;
					prohibited = false;
					adjustPreviousClause(parent, required);
				}
			} else if (token.equals(_AND_BOOLEAN_TOKEN)) {
				// AND only has an effect when the implied operator is OR. It makes the next clause
				// and the previous one required.
				if (!isImpliedAnd()) {
					required = true;
					prohibited = false;
					adjustPreviousClause(parent, required);
				}
			} else {
				if (token.startsWith(_REQUIRED_MODIFIER)) {
					required = true;
					prohibited = false;
					token = token.substring(1, token.length());
				} else if (token.startsWith(_PROHIBITED_MODIFIER)) {
					if (isImpliedAnd() && !required) {
						if (_LOG.isDebugEnabled()) {
							_LOG.debug("building OR NOT subquery");
						}
						subquery = new BooleanQuery();
						parent.add(subquery, false, false);
					}
					// if required ---> AND NOT
					// if !required --> OR NOT
					required = false;
					prohibited = true;
					token = token.substring(1, token.length());
				}
				// A bare + or - leaves an empty token, so its flags carry over to the next token.
				if (token.length() > 0) {
					handleTerm(token, qD, (null == subquery ? parent : subquery), required, prohibited);
					// restore defaults
					subquery = null;
					required = isImpliedAnd();
					prohibited = false;
				}
			}
		}
	}

	/**
	 * Builds a term query.
	 * 
	 * @param term
	 *            the term
	 * @param qD
	 *            the query descriptor
	 * @param parent
	 *            the parent query
	 * @param required
	 *            the query is required
	 * @param prohibited
	 *            the query is prohibited
	 */
	protected void handleTerm(final String term, final QueryDescriptor qD, final BooleanQuery parent,
			final boolean required, final boolean prohibited) {
		// A null result from buildQuery adds no clause, but the flags are still reset by the
		// caller.
		Query subquery = buildQuery(new QueryDescriptor(term, qD.getLibrary(), qD.isFuzzyQuery()));
		if (null != subquery) {
			parent.add(subquery, required, prohibited);
		}
		if (_LOG.isDebugEnabled()) {
			_LOG.debug("building subquery: " + term);
			_LOG.debug("subquery required: " + required);
			_LOG.debug("subquery prohibited: " + prohibited);
		}
	}

	/**
	 * Builds a phrase query.
	 * 
	 * @param tokenizer
	 *            the tokenizer, positioned after the opening quote
	 * @param qD
	 *            the query descriptor
	 * @param parent
	 *            the parent query
	 * @param required
	 *            the query is required
	 * @param prohibited
	 *            the query is prohibited
	 */
	protected void handlePhrase(final StringTokenizer tokenizer, final QueryDescriptor qD, final BooleanQuery parent,
			final boolean required, final boolean prohibited) {
		// construct phrase
		boolean balanced = false;
		// The quotes are kept around the phrase. An unclosed quote consumes the rest of the query
		// and gets a closing quote appended, so "big cat becomes "big cat" with its spacing kept.
		String phrase = _PHRASE_DELIMITER;
		while (!balanced && tokenizer.hasMoreTokens()) {
			String token = tokenizer.nextToken();
			if (token.equals(_PHRASE_DELIMITER)) {
				balanced = true;
			}
			phrase = phrase + token;
		}
		if (!balanced) {
			phrase = phrase + _PHRASE_DELIMITER;
		}
		if (_LOG.isDebugEnabled()) {
			_LOG.debug("building subquery: " + phrase);
			_LOG.debug("subquery required: " + required);
			_LOG.debug("subquery prohibited: " + prohibited);
		}
		// build phrase query
		Query subquery = buildQuery(new QueryDescriptor(phrase, qD.getLibrary(), qD.isFuzzyQuery()));
		if (null != subquery) {
			parent.add(subquery, required, prohibited);
		}
	}

	/**
	 * Builds a parenthetical expression.
	 * 
	 * @param tokenizer
	 *            the tokenizer, positioned after the opening parenthesis
	 * @param qD
	 *            the query descriptor
	 * @param parent
	 *            the parent query
	 * @param required
	 *            the query is required
	 * @param prohibited
	 *            the query is prohibited
	 */
	protected void handleExpression(final StringTokenizer tokenizer, final QueryDescriptor qD, final BooleanQuery parent,
			final boolean required, final boolean prohibited) {
		// build subexpression
		int balance = 1;
		// The depth starts at 1 for the parenthesis already consumed. Inner parentheses are kept
		// and the matching closing one is dropped, so "(a (b) c) d" yields "a (b) c". An unclosed
		// group takes the rest of the input.
		String subexpression = "";
		while (balance > 0 && tokenizer.hasMoreTokens()) {
			String token = tokenizer.nextToken();
			if (token.equals(_EXPRESSION_DELIMITER_RIGHT)) {
				if (--balance > 0) {
					subexpression = subexpression + token;
				}
			} else if (token.equals(_EXPRESSION_DELIMITER_LEFT)) {
				balance++;
				subexpression = subexpression + token;
			} else {
				subexpression = subexpression + token;
			}
		}
		BooleanQuery subquery = new BooleanQuery();
		// The group is added before its contents are parsed, and it is kept even if it ends up
		// empty.
		parent.add(subquery, required, prohibited);
		if (_LOG.isDebugEnabled()) {
			_LOG.debug("handling subexpression: " + subexpression);
			_LOG.debug("subexpression required: " + required);
			_LOG.debug("subexpression prohibited: " + prohibited);
		}
		// build subquery
		parseQuery(new QueryDescriptor(subexpression, qD.getLibrary(), qD.isFuzzyQuery()), subquery);
	}

	/**
	 * Adjusts the previous clause.
	 * 
	 * @param parent
	 *            the parent BooleanQuery
	 * @param and
	 *            required
	 */
	protected void adjustPreviousClause(final BooleanQuery parent, final boolean and) {
		// Only the most recent clause of parent is changed. Under AND a prohibited clause stays
		// prohibited. Under OR it is wrapped in an optional BooleanQuery that holds it as
		// prohibited, so "-a OR b" no longer excludes a at this level.
		BooleanClause[] clauses = parent.getClauses();
		int index = clauses.length - 1;
		if (index >= 0) {
			if (and) {
				// a prohibited clause is not made required
				if (!clauses[index].prohibited) {
					// make the clause required '+'
					clauses[index].required = true;
				}
			} else {
				if (clauses[index].prohibited) {
					// wrap previous prohibited clause in a generic BooleanQuery
					BooleanQuery subquery = new BooleanQuery();
					subquery.add(clauses[index].query, false, true);
					clauses[index].query = subquery;
					clauses[index].prohibited = false;
				} else {
					// make the clause optional
					clauses[index].required = false;
				}
			}
			if (_LOG.isDebugEnabled()) {
				_LOG.debug("adjusted previous clause");
				_LOG.debug("previous clause required: " + clauses[index].required);
				_LOG.debug("previous clause prohibited: " + clauses[index].prohibited);
				if (clauses[index].query instanceof BooleanQuery) {
					BooleanClause[] subclauses = ((BooleanQuery) clauses[index].query).getClauses();
					if (subclauses.length > 0) {
						BooleanClause subclause = subclauses[0];
						_LOG.debug("previous clause's subclause");
						_LOG.debug("subclause required: " + subclause.required);
						_LOG.debug("subclause prohibited: " + subclause.prohibited);
					}
				}
			}
		}
	}

	/**
	 * Builds queries to be ANDed or ORed together.
	 * 
	 * @param qD
	 *            the query descriptor
	 * @return the query
	 */
	protected abstract Query buildQuery(final QueryDescriptor qD);

	protected static final String _PHRASE_DELIMITER = "\"";

	protected static final String _EXPRESSION_DELIMITER_LEFT = "(";

	protected static final String _EXPRESSION_DELIMITER_RIGHT = ")";

	protected static final String _STRUCTURE_DELIMITERS = _PHRASE_DELIMITER + _EXPRESSION_DELIMITER_LEFT
			+ _EXPRESSION_DELIMITER_RIGHT;

	protected static final String _WHITESPACE_DELIMITERS = "\r\n\t ";

	/**
	 * Each of these characters splits tokens and is returned as a token of its own.
	 */
	protected static final String _DELIMITERS = _WHITESPACE_DELIMITERS + _STRUCTURE_DELIMITERS;

	protected static final String _AND_BOOLEAN_TOKEN = "AND";

	protected static final String _NOT_BOOLEAN_TOKEN = "NOT";

	protected static final String _OR_BOOLEAN_TOKEN = "OR";

	protected static final String _REQUIRED_MODIFIER = "+";

	protected static final String _PROHIBITED_MODIFIER = "-";

	private static final Category _LOG = Category.getInstance(BaseBooleanQueryParser.class);

	/**
	 * Terms without an operator are required unless this is set to false.
	 */
	private boolean _impliedAnd = true;
}
