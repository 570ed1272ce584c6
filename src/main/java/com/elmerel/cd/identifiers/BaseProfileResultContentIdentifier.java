/*
 * Base for result identifiers that carry a query parameter and a result list through public fields
 * and bean accessors. Equality ignores both: any instance of this class or a subclass equals any
 * other.
 */
package com.elmerel.cd.identifiers;

import com.elmerel.cd.QueryParameter;
import com.elmerel.contentfactory.identifiers.BaseContentIdentifier;

import java.util.List;

public abstract class BaseProfileResultContentIdentifier extends BaseContentIdentifier {
	public QueryParameter _queryParameter;
	public List _resultList;

	public boolean equals(Object that) {
		if (that != null && that instanceof BaseProfileResultContentIdentifier) {
			return true;
		}
		return false;
	}

	public void setResultList(List resultList) {
		_resultList = resultList;
	}

	public List getResultList() {
		return _resultList;
	}

	public void setQueryParameter(QueryParameter queryParameter) {
		_queryParameter = queryParameter;
	}

	public QueryParameter getQueryParameter() {
		return _queryParameter;
	}

}
