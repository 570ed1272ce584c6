/*
 * Joins several ranges in the order they were added. First and last come from the first and last
 * added member, or are -1 when there are none. A value is contained if any member contains it.
 */
package com.elmerel.io;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A basic implementation of the Range interface that provides a
 * class that can contain more than one range element.
 *
 */
public class CompoundRange implements Range {
	private List _ranges;

	public CompoundRange() {
		_ranges = new ArrayList();
	}

	public void addRange(Range r) {
		_ranges.add(r);
	}

	public void removeRange(Range r) {
		_ranges.remove(r);
	}
	
	public int getFirst() {
		return (_ranges.isEmpty()) ? -1 : ((Range)_ranges.get(0)).getFirst();
	}

	public int getLast() {
		return (_ranges.isEmpty()) ? -1 : ((Range)_ranges.get(_ranges.size()-1)).getLast();
	}

	/**
	 * Takes the first member containing i and asks it for the next value without wrapping. On -1
	 * it returns the following member's first value, or with wrap the first member's first value.
	 * Otherwise -1 is returned.
	 */
	public int getNext(int i, boolean wrap) {
		Iterator itr = _ranges.iterator();
		while (itr.hasNext()) {
			Range r = (Range)itr.next();
			if (r.contains(i)) {
				int retval = r.getNext(i, false);
				if (retval == -1) {
					if (itr.hasNext())
						retval = ((Range)itr.next()).getFirst();
					else if (wrap)
						retval = ((Range)_ranges.get(0)).getFirst();
				}
				
				return retval;
			}
		}
		
		// A value outside every member, or any value when the list is empty, is rejected.
		throw new IllegalArgumentException("this range does not contain "+i);
	}

	public boolean contains(int i) {
		Iterator itr = _ranges.iterator();
		while (itr.hasNext()) {
			Range r = (Range)itr.next();
			if (r.contains(i))
				return true;
		}
		
		return false;
	}
}
