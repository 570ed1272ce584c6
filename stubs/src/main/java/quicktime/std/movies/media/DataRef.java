/*
 * Stand-in for QuickTime for Java's DataRef: a reference to a movie's data.
 */
package quicktime.std.movies.media;

import java.io.File;

import quicktime.QTException;
import quicktime.io.QTFile;

/**
 * Points at the file a movie is read from.
 */
public class DataRef {
    private final File _file;

    /** Fails unless the file exists and can be read. */
    public DataRef(QTFile file) throws QTException {
        if (!file.isFile() || !file.canRead()) {
            throw new QTException("cannot read movie file " + file.getPath());
        }
        _file = file;
    }

    public File getFile() {
        return _file;
    }
}
