package com.elmerel.search2.lucene.core.analysis;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Collection;
import java.util.HashSet;

/**
 * Loads the analyzers' word lists: classpath resources, named as they are (with dots, as
 * CharacterFilterFactory's maps), in UTF-8, one entry a line; blank lines and lines starting with
 * '#' are skipped.
 */
public final class Util {

    private Util() {
    }

    /**
     * @return a new Set holding the resource's entries.
     */
    public static Collection loadCollection(String resource) throws IOException {
        return loadCollection(resource, new HashSet());
    }

    /**
     * Adds the resource's entries to <code>into</code> and returns it.
     */
    public static Collection loadCollection(String resource, Collection into) throws IOException {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null) {
            loader = Util.class.getClassLoader();
        }
        InputStream in = loader.getResourceAsStream(resource);
        if (in == null) {
            in = Util.class.getClassLoader().getResourceAsStream(resource);
        }
        if (in == null) {
            throw new IOException("Could not find this file in classpath: " + resource);
        }
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                line = line.trim();
                if (line.length() > 0 && !line.startsWith("#")) {
                    into.add(line);
                }
            }
        } finally {
            in.close();
        }
        return into;
    }
}
