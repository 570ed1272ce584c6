package com.elmerel.cd.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Utility for copying streams (file, zip, ascii, etc.) in a simple, well-defined fashion.
 */
public class StreamUtil {

    // used for buffering in the various stream copy methods
    private static final int BUFFER_SIZE = 65536;
    private static byte[] BUFFER = null;
    
    /**
     * Simply copy the data from one buffered stream into another.  Note
     * that the streams are <b>NOT</b> closed!!
     * 
     * @return the total number of bytes copied.
     */
    public static long bufStreamCopy(InputStream is, OutputStream os) throws IOException {
      
        byte[] buf;
        synchronized (StreamUtil.class) {
            if(BUFFER==null){
                BUFFER = new byte[BUFFER_SIZE];
            }
            buf = BUFFER;
        }
        
        // All callers of this form share one 64 KiB buffer, so their copies run one at a time and
        // a slow stream holds up every other such copy.
        synchronized (buf) {
            return bufStreamCopy(is, os, buf);
        }
    }

   /**
    * Simply copy the data from one buffered stream into another.  Note
    * that the streams are <b>NOT</b> closed!!
    * 
    * @return the total number of bytes copied.
    */
   public static long bufStreamCopy(InputStream is, OutputStream os, int bufferSizeInBytes) throws IOException {

	   // A fresh buffer per call needs no lock, at the cost of one allocation each time.
	   byte[] b = new byte[bufferSizeInBytes];

	   return bufStreamCopy(is, os, b);
	   
   }

    /**
     * Simply copy the data from one buffered stream into another.  Note
     * that the streams are <b>NOT</b> closed!!
     * 
     * @return the total number of bytes copied.
     */
    public static long bufStreamCopy(InputStream is, OutputStream os, byte[] b) throws IOException {
        // A long count keeps copies larger than 2 GiB from overflowing.
        long bytes = 0L;
        int read = is.read(b, 0, b.length);
        while (read != -1) {
            os.write(b, 0, read);
            bytes+=read;
            read = is.read(b, 0, b.length);
        }
        // Flushed once at the end; neither stream is closed.
        os.flush();
        return bytes;
    }
    
    /**
     * Private constructor for utility class.
     */
    private StreamUtil() {}
}
