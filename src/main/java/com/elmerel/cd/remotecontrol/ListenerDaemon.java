/*
 * Runs a non-blocking accept loop on the loopback interface and gives each accepted connection its
 * own Handler thread. run binds to the preferred port or one of the next 49 after it. It records
 * the bound port in user preferences and loops until stop sets the flag and wakes the selector, or
 * until an I/O error ends it. The channel and the selector are closed on every exit path.
 */
package com.elmerel.cd.remotecontrol;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.spi.SelectorProvider;
import java.util.Iterator;
import java.util.Set;
import java.util.prefs.Preferences;

import org.apache.log4j.Category;

/**
 * Listens on the loopback address for a single tab separated command line and
 * answers with a single line response. The port is read from the user
 * preferences (default 17686); the port actually bound is written back.
 * The commands implemented are:
 * ack
 *   response ACKD
 * 
 * search library searchtext
 *   response OK
 * 
 * show uri
 *   response OK
 * 
 * Anything else gets the response ERR.
 *
 */
public class ListenerDaemon implements Runnable {
    public ListenerDaemon() { this(17686); }

    /**
     * defaultPort is used only when the preferences hold no parseable port.
     */
    public ListenerDaemon(int defaultPort) { _defaultPort = defaultPort; }

    public void run() {
	Selector acceptSelector = null;
	ServerSocketChannel ssc = null;
	try {
	    acceptSelector = SelectorProvider.provider().openSelector();
	    // Published in a volatile field so that stop, called from another thread, can wake the
	    // blocking select.
	    _acceptSelector = acceptSelector;
	    ssc = ServerSocketChannel.open();
	    
	    // A channel must be non-blocking before it can be registered with a selector.
	    ssc.configureBlocking(false);
	    // The port written back is the one actually bound, which differs from the preferred one
	    // when that port was taken.
	    writePortToPreferences(bindToPort(ssc,readPortFromPreferences(_defaultPort)));
	    ssc.register(acceptSelector, SelectionKey.OP_ACCEPT);
	    
	    Set readyKeys = null;
	    
	    // A wakeup from stop makes select return, and the loop then ends either on the flag or on
	    // a zero ready count. A zero count for any other reason also ends it.
	    while ((_stopped == false) && (acceptSelector.select() > 0)) {	    
		readyKeys = acceptSelector.selectedKeys();
		
		Iterator i = readyKeys.iterator();
		while (i.hasNext()) {
		    SelectionKey sk = (SelectionKey)i.next();
		    // The selector never clears its selected-key set. Without this removal the key would
		    // be seen again on the next pass, where a non-blocking accept with no pending
		    // connection returns null.
		    i.remove();
		    ServerSocketChannel nextReady = (ServerSocketChannel)sk.channel();
		    // Each connection runs on its own thread, so a slow client does not hold up further
		    // accepts.
		    handle(nextReady.accept().socket());
		}
	    }
	}
	catch (IOException e) {
	    if (_log.isDebugEnabled()) {
		_log.debug("Exception in ListenerDaemon.run()", e);
	    }
	}
	finally {
	    closeQuietly(ssc);
	    closeQuietly(acceptSelector);
	}
    }

    /**
     * A null argument is ignored, so the finally block can call this even when opening failed part
     * way.
     */
    private void closeQuietly(java.io.Closeable c) {
	if (c == null) {
	    return;
	}
	try {
	    c.close();
	}
	catch (IOException e) {
	    if (_log.isDebugEnabled()) {
		_log.debug("Exception closing in ListenerDaemon.run()", e);
	    }
	}
    }

    /**
     * Tries port, port+1, up to port+49. For example, if 17686 is taken and 17687 is free, 17687
     * is returned. After 50 failures it throws IOException, which ends run.
     */
    private int bindToPort(ServerSocketChannel ssc, int port) throws IOException {
	for (int i = 0; i < 50; i++) {
	    try {
		InetSocketAddress isa = new InetSocketAddress(InetAddress.getLoopbackAddress(), port);
		ssc.socket().bind(isa);
		return port;
	    }
	    catch (IOException e) {
		if (_log.isDebugEnabled()) {
		    _log.debug("Unable to bind to port "+port+" due to exception.", e);
		}
	    }
	    port++;
	}
	if (_log.isDebugEnabled()) {
	    _log.warn("Unable to bind to port. Giving up.");	    
	}
	throw new IOException("Unable to bind.");
    }

    /**
     * Protected so that subclasses can change how accepted sockets are dispatched.
     */
    protected void handle(Socket socket) { new Thread(new Handler(socket)).start(); }

    /**
     * If the selector is not open yet, only the flag is set, and run exits at its first loop check
     * without selecting.
     */
    public void stop() { 
	_stopped = true;
	Selector s = _acceptSelector;
	if (s != null) {
	    s.wakeup();
	}
    }

    /**
     * The port is stored as a string under PORT_KEY. A missing key yields defaultValue, and so
     * does a non-numeric value.
     */
    private int readPortFromPreferences(int defaultValue) {
	Preferences prefs = Preferences.userRoot();
	String port = prefs.get(PORT_KEY, String.valueOf(defaultValue));
	if (_log.isDebugEnabled()) {
	    _log.debug("Read port "+port+" from preferences.");
	}
	try {
	    return Integer.parseInt(port);
	}
	catch (NumberFormatException e) {
	    if (_log.isDebugEnabled()) {
		_log.debug("Unable to convert "+port+" to int", e);
	    }
	    return defaultValue;
	}
    }

    /**
     * sync pushes the change to the backing store. Any failure is only logged, so the daemon keeps
     * listening.
     */
    private void writePortToPreferences(int port) {
	Preferences prefs = Preferences.userRoot();
	prefs.put(PORT_KEY, String.valueOf(port));
	if (_log.isDebugEnabled()) {
	    _log.debug("Wrote port "+port+" to preferences.");
	}
	try {
	    prefs.sync();
	}
	catch (Exception e) {
	    if (_log.isDebugEnabled()) {
		_log.warn("Exception sync'ing preferences.", e);
	    }
	}
    }

    /**
     * Runs the daemon on the calling thread, so main returns only after the accept loop ends.
     */
    public static void main(String[] args) {
	try {
	    ListenerDaemon daemon = new ListenerDaemon();
	    daemon.run();
	}
	catch (Exception e) {
	    e.printStackTrace();
	}
    }

    //Private members
    private int _defaultPort;
    private volatile boolean _stopped = false;
    private volatile Selector _acceptSelector = null;
    private static final String PORT_KEY = "com.elmerel.cd.remotecontrol.ListenerDaemon.port";
    private static final Category _log = Category.getInstance(ListenerDaemon.class);
}
