/*
 * Stand-in for the old com.sun JPEG codec (JPEGCodec), handed on to javax.imageio.
 */
package com.sun.image.codec.jpeg;

import java.io.OutputStream;

/**
 * Makes JPEG encoders.
 */
public final class JPEGCodec {
    private JPEGCodec() {
    }

    /** An encoder that writes JPEG images to the stream. */
    public static JPEGImageEncoder createJPEGEncoder(OutputStream out) {
        return new JPEGImageEncoder(out);
    }
}
