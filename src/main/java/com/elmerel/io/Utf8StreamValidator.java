package com.elmerel.io;

import java.io.IOException;
import java.io.InputStream;

/**
 * Checks byte sequences against the UTF-8 rules of RFC 3629: a lead byte that says how many
 * bytes follow, continuation bytes of the form 10xxxxxx, no overlong forms, no surrogates
 * (U+D800 to U+DFFF) and nothing above U+10FFFF. Bytes are handled as ints 0 to 255.
 */
public class Utf8StreamValidator {

	/**
	 * Reads the bytes of the next character from in and validates them.
	 *
	 * @return the bytes of one character, or null at the end of the stream
	 * @throws InvalidUtf8ByteSequenceException if the bytes are not valid UTF-8, or the stream
	 *         ends inside a character
	 */
	public int[] readNextSequence(InputStream in) throws IOException {
		int lead = in.read();
		if (lead == -1) {
			return null;
		}
		int[] sequence = new int[calculateLength(lead)];
		sequence[0] = lead;
		for (int i = 1; i < sequence.length; i++) {
			int b = in.read();
			if (b == -1) {
				throw new InvalidUtf8ByteSequenceException("stream ends inside a "
					+ sequence.length + "-byte sequence starting with " + toHex(lead));
			}
			sequence[i] = b;
		}
		validate(sequence);
		return sequence;
	}

	/**
	 * The number of bytes of the character that starts with the given lead byte.
	 *
	 * @throws InvalidUtf8ByteSequenceException if the byte cannot start a character
	 */
	public int calculateLength(int leadByte) throws InvalidUtf8ByteSequenceException {
		if (leadByte >= 0x00 && leadByte <= 0x7F) {
			return 1;
		} else if (leadByte >= 0xC2 && leadByte <= 0xDF) {
			return 2;
		} else if (leadByte >= 0xE0 && leadByte <= 0xEF) {
			return 3;
		} else if (leadByte >= 0xF0 && leadByte <= 0xF4) {
			return 4;
		}
		throw new InvalidUtf8ByteSequenceException(toHex(leadByte) + " cannot start a UTF-8 sequence");
	}

	/**
	 * Checks that the bytes form exactly one well-formed UTF-8 character.
	 *
	 * @throws InvalidUtf8ByteSequenceException if they do not
	 */
	public void validate(int[] sequence) throws InvalidUtf8ByteSequenceException {
		if (sequence == null || sequence.length == 0) {
			throw new InvalidUtf8ByteSequenceException("empty byte sequence");
		}
		int lead = sequence[0];
		if (calculateLength(lead) != sequence.length) {
			throw invalid(sequence);
		}
		// The allowed range of the second byte depends on the lead byte; it excludes overlong
		// forms, surrogates and values above U+10FFFF.
		int low = 0x80;
		int high = 0xBF;
		if (lead == 0xE0) {
			low = 0xA0;
		} else if (lead == 0xED) {
			high = 0x9F;
		} else if (lead == 0xF0) {
			low = 0x90;
		} else if (lead == 0xF4) {
			high = 0x8F;
		}
		for (int i = 1; i < sequence.length; i++) {
			int b = sequence[i];
			if (i == 1 ? (b < low || b > high) : (b < 0x80 || b > 0xBF)) {
				throw invalid(sequence);
			}
		}
	}

	private static InvalidUtf8ByteSequenceException invalid(int[] sequence) {
		StringBuffer buf = new StringBuffer("invalid UTF-8 byte sequence:");
		for (int i = 0; i < sequence.length; i++) {
			buf.append(' ').append(toHex(sequence[i]));
		}
		return new InvalidUtf8ByteSequenceException(buf.toString());
	}

	private static String toHex(int b) {
		String hex = Integer.toHexString(b).toUpperCase();
		return hex.length() < 2 ? "0x0" + hex : "0x" + hex;
	}
}
