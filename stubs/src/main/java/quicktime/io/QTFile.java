/*
 * Stand-in for QuickTime for Java's QTFile: a movie file on disk.
 */
package quicktime.io;

import java.io.File;

/**
 * A file QuickTime can open.
 */
public class QTFile extends File {
    public QTFile(String path) {
        super(path);
    }
}
