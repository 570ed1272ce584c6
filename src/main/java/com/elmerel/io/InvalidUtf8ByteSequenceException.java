package com.elmerel.io;

import java.io.IOException;

/**
 * Thrown by the validating UTF-8 streams when bytes do not form a well-formed UTF-8 sequence.
 */
public class InvalidUtf8ByteSequenceException extends IOException {

	public InvalidUtf8ByteSequenceException(String message) {
		super(message);
	}
}
