/*
 * All instances are equal to one another, and the fixed string hash gives each of them the same
 * hash code.
 */
package com.elmerel.cd.autocomplete.contentfactory;

import com.elmerel.contentfactory.identifiers.BaseContentIdentifier;

public class EncyclopediaAutoCompleteIndexIdentifier extends BaseContentIdentifier {

	public EncyclopediaAutoCompleteIndexIdentifier() {}
	
	public boolean equals(Object that) {
		return that instanceof EncyclopediaAutoCompleteIndexIdentifier;
	}
	
	
	public int hashCode(){
		return "BrowseAutoCompleteIndexIdentifier".hashCode();
	}
}
