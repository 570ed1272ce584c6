package com.elmerel.io;

/**
 * Maps single characters of one encoding to replacement text. Characters inside the filter's
 * range pass through as themselves; others are looked up in its character map.
 *
 * @see CharacterFilterFactory
 */
public interface CharacterFilter {

	public void setCharacterRange(Range range);

	public Range getCharacterRange();

	/**
	 * The replacement text for c, or null when c is neither in range nor mapped.
	 */
	public String filterCharacterIgnoreUnknown(char c);

	/**
	 * The replacement text for c.
	 *
	 * @throws UnknownCharacterException when c is neither in range nor mapped
	 */
	public String filterCharacter(char c) throws UnknownCharacterException;

	/**
	 * The lowest character value the filter works on. Readers pass smaller values through as
	 * they are.
	 */
	public int getMinCharacterValue();

	/**
	 * Filters every character of s. Characters the filter does not know are left out.
	 * Null gives null.
	 */
	public String filterCharacters(String s);
}
