/*
 * Stand-in for the old com.sun JPEG codec (JPEGImageEncoder), handed on to javax.imageio.
 */
package com.sun.image.codec.jpeg;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

/**
 * Writes images to a stream as JPEG, with ImageIO's JPEG writer.
 */
public class JPEGImageEncoder {
    private final OutputStream _out;

    JPEGImageEncoder(OutputStream out) {
        _out = out;
    }

    /** Writes the image as JPEG; the stream stays open. */
    public void encode(BufferedImage image) throws IOException {
        if (!ImageIO.write(image, "jpeg", _out)) {
            throw new IOException("no JPEG writer for an image of type " + image.getType());
        }
    }
}
