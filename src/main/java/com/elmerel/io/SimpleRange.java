/*
 * Holds an inclusive span of values that is fixed when constructed, and answers membership and
 * stepping questions against it; getNext walks the span one value at a time.
 */
package com.elmerel.io;

/**
 * One unbroken run of values, first to last inclusive.
 */
public class SimpleRange implements Range {

	/**
	 * The 7-bit ASCII characters, 0 to 127.
	 */
	public static final SimpleRange ASCII_RANGE = new SimpleRange(0, 127);

	/**
	 * The ISO-8859-1 (Latin-1) characters, 0 to 255.
	 */
	public static final SimpleRange ISO8859_1_RANGE = new SimpleRange(0, 255);

	private int _first;
	private int _last;

	/**
	 * A range of one value, where first equals last, is allowed; only a first value above the last
	 * is refused.
	 */
	public SimpleRange(int first, int last) {
		if (first > last) {
			throw new IllegalArgumentException("first " + first + " is greater than last " + last);
		}
		_first = first;
		_last = last;
	}

	public int getFirst() {
		return _first;
	}

	public int getLast() {
		return _last;
	}

	public int getNext(int i, boolean wrap) {
		if (!contains(i)) {
			throw new IllegalArgumentException("this range does not contain " + i);
		}
		// Steps by one. After the last value it gives -1, or the first value when wrap is set: on
		// 0..127, getNext(127, true) is 0.
		if (i < _last) {
			return i + 1;
		}
		return wrap ? _first : -1;
	}

	public boolean contains(int i) {
		return i >= _first && i <= _last;
	}

	public String toString() {
		return "SimpleRange[" + _first + ".." + _last + "]";
	}
}
