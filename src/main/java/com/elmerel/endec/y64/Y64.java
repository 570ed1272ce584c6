package com.elmerel.endec.y64;

import com.elmerel.endec.base64.Base64;

/**
 * <p>Y64 Implementation</p>
 * <p>Methods for encoding/decoding data using Y64.</p>
 * <p>This implementation is similar to Base64 and encodes data using only
 * <code>printable ASCII characters</code>.</p>
 * <p>
 * Y64 much like Base64 converts binary 8-bit data to printable characters.
 * Y64 differs from Base64 in that it replaces the 3 characters + / = of the
 * encoded output with . _ -
 * </p>
 */
public class Y64 extends Base64 {

	/**
	 * Encodes the data with Base64 and then replaces the base64 characters
	 * + / = with . _ -
	 *
	 * @param data The data to encode.
	 * @return the base64 encoded data with the 3 characters replaced for Y64.
	 */

	public byte[] encode(byte[] data) {

		byte[] encData = super.encode(data);
		// The mapping is one byte to one byte, so the Y64 output always has the same length as the
		// Base64 output.
		byte[] newEncData = new byte[encData.length];

		// Only + / = change; every other byte is copied unchanged.
		for (int i=0;  i<encData.length; i++)
			if ((char)encData[i] == '+') // + convert to .
				newEncData[i] = (byte)'.';
			else if ((char)encData[i] == '/') // / convert to _
				newEncData[i] = (byte)'_';
			else if ((char)encData[i] == '=') // = convert to -
				newEncData[i] = (byte)'-';
			else
				newEncData[i] = encData[i]; // no change
		return newEncData;


	}


	/**
	 * Decodes Y64 encoded chars in the stream using Base64.
	 *
	 * @param data contains data to be decoded
	 * @return The decoded data .
	 *
	 */

	public byte[] decode(byte[] data) {
		// A null array throws here before Base64 sees it. A literal + / or = is copied unchanged,
		// so plain Base64 input also decodes.
		byte[] newData = new byte[data.length];
		for (int i=0;  i<data.length; i++)
			if ((char)data[i] == '.') // . convert to +
				newData[i] = (byte)'+';
			else if ((char)data[i] == '_') // _ convert to /
				newData[i] = (byte)'/';
			else if ((char)data[i] == '-') // - convert to =
				newData[i] = (byte)'=';
			else
				newData[i] = data[i];
		// After the reverse mapping, the Base64 decoder sees only its standard characters.
		return super.decode(newData);
	}


}
