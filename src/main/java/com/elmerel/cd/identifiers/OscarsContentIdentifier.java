/*
 * Stateless marker identifier: any two instances are equal and hash to the same constant, so all
 * denote the same content.
 */
package com.elmerel.cd.identifiers;

import com.elmerel.contentfactory.identifiers.BaseContentIdentifier;

public class OscarsContentIdentifier extends BaseContentIdentifier {

	public boolean equals(Object that) {
		if (that != null && that instanceof OscarsContentIdentifier) {
			return true;
		}
		return false;
	}

	public int hashCode() {
		return "OscarsContentIdentifier".hashCode();
	}

}
