package com.elmerel.io;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A basic extension of {@link Reader} that represents a sequence of character readers
 * as if they were a single character stream.
 */
public class SequenceReader
extends Reader
{
    
    private boolean _exhaustedCur = false;
    private int _cur = 0;
    private List _readers = null;
    
    public SequenceReader() {
        _cur = 0;
        _exhaustedCur = false;
        setReaderList ( new ArrayList() );
    }
    
    public SequenceReader ( Reader r1, Reader r2 ) {
        this();
    
        getReaderList().add(r1);
        getReaderList().add(r2);
    }
    
    /**
     * The given list is kept, not copied, so later changes to it change what is read.
     */
    public SequenceReader ( List readers ) {
        this();
        setReaderList ( readers );
    }
    
    /**
     * Every call walks the list from the first reader. A reader at its end returns -1 and is
     * passed over, so output continues from the next one. The result is -1 only if no reader
     * supplied anything.
     */
    public int read ( char[] buf, int offset, int length ) throws IOException {
        int result = -1;
        int soFar = 0;
        
        Iterator i = getReaderList().iterator();
        while ( soFar < length && i.hasNext() ) {
            Reader cur = ( Reader ) i.next();
            
            // Only the first reader not at its end is read, so one call never combines text
            // from several readers.
            int read = cur.read( buf, offset + soFar, length - soFar );
            if ( read != -1 ) {
                soFar += read;
                result = soFar;
                break;
            }
        }
        
        return result;
    }
    
    public void close() throws IOException {
        Iterator i = getReaderList().iterator();
        while ( i.hasNext() ) {
            Reader cur = ( Reader ) i.next();
            cur.close();
        }
    }
    
    public void setReaderList ( List readers ) {
        _readers = readers;
    }
    
    public List getReaderList() {
        return _readers;
    }
}
