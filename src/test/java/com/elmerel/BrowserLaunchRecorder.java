package com.elmerel;

import static org.junit.Assert.fail;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Points the programs' browser-launch command (system property britannica.browserlaunch) at a
 * script that only writes down each URL it is given, so no browser starts and nothing is fetched.
 */
public final class BrowserLaunchRecorder {
    public static final String LAUNCH_PROPERTY = "britannica.browserlaunch";

    private final File _log;
    private int _seen = 0;

    public BrowserLaunchRecorder() throws IOException {
        File dir = Files.createTempDirectory("browserlaunch").toFile();
        _log = new File(dir, "urls.txt");
        File script = new File(dir, "record.sh");
        FileWriter out = new FileWriter(script);
        out.write("#!/bin/sh\necho \"$1\" >> '" + _log.getPath() + "'\n");
        out.close();
        script.setExecutable(true);
        System.setProperty(LAUNCH_PROPERTY, script.getPath() + " %1");
    }

    /** The next URL the command was given, waiting for it up to 20 seconds. */
    public String nextUrl() throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            List lines = lines();
            if (lines.size() > _seen) {
                return (String) lines.get(_seen++);
            }
            Thread.sleep(50);
        }
        fail("no browser launch");
        return null;
    }

    public void stop() {
        System.clearProperty(LAUNCH_PROPERTY);
    }

    private List lines() throws IOException {
        List lines = new ArrayList();
        if (_log.exists()) {
            BufferedReader in = new BufferedReader(new FileReader(_log));
            for (String line; (line = in.readLine()) != null;) {
                lines.add(line);
            }
            in.close();
        }
        return lines;
    }
}
