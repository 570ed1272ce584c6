/*
 * Runs each database dump tool as its own JVM on the test's classpath, working in a temp folder
 * that holds copies of data/oecx, data/searchdb and data/autocomplete, then reads the SQL script
 * the tool leaves there and looks for a known insert. copyDatabases builds that folder before each
 * test and deleteCopies removes it after. run starts the process and returns its merged output,
 * which only feeds failure messages. count checks that every insert belongs to the requested edit
 * unit, and a second test checks that an id matching nothing gives no inserts.
 */
package com.elmerel.cd.contentupdate.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.FileOutputStream;
import java.io.Reader;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The tools that dump rows of the local databases as SQL insert scripts, each run as its own
 * program (as a tool is run) in a folder holding copies of the sample databases of the content
 * folder (data/oecx, data/searchdb, data/autocomplete), with a sample edit unit id where the tool
 * takes ids.
 */
public class UpdateDumpToolsTest {

    private File _dir;

    @Before
    public void copyDatabases() throws IOException {
        // createTempFile reserves a unique name, and deleting the file frees that name so copy can
        // create a folder there with mkdirs.
        _dir = File.createTempFile("dumptools", "");
        _dir.delete();
        String[] databases = { "data/oecx", "data/searchdb", "data/autocomplete" };
        for (int i = 0; i < databases.length; i++) {
            // The relative source paths resolve against the working directory of the test run, so
            // the sample databases must sit under it.
            copy(new File(databases[i]), new File(_dir, databases[i]));
        }
        // The autocomplete tools write their script into update/sql/autocomplete, so that folder
        // is made before they run.
        new File(_dir, "update/sql/autocomplete").mkdirs();
    }

    @After
    public void deleteCopies() {
        delete(_dir);
    }

    @Test
    public void eachToolWritesTheInsertsOfItsRows() throws Exception {
        // tool, argument (edit unit ids; "" for the tools that dump whole tables), script, a statement it must hold
        String[][] runs = {
            { "OecxSectionUpdater", "2", "update.sql",
              "INSERT INTO OECX_SECTION (EDIT_UNIT_ID,TOCKEY, SECTION_SEQ_NBR, HTML_CONTENT)values(2 , 9005645 , 1 , '<p>The mammoth" },
            { "OecxTocUpdater", "1", "update.sql",
              "INSERT INTO OECX_TOC (ARTICLE_ID, HTML_CONTENT)values(5644 , '<toc article_id=\"5644\">" },
            { "OecxEditUnitUpdater", "4", "update.sql",
              "INSERT INTO OECX_EDIT_UNIT (EDIT_UNIT_ID,ARTICLE_ID, SEQ_NBR, TYPE, HTML_CONTENT) values (4 , 7003 , 1 , 'HTML', '<html><head><title>Lisbon</title>" },
            { "OecxAuthorUpdater", "", "update.sql",
              "INSERT INTO OECX_AUTHOR_INFO (AUTH_ID, HTML_CONTENT) values (11, '<name>A. N. Zoologist</name>" },
            { "OecxSectionEuLookupUpdater", "", "update.sql",
              "INSERT INTO OECX_SECTION_EU_LOOKUPS (EDIT_UNIT_ID, TOCKEY, LOOKUP_ID, LOOKUP_TYPE) values (1, 9005644, 11, 2 );" },
            { "OecxUpdater", "", "update.sql",
              "INSERT INTO OECX_EDIT_UNIT (EDIT_UNIT_ID,ARTICLE_ID, SEQ_NBR, TYPE, HTML_CONTENT) values (2 , 5645 , 1 , 'XML', '' );" },
            { "BcdTopicUpdater", "2", "update.sql",
              "INSERT INTO BCD_TOPIC (ARTICLE_ID, TYPE, CONTENT) values (5645 , 'Articles', '<tm_article article_id=\"5644\">elephant</tm_article>' );" },
            { "SearchdbUpdater", "2", "update_search.sql",
              "INSERT INTO BCD_SEARCH_RESULT (EDIT_UNIT_ID,TOCKEY, SEARCH_CONTENT, GIST_CONTENT) values (2 , 9005645 , 'The mammoth is an extinct relative of the elephant, known from frozen remains in Siberia.', 'The mammoth is an extinct relative of the elephant.' );" },
            { "EBAutoCompleteUpdater", "", "update/sql/autocomplete/update.sql",
              "INSERT INTO EB_AUTO_COMPLETE (ARTICLE_ID, EDIT_UNIT_ID, ARTICLE_TYPE, TEXT_TITLE, SORT_TITLE, SEQ_NBR) values (7003 , 4, 1, 'Lisbon' , 'lisbon', 20);" },
            { "EBIAutoCompleteUpdater", "", "update/sql/autocomplete/update.sql",
              "INSERT INTO EBI_AUTO_COMPLETE (ARTICLE_ID, EDIT_UNIT_ID, ARTICLE_TYPE, TEXT_TITLE, SORT_TITLE, SEQ_NBR) values (3001 , 5, 1, 'elephant' , 'elephant' ,10);" },
        };
        // All runs share one folder and several write the same script name, so each run deletes
        // its script first and reads only what this tool wrote.
        for (int i = 0; i < runs.length; i++) {
            File script = new File(_dir, runs[i][2]);
            script.delete();
            String out = run("com.elmerel.cd.contentupdate.util." + runs[i][0], runs[i][1]);
            // A tool that wrote no script gives an empty string, which fails the assert below with
            // the tool's own output in the message.
            String sql = script.isFile() ? read(script) : "";
            assertTrue(runs[i][0] + " wrote\n" + sql + "\n" + out, sql.indexOf(runs[i][3]) >= 0);
            if (runs[i][1].length() > 0) {
                // every insert is one of the edit unit asked for (its statement up to the first value)
                String head = runs[i][3].substring(0, runs[i][3].indexOf(',', runs[i][3].indexOf("alues")));
                // The counts are equal only if every INSERT INTO also carries the asked-for id as
                // its first value; a row for another id would raise only the first count.
                assertEquals(runs[i][0] + " wrote\n" + sql, count(sql, "INSERT INTO"), count(sql, head));
            }
        }
    }

    @Test
    public void tocToolWritesNoInsertsForEditUnitIdsThatMatchNothing() throws Exception {
        File script = new File(_dir, "update.sql");
        // Id 99 is expected to match no table of contents row in the sample data.
        String out = run("com.elmerel.cd.contentupdate.util.OecxTocUpdater", "99");
        String sql = script.isFile() ? read(script) : "";
        assertEquals("OecxTocUpdater wrote\n" + sql + "\n" + out, 0, count(sql, "INSERT INTO"));
    }

    private static int count(String text, String part) {
        int count = 0;
        // Each search restarts one character past the last hit, so overlapping matches are counted
        // too; text without the part gives 0.
        for (int at = text.indexOf(part); at >= 0; at = text.indexOf(part, at + 1)) {
            count++;
        }
        return count;
    }

    private String run(String tool, String argument) throws Exception {
        // An empty argument is left off the command line, because an empty string would still
        // reach the tool as an argument.
        ProcessBuilder builder = argument.length() > 0
            ? new ProcessBuilder(new String[] { java(), "-cp", System.getProperty("java.class.path"), tool, argument })
            : new ProcessBuilder(new String[] { java(), "-cp", System.getProperty("java.class.path"), tool });
        // The copy is the working folder, so the tool's relative paths to its databases and
        // scripts land in _dir.
        builder.directory(_dir);
        // Merging stderr into stdout leaves one stream to drain, so the child cannot block on a
        // full error pipe.
        builder.redirectErrorStream(true);
        Process process = builder.start();
        // The output is read to its end before waiting, and the read ends when the process closes
        // its output; waitFor then caps the remaining wait at 60 seconds.
        String out = read(process.getInputStream());
        process.waitFor(60, TimeUnit.SECONDS);
        return out;
    }

    private static String java() {
        // Uses the same Java installation that runs the tests.
        return new File(System.getProperty("java.home"), "bin/java").getPath();
    }

    private static String read(File file) throws IOException {
        return read(new FileInputStream(file));
    }

    private static String read(InputStream in) throws IOException {
        Reader reader = new InputStreamReader(in, "UTF-8");
        try {
            return CommonUtils.consumeReader(reader);
        } finally {
            // Closing the reader in finally also closes the stream under it, even when reading
            // fails.
            reader.close();
        }
    }

    private static void copy(File from, File to) throws IOException {
        // Folders are copied recursively, and files byte by byte in 8 KB blocks.
        if (from.isDirectory()) {
            to.mkdirs();
            String[] names = from.list();
            for (int i = 0; i < names.length; i++) {
                copy(new File(from, names[i]), new File(to, names[i]));
            }
        } else {
            InputStream in = new FileInputStream(from);
            OutputStream out = new FileOutputStream(to);
            byte[] buffer = new byte[8192];
            for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
                out.write(buffer, 0, n);
            }
            in.close();
            out.close();
        }
    }

    private static void delete(File file) {
        // listFiles returns null for a plain file, so the loop is skipped there. Folders are
        // emptied first because File.delete fails on a folder that still has entries.
        File[] children = file.listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            delete(children[i]);
        }
        file.delete();
    }
}
