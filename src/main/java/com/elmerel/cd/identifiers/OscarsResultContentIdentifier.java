/*
 * Equality holds only between instances of this class, regardless of inherited query parameter or
 * result list; the hash is constant.
 */
package com.elmerel.cd.identifiers;

public class OscarsResultContentIdentifier extends BaseProfileResultContentIdentifier {

	public boolean equals(Object that) {
		if (that != null && that instanceof OscarsResultContentIdentifier) {
			return true;
		}
		return false;
	}

	public int hashCode() {
		return "OscarsResultContentIdentifier".hashCode();
	}

}
