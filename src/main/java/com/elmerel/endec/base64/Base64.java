package com.elmerel.endec.base64;

/**
 * <p>Base64 encoding and decoding (RFC 2045 alphabet A-Z a-z 0-9 + /, padded with =) of byte
 * arrays. The encoded output is one line with no line breaks.</p>
 * <p>Subclasses such as Y64 map the output characters for other uses.</p>
 */
public class Base64 {

	private static final byte[] ALPHABET =
		"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".getBytes();

	private static final byte PAD = (byte)'=';

	/**
	 * Value of each alphabet character; -1 for bytes outside the alphabet.
	 */
	private static final int[] VALUES = new int[256];

	static {
		for (int i = 0; i < VALUES.length; i++)
			VALUES[i] = -1;
		for (int i = 0; i < ALPHABET.length; i++)
			VALUES[ALPHABET[i]] = i;
	}

	public Base64() {
	}

	/**
	 * Encodes the data; every 3 bytes become 4 characters, and a short last group is padded
	 * with '='.
	 *
	 * @param data The data to encode.
	 * @return the encoded characters as ASCII bytes.
	 */
	public byte[] encode(byte[] data) {
		byte[] out = new byte[((data.length + 2) / 3) * 4];
		int o = 0;
		for (int i = 0; i < data.length; i += 3) {
			int remaining = data.length - i;
			int b0 = data[i] & 0xFF;
			int b1 = remaining > 1 ? data[i + 1] & 0xFF : 0;
			int b2 = remaining > 2 ? data[i + 2] & 0xFF : 0;
			out[o++] = ALPHABET[b0 >> 2];
			out[o++] = ALPHABET[((b0 & 0x03) << 4) | (b1 >> 4)];
			out[o++] = remaining > 1 ? ALPHABET[((b1 & 0x0F) << 2) | (b2 >> 6)] : PAD;
			out[o++] = remaining > 2 ? ALPHABET[b2 & 0x3F] : PAD;
		}
		return out;
	}

	/**
	 * Decodes Base64 characters. Bytes outside the alphabet, such as line breaks, are skipped,
	 * and decoding stops at the first '='.
	 *
	 * @param data contains data to be decoded
	 * @return The decoded data.
	 */
	public byte[] decode(byte[] data) {
		byte[] out = new byte[(data.length / 4) * 3 + 3];
		int o = 0;
		int bits = 0;
		int count = 0;
		for (int i = 0; i < data.length; i++) {
			if (data[i] == PAD)
				break;
			int value = VALUES[data[i] & 0xFF];
			if (value < 0)
				continue;
			bits = (bits << 6) | value;
			count++;
			if (count == 4) {
				out[o++] = (byte)(bits >> 16);
				out[o++] = (byte)(bits >> 8);
				out[o++] = (byte)bits;
				bits = 0;
				count = 0;
			}
		}
		// A last group of 2 or 3 characters holds 1 or 2 bytes.
		if (count == 2) {
			out[o++] = (byte)(bits >> 4);
		} else if (count == 3) {
			out[o++] = (byte)(bits >> 10);
			out[o++] = (byte)(bits >> 2);
		}
		byte[] result = new byte[o];
		System.arraycopy(out, 0, result, 0, o);
		return result;
	}
}
