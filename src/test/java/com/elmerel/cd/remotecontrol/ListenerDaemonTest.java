/*
 * Starts the remote control listener on its own daemon thread after putting a free loopback port
 * in the user preferences. The test then sends it lines over new sockets and checks each reply and
 * the search request it broadcasts. A broadcaster listener queues that request for the test
 * thread. The finally block stops the listener, removes the broadcaster listener, and restores or
 * removes the earlier port preference.
 */
package com.elmerel.cd.remotecontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.elmerel.cd.message.SearchRequest;
import com.elmerel.message.Broadcaster;
import com.elmerel.message.Message;
import com.elmerel.message.MessageListener;
import com.elmerel.search2.core.QueryDescriptor;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.prefs.Preferences;

import org.junit.Test;

/**
 * The remote control listener as EBFrame starts it, on a loopback port the test puts in the
 * preferences the daemon reads: an ack line and a search line over a socket, and the search
 * request it broadcasts.
 */
public class ListenerDaemonTest {
    /**
     * The preference key the listener reads its port from; any earlier value is kept and put back.
     */
    private static final String PORT_KEY = "com.elmerel.cd.remotecontrol.ListenerDaemon.port";

    @Test
    public void ackAndSearchLinesAreAnsweredAndTheSearchIsBroadcast() throws Exception {
        Preferences prefs = Preferences.userRoot();
        String oldPort = prefs.get(PORT_KEY, null);
        // Binding to port 0 lets the system choose a free port; the socket is closed at once so
        // the listener can bind that port.
        ServerSocket probe = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        int port = probe.getLocalPort();
        probe.close();
        prefs.put(PORT_KEY, String.valueOf(port));

        // The request arrives on another thread, so a blocking queue hands it to the test thread.
        final BlockingQueue heard = new LinkedBlockingQueue();
        MessageListener listener = new MessageListener() {
            public void handleMessage(Message message) { heard.add(message); }
        };
        Broadcaster.get().registerListener(SearchRequest.INSTANCEOF, listener);
        ListenerDaemon daemon = new ListenerDaemon();
        Thread thread = new Thread(daemon, "Remote control listener thread");
        // As a daemon thread it does not keep the JVM running if stop leaves it alive.
        thread.setDaemon(true);
        thread.start();
        try {
            assertEquals("ACKD", send(port, "ack"));
            // A search line has tab-separated fields: the command, the library id and the query.
            assertEquals("OK", send(port, "search\tEB\tnile river"));
            // Waits at most ten seconds for the broadcast; poll returns null on timeout, which the
            // next assertion catches.
            SearchRequest request = (SearchRequest)heard.poll(10, TimeUnit.SECONDS);
            assertNotNull(request);
            QueryDescriptor qd = request.getQueryDescriptor();
            assertEquals("nile river", qd.getQuery());
            assertEquals("EB", request.getLibrary());
            // The port preference is unchanged after the listener has run.
            assertEquals(String.valueOf(port), prefs.get(PORT_KEY, null));
            // A search line without its query is answered ERR.
            assertEquals("ERR", send(port, "search\tEB"));
        }
        finally {
            daemon.stop();
            Broadcaster.get().unregisterListener(listener);
            if (oldPort == null) {
                prefs.remove(PORT_KEY);
            }
            else {
                prefs.put(PORT_KEY, oldPort);
            }
        }
    }

    /** Sends one line to the listener on the loopback port; returns its answer after the greeting. */
    private static String send(int port, String line) throws Exception {
        Socket socket = null;
        // Retries every 100 ms while the listener is not yet accepting. After attempts 0 to 100
        // are refused, the next refusal is thrown, after about ten seconds in all.
        for (int i = 0; socket == null; i++) {
            try {
                socket = new Socket(InetAddress.getLoopbackAddress(), port);
            }
            catch (java.net.ConnectException e) {
                if (i > 100) {
                    throw e;
                }
                Thread.sleep(100);
            }
        }
        try {
            // Reads time out after ten seconds, so a silent listener fails the test instead of
            // hanging it.
            socket.setSoTimeout(10000);
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
            OutputStream out = socket.getOutputStream();
            // Each connection opens with the greeting line EB06 before the command is sent.
            assertEquals("EB06", in.readLine());
            // getBytes uses the platform default charset; the lines sent here are ASCII.
            out.write((line + "\n").getBytes());
            out.flush();
            return in.readLine();
        }
        finally {
            socket.close();
        }
    }
}
