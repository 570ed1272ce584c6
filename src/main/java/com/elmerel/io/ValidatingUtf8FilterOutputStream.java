/*
 * Holds back each byte sequence that begins with a byte of 0x80 or more until it is complete,
 * validates it, and only then writes its bytes. A byte below 0x80 that arrives outside a sequence
 * is written straight through. The sequence length comes from the validator's calculateLength on
 * the lead byte.
 */
package com.elmerel.io;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ValidatingUtf8FilterOutputStream 
extends FilterOutputStream {
	
	private int[] _currentCharacter = null;
	private int _byteIndex = 0;
	private Utf8StreamValidator _utf8Validator = null;
	
	public ValidatingUtf8FilterOutputStream(OutputStream out) {
	    super(out);
		_utf8Validator = new Utf8StreamValidator();
	}
	
	public void write(int theByte) throws IOException, InvalidUtf8ByteSequenceException {
		if (theByte < 0) {
			// Maps a sign-extended byte to 0-255: -1 becomes 255 and -128 becomes 128.
			theByte = 256 - (theByte * -1);
		}
		if (_currentCharacter == null) {
			if (theByte < 0x80) { //we don't need to do anything with pure ASCII. short-circuit this
				super.write(theByte);
				return;
			}
			// Later bytes fill this array until it is full; they are not checked for being
			// continuation bytes until validation.
			_currentCharacter = new int[_utf8Validator.calculateLength(theByte)];
			_byteIndex = 0;
		}
		_currentCharacter[_byteIndex] = theByte;
		_byteIndex++;
		if (_byteIndex == _currentCharacter.length) {
			validateAndWriteCharacter(_currentCharacter);
			_currentCharacter = null;
		}
	}
	
	private void validateAndWriteCharacter(int[] currentCharacter) throws IOException,InvalidUtf8ByteSequenceException {
		_utf8Validator.validate(currentCharacter);
		for (int i = 0; i < currentCharacter.length; i++) {
			super.write(currentCharacter[i]);
		}
	}
	
	public void close() throws IOException, InvalidUtf8ByteSequenceException {
		// A sequence still pending at close is validated and written before the stream
		// closes.
		if (_currentCharacter != null) {
			int[] pending = _currentCharacter;
			// Cleared before validating, so a second close does not try the same sequence again.
			_currentCharacter = null;
			validateAndWriteCharacter(pending);
		}
		super.close();
	}
	
	public void flush() throws IOException, InvalidUtf8ByteSequenceException{
	    // A partial sequence is held back, not written, by flush.
	    super.flush();
	}
	
	public void write(byte[] b, int off, int len)
	throws IOException, InvalidUtf8ByteSequenceException {
		for (int i = off; i < off + len; i++) {
			// Array bytes are signed, so a byte such as 0xC3 reads as -61 and becomes 195 below.
			int theByte = b[i];
			if (theByte < 0) { //treat this byte as though it were UNSIGNED!
				theByte =  256 - (theByte * -1);				
			}
			write(theByte);
		}
	}
	
	public void write(byte[] b) 
	throws IOException, InvalidUtf8ByteSequenceException {
		write(b, 0, b.length);
	}

}
