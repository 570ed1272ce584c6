package com.elmerel.io;

/**
 * A set of character values that a {@link CharacterFilter} passes through unchanged.
 * Values are walked in ascending order from {@link #getFirst()} to {@link #getLast()}.
 */
public interface Range {

	/**
	 * The lowest value of the range, or -1 when the range is empty.
	 */
	public int getFirst();

	/**
	 * The highest value of the range, or -1 when the range is empty.
	 */
	public int getLast();

	/**
	 * The value after i. At the end of the range this is -1, or with wrap the first value.
	 *
	 * @throws IllegalArgumentException if the range does not contain i
	 */
	public int getNext(int i, boolean wrap);

	public boolean contains(int i);
}
