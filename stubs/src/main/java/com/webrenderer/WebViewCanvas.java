/*
 * Stand-in for WebRenderer's Mozilla browser canvas: a browser component on JavaFX's WebView
 * (org.openjfx:javafx-web, shown in Swing through a JFXPanel) instead of the embedded Mozilla engine.
 */
package com.webrenderer;

import com.webrenderer.dom.IDocument;
import com.webrenderer.event.BrowserEvent;
import com.webrenderer.event.BrowserListener;
import com.webrenderer.event.MouseEvent;
import com.webrenderer.event.MouseListener;
import com.webrenderer.event.NetworkEvent;
import com.webrenderer.event.NetworkListener;
import com.webrenderer.event.PromptEvent;
import com.webrenderer.event.ProtocolEvent;
import com.webrenderer.event.ProtocolListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.concurrent.Worker;
import javafx.embed.swing.JFXPanel;
import javafx.embed.swing.SwingFXUtils;
import javafx.event.EventHandler;
import javafx.scene.Scene;
import javafx.scene.image.WritableImage;
import javafx.scene.web.WebEngine;
import javafx.scene.web.WebEvent;
import javafx.scene.web.WebView;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.events.Event;
import org.w3c.dom.events.EventListener;
import org.w3c.dom.events.EventTarget;

import quicktime.QTSession;
import quicktime.app.view.QTFactory;
import quicktime.io.QTFile;
import quicktime.std.movies.Movie;
import quicktime.std.movies.MovieController;
import quicktime.std.movies.media.DataRef;

/**
 * A browser canvas: a JFXPanel holding a WebView, which runs the pages' scripts. The page's
 * links go through the browser listeners; pages of registered schemes, and the images and
 * scripts they name, are served by the schemes' ProtocolListeners (through a URL stream handler
 * the WebView reads them with); file:, jar: and http: URLs are read by the WebView itself. Calls
 * from the Swing thread that need an answer wait for the JavaFX thread; the listeners are told on
 * the Swing thread. The canvas keeps its own history, so a page of a registered scheme comes back
 * through its listener.
 */
public class WebViewCanvas extends JPanel implements IMozillaBrowserCanvas {
    private static final Logger LOG = Logger.getLogger(WebViewCanvas.class);
    private static final Pattern SCHEME = Pattern.compile("^([A-Za-z][A-Za-z0-9+.-]+):");
    private static final Pattern CHARSET = Pattern.compile("charset\\s*=\\s*[\"']?([A-Za-z0-9_.:-]+)",
                                                           Pattern.CASE_INSENSITIVE);
    private static final Pattern HEAD = Pattern.compile("<head[^>]*>", Pattern.CASE_INSENSITIVE);
    private static final Pattern BASE = Pattern.compile("<base\\s[^>]*href", Pattern.CASE_INSENSITIVE);
    private static final double ZOOM_STEP = 1.1;

    private static final int PUSH = 0;
    private static final int BACK = 1;
    private static final int FORWARD = 2;
    private static final int RELOAD = 3;

    /** Scheme -> the listener last registered for it: serves what a page names of that scheme. */
    private static final Map SCHEMES = new HashMap();
    /**
     * The scheme under which pages of registered schemes name the files of the content folder:
     * WebView lets only local pages read file: URLs.
     */
    private static final String LOCAL = "localfile";
    private static final Pattern FILE_URL = Pattern.compile("([\"'])file:", Pattern.CASE_INSENSITIVE);
    /** Plain URL -> {type, data} of a page a canvas fetched through its own listener and now loads. */
    private static final Map PREPARED = Collections.synchronizedMap(new HashMap());

    static {
        Platform.setImplicitExit(false);
        SCHEMES.put(LOCAL, null);
        try {
            URL.setURLStreamHandlerFactory(new URLStreamHandlerFactory() {
                public URLStreamHandler createURLStreamHandler(String protocol) {
                    synchronized (SCHEMES) {
                        return SCHEMES.containsKey(protocol.toLowerCase()) ? new SchemeHandler() : null;
                    }
                }
            });
        } catch (Error e) {
            LOG.warn("another URL stream handler factory is set: registered schemes cannot be read by pages", e);
        }
    }

    private final JFXPanel _panel = new JFXPanel();
    /** The page's panel, with the movies of its embed elements above it. */
    private final JLayeredPane _layers = new JLayeredPane() {
        public void doLayout() {
            _panel.setBounds(0, 0, getWidth(), getHeight());
            placeMovies();
        }
    };
    /** The movies of the page shown: {id of their place in the page, component}. */
    private final List _movies = new ArrayList();
    /** The page's scrolling (JavaFX thread) moves the movies along. */
    private final EventListener _scrolls = new EventListener() {
        public void handleEvent(Event e) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    placeMovies();
                }
            });
        }
    };
    private WebView _view;
    private WebEngine _engine;
    private final Map _protocols = new HashMap();
    private final List _mouseListeners = new ArrayList();
    private final List _browserListeners = new ArrayList();
    private final List _networkListeners = new ArrayList();
    private final List _history = new ArrayList();
    private final AtomicInteger _loadSerial = new AtomicInteger();
    /** The page's link clicks, on the JavaFX thread. Held here: the engine keeps only weak references. */
    private final EventListener _links = new LinkClicks();

    private int _historyIndex = -1;
    private String _url;
    /** The URL of the load under way or waiting, reported by getURL until that load ends. */
    private String _requested;
    private PageDocument _page;
    private boolean _defaultContextMenu = true;
    private boolean _scrollBars = true;
    private JScrollPane _preview;
    /** JavaFX thread: the serial of the load this canvas started (-1: none), and its prepared key. */
    private int _fxSerial = -1;
    private String _fxPrepared;

    /** Made by BrowserFactory.spawnMozilla. */
    WebViewCanvas() {
        super(new BorderLayout());
        _layers.add(_panel, JLayeredPane.DEFAULT_LAYER);
        add(_layers, BorderLayout.CENTER);
        fx(new Callable() {
            public Object call() {
                _view = new WebView();
                _view.setContextMenuEnabled(false);
                _engine = _view.getEngine();
                _engine.getLoadWorker().stateProperty().addListener(new ChangeListener() {
                    public void changed(ObservableValue o, Object before, Object state) {
                        if (state == Worker.State.SUCCEEDED) {
                            loaded();
                        } else if (state == Worker.State.FAILED) {
                            failed();
                        }
                    }
                });
                _engine.setOnAlert(new EventHandler() {
                    public void handle(javafx.event.Event e) {
                        final String text = (String) ((WebEvent) e).getData();
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                prompt(text);
                            }
                        });
                    }
                });
                _panel.setScene(new Scene(_view));
                return null;
            }
        });
        PanelMouse mouse = new PanelMouse();
        _panel.addMouseListener(mouse);
    }

    /** Runs the call on the JavaFX thread and waits for its answer. */
    static Object fx(Callable call) {
        try {
            if (Platform.isFxApplicationThread()) {
                return call.call();
            }
            FutureTask task = new FutureTask(call);
            Platform.runLater(task);
            return task.get();
        } catch (ExecutionException e) {
            Throwable cause = e.getCause();
            throw cause instanceof RuntimeException ? (RuntimeException) cause : new IllegalStateException(cause);
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Calls a member of netscape.javascript.JSObject on a WebView DOM object (JavaFX thread only):
     * getMember(name), setMember(name, value) or call(name, args). The compiler's release 8 does
     * not see that class, so it is reached by reflection.
     */
    static Object js(Object target, String member, Object[] args) {
        try {
            Class type = Class.forName("netscape.javascript.JSObject");
            if (member.equals("getMember")) {
                return type.getMethod(member, new Class[] {String.class}).invoke(target, args);
            } else if (member.equals("setMember")) {
                return type.getMethod(member, new Class[] {String.class, Object.class}).invoke(target, args);
            }
            Object[] rest = new Object[args.length - 1];
            System.arraycopy(args, 1, rest, 0, rest.length);
            return type.getMethod("call", new Class[] {String.class, Object[].class}).invoke(target, new Object[] {args[0], rest});
        } catch (java.lang.reflect.InvocationTargetException e) {
            Throwable cause = e.getCause();
            throw cause instanceof RuntimeException ? (RuntimeException) cause : new IllegalStateException(cause);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the script in the page shown (JavaFX thread only); script errors are logged. */
    Object script(String script) {
        try {
            return _engine.executeScript(script);
        } catch (RuntimeException e) {
            LOG.info("script failed (" + e.getMessage() + "): " + script);
            return null;
        }
    }

    // ------------------------------------------------------------------ component

    public java.awt.Component getCanvas() {
        return this;
    }

    public boolean hasFocus() {
        return _panel.hasFocus() || super.hasFocus();
    }

    public void requestFocus() {
        _panel.requestFocus();
    }

    /** Keys typed in the page: the listener hears the panel the page is shown in. */
    public synchronized void addKeyListener(KeyListener l) {
        if (_panel == null) {
            super.addKeyListener(l);
        } else {
            _panel.addKeyListener(l);
        }
    }

    public synchronized void addFocusListener(FocusListener l) {
        if (_panel == null) {
            super.addFocusListener(l);
        } else {
            _panel.addFocusListener(l);
        }
    }

    public void showScrollBars(boolean show) {
        _scrollBars = show;
        Platform.runLater(new Runnable() {
            public void run() {
                applyScrollBars();
            }
        });
    }

    private void applyScrollBars() {
        if (_engine.getDocument() != null) {
            script("document.body.style.overflow = '" + (_scrollBars ? "" : "hidden") + "';");
        }
    }

    public void enableDefaultContextMenu(boolean enable) {
        _defaultContextMenu = enable;
    }

    /** Engine preferences: WebView has no security policy to set up. */
    public void setPrefProperty(String name, String value) {
    }

    public void setPrefProperty(String name, boolean value) {
        // Both overloads end in the empty setter, so every preference is dropped in this stub,
        // whereas WebRenderer passes it on to the Mozilla engine's preferences.
        setPrefProperty(name, String.valueOf(value));
    }

    public void registerProtocol(String scheme, ProtocolListener listener) {
        synchronized (_protocols) {
            _protocols.put(scheme.toLowerCase(), listener);
        }
        synchronized (SCHEMES) {
            SCHEMES.put(scheme.toLowerCase(), listener);
        }
    }

    private ProtocolListener protocolFor(String url) {
        String scheme = schemeOf(url);
        if (scheme == null) {
            return null;
        }
        synchronized (_protocols) {
            return (ProtocolListener) _protocols.get(scheme.toLowerCase());
        }
    }

    public void addMouseListener(MouseListener l) {
        synchronized (_mouseListeners) {
            _mouseListeners.add(l);
        }
    }

    public void addBrowserListener(BrowserListener l) {
        synchronized (_browserListeners) {
            _browserListeners.add(l);
        }
    }

    public void addNetworkListener(NetworkListener l) {
        synchronized (_networkListeners) {
            _networkListeners.add(l);
        }
    }

    private static Object[] copy(List list) {
        synchronized (list) {
            return list.toArray();
        }
    }

    // ------------------------------------------------------------------ navigation

    public void loadURL(String url) {
        navigate(url, PUSH);
    }

    public void stopLoad() {
        _loadSerial.incrementAndGet();
        synchronized (this) {
            _requested = null;
        }
        Platform.runLater(new Runnable() {
            public void run() {
                _engine.getLoadWorker().cancel();
            }
        });
    }

    public void reload(int flags) {
        navigate(_url, RELOAD);
    }

    /** The URL being loaded, else the URL of the page shown, or null before the first load. */
    public synchronized String getURL() {
        return _requested != null ? _requested : _url;
    }

    public String getTitle() {
        PageDocument page = _page;
        return page == null ? "" : page.getTitle();
    }

    /** The DOM of the page shown; null before the first page and while a new page loads. */
    public synchronized IDocument getDocument() {
        return _requested != null ? null : _page;
    }

    public synchronized boolean canGoBack() {
        return _historyIndex > 0;
    }

    public synchronized boolean canGoForward() {
        return _historyIndex >= 0 && _historyIndex < _history.size() - 1;
    }

    public void goBack() {
        String url;
        synchronized (this) {
            url = canGoBack() ? (String) _history.get(_historyIndex - 1) : null;
        }
        if (url != null) {
            navigate(url, BACK);
        }
    }

    public void goForward() {
        String url;
        synchronized (this) {
            url = canGoForward() ? (String) _history.get(_historyIndex + 1) : null;
        }
        if (url != null) {
            navigate(url, FORWARD);
        }
    }

    /** Queues a navigation on the Swing thread; a newer one drops it while it waits. */
    private void navigate(final String url, final int mode) {
        if (url == null) {
            return;
        }
        final int serial = _loadSerial.incrementAndGet();
        synchronized (this) {
            _requested = url.startsWith("javascript:") ? null : resolveLoad(url);
        }
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                if (serial == _loadSerial.get() && !doNavigate(url, mode, serial)) {
                    synchronized (WebViewCanvas.this) {
                        if (serial == _loadSerial.get()) {
                            _requested = null;
                        }
                    }
                }
            }
        });
    }

    /** Starts a navigation; false when no page load was started. */
    private boolean doNavigate(String requested, int mode, final int serial) {
        if (requested.startsWith("javascript:")) {
            executeScript(requested.substring("javascript:".length()));
            return false;
        }
        final String url = resolveLoad(requested);
        BrowserEvent before = new BrowserEvent(this, url);
        Object[] listeners = copy(_browserListeners);
        for (int i = 0; i < listeners.length; i++) {
            ((BrowserListener) listeners[i]).onBeforeNavigate(before);
        }
        if (before.isBlocked()) {
            return false;
        }
        final String fragment = fragmentOf(url);
        if (_page != null && mode != RELOAD && fragment != null && _url != null
            && withoutFragment(url).equals(withoutFragment(_url))) {
            // an anchor in the page shown: no load
            setCurrent(url, mode);
            scrollToFragment(fragment);
            return false;
        }
        final String prepared;
        ProtocolListener listener = protocolFor(url);
        if (listener != null) {
            Object[] answer;
            try {
                answer = ask(listener, url);
            } catch (IOException e) {
                LOG.warn("could not load " + url, e);
                prompt("The page " + url + " could not be loaded: " + e.getMessage());
                return false;
            }
            if (answer == null) {
                // a scheme listener that handled the request itself and sent no document
                return false;
            }
            prepared = plain(withoutFragment(url));
            PREPARED.put(prepared, answer);
        } else {
            prepared = null;
        }
        setCurrent(url, mode);
        Platform.runLater(new Runnable() {
            public void run() {
                if (serial != _loadSerial.get()) {
                    return;
                }
                dropPrepared();
                _fxSerial = serial;
                _fxPrepared = prepared;
                _engine.load(url);
            }
        });
        return true;
    }

    private void dropPrepared() {
        if (_fxPrepared != null) {
            PREPARED.remove(_fxPrepared);
            _fxPrepared = null;
        }
    }

    /** JavaFX thread: a page is shown. */
    private void loaded() {
        Document dom = _engine.getDocument();
        final int serial = _fxSerial;
        final String location = serial < 0 ? _engine.getLocation() : null;
        _fxSerial = -1;
        dropPrepared();
        if (dom != null) {
            ((EventTarget) dom).addEventListener("click", _links, false);
            ((EventTarget) dom).addEventListener("scroll", _scrolls, false);
        }
        if (!_scrollBars) {
            applyScrollBars();
        }
        final PageDocument page = dom == null ? null : new PageDocument(this, dom);
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                shown(page, serial, location);
            }
        });
    }

    /** JavaFX thread: a page could not be loaded. */
    private void failed() {
        final int serial = _fxSerial;
        final String url = _engine.getLocation();
        final Throwable error = _engine.getLoadWorker().getException();
        _fxSerial = -1;
        dropPrepared();
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                synchronized (WebViewCanvas.this) {
                    if (serial == _loadSerial.get()) {
                        _requested = null;
                    }
                }
                LOG.warn("could not load " + url, error);
                prompt("The page " + url + " could not be loaded: " + (error == null ? "" : error.getMessage()));
            }
        });
    }

    /** Swing thread: tells the listeners of the page shown. */
    private void shown(PageDocument page, int serial, String location) {
        if (location != null && location.length() > 0 && !location.startsWith("about:")) {
            // a load the page started itself (a form or a script)
            setCurrent(location, PUSH);
        }
        synchronized (this) {
            _page = page;
            if (serial < 0 || serial == _loadSerial.get()) {
                _requested = null;
            }
        }
        if (_preview != null) {
            remove(_preview);
            _preview = null;
            add(_layers, BorderLayout.CENTER);
            revalidate();
            repaint();
        }
        showMovies();
        String url = getURL();
        NetworkEvent ne = new NetworkEvent(this, url);
        Object[] net = copy(_networkListeners);
        for (int i = 0; i < net.length; i++) {
            ((NetworkListener) net[i]).onDocumentLoad(ne);
        }
        String fragment = url == null ? null : fragmentOf(url);
        if (fragment != null) {
            scrollToFragment(fragment);
        }
        for (int i = 0; i < net.length; i++) {
            ((NetworkListener) net[i]).onDocumentComplete(ne);
        }
    }

    private synchronized void setCurrent(String url, int mode) {
        _url = url;
        if (mode == PUSH) {
            while (_history.size() > _historyIndex + 1) {
                _history.remove(_history.size() - 1);
            }
            _history.add(url);
            _historyIndex = _history.size() - 1;
        } else if (mode == BACK) {
            _historyIndex--;
        } else if (mode == FORWARD) {
            _historyIndex++;
        }
    }

    /** Follows a link of the page: the listeners may intercept it first. */
    private void followLink(String url) {
        BrowserEvent e = new BrowserEvent(this, url);
        Object[] listeners = copy(_browserListeners);
        for (int i = 0; i < listeners.length; i++) {
            ((BrowserListener) listeners[i]).onLoadIntercept(e);
        }
        if (!e.isBlocked()) {
            navigate(url, PUSH);
        }
    }

    /**
     * A click in the page on a link (JavaFX thread): its address goes through followLink, a
     * javascript: one too (a load of that URL, as loadURL("javascript:save") is).
     */
    private final class LinkClicks implements EventListener {
        public void handleEvent(Event e) {
            if (e instanceof com.sun.webkit.dom.EventImpl && ((com.sun.webkit.dom.EventImpl) e).getDefaultPrevented()) {
                return;
            }
            Node n = (Node) e.getTarget();
            while (n != null && !(n instanceof Element && "a".equalsIgnoreCase(n.getNodeName())
                                  && ((Element) n).hasAttribute("href"))) {
                n = n.getParentNode();
            }
            if (n == null) {
                return;
            }
            String href = ((Element) n).getAttribute("href").trim();
            e.preventDefault();
            if (href.startsWith("#")) {
                final String url = withoutFragment(getURL()) + href;
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        navigate(url, PUSH);
                    }
                });
                return;
            }
            final String url = resolve(_engine.getDocument().getBaseURI(), href);
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    followLink(url);
                }
            });
        }
    }

    private void prompt(String text) {
        PromptEvent e = new PromptEvent(this, text);
        Object[] net = copy(_networkListeners);
        for (int i = 0; i < net.length; i++) {
            ((NetworkListener) net[i]).onPromptDialog(e);
        }
        if (e.getButtonResult() == PromptEvent.NO_RESULT) {
            LOG.warn(text);
        }
    }

    // ------------------------------------------------------------------ registered schemes

    /**
     * Asks a scheme's listener for a URL: {content type, bytes}, or null when the listener ended
     * the request without data. A page without a base tag gets the home directory as its base, so
     * its relative addresses name files there.
     */
    private static Object[] ask(ProtocolListener listener, String url) throws IOException {
        ProtocolEvent e = new ProtocolEvent(listener, url);
        try {
            listener.onOpen(e);
        } catch (RuntimeException ex) {
            throw (IOException) new IOException("the " + schemeOf(url) + ": handler failed: " + ex).initCause(ex);
        }
        if (e.isFailed()) {
            throw new IOException("the " + schemeOf(url) + ": handler reported a failure");
        }
        if (!e.isStarted()) {
            return null;
        }
        String type = e.getContentType() == null ? "" : e.getContentType().toLowerCase();
        byte[] data = e.getData();
        if (type.startsWith("text/html") || type.length() == 0 && looksLikeHtml(data)) {
            String text = local(decode(data, type));
            if (!BASE.matcher(text).find()) {
                String base = "<base href=\"" + local("\"" + BrowserFactory.getHomeDirectory().getAbsoluteFile().toURI()).substring(1) + "\">";
                Matcher head = HEAD.matcher(text);
                text = head.find() ? text.substring(0, head.end()) + base + text.substring(head.end()) : base + text;
            }
            return new Object[] {"text/html; charset=UTF-8", text.getBytes("UTF-8")};
        }
        String sniffed = URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(data));
        if (sniffed != null && (type.length() == 0 || type.startsWith("image/"))) {
            // the data decides, as in a browser: a JPEG sent as image/gif is still a JPEG
            type = sniffed;
        }
        return new Object[] {type, data};
    }

    private static boolean looksLikeHtml(byte[] data) {
        String head = new String(data, 0, Math.min(data.length, 512)).toLowerCase();
        return head.indexOf("<html") >= 0 || head.indexOf("<!doctype") >= 0 || head.indexOf("<body") >= 0
               || head.indexOf("<head") >= 0;
    }

    /** Bytes to text: the charset of the content type, else of a meta tag, else UTF-8. */
    private static String decode(byte[] data, String contentType) {
        String charset = null;
        Matcher m = CHARSET.matcher(contentType);
        if (m.find()) {
            charset = m.group(1);
        } else {
            Matcher meta = CHARSET.matcher(new String(data, 0, Math.min(data.length, 2048)));
            if (meta.find()) {
                charset = meta.group(1);
            }
        }
        try {
            return new String(data, charset == null ? "UTF-8" : charset);
        } catch (UnsupportedEncodingException e) {
            return new String(data, java.nio.charset.Charset.forName("UTF-8"));
        }
    }

    /** The markup with its file: addresses in the local scheme, which the page may read. */
    static String local(String html) {
        return FILE_URL.matcher(html).replaceAll("$1" + LOCAL + ":");
    }

    /** A URL with its %XX escapes decoded, as the listeners are given it. */
    private static String plain(String url) {
        if (url.indexOf('%') < 0) {
            return url;
        }
        try {
            return URLDecoder.decode(url.replaceAll("\\+", "%2B"), "UTF-8");
        } catch (Exception e) {
            return url;
        }
    }

    /** Reads the URLs of registered schemes for the WebView: a prepared page, else the scheme's listener. */
    private static final class SchemeHandler extends URLStreamHandler {
        protected URLConnection openConnection(URL u) {
            return new SchemeConnection(u);
        }
    }

    private static final class SchemeConnection extends URLConnection {
        private Object[] _answer;

        SchemeConnection(URL u) {
            super(u);
        }

        public void connect() throws IOException {
            if (connected) {
                return;
            }
            final String spec = plain(withoutFragment(url.toExternalForm()));
            if (url.getProtocol().equalsIgnoreCase(LOCAL)) {
                URLConnection file = new URL("file:" + spec.substring(LOCAL.length() + 1)).openConnection();
                InputStream in = file.getInputStream();
                try {
                    java.io.ByteArrayOutputStream data = new java.io.ByteArrayOutputStream();
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0;) {
                        data.write(buf, 0, n);
                    }
                    String name = url.getPath().toLowerCase();
                    String type = name.endsWith(".css") ? "text/css" : name.endsWith(".js") ? "text/javascript"
                        : URLConnection.guessContentTypeFromName(name);
                    _answer = new Object[] {type == null ? "application/octet-stream" : type, data.toByteArray()};
                } finally {
                    in.close();
                }
                connected = true;
                return;
            }
            Object[] answer = (Object[]) PREPARED.get(spec);
            if (answer == null) {
                final ProtocolListener listener;
                synchronized (SCHEMES) {
                    listener = (ProtocolListener) SCHEMES.get(url.getProtocol().toLowerCase());
                }
                final Object[][] result = new Object[1][];
                final IOException[] error = new IOException[1];
                Runnable ask = new Runnable() {
                    public void run() {
                        try {
                            result[0] = ask(listener, spec);
                        } catch (IOException e) {
                            error[0] = e;
                        }
                    }
                };
                if (SwingUtilities.isEventDispatchThread()) {
                    ask.run();
                } else {
                    try {
                        SwingUtilities.invokeAndWait(ask);
                    } catch (Exception e) {
                        throw (IOException) new IOException(spec + ": " + e).initCause(e);
                    }
                }
                if (error[0] != null) {
                    throw error[0];
                }
                answer = result[0];
            }
            if (answer == null) {
                throw new IOException(spec + ": no data");
            }
            _answer = answer;
            connected = true;
        }

        public InputStream getInputStream() throws IOException {
            connect();
            return new ByteArrayInputStream((byte[]) _answer[1]);
        }

        public String getContentType() {
            try {
                connect();
            } catch (IOException e) {
                return null;
            }
            return (String) _answer[0];
        }

        public int getContentLength() {
            try {
                connect();
            } catch (IOException e) {
                return -1;
            }
            return ((byte[]) _answer[1]).length;
        }
    }

    // ------------------------------------------------------------------ URLs

    static String schemeOf(String url) {
        Matcher m = SCHEME.matcher(url);
        return m.find() ? m.group(1) : null;
    }

    private static String fragmentOf(String url) {
        int i = url.indexOf('#');
        return i >= 0 && i < url.length() - 1 ? url.substring(i + 1) : null;
    }

    private static String withoutFragment(String url) {
        if (url == null) {
            return "";
        }
        int i = url.indexOf('#');
        return i >= 0 ? url.substring(0, i) : url;
    }

    /** A URL given to loadURL: with a scheme as it is, else a path under the home directory. */
    private static String resolveLoad(String url) {
        if (schemeOf(url) != null) {
            return url;
        }
        File f = new File(url);
        if (!f.isAbsolute()) {
            f = new File(BrowserFactory.getHomeDirectory(), url);
        }
        return f.getAbsoluteFile().toURI().toString();
    }

    /**
     * Resolves a link against the page's base; a link with a scheme stays as written. A file of
     * the local scheme is named by its file: URL.
     */
    private static String resolve(String base, String href) {
        if (href.startsWith(LOCAL + ":")) {
            return "file:" + href.substring(LOCAL.length() + 1);
        }
        if (schemeOf(href) != null) {
            return href;
        }
        if (base != null && schemeOf(base) != null) {
            try {
                return resolve(null, new URL(new URL(base), href).toExternalForm());
            } catch (MalformedURLException e) {
                LOG.debug("no base for " + href + " in " + base);
            }
        }
        return resolveLoad(href);
    }

    /** Scrolls to the element with the id or anchor name. */
    private void scrollToFragment(final String fragment) {
        Platform.runLater(new Runnable() {
            public void run() {
                Document dom = _engine.getDocument();
                if (dom == null) {
                    return;
                }
                Element target = dom.getElementById(fragment);
                if (target == null) {
                    org.w3c.dom.NodeList named = dom.getElementsByTagName("a");
                    for (int i = 0; i < named.getLength() && target == null; i++) {
                        if (fragment.equals(((Element) named.item(i)).getAttribute("name"))) {
                            target = (Element) named.item(i);
                        }
                    }
                }
                if (target != null) {
                    js(target, "call", new Object[] {"scrollIntoView", Boolean.TRUE});
                }
            }
        });
    }

    // ------------------------------------------------------------------ text, zoom, printing

    public String getSelectedText() {
        String text = (String) fx(new Callable() {
            public Object call() {
                Object s = script("window.getSelection().toString()");
                return s instanceof String ? s : null;
            }
        });
        return text == null || text.length() == 0 ? null : text;
    }

    public void copy() {
        String text = getSelectedText();
        if (text != null) {
            StringSelection selection = new StringSelection(text);
            Toolkit.getDefaultToolkit().getSystemClipboard().setContents(selection, selection);
        }
    }

    /** Asks for a file in a save dialog and writes the page shown (its DOM now) into it as HTML. */
    void savePage() {
        if (_page == null) {
            return;
        }
        JFileChooser chooser = new JFileChooser();
        String title = getTitle().replaceAll("[\\\\/:*?\"<>|]", "_").trim();
        chooser.setSelectedFile(new File((title.length() > 0 ? title : "page") + ".html"));
        if (chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        String html = (String) fx(new Callable() {
            public Object call() {
                return "<!DOCTYPE html>\n" + script("document.documentElement.outerHTML");
            }
        });
        try {
            Writer out = new OutputStreamWriter(new FileOutputStream(chooser.getSelectedFile()), "UTF-8");
            try {
                out.write(html);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            LOG.error("saving " + _url + " failed", e);
            prompt("The page could not be saved: " + e.getMessage());
        }
    }

    public void increaseTextZoom() {
        zoom(ZOOM_STEP);
    }

    public void decreaseTextZoom() {
        zoom(1 / ZOOM_STEP);
    }

    private void zoom(final double factor) {
        Platform.runLater(new Runnable() {
            public void run() {
                _view.setFontScale(Math.max(0.5, Math.min(3, _view.getFontScale() * factor)));
            }
        });
    }

    /** Prints the page as the preview shows it; a non-zero mode shows the print dialog first. */
    public void print(final int mode) {
        final PrinterJob job = PrinterJob.getPrinterJob();
        final PageFormat format = job.defaultPage();
        sheets((int) format.getImageableWidth(), (int) format.getImageableHeight(), new Sheets() {
            public void done(final List images) {
                job.setPrintable(new Printable() {
                    public int print(java.awt.Graphics g, PageFormat f, int i) {
                        if (i >= images.size()) {
                            return NO_SUCH_PAGE;
                        }
                        g.drawImage((BufferedImage) images.get(i), (int) f.getImageableX(), (int) f.getImageableY(), null);
                        return PAGE_EXISTS;
                    }
                }, format);
                try {
                    if (mode == 0 || job.printDialog()) {
                        job.print();
                    }
                } catch (PrinterException e) {
                    LOG.error("printing " + _url + " failed", e);
                    prompt("The page could not be printed: " + e.getMessage());
                }
            }
        });
    }

    /** Shows the page cut into printed pages, until the next load. */
    public void printPreview() {
        PageFormat format = PrinterJob.getPrinterJob().defaultPage();
        sheets((int) format.getWidth(), (int) format.getHeight(), new Sheets() {
            public void done(List images) {
                showSheets(images);
            }
        });
    }

    /** What is done with the sheets of the page, on the Swing thread. */
    private interface Sheets {
        void done(List images);
    }

    /**
     * Lays the page out at the width, draws it whole and cuts it at the height into images, then
     * hands them on.
     */
    private void sheets(final int width, final int height, final Sheets then) {
        Platform.runLater(new Runnable() {
            public void run() {
                final double w = _view.getWidth();
                final double h = _view.getHeight();
                _view.resize(width, height);
                Platform.runLater(new Runnable() {
                    public void run() {
                        Object full = script("Math.max(document.documentElement.scrollHeight, document.body ? document.body.scrollHeight : 0)");
                        int total = full instanceof Number ? Math.max(height, ((Number) full).intValue()) : height;
                        final List images = new ArrayList();
                        for (int top = 0; top < total && images.size() < 100; top += height) {
                            script("window.scrollTo(0, " + top + ");");
                            WritableImage image = _view.snapshot(null, null);
                            BufferedImage sheet = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
                            java.awt.Graphics g = sheet.getGraphics();
                            g.setColor(Color.white);
                            g.fillRect(0, 0, width, height);
                            g.drawImage(SwingFXUtils.fromFXImage(image, null), 0, 0, null);
                            g.dispose();
                            images.add(sheet);
                        }
                        script("window.scrollTo(0, 0);");
                        _view.resize(w, h);
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                then.done(images);
                            }
                        });
                    }
                });
            }
        });
    }

    private void showSheets(List images) {
        JPanel pages = new JPanel();
        pages.setLayout(new BoxLayout(pages, BoxLayout.Y_AXIS));
        pages.setBackground(Color.gray);
        for (int i = 0; i < images.size(); i++) {
            JLabel sheet = new JLabel(new ImageIcon((BufferedImage) images.get(i)));
            sheet.setBorder(BorderFactory.createLineBorder(Color.black));
            sheet.setAlignmentX(CENTER_ALIGNMENT);
            pages.add(Box.createVerticalStrut(10));
            pages.add(sheet);
        }
        if (_preview != null) {
            remove(_preview);
        }
        remove(_layers);
        _preview = new JScrollPane(pages);
        add(_preview, BorderLayout.CENTER);
        revalidate();
        repaint();
    }

    /**
     * Runs a script in the page and waits for it. The engine's own save (Save Page As, loaded as
     * javascript:save) is carried out by the canvas; the rest runs in the page.
     */
    public void executeScript(final String script) {
        if (script == null || script.trim().length() == 0) {
            return;
        }
        Runnable builtIn = new Runnable() {
            public void run() {
                if (script.trim().equals("save")) {
                    savePage();
                } else {
                    fx(new Callable() {
                        public Object call() {
                            return script(script);
                        }
                    });
                }
            }
        };
        if (SwingUtilities.isEventDispatchThread()) {
            builtIn.run();
        } else {
            SwingUtilities.invokeLater(builtIn);
        }
    }

    // ------------------------------------------------------------------ movies

    /**
     * Shows the movies the page holds as embed elements through QuickTime (its stand-in), as a
     * browser's QuickTime plug-in does: each embed of a movie file gives way to a place of the
     * movie component's size, and the component lies above the page there.
     */
    private void showMovies() {
        for (int i = 0; i < _movies.size(); i++) {
            _layers.remove((Component) ((Object[]) _movies.get(i))[1]);
        }
        _movies.clear();
        final List sources = (List) fx(new Callable() {
            public Object call() {
                List found = new ArrayList();
                Document dom = _engine.getDocument();
                org.w3c.dom.NodeList embeds = dom == null ? null : dom.getElementsByTagName("embed");
                for (int i = 0; embeds != null && i < embeds.getLength(); i++) {
                    String src = ((Element) embeds.item(i)).getAttribute("src");
                    found.add(src.length() == 0 ? null : resolve(dom.getBaseURI(), src));
                }
                return found;
            }
        });
        final List sizes = new ArrayList();
        for (int i = 0; i < sources.size(); i++) {
            Component movie = null;
            try {
                String src = (String) sources.get(i);
                if (src != null && src.startsWith("file:")) {
                    QTSession.open();
                    Movie m = Movie.fromDataRef(new DataRef(new QTFile(new File(new java.net.URI(src)).getPath())), 0);
                    movie = QTFactory.makeQTComponent(new MovieController(m)).asComponent();
                }
            } catch (Exception e) {
                LOG.warn("no movie for " + sources.get(i), e);
            }
            sizes.add(movie == null ? null : movie.getPreferredSize());
            if (movie != null) {
                _movies.add(new Object[] {"wrMovie" + i, movie});
                _layers.add(movie, JLayeredPane.PALETTE_LAYER);
            }
        }
        if (_movies.isEmpty()) {
            return;
        }
        fx(new Callable() {
            public Object call() {
                org.w3c.dom.NodeList embeds = _engine.getDocument().getElementsByTagName("embed");
                List list = new ArrayList();
                for (int i = 0; i < embeds.getLength(); i++) {
                    list.add(embeds.item(i));
                }
                for (int i = 0; i < list.size(); i++) {
                    java.awt.Dimension size = (java.awt.Dimension) sizes.get(i);
                    if (size != null) {
                        Element embed = (Element) list.get(i);
                        Element place = embed.getOwnerDocument().createElement("div");
                        place.setAttribute("id", "wrMovie" + i);
                        place.setAttribute("style", "width: " + size.width + "px; height: " + size.height + "px;");
                        embed.getParentNode().replaceChild(place, embed);
                    }
                }
                return null;
            }
        });
        placeMovies();
    }

    /** Puts each movie where its place in the page shows now. */
    private void placeMovies() {
        for (int i = 0; i < _movies.size(); i++) {
            final Object[] movie = (Object[]) _movies.get(i);
            Object at = fx(new Callable() {
                public Object call() {
                    return script("(function(e) { if (e == null) return null; var b = e.getBoundingClientRect();"
                                  + " return Math.round(b.left) + ',' + Math.round(b.top); })(document.getElementById('"
                                  + movie[0] + "'))");
                }
            });
            Component c = (Component) movie[1];
            if (at instanceof String) {
                String[] xy = ((String) at).split(",");
                c.setBounds(Integer.parseInt(xy[0]), Integer.parseInt(xy[1]), c.getPreferredSize().width,
                            c.getPreferredSize().height);
                c.setVisible(true);
            } else {
                c.setVisible(false);
            }
        }
    }

    // ------------------------------------------------------------------ mouse

    /** Tells the page mouse listeners of the panel's mouse actions, and shows the default menu. */
    private final class PanelMouse extends java.awt.event.MouseAdapter {
        public void mousePressed(java.awt.event.MouseEvent e) {
            fire(e, 0);
            if (e.isPopupTrigger() || SwingUtilities.isRightMouseButton(e)) {
                showDefaultMenu(e);
            }
        }

        public void mouseReleased(java.awt.event.MouseEvent e) {
            fire(e, 1);
        }

        public void mouseClicked(java.awt.event.MouseEvent e) {
            if (e.getClickCount() == 2) {
                fire(e, 3);
            } else if (e.getClickCount() == 1) {
                fire(e, 2);
            }
        }

        /** Tells the listeners; kind 0 down, 1 up, 2 click, 3 double click. */
        private void fire(java.awt.event.MouseEvent e, int kind) {
            final int x = e.getX();
            final int y = e.getY();
            PageDocument page = _page;
            Node target = page == null ? null : (Node) fx(new Callable() {
                public Object call() {
                    Document dom = _engine.getDocument();
                    return dom == null ? null : script("document.elementFromPoint(" + x + ", " + y + ")");
                }
            });
            java.awt.Point p = SwingUtilities.convertPoint(_panel, e.getPoint(), WebViewCanvas.this);
            MouseEvent me = new MouseEvent(WebViewCanvas.this, e.getModifiers(), p.x, p.y,
                                           page == null ? null : page.wrap(target));
            Object[] listeners = copy(_mouseListeners);
            for (int i = 0; i < listeners.length; i++) {
                MouseListener l = (MouseListener) listeners[i];
                if (kind == 0) {
                    l.onMouseDown(me);
                } else if (kind == 1) {
                    l.onMouseUp(me);
                } else if (kind == 2) {
                    l.onClick(me);
                } else {
                    l.onDoubleClick(me);
                }
            }
        }
    }

    private void showDefaultMenu(java.awt.event.MouseEvent e) {
        if (!_defaultContextMenu) {
            return;
        }
        JPopupMenu menu = new JPopupMenu();
        menu.add(menuItem("Back", canGoBack(), new ActionListener() {
            public void actionPerformed(ActionEvent a) {
                goBack();
            }
        }));
        menu.add(menuItem("Forward", canGoForward(), new ActionListener() {
            public void actionPerformed(ActionEvent a) {
                goForward();
            }
        }));
        menu.add(menuItem("Reload", _url != null, new ActionListener() {
            public void actionPerformed(ActionEvent a) {
                reload(0);
            }
        }));
        menu.addSeparator();
        String selected = getSelectedText();
        menu.add(menuItem("Copy", selected != null && selected.length() > 0, new ActionListener() {
            public void actionPerformed(ActionEvent a) {
                copy();
            }
        }));
        menu.show(_panel, e.getX(), e.getY());
    }

    private static JMenuItem menuItem(String label, boolean enabled, ActionListener action) {
        JMenuItem item = new JMenuItem(label);
        item.setEnabled(enabled);
        item.addActionListener(action);
        return item;
    }
}
