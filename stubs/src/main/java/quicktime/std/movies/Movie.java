/*
 * Stand-in for QuickTime for Java's Movie: a movie opened from its file. Frames are not decoded;
 * the file's own header gives the movie's box and duration.
 */
package quicktime.std.movies;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import javax.imageio.ImageIO;
import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.UnsupportedAudioFileException;

import quicktime.QTException;
import quicktime.QTSession;
import quicktime.qd.QDRect;
import quicktime.std.StdQTException;
import quicktime.std.movies.media.DataRef;

/**
 * A movie: its file, its box and duration as the file states them (the atoms of a QuickTime or
 * MPEG-4 file, the header of a Flash movie, the size of a still image, the length of a sound file
 * Java Sound reads), and a clock that runs while it plays. Files whose header says neither have an
 * empty box and an unknown (0) duration.
 */
public class Movie {
    private static final String ATOMS = " ftyp moov mdat free skip wide pnot ";

    private final File _file;
    private float _width;
    private float _height;
    private double _duration;
    private BufferedImage _still;
    private boolean _active = true;
    private boolean _disposed;
    private long _startedAt = -1;
    private double _timeAtStart;

    private Movie(File file) throws QTException {
        _file = file;
        try {
            readHeader();
        } catch (IOException e) {
            throw new QTException("cannot read movie " + file + ": " + e.getMessage());
        }
    }

    /** Opens the movie the reference points at; the session must be open. The flags are not used. */
    public static Movie fromDataRef(DataRef ref, int flags) throws QTException {
        QTSession.checkOpen();
        return new Movie(ref.getFile());
    }

    private void readHeader() throws IOException {
        RandomAccessFile in = new RandomAccessFile(_file, "r");
        try {
            byte[] signature = new byte[3];
            byte[] type = new byte[4];
            if (in.length() >= 8) {
                in.readFully(signature);
                in.seek(4);
                in.readFully(type);
            }
            String swf = new String(signature, "ISO-8859-1");
            if (swf.equals("FWS")) {
                readSwf(in);
                return;
            }
            if (ATOMS.indexOf(" " + new String(type, "ISO-8859-1") + " ") >= 0) {
                readAtoms(in, 0, in.length());
                return;
            }
        } finally {
            in.close();
        }
        _still = ImageIO.read(_file);
        if (_still != null) {
            _width = _still.getWidth();
            _height = _still.getHeight();
            return;
        }
        try {
            AudioFileFormat format = AudioSystem.getAudioFileFormat(_file);
            if (format.getFrameLength() > 0 && format.getFormat().getFrameRate() > 0) {
                _duration = format.getFrameLength() / format.getFormat().getFrameRate();
            }
        } catch (UnsupportedAudioFileException e) {
            // a format Java Sound does not know: duration unknown
        }
    }

    /**
     * Reads an uncompressed Flash movie's header after its signature, version and length: the
     * frame RECT in twips, the frame rate (8.8) and frame count.
     */
    private void readSwf(RandomAccessFile in) throws IOException {
        byte[] h = new byte[21];
        in.seek(8);
        in.readFully(h);
        int bits = (h[0] & 0xff) >> 3;
        int[] rect = new int[4];
        for (int i = 0; i < 4; i++) {
            for (int b = 5 + i * bits; b < 5 + (i + 1) * bits; b++) {
                rect[i] = rect[i] << 1 | (h[b / 8] >> (7 - b % 8) & 1);
            }
            if (bits > 0 && (rect[i] >> (bits - 1)) != 0) {
                rect[i] -= 1 << bits;
            }
        }
        int p = (5 + 4 * bits + 7) / 8;
        double rate = (h[p + 1] & 0xff) + (h[p] & 0xff) / 256.0;
        int frames = (h[p + 2] & 0xff) | (h[p + 3] & 0xff) << 8;
        _width = (rect[1] - rect[0]) / 20f;
        _height = (rect[3] - rect[2]) / 20f;
        if (rate > 0) {
            _duration = frames / rate;
        }
    }

    /** Reads the atoms between start and end: mvhd gives the duration, tkhd the track sizes. */
    private void readAtoms(RandomAccessFile in, long start, long end) throws IOException {
        long pos = start;
        while (pos + 8 <= end) {
            in.seek(pos);
            long size = in.readInt() & 0xffffffffL;
            byte[] t = new byte[4];
            in.readFully(t);
            String type = new String(t, "ISO-8859-1");
            long header = 8;
            if (size == 1) {
                size = in.readLong();
                header = 16;
            } else if (size == 0) {
                size = end - pos;
            }
            if (size < header) {
                return;
            }
            if (type.equals("moov") || type.equals("trak")) {
                readAtoms(in, pos + header, Math.min(end, pos + size));
            } else if (type.equals("mvhd")) {
                int version = in.readUnsignedByte();
                in.skipBytes(3 + (version == 1 ? 16 : 8));
                long timescale = in.readInt() & 0xffffffffL;
                long duration = version == 1 ? in.readLong() : in.readInt() & 0xffffffffL;
                if (timescale > 0) {
                    _duration = (double) duration / timescale;
                }
            } else if (type.equals("tkhd")) {
                int version = in.readUnsignedByte();
                in.skipBytes(3 + (version == 1 ? 32 : 20) + 8 + 8 + 36);
                float w = in.readInt() / 65536f;
                float h = in.readInt() / 65536f;
                if (w * h > _width * _height) {
                    _width = w;
                    _height = h;
                }
            }
            pos += size;
        }
    }

    /** The file name, as the player shows it. */
    public String getName() {
        return _file.getName();
    }

    /** The movie's box; empty for a movie without pictures. */
    public QDRect getBounds() throws StdQTException {
        checkAlive();
        return new QDRect(0, 0, _width, _height);
    }

    /** The duration in seconds, 0 when the file does not say. */
    public double getDuration() {
        return _duration;
    }

    /** The picture of a still image, or null. */
    public BufferedImage getStill() {
        return _still;
    }

    /** Starts the clock from the current time (from the start once it reached the end). */
    public synchronized void start() throws StdQTException {
        checkAlive();
        if (_startedAt < 0) {
            if (_duration > 0 && _timeAtStart >= _duration) {
                _timeAtStart = 0;
            }
            _startedAt = System.currentTimeMillis();
        }
    }

    public synchronized void stop() throws StdQTException {
        checkAlive();
        _timeAtStart = getTime();
        _startedAt = -1;
    }

    /** True while the clock runs; a movie of known duration stops at its end. */
    public synchronized boolean isPlaying() {
        if (_startedAt >= 0 && _duration > 0 && getTime() >= _duration) {
            _timeAtStart = _duration;
            _startedAt = -1;
        }
        return _startedAt >= 0;
    }

    /** The current time in seconds. */
    public synchronized double getTime() {
        double t = _timeAtStart;
        if (_startedAt >= 0) {
            t += (System.currentTimeMillis() - _startedAt) / 1000.0;
        }
        return _duration > 0 ? Math.min(t, _duration) : t;
    }

    /** An inactive movie does not play. */
    public synchronized void setActive(boolean active) throws StdQTException {
        checkAlive();
        _active = active;
        if (!active) {
            stop();
        }
    }

    public synchronized boolean getActive() {
        return _active;
    }

    /** Releases the movie; it cannot be used after. */
    public synchronized void disposeQTObject() throws QTException {
        _startedAt = -1;
        _disposed = true;
    }

    private void checkAlive() throws StdQTException {
        if (_disposed) {
            throw new StdQTException("movie " + _file.getName() + " was disposed");
        }
    }

    public String toString() {
        return "Movie[" + _file.getName() + "]";
    }
}
