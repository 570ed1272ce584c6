/*
 * Serves one remote-control connection: it writes a fixed greeting line, reads one command line
 * and answers with one response line before closing the socket. Commands are tab-separated, and
 * the first token picks the action. Search and show are not run here; they are turned into
 * messages broadcast through Broadcaster.
 */
package com.elmerel.cd.remotecontrol;

import com.elmerel.cd.message.OpenUrlMessage;
import com.elmerel.cd.message.SearchRequest;
import com.elmerel.message.Broadcaster;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.util.StringTokenizer;

public class Handler implements Runnable {
    public Handler(Socket socket) { 
	_socket = socket; 
    }

    public void run() { 
	BufferedReader in = null;
	OutputStream out = null;
	try {
	    in = new BufferedReader(new InputStreamReader(_socket.getInputStream()));
	    out = _socket.getOutputStream();
	    // The greeting is sent before anything is read, so the client can wait for it and then
	    // send its command.
	    out.write("EB06\n".getBytes());
	    out.flush();
	    // readLine returns null if the client closes without sending a line, and execute maps that
	    // to ERR.
	    String response = execute(in.readLine());
	    out.write(response.getBytes());
	    out.write("\n".getBytes());
	    out.flush();
	}
	catch (IOException ignored) {
	}
	finally {
	    try { in.close(); } catch (Exception ignored) {}
	    try { out.close(); } catch (Exception ignored) {}
	    try { 
		_socket.close(); 
		_socket = null; 
	    } 
	    catch (Exception ignored) {}
	}
    }

    /**
     * For example, "search\tlib\tcats" gives type "search" with two tokens left, so a search for
     * "cats" in "lib" is broadcast and OK is returned. StringTokenizer skips empty tokens between
     * repeated tabs, extra trailing tokens are ignored, and an empty line has no tokens, so it
     * gets ERR.
     */
    protected String execute(String command) {
	if (command == null) {
	    return "ERR";
	}
	StringTokenizer toker = new StringTokenizer(command, "\t");
	if (toker.hasMoreTokens()) {
	    String type = toker.nextToken();
	    // Command names are matched case-sensitively.
	    if (type.equals(ACK_CMND)) {
		return "ACKD";
	    }
	    else if (type.equals(SEARCH_CMND) && toker.countTokens() >= 2) {		
		executeSearchCommand(toker.nextToken(), 
				     toker.nextToken());
		return "OK";
	    }
	    else if (type.equals(SHOW_CMND) && toker.hasMoreTokens()) {
		executeShowCommand(toker.nextToken());
		return "OK";
	    }
	}
	return "ERR";
    }

    /**
     * SearchRequest takes the query first and then the library, the reverse of this method's
     * parameters.
     */
    private void executeSearchCommand(String library, String query) {
	Broadcaster.get().broadcastMessage(new SearchRequest(query, library));
    }

    private void executeShowCommand(String uri) { 
	Broadcaster.get().broadcastMessage(new OpenUrlMessage(uri));
    }


    private static String SEARCH_CMND = "search"; 
    private static String SHOW_CMND = "show";
    private static String ACK_CMND = "ack";
    private Socket _socket;
}
