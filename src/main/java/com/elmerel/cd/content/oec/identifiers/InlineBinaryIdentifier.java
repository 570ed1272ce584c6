package com.elmerel.cd.content.oec.identifiers;

import com.elmerel.oec2.identifier.BinaryIdentifier;

/**
 * <p>
 * A binary identifier that is only equal to other inline binary identifiers
 * with the same binary id.
 * </p>
 */
public class InlineBinaryIdentifier extends BinaryIdentifier {


	/** Creates a new instance of InlineBinaryIdentifier */
	public InlineBinaryIdentifier() {
		super();
	}
	
	public InlineBinaryIdentifier( int binaryId ) {
		super( binaryId );
	}

	/**
	 * Only another InlineBinaryIdentifier can be equal, so a plain BinaryIdentifier with the same
	 * id never is.
	 */
	public boolean equals( Object o ) {
		boolean equals = false;
		if( o != null && o instanceof InlineBinaryIdentifier ) {
			BinaryIdentifier that = (BinaryIdentifier)o;
			equals = this.getBinaryId() == that.getBinaryId();
		}
		return equals;
	}
	
	public int hashCode() {
		// The hash depends only on the binary id, so equal instances hash alike.
		int hash = "InlineBinaryIdentifier".hashCode();
		hash <<= 2;
		hash ^= getBinaryId();
		return hash;
	}
}
