/*
 * Contract for searching a component's text, optionally ignoring case and accents.
 */
package com.elmerel.cd.gui;

public interface TextSearchable {
	public boolean findTextString(String text, boolean ignoreCase,
				boolean ignoreAccents);
}
