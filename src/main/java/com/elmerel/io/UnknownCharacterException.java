package com.elmerel.io;

/**
 * Thrown when a {@link CharacterFilter} has no mapping for a character outside its range.
 */
public class UnknownCharacterException extends Exception {

	public UnknownCharacterException(String message) {
		super(message);
	}
}
