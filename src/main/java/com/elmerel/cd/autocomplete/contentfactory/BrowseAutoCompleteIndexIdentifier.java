/*
 * Every instance equals every other, so all act as one key; the constant hashCode keeps equal
 * instances hashing alike.
 */
package com.elmerel.cd.autocomplete.contentfactory;

import com.elmerel.contentfactory.identifiers.BaseContentIdentifier;

public class BrowseAutoCompleteIndexIdentifier extends BaseContentIdentifier {

	public BrowseAutoCompleteIndexIdentifier() {}
	
	public boolean equals(Object that) {
		if (that instanceof BrowseAutoCompleteIndexIdentifier){
			return true;
		}
		return false;
	}
	
	
	public int hashCode(){
		return "BrowseAutoCompleteIndexIdentifier".hashCode();
	}
}
