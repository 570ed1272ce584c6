package com.elmerel.cd.db;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Category;

/**
 * 
 * Runs a series of database connect strings to load any databases 
 * required at runtime, eagerly opening and closing a connection
 * for each one.
 *  
 *      
 */
public class DatabaseLoaderRunnable implements Runnable {
    
    /**
     * The list passed to the constructor is stored as is, so later additions by either holder are
     * seen by run().
     */
    protected List _connectStrings = null;
    protected Category _log = 
        Category.getInstance(DatabaseLoaderRunnable.class);
    
    public DatabaseLoaderRunnable() {
        this(new ArrayList());
    }
    
    public DatabaseLoaderRunnable(List list) {
        _connectStrings = list;
    }
    
    public void addConnectString(String connectStrings) {
        _connectStrings.add(connectStrings);
    }

    /** 
     * Run through the list of {@link #_connectStrings} one at
     * a time and attempt to get a connection.
     */
    public void run() {
        // An empty list only logs a warning, and the loop below then runs zero times.
        if (_connectStrings.size() == 0) {
            _log.warn("addConnectString(String) method was never called.");
        }
        
        for (int i=0; i < _connectStrings.size(); i++) {
            String connectString = null;
            Connection conn = null;
            try {
                // A non-String element throws ClassCastException, which is logged, and the loop
                // moves on to the next entry.
                connectString = (String) _connectStrings.get(i);
                if (_log.isInfoEnabled()) {
                    _log.info("Starting up database via connect string: " + connectString);
                }
                conn = DriverManager.getConnection(connectString);
            } catch (Exception e) {
                _log.warn("Could not load database connection with connect string: " + connectString, e);
            } finally { 
                // Opening the connection is enough to load the database, so it is closed at once.
                // If getConnection failed, conn is null and the resulting exception is swallowed
                // here along with any close failure.
                try { conn.close(); } catch (Exception e) {} 
            }
        }
    }
}
