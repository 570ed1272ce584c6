package com.elmerel.io;

/**
 * Base for character filters: the string and minimum-value rules in terms of the single
 * character methods a subclass supplies.
 */
public abstract class AbstractCharacterFilter implements CharacterFilter {

	/**
	 * The first value of the pass-through range.
	 */
	public int getMinCharacterValue() {
		return getCharacterRange().getFirst();
	}

	public String filterCharacters(String s) {
		if (s == null) {
			return null;
		}
		StringBuffer buf = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			String filtered = filterCharacterIgnoreUnknown(s.charAt(i));
			if (filtered != null) {
				buf.append(filtered);
			}
		}
		return buf.toString();
	}
}
