package com.elmerel.cd.util;

import java.net.URL;

/**
 * Utility to parse URL units (path, query, etc.)  These methods don't
 * exist for java.net.URL.
 */
public class UrlUtil {

    /**
     * Determine the path portion of the URL's file (everything before the 
     * last ?, not including the ?).
     * 
     * @return the path portion of the URL's file, or the whole file
     *         if no query is specified.
     */
    public static String getPath(URL url) {
        String file = url.getFile();
        // The last ? splits the string: for "/a?x=1?y" the path is "/a?x=1". getFile() never
        // includes a #fragment.
        int qstringstart = file.lastIndexOf("?");
        if (-1 == qstringstart) {
            return file; // no ?
        }
        return file.substring(0, qstringstart);
    }

    /**
     * Determine the Query portion of the URL's path (everything after the 
     * ?, not including the ?).
     * @return the Query portion of the URL's path, or <code>null</code>
     *         if none is specified.
     */
    public static String getQuery(URL url) {
        String file = url.getFile();
        int qstringstart = file.lastIndexOf("?");
        if (-1 == qstringstart) {
            return null; // nothing after ?
        }
        // For "/a?" this returns the empty string, not null; the split uses the last ? as
        // getPath() does.
        return file.substring(qstringstart+1);
    }
}
