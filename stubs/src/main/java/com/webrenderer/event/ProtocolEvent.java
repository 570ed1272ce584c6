/*
 * Stand-in for WebRenderer's ProtocolEvent: one request for a URL of a registered scheme.
 */
package com.webrenderer.event;

import java.io.ByteArrayOutputStream;
import java.util.EventObject;

/**
 * One request of a registered scheme. The listener writes the answer into it: a content type, the
 * data and a final status. Only the first stop counts.
 */
public class ProtocolEvent extends EventObject {
    /** Status of a request answered in full. */
    public static final int REQUEST_OK = 0;
    /** Status of a request that could not be answered. */
    public static final int REQUEST_FAILED = 1;

    private final String _url;
    private String _contentType;
    private final ByteArrayOutputStream _data = new ByteArrayOutputStream();
    private boolean _started;
    private boolean _stopped;
    private int _status = REQUEST_OK;

    /**
     * @param source the canvas that asks
     * @param url the requested URL, as written in the page or given to loadURL
     */
    public ProtocolEvent(Object source, String url) {
        super(source);
        _url = url;
    }

    /** The requested URL. */
    public String getURL() {
        return _url;
    }

    /** Starts the answer with its MIME type, for example "text/html" or "image/gif". */
    public synchronized void onStartRequest(String contentType) {
        if (!_stopped) {
            _contentType = contentType;
            _started = true;
        }
    }

    /** Appends a block of the answer's data. */
    public synchronized void onDataAvailable(byte[] data) {
        if (!_stopped && data != null) {
            _started = true;
            _data.write(data, 0, data.length);
        }
    }

    /** Ends the answer with REQUEST_OK or REQUEST_FAILED; later calls are ignored. */
    public synchronized void onStopRequest(int status) {
        if (!_stopped) {
            _stopped = true;
            _status = status;
        }
    }

    /** The MIME type given by onStartRequest, or null. */
    public synchronized String getContentType() {
        return _contentType;
    }

    /** The data written so far. */
    public synchronized byte[] getData() {
        return _data.toByteArray();
    }

    /** True once onStartRequest or onDataAvailable was called. */
    public synchronized boolean isStarted() {
        return _started;
    }

    /** True when the request was stopped with REQUEST_FAILED. */
    public synchronized boolean isFailed() {
        return _status == REQUEST_FAILED;
    }
}
