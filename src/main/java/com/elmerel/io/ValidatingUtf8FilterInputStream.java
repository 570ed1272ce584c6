package com.elmerel.io;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class ValidatingUtf8FilterInputStream
extends FilterInputStream {

	private int _byteIndex;
	/**
	 * _currentCharacter holds the bytes of one UTF-8 sequence and _byteIndex the next of them to
	 * return. Null means a new sequence must be fetched.
	 */
	private int[] _currentCharacter = null;
	private Utf8StreamValidator _utf8Validator = null;
	private final static int SKIP_BUFFER_SIZE = 2048;
	private static byte[] skipBuffer;
	
	protected ValidatingUtf8FilterInputStream(InputStream in) {
		super(in);
		_utf8Validator = new Utf8StreamValidator();
	}
	
	/* (non-Javadoc)
	 * @see java.io.InputStream#read()
	 */
	public int read() throws IOException, InvalidUtf8ByteSequenceException{
		if (_currentCharacter == null) {
			//read in the next byte sequence to process
			int[] nextCharacter = _utf8Validator.readNextSequence(in);
			if (nextCharacter == null) {
				return -1;
			} else {
				_currentCharacter = nextCharacter;
				_byteIndex = 0; 
			}
		}
		
		//get the actual value of the next byte
		int retval = _currentCharacter[_byteIndex];
		_byteIndex++;
		//done with the current character...kill it
		if (_byteIndex == _currentCharacter.length) {
			_currentCharacter = null;
		}
		return retval;
	}
	
	/**
	 *  Because we can not determine the number of bytes 
	 *  that can be returned from this class without 
	 *  actually reading the stream anyway (characters can be multibyte)
	 *  we need to throw away the mark() anyway (if the user had set it
	 *  the position can never be set and we prohibit that due to the multibyte
	 *  feature of utf8.
	 */
	public boolean markSupported() {
		return false;
    }
	
	/*(non-Javadoc)
	 * @see java.io.FilterInputStream#read(byte[], int, int)
	 */
	public int read(byte[] b, int off, int len)
	throws IOException, InvalidUtf8ByteSequenceException {
	    int bytesRead = 0;
		// Stops early only at end of input. It returns -1 only when nothing was read, and a len of
		// 0 returns 0.
		while (bytesRead < len) {
			int theByte = read();
			if (theByte == -1) {
				return bytesRead == 0 ? -1 : bytesRead;
			}
			b[off + bytesRead] = (byte)theByte; 
			bytesRead++;
		}
		return bytesRead;  
	}
    
	/*(non-Javadoc)
	 * @see java.io.FilterInputStream#read(byte[])
	 */
	public int read(byte b[]) throws IOException, InvalidUtf8ByteSequenceException {
		return this.read(b, 0, b.length);
	}
	
	public long skip(long n) throws IOException,InvalidUtf8ByteSequenceException {
		long remaining = n;
		// One buffer serves all instances. Its contents are never read back, so only its size
		// matters.
		if (skipBuffer == null) {
		    //static members kept lazily.
		    skipBuffer = new byte[SKIP_BUFFER_SIZE];
		}
        byte[] localSkipBuffer = skipBuffer;
        if (n <=0) {
            return 0;
        }
        while (remaining > 0) {
            // Skipping goes through read, so skipped bytes pass through the validator too.
            // Skipping 5000 reads 2048, 2048 and then 904 bytes.
            int nr = read(localSkipBuffer, 0, (int)Math.min(SKIP_BUFFER_SIZE, remaining));
            if (nr < 0) {
                break;
            }
            remaining -= nr;
        }
        return n - remaining;
	}
	
	/* (non-Javadoc)
	 * @see java.io.InputStream#available()
	 */
	public int available() throws IOException {
		//need to also take into account the rest of the possible byte sequence that hasn't been read yet.
		if (_currentCharacter == null) {
			return super.available();
		} else {
			// Adds what is left of the current sequence; a 3-byte sequence with one byte already
			// returned adds 2 to the underlying count.
			return _currentCharacter.length - _byteIndex + super.available();
		}			
	}
}
