package com.elmerel.cd.contentupdate;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URISyntaxException;

/**
 * A file server on this machine's loopback, on a free port, serving one folder of the test
 * resources (src/test/resources/contentupdate/NAME) as an update server: the update URL is
 * {@link #getUpdateURL()}.
 */
class SampleUpdateServer {

    private final HttpServer _server;

    SampleUpdateServer(String name) throws IOException, URISyntaxException {
        final File root = new File(SampleUpdateServer.class.getResource("/contentupdate/" + name).toURI());
        // Port 0 lets the system pick a free port, which getUpdateURL reads back later; a backlog
        // of 0 leaves the queue length to the system default.
        _server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        _server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                // The request path is resolved under root, so a request for /update/x reads the
                // file root/update/x.
                File file = new File(root, exchange.getRequestURI().getPath());
                // Missing files, folders and any path holding ".." get a 404 with no body, which
                // is what the length -1 asks for.
                if (!file.isFile() || exchange.getRequestURI().getPath().indexOf("..") >= 0) {
                    exchange.sendResponseHeaders(404, -1);
                } else {
                    // The file length is sent as the content length before the body, so the client
                    // knows where the file ends.
                    exchange.sendResponseHeaders(200, file.length());
                    OutputStream out = exchange.getResponseBody();
                    InputStream in = new FileInputStream(file);
                    byte[] buffer = new byte[8192];
                    for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
                        out.write(buffer, 0, n);
                    }
                    in.close();
                }
                // Closing the exchange ends the response in both branches.
                exchange.close();
            }
        });
        _server.start();
    }

    String getUpdateURL() {
        return "http://127.0.0.1:" + _server.getAddress().getPort() + "/update";
    }

    void stop() {
        // A delay of 0 stops the server at once, without waiting for open exchanges to finish.
        _server.stop(0);
    }
}
