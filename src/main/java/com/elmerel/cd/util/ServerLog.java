package com.elmerel.cd.util;

import java.io.IOException;
import java.io.StringWriter;

import org.apache.log4j.Category;
import org.apache.log4j.FileAppender;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.Priority;
import org.apache.log4j.WriterAppender;

/**
 * <p><code>ServerLog</code> provides logging for the server process.
 * 
 */
public class ServerLog
{
    /** The Log4j Category. */
    private Category _cat = null;

    /** The StringWriter used to store the log. */
    private StringWriter _writer = null;

    /** Static instance for accessing the singleton. */
    static public ServerLog _instance = null;

    /**
     * Constructor.
     */
    public ServerLog()
    {
        PatternLayout layout = null;
        WriterAppender writerAppender = null;

        // getInstance returns the same category every time. Removing all appenders stops a second
        // ServerLog from duplicating output, and an older instance's in-memory log then stops
        // growing.
        _cat = Category.getInstance(ServerLog.class);
        _cat.removeAllAppenders();

        // Use this string for date only.
        layout = new PatternLayout();
        // Each line holds the date and the message. The same layout is shared by both appenders.
        layout.setConversionPattern("%d{DATE} %m\n");

        // Set the priority to the default.
        _cat.setPriority(Priority.INFO);

        // Take our string writer and stuff it in.
        _writer = new StringWriter();
        writerAppender = new WriterAppender(layout, _writer);
        // Attached before the file appender is tried, so an error opening the file is still
        // captured by getLog.
        _cat.addAppender(writerAppender);

        // Also put it in the file.
        try
        {
            FileAppender fileAppender = new FileAppender(layout, "server.log", false);
            fileAppender.setAppend(false);
            _cat.addAppender(fileAppender);
        }
        catch (IOException e)
        {
            // If the file cannot be opened, logging continues to memory only.
            doLog("Error opening server log file", e);
        }
    }

    /**
     * Write a message to the server log.
     * 
     * <p>
     * Usage: <code>ServerLog.instance().doLog("This is a test message");</code>
     * 
     * @param msg the message to write to the log.
     */
    public void doLog(String msg)
    {
        // INFO matches the category priority set in the constructor, so every message passes.
        _cat.info(msg);
    }

    /**
     * Write an error message to the server log.
     * 
     * <p>
     * Usage: <code>ServerLog.instance().doLog("This is a test message",
     * e);</code>
     * 
     * @param msg the message to write to the log.
     * @param th the throwable to write to the log
     */
    public void doLog(String msg, Throwable th)
    {
        _cat.info(msg, th);
    }

    /**
     * Returns the contents of the server log held in memory.
     * 
     * @return the server log messages written so far.
     */
    public String getLog()
    {
        // Holds every message since this instance was built and is never trimmed.
        return _writer.toString();
    }

    /**
     * Write a message to the server log.
     * 
     * <p>
     * Usage: <code>ServerLog.log("This is a test message");</code>
     * 
     * @param msg the message to write to the log.
     */
    public static void log(String msg)
    {
        instance().doLog(msg);
    }

    /**
     * Write an error message to the server log.
     * 
     * <p>
     * Usage: <code>ServerLog.log("This is a test message", e);</code>
     * 
     * @param msg the message to write to the log.
     * @param th the throwable to write to the log
     */
    public static void log(String msg, Throwable th)
    {
        instance().doLog(msg, th);
    }

    /**
     * Retrieve the singleton instance of the ServerLog object.
     * 
     * <p>
     * Usage: <code>ServerLog.instance().doLog("This is a test
     * message");</code>
     * 
     * @return the singleton instance of the ServerLog object.
     */
    public static ServerLog instance()
    {
        // Created on first use. Because _instance is a public field, a value assigned to it
        // directly is returned instead.
        if (_instance == null)
        {
            _instance = new ServerLog();
        }
        return _instance;
    }

}
