package com.elmerel.cd.db;

import com.elmerel.cd.util.CdDetect;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.apache.log4j.Category;
import org.axiondb.AxionException;
import org.axiondb.Database;
import org.axiondb.jdbc.AxionConnection;

/**
 *
 * Registers itself with {@link java.sql.DriverManager} as an axion.org remote driver
 * located with URLs of the form <tt>jdbc:britannica:axioncd:<i>drive_letter</i>:<i>database_dir</i>:<i>axion_connect_string</i></tt>.
 * AxionCDConnectionDriver accepts a connect-string of the form <tt>jdbc:britannica:axioncd:drive_letter:database_dir:axion_connect_string</tt>
 * <p>This class extracts the <tt>drive_letter</tt> and <tt>database_dir</tt> from the URL and maps
 * it to the correct drive letter.  AxionCDConnectionDriver extract the <tt>axion_connect_string</tt>
 * and transforms it into a valid axion.org connect string with URLs of the form <tt>jdbc:axiondb:<i>database_dir:axion_connect_string</i></tt>
 *
 *
 */
public class AxionCDConnectionDriver implements java.sql.Driver  {

    /**
     * Get the implementation level major version number.
     * @return the implementation level major version number
     */
    public int getMajorVersion() {
        return MAJOR_VERSION;
    }

   /**
    * Attempt to create a connection to the given database URL.
    * Valid URLs take one of these forms:
    * <pre>
    * jdbc:britannica:axioncd:D:yourdatabaseDir:<your connection string>
    * </pre>
    * @param url  the url to connect to
    * @param info ignored
    * @return a valid <code>Connection</code> if able to connect, else <code>null</code>.
    * @exception SQLException if there is an error connecting.
    */
    public Connection connect(String url, Properties info) throws SQLException {
        // Returning null rather than throwing follows the Driver contract, so DriverManager can go
        // on to try other registered drivers.
        if(false == acceptsURL(url)) {
            return null;
        }
        try {
            String replacedString = replaceWithLocation(url);
            String myUrl = toAxionConnectString(replacedString);
            // The rewritten URL starts with "jdbc:axiondb:", which this driver does not accept, so
            // DriverManager hands it to the Axion driver and connect is never re-entered here.
            Connection connection = DriverManager.getConnection(myUrl);
            if(connection instanceof AxionConnection) {
                AxionConnection axionConn = (AxionConnection) connection;
                Database db = axionConn.getDatabase();
                // The directory is parsed from the resolved URL, not the caller's, so a changed
                // drive location shows up as a new path.
                String dbLoc = parseDatabaseDirectory(replacedString);
                if(null == dbLoc) {
                    throw new SQLException("Couldn't find Db location");
                } else {
                    File newloc = new File(dbLoc);
                    File oldloc = (File)_previousLocation.get(url);

                    // The first connect for a URL only records the location. Later connects
                    // remount only when the resolved directory differs from the one last recorded
                    // for that same URL.
                    if(null == oldloc) {
                        _previousLocation.put(url, newloc);
                    } else if(!oldloc.equals(newloc)) {
                        _previousLocation.put(url, newloc);
                        if(LOG.isDebugEnabled()) {
                            LOG.debug("Remounting Axion to: "+ dbLoc);
                        }
                        try {
                            db.remount(new File(dbLoc));
                        } catch (AxionException e) {
                            try {
                                connection.close();
                            } catch (SQLException ignored) {
                            }
                            throw e;
                        }
                    }
                }
            }
            return connection;
        } catch (NullPointerException e) {
            throw new SQLException(e.toString());
        } catch (CdDetect.CDNotFoundException e) {
            throw new SQLException(e.toString());
        } catch (AxionException e) {
            throw new SQLException(e.toString());
        }
    }

    /**
     * Return <code>true</code> if the driver thinks that it can open a connection
     * to the given URL.  Typically drivers will return <code>true</code> if they
     * understand the subprotocol specified in the URL and <code>false</code> if
     * they do not.
     *
     * @param url the URL of the database
     * @return <code>true</code> if this driver can connect to the given URL.
     * @exception SQLException if an unexpected error occurs.
     */
    public boolean acceptsURL(String url) throws SQLException {
        // A null URL is rejected. The prefix match is case-sensitive.
        return (url != null && url.startsWith(URL_PREFIX));
    }

    /**
     * The <code>getPropertyInfo</code> method is intended to allow a generic GUI tool to
     * discover what properties it should prompt a human for in order to get enough information to
     * connect to a database.  Note that depending on the values the human has supplied so far,
     * additional values may become necessary, so it may be necessary to iterate though several
     * calls to the <code>getPropertyInfo</code> method.
     * <p>Unsupported here; always returns an empty array.
     * @param url the URL of the database to connect to
     * @param info a proposed list of tag/value pairs that will be sent on connect open.
     * @return An array of <code>DriverPropertyInfo</code> objects describing possible
     * properties.  This array may be an empty array if no properties are required.
     * @exception SQLException if an unexpected error occurs.
     */
    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) throws SQLException {
        return new DriverPropertyInfo[0];
    }

    /**
     * Get the implementation level minor version number.
     * @return the implementation level minor version number
     */
    public int getMinorVersion() {
        return MINOR_VERSION;
    }

    /**
     * Report whether or not this driver is a genuine JDBC Compliant&trade; driver.
     * @return <code>false</code>
     */
    public boolean jdbcCompliant() {
        return false;
    }

    /** This driver logs through log4j, not java.util.logging. */
    public java.util.logging.Logger getParentLogger() throws java.sql.SQLFeatureNotSupportedException {
        throw new java.sql.SQLFeatureNotSupportedException();
    }
    /**
     * Use {@link com.elmerel.cd.util.CdDetect} to resolve the url
     * to an absolute location
     * @param url the URL of the database
     * @return the return value from {@link CdDetect#replaceWithLocation(String)}
     * @exception CdDetect.CDNotFoundException if {@link CdDetect#replaceWithLocation(String)}
     * throws one
     */
    private String replaceWithLocation(String url) throws CdDetect.CDNotFoundException {
        return CdDetect.instance().replaceWithLocation(url);
    }
    /**
    * Take the CD Connect String &amp; transform into a standard axion.org
    * driver format.
    * <p>For example, the connect URL:
    * <br><tt>jdbc:britannica:axioncd:D:databaser:local</tt>
    * is transformed into
    * <br><tt>jdbc:axiondb:D:databaser:local</tt></p>
    * @param cdConnectString the CD driver URL of the database
    * @return the axion.org driver connect string
    */
    private String toAxionConnectString(String cdConnectString) {
        // Keeps everything after the prefix, so "jdbc:britannica:axioncd:D:databaser:local"
        // becomes "jdbc:axiondb:D:databaser:local".
        return "jdbc:axiondb:" + cdConnectString.substring(URL_PREFIX_LEN);
    }
    /**
    * Take the filepath component from the CD Connect String: everything
    * after the first colon that follows the driver prefix.
    * @param url the CD driver URL of the database
    * @return the database directory
    */
    private String parseDatabaseDirectory(String url) throws SQLException {
        // For "jdbc:britannica:axioncd:D:databaser:local", the remainder "D:databaser:local" loses
        // everything through its first colon and yields "databaser:local". With no colon, indexOf
        // gives -1 and the whole remainder is returned.
        String connectString = url.substring(URL_PREFIX_LEN);
        connectString = connectString.substring(connectString.indexOf(":") + 1);
        return connectString;
    }
    /** The prefix for this connection driver */
    private static String URL_PREFIX = "jdbc:britannica:axioncd:";
    /**
     * This must stay declared after URL_PREFIX, because static fields initialize in textual order
     * and an earlier position would call length() on null.
     */
    private static int URL_PREFIX_LEN = URL_PREFIX.length();
    /** Our major version number. */
    private static int MAJOR_VERSION = 1;
    /** Our minor version number. */
    private static int MINOR_VERSION = 0;
    /** Our logger instance. */
    private static final Category LOG = Category.getInstance(AxionCDConnectionDriver.class);
    /**
     * The previous location of the CD. Used to detect when the user
     * has changed CD locations so we can remount
     */
    private Map _previousLocation = new HashMap();

    /**
     * Static initializer to register the driver instance
     * with DriverManager, just as the spec2.0 describe for $JDBC_DRIVERS.<p>
     * We do this
     * rather than using $JDBC_DRIVERS so users don't have to
     * muck w/ their execution commands.</p>
     */
    static {
        // This block sits after LOG, so the logger exists if registration fails. A failure is
        // logged and the class still loads.
        try {
            DriverManager.registerDriver(new AxionCDConnectionDriver());
        } catch(Exception e) {
            LOG.error("Exception while registering AxionCDConnectionDriver with DriverManager",e);
        }
    }  
}
