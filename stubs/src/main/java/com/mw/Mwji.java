/*
 * Stand-in for Merriam-Webster's Mwji dictionary engine: a small engine over one plain data
 * file per book.
 */
package com.mw;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Searches and reads one dictionary or thesaurus book. The book is a UTF-8 text file named by
 * the book path, or by the book path plus ".txt": one entry per line,
 * <pre>headword TAB entry-html</pre>
 * (empty lines and lines starting with # are skipped). An entry is known by its offset, the byte
 * offset of its line in the file.
 * <p>
 * A query is one or more terms <code>(key=value)</code>, all of which must match: key
 * <code>va</code> matches the headword, any other key a word of the entry text; case is ignored
 * and a value ending in * matches as a prefix. Search fills ResultOffsets and ResultKeys
 * (the headwords) in file order.
 */
public class Mwji {
    private static final Pattern TERM = Pattern.compile("\\(\\s*(\\w+)\\s*=\\s*([^)]*)\\)");
    private static final Pattern TAGS = Pattern.compile("<[^>]*>");

    /** Offsets of the entries the last Search found. */
    public int[] ResultOffsets = new int[0];
    /** Headwords of the entries the last Search found. */
    public String[] ResultKeys = new String[0];

    private final File _file;

    /**
     * Opens a book. The two further strings are engine options, which this engine does not have;
     * pass "".
     */
    public Mwji(String book, String option1, String option2) {
        File f = new File(book);
        _file = f.isFile() ? f : new File(book + ".txt");
    }

    /** Searches the book; returns the number of entries found (0 when the book is missing). */
    public int Search(String query) {
        List keys = new ArrayList();
        List values = new ArrayList();
        Matcher m = TERM.matcher(query);
        while (m.find()) {
            keys.add(m.group(1).toLowerCase(Locale.ENGLISH));
            values.add(m.group(2).trim().toLowerCase(Locale.ENGLISH));
        }
        List offsets = new ArrayList();
        List found = new ArrayList();
        if (!keys.isEmpty() && _file.isFile()) {
            byte[] data = read();
            int start = 0;
            while (start < data.length) {
                int end = start;
                while (end < data.length && data[end] != '\n') {
                    end++;
                }
                String[] entry = entry(data, start, end);
                if (entry != null && matches(entry, keys, values)) {
                    offsets.add(new Integer(start));
                    found.add(entry[0]);
                }
                start = end + 1;
            }
        }
        ResultOffsets = new int[offsets.size()];
        for (int i = 0; i < ResultOffsets.length; i++) {
            ResultOffsets[i] = ((Integer) offsets.get(i)).intValue();
        }
        ResultKeys = (String[]) found.toArray(new String[found.size()]);
        return ResultOffsets.length;
    }

    private static boolean matches(String[] entry, List keys, List values) {
        for (int i = 0; i < keys.size(); i++) {
            String value = (String) values.get(i);
            boolean prefix = value.endsWith("*");
            if (prefix) {
                value = value.substring(0, value.length() - 1);
            }
            boolean hit = false;
            if ("va".equals(keys.get(i))) {
                String hw = entry[0].toLowerCase(Locale.ENGLISH);
                hit = prefix ? hw.startsWith(value) : hw.equals(value);
            } else {
                String[] words = TAGS.matcher(entry[1]).replaceAll(" ").toLowerCase(Locale.ENGLISH).split("[^\\p{L}\\p{N}'-]+");
                for (int w = 0; w < words.length && !hit; w++) {
                    hit = prefix ? words[w].startsWith(value) : words[w].equals(value);
                }
            }
            if (!hit) {
                return false;
            }
        }
        return true;
    }

    /** The entry's text (HTML) at the offset, or "" when there is none. */
    public String GetEntry(int offset) {
        String[] entry = entryAt(offset);
        return entry == null ? "" : entry[1];
    }

    /**
     * The headword of the entry at the offset, or "" when there is none; escaped for HTML when
     * html is true.
     */
    public String GetHeadword(boolean html, int offset) {
        String[] entry = entryAt(offset);
        if (entry == null) {
            return "";
        }
        if (!html) {
            return entry[0];
        }
        return entry[0].replaceAll("&", "&amp;").replaceAll("<", "&lt;").replaceAll(">", "&gt;");
    }

    /** {headword, entry} of the line starting at the offset, or null. */
    private String[] entryAt(int offset) {
        if (offset < 0 || !_file.isFile()) {
            return null;
        }
        try {
            RandomAccessFile in = new RandomAccessFile(_file, "r");
            try {
                if (offset >= in.length()) {
                    return null;
                }
                if (offset > 0) {
                    in.seek(offset - 1);
                    if (in.read() != '\n') {
                        return null;
                    }
                }
                in.seek(offset);
                ByteArrayOutputStream line = new ByteArrayOutputStream();
                for (int b; (b = in.read()) >= 0 && b != '\n';) {
                    line.write(b);
                }
                byte[] bytes = line.toByteArray();
                return entry(bytes, 0, bytes.length);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return null;
        }
    }

    /** {headword, entry} of a line, or null for a blank or comment line. */
    private static String[] entry(byte[] data, int start, int end) {
        String line;
        try {
            line = new String(data, start, end - start, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException("no UTF-8");
        }
        if (line.endsWith("\r")) {
            line = line.substring(0, line.length() - 1);
        }
        int tab = line.indexOf('\t');
        if (line.trim().length() == 0 || line.startsWith("#") || tab <= 0) {
            return null;
        }
        return new String[] {line.substring(0, tab).trim(), line.substring(tab + 1)};
    }

    private byte[] read() {
        try {
            RandomAccessFile in = new RandomAccessFile(_file, "r");
            try {
                byte[] data = new byte[(int) in.length()];
                in.readFully(data);
                return data;
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return new byte[0];
        }
    }
}
