package com.elmerel.search2.lucene.core.parser;

/**
 * Searchable field attributes.
 *	
 */
public class SearchableField {
	/** field name */
	public String name;

	/** field boost */
	public float boost;

	/** phrase slop */
	public int slop;

	/** adjacency ordered */
	public boolean adjacencyOrdered;

	/** adjacency slop */
	public int adjacencySlop;

	/** field default boost value */
	public static final float DEFAULT_BOOST = 1.0f;

	/** field default slop value */
	public static final int DEFAULT_SLOP = 1;

	/** adjacency default ordering */
	public static final boolean DEFAULT_ADJACENCY_ORDERED = false;

	/** adjacency default slop */
	public static final int DEFAULT_ADJACENCY_SLOP = 2;

	/**
	 * Constructs a searchable field using the default boost, slop,ordering, and
	 * adjacency slop values.
	 * 
	 * @param name
	 *            the field name.
	 */
	public SearchableField(String name) {
		// Defaults are boost 1.0, phrase slop 1, and unordered adjacency with slop 2.
		this(name, DEFAULT_BOOST, DEFAULT_SLOP, DEFAULT_ADJACENCY_ORDERED,
				DEFAULT_ADJACENCY_SLOP);
	}

	/**
	 * Constructs a searchable field using the default ordering and adjacency
	 * slop values.
	 * 
	 * @param name
	 *            the field name.
	 * @param boost
	 *            the field boost; values greater than 1 increase the boost,
	 *            values less than 1 decrease the boost.
	 * @param slop
	 *            the field slop; the number of allowed holes between terms in a
	 *            search series; affects field phrase searches only;
	 *            <val>boost</val> must be positive.
	 */
	public SearchableField(String name, float boost, int slop) {
		this(name, boost, slop, DEFAULT_ADJACENCY_ORDERED,
				DEFAULT_ADJACENCY_SLOP);
	}

	/**
	 * Constructs a searchable field using a specified boost, slop, ordering,
	 * and adjacency slop values.
	 * 
	 * @param name
	 *            the field name.
	 * @param boost
	 *            the field boost; values greater than 1 increase the boost,
	 *            values less than 1 decrease the boost.
	 * @param slop
	 *            the field slop; the number of allowed holes between terms in a
	 *            search series; affects field phrase searches only;
	 *            <val>boost</val> must be positive.
	 * @param adjacencyOrdered
	 *            <code>true</code> if the term searches within a field must be
	 *            in the order they occur in the searched text; otherwise
	 *            <code>false</code>.
	 * @param adjacencySlop
	 *            the number of words separating two search terms.
	 */
	public SearchableField(String name, float boost, int slop,
			boolean adjacencyOrdered, int adjacencySlop) {
		// A null name is rejected because hashCode and equals dereference it.
		if (name == null) {
			throw new IllegalArgumentException("field name must be non-null");
		} else if (!(boost > 0.0f)) {
			throw new IllegalArgumentException(
					"field boost must be greater than 0");
		} else if (slop < 0) {
			throw new IllegalArgumentException(
					"field slop must be greater than or equal to 0");
		} else if (adjacencySlop < 0) {
			throw new IllegalArgumentException(
					"field slop must be greater than or equal to 0");
		}
		this.name = name;
		this.boost = boost;
		this.slop = slop;
		this.adjacencyOrdered = adjacencyOrdered;
		this.adjacencySlop = adjacencySlop;
	}

	/**
	 * Returns a human-readable string representation of this field's contents.
	 * 
	 * @return a human-readable string.
	 */
	public String toString() {
		StringBuffer buffer = new StringBuffer(getClass().getName());

		buffer.append(": ");
		buffer.append("name=").append(this.name).append("; ");
		buffer.append("boost=").append(this.boost).append("; ");
		buffer.append("slop=").append(this.slop).append("; ");
		buffer.append("adjacencyOrdered=").append(this.adjacencyOrdered).append("; ");
		buffer.append("adjacencySlop=").append(this.adjacencySlop).append("; ");
		return buffer.toString();
	}

	/**
	 * Returns a hash code value for this field's contents.
	 * 
	 * @return a hash code value for this field.
	 */
	public int hashCode() {
		// Each step shifts left before mixing in the next attribute, so the top five bits of the
		// class-name hash are shifted out. The boost is truncated after negation: 1.2 and 1.9 both
		// contribute -1. This stays consistent with equals, since equal boosts give equal hashes.
		int hashCode = SearchableField.class.getName().hashCode();

		hashCode = hashCode << 1;
		hashCode = hashCode ^ this.name.hashCode();
		hashCode = hashCode << 1;
		hashCode = hashCode ^ ((int) -this.boost);
		hashCode = hashCode << 1;
		hashCode = hashCode ^ -this.slop;
		hashCode = hashCode << 1;
		// true and false contribute -1 and -2, so the flag always changes the bits.
		hashCode = hashCode ^ (this.adjacencyOrdered ? -1 : -2);
		hashCode = hashCode << 1;
		hashCode = hashCode ^ -this.adjacencySlop;
		return hashCode;
	}

	/**
	 * Compares the specified object with this field for equality.
	 * 
	 * @param o
	 *            any object.
	 * @return <code>true</code> if the given object is also a searchable
	 *         field and the two searchable fields represent the same field
	 *         name, boost factor, slop and adjacency settings;
	 *         <code>false</code> otherwise.
	 */
	public boolean equals(Object o) {
		// A value that is not a SearchableField, including null, is never equal.
		return (o instanceof SearchableField)
				? equals((SearchableField) o)
				: false;
	}

	/**
	 * Compares the specified field against this field for equality.
	 * 
	 * @param that
	 *            a searchable field.
	 * @return <code>true</code> if the two searchable fields represent the
	 *         same field name, boost factor, slop and adjacency settings;
	 *         <code>false</code> otherwise.
	 */
	protected boolean equals(SearchableField that) {
		// Boosts compare with ==, so fields are equal only on identical float values. A NaN boost,
		// which would never equal itself, cannot come from the constructor.
		return this.name.equals(that.name) && this.boost == that.boost
				&& this.slop == that.slop
				&& this.adjacencyOrdered == that.adjacencyOrdered
				&& this.adjacencySlop == that.adjacencySlop;
	}
}
