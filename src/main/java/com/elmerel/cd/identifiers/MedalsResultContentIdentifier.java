/*
 * Narrows the inherited equality to this class; the query parameter and result list are not
 * compared, and the hash is constant.
 */
package com.elmerel.cd.identifiers;

public class MedalsResultContentIdentifier extends BaseProfileResultContentIdentifier {

	public boolean equals(Object that) {
		if (that != null && that instanceof MedalsResultContentIdentifier) {
			return true;
		}
		return false;
	}

	public int hashCode() {
		return "MedalsResultContentIdentifier".hashCode();
	}



}
