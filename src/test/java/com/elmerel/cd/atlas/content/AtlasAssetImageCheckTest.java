/*
 * Copies the sample database, leaving out its lock file, into a temporary folder and deletes two
 * rows of OECX_BINARY there, asserting that each delete removes exactly one row. An appender then
 * collects the check tool's messages of WARN and above while its main runs against the copy, named
 * by imageCheckDbURL. The test asserts that the warnings are exactly the two removed ids, in
 * order. tearDown removes the appender, restores the logger's level and clears the property.
 */
package com.elmerel.cd.atlas.content;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Level;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The atlas asset check tool on its own copy of the sample content database, two of whose images
 * are taken out: it walks the countries, then the states, and names each asset without an image.
 */
public class AtlasAssetImageCheckTest {

    /**
     * JUnit makes a fresh folder before each test and deletes it afterwards, so the copy never
     * outlives the test.
     */
    @Rule
    public TemporaryFolder _folder = new TemporaryFolder();

    /**
     * Rendered messages in the order they were logged, which the final assertion compares.
     */
    private final List _warnings = new ArrayList();
    private final AppenderSkeleton _appender = new AppenderSkeleton() {
        protected void append(LoggingEvent event) {
            if (event.getLevel().isGreaterOrEqual(Level.WARN)) {
                _warnings.add(event.getRenderedMessage());
            }
        }

        // No layout is needed because append reads the rendered message directly.
        public boolean requiresLayout() {
            return false;
        }

        public void close() {
        }
    };
    /**
     * The logger's own level from before the test; if it had none, setLevel(null) in tearDown
     * makes it inherit again.
     */
    private Level _level;

    @After
    public void tearDown() {
        AtlasAssetImageCheck._log.removeAppender(_appender);
        AtlasAssetImageCheck._log.setLevel(_level);
        System.clearProperty("imageCheckDbURL");
    }

    @Test
    public void checkNamesEachAssetThatHasNoImage() throws Exception {
        File copy = new File(_folder.getRoot(), "oecx");
        copyFolder(new File("data/oecx"), copy);
        // Axion's URL is the database name, then the folder it lives in, here the copy.
        String url = "jdbc:axiondb:assetcheck:" + copy.getPath();
        Class.forName("org.axiondb.jdbc.AxionDriver");
        Connection conn = DriverManager.getConnection(url);
        PreparedStatement ps = conn.prepareStatement("delete from OECX_BINARY where BINARY_ID = ?");
        // the flag of Kenya and the seal of California
        ps.setInt(1, 81101);
        // Exactly one row per id proves the id existed in the copy, so the tool's warning comes
        // from the delete.
        assertEquals(1, ps.executeUpdate());
        ps.setInt(1, 84244);
        assertEquals(1, ps.executeUpdate());
        ps.close();
        // Closed before the tool opens the same database by the same URL.
        conn.close();

        _level = AtlasAssetImageCheck._log.getLevel();
        // WARN ensures the tool's warnings are logged whatever level the configuration gives;
        // append drops anything lower.
        AtlasAssetImageCheck._log.setLevel(Level.WARN);
        AtlasAssetImageCheck._log.addAppender(_appender);
        System.setProperty("imageCheckDbURL", url);
        AtlasAssetImageCheck.main(new String[0]);

        // Equality of whole lists: an extra, missing or reordered warning fails.
        assertEquals(Arrays.asList(new String[] {"No asset found for ID: 81101", "No asset found for ID: 84244"}),
            _warnings);
    }

    private static void copyFolder(File from, File to) throws IOException {
        to.mkdirs();
        File[] files = from.listFiles();
        for (int i = 0; i < files.length; i++) {
            File target = new File(to, files[i].getName());
            // Copying the lock would carry the held lock into the copy.
            if (files[i].getName().equals("lockfile.txt")) {
                // the sample database's lock, held by this test run
                continue;
            } else if (files[i].isDirectory()) {
                copyFolder(files[i], target);
            } else {
                InputStream in = new FileInputStream(files[i]);
                OutputStream out = new FileOutputStream(target);
                // Each read fills up to 8192 bytes and answers -1 at the end; only the n bytes
                // read are written.
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) != -1;) {
                    out.write(buf, 0, n);
                }
                in.close();
                out.close();
            }
        }
    }
}
