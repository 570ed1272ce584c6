/*
 * Wraps a map of string parameters and adds typed access. Reads and writes go straight to the map
 * passed in, which is kept by reference and shared with the caller.
 */
package com.elmerel.cd.core.event;

import java.util.Map;

import org.apache.log4j.Category;

public class ParameterHolder {
	
	private Map _params;
	
	public ParameterHolder(Map params) {
		_params = params;
	}
	
	public String getParameter(String name) {
		return (String)_params.get(name);
	}
	
	public void setParameter(String name, String value) {
	    _params.put(name, value);
	}

	/**
	 * "12" returns 12; a missing name returns null; "abc" logs an error and also returns null.
	 */
	public Integer getParameterAsInteger(String name) {

		String param = getParameter(name);
		if (param != null) {
			try {
				int intValue = Integer.parseInt(param);
				return new Integer(intValue);
			}
			catch (NumberFormatException nfe) {
				LOG.error("unable to parse parameter value as int");
				return null;
			}
		}

		return null;
	}
	
	private static final Category LOG = Category.getInstance( ParameterHolder.class );
	

}
