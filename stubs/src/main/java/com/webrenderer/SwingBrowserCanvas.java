/*
 * Stand-in for WebRenderer's Mozilla browser canvas: a browser component on Swing's
 * JEditorPane/HTMLEditorKit instead of the embedded Mozilla engine.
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
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Position;
import javax.swing.text.StyleConstants;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;
import javax.swing.text.html.CSS;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.ImageView;
import javax.swing.text.html.StyleSheet;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A browser canvas drawn by Swing. Pages are read into a W3C DOM (the model the IDocument calls
 * work on) and shown by writing that DOM out to a JEditorPane; a change to the DOM is shown again
 * at once. URLs of registered schemes, for pages and for the images in them, are served by their
 * ProtocolListeners; file:, jar: and http: URLs through java.net. Pages are loaded one at a time
 * on the event dispatch thread, after the call that asked for them. Scripts are not run: Swing has
 * no script engine, and the JDK no longer ships one.
 */
public class SwingBrowserCanvas extends JPanel implements IMozillaBrowserCanvas {
    private static final Logger LOG = Logger.getLogger(SwingBrowserCanvas.class);
    private static final Pattern SCHEME = Pattern.compile("^([A-Za-z][A-Za-z0-9+.-]+):");
    private static final Pattern CHARSET = Pattern.compile("charset\\s*=\\s*[\"']?([A-Za-z0-9_.:-]+)",
                                                           Pattern.CASE_INSENSITIVE);
    private static final Pattern DISPLAY_NONE = Pattern.compile("display\\s*:\\s*none",
                                                                Pattern.CASE_INSENSITIVE);
    private static final float ZOOM_STEP = 1.1f;

    private static final int PUSH = 0;
    private static final int BACK = 1;
    private static final int FORWARD = 2;
    private static final int RELOAD = 3;

    private final JEditorPane _pane = new JEditorPane();
    private final JScrollPane _scroll = new JScrollPane(_pane);
    private final PageKit _kit = new PageKit();
    private final URLStreamHandler _protocolHandler = new ProtocolHandler();
    private final Map _protocols = new HashMap();
    private final Map _prefs = new HashMap();
    private final List _mouseListeners = new ArrayList();
    private final List _browserListeners = new ArrayList();
    private final List _networkListeners = new ArrayList();
    private final List _history = new ArrayList();
    private final AtomicInteger _loadSerial = new AtomicInteger();

    private int _historyIndex = -1;
    private String _url;
    /** The URL of the load under way or waiting, reported by getURL until that load ends. */
    private String _requested;
    private PageDocument _page;
    private HTMLDocument _shown;
    private PageDocument _shownPage;
    private Map _offsets;
    private final Map _formModels = new HashMap();
    private boolean _renderPending;
    private boolean _renderQueued;
    private boolean _defaultContextMenu = true;
    private boolean _previewing;
    private float _zoom = 1f;
    /** The last answer of a registered scheme, handed again to the image view that shows it. */
    private Object[] _lastAnswer;

    /** Made by BrowserFactory.spawnMozilla. */
    SwingBrowserCanvas() {
        super(new BorderLayout());
        _pane.setEditable(false);
        _pane.setEditorKit(_kit);
        _pane.getCaret().setSelectionVisible(true);
        add(_scroll, BorderLayout.CENTER);
        PaneMouse mouse = new PaneMouse();
        _pane.addMouseListener(mouse);
    }

    Logger log() {
        return LOG;
    }

    // ------------------------------------------------------------------ component

    public java.awt.Component getCanvas() {
        return this;
    }

    public boolean hasFocus() {
        return _pane.hasFocus() || super.hasFocus();
    }

    public void requestFocus() {
        _pane.requestFocus();
    }

    public void showScrollBars(boolean show) {
        _scroll.setHorizontalScrollBarPolicy(show ? JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED
                                                  : JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        _scroll.setVerticalScrollBarPolicy(show ? JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED
                                                : JScrollPane.VERTICAL_SCROLLBAR_NEVER);
    }

    public void enableDefaultContextMenu(boolean enable) {
        _defaultContextMenu = enable;
    }

    /** Engine preferences; kept by name. This renderer has no security policy to set up. */
    public void setPrefProperty(String name, String value) {
        synchronized (_prefs) {
            _prefs.put(name, value);
        }
    }

    public void setPrefProperty(String name, boolean value) {
        setPrefProperty(name, String.valueOf(value));
    }

    public void registerProtocol(String scheme, ProtocolListener listener) {
        synchronized (_protocols) {
            _protocols.put(scheme.toLowerCase(), listener);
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

    public IDocument getDocument() {
        return _page;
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

    /** Queues a navigation; a newer one drops it while it waits. */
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
                if (serial == _loadSerial.get()) {
                    try {
                        doNavigate(url, mode);
                    } finally {
                        synchronized (SwingBrowserCanvas.this) {
                            if (serial == _loadSerial.get()) {
                                _requested = null;
                            }
                        }
                    }
                }
            }
        });
    }

    private void doNavigate(String requested, int mode) {
        if (requested.startsWith("javascript:")) {
            executeScript(requested.substring("javascript:".length()));
            return;
        }
        String url = resolveLoad(requested);
        BrowserEvent before = new BrowserEvent(this, url);
        Object[] listeners = copy(_browserListeners);
        for (int i = 0; i < listeners.length; i++) {
            ((BrowserListener) listeners[i]).onBeforeNavigate(before);
        }
        if (before.isBlocked()) {
            return;
        }
        String fragment = fragmentOf(url);
        if (_page != null && mode != RELOAD && fragment != null && _url != null
            && withoutFragment(url).equals(withoutFragment(_url))) {
            // an anchor in the page shown: no load
            setCurrent(url, mode);
            scrollToFragment(fragment);
            return;
        }
        Object[] answer;
        try {
            answer = fetch(url);
        } catch (IOException e) {
            LOG.warn("could not load " + url, e);
            prompt("The page " + url + " could not be loaded: " + e.getMessage());
            return;
        }
        if (answer == null) {
            // a scheme listener that handled the request itself and sent no document
            return;
        }
        PageDocument page = new PageDocument(this, toDom(url, (String) answer[0], (byte[]) answer[1]));
        NetworkEvent ne = new NetworkEvent(this, url);
        synchronized (this) {
            _page = page;
        }
        setCurrent(url, mode);
        _previewing = false;
        _scroll.setViewportView(_pane);
        render(true);
        Object[] net = copy(_networkListeners);
        for (int i = 0; i < net.length; i++) {
            ((NetworkListener) net[i]).onDocumentLoad(ne);
        }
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
    private void followLink(String href) {
        if (href.startsWith("javascript:")) {
            executeScript(href.substring("javascript:".length()));
            return;
        }
        String url = resolve(baseOf(_page), href);
        BrowserEvent e = new BrowserEvent(this, url);
        Object[] listeners = copy(_browserListeners);
        for (int i = 0; i < listeners.length; i++) {
            ((BrowserListener) listeners[i]).onLoadIntercept(e);
        }
        if (!e.isBlocked()) {
            navigate(url, PUSH);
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

    // ------------------------------------------------------------------ fetching

    /**
     * Fetches a URL: {content type, bytes}, or null when a scheme listener ended the request
     * without a document.
     */
    private Object[] fetch(String url) throws IOException {
        ProtocolListener listener = protocolFor(url);
        if (listener != null) {
            ProtocolEvent e = new ProtocolEvent(this, url);
            try {
                listener.onOpen(e);
            } catch (RuntimeException ex) {
                throw (IOException) new IOException("the " + schemeOf(url) + ": handler failed: " + ex)
                    .initCause(ex);
            }
            if (e.isFailed()) {
                throw new IOException("the " + schemeOf(url) + ": handler reported a failure");
            }
            if (!e.isStarted()) {
                return null;
            }
            Object[] answer = new Object[] {e.getContentType(), e.getData()};
            synchronized (this) {
                _lastAnswer = new Object[] {url, answer[0], answer[1]};
            }
            return answer;
        }
        if (url.startsWith("about:")) {
            return new Object[] {"text/html", new byte[0]};
        }
        URLConnection c = new URL(url).openConnection();
        c.setConnectTimeout(20000);
        c.setReadTimeout(60000);
        InputStream in = c.getInputStream();
        try {
            byte[] data = readAll(in);
            String type = c.getContentType();
            if (type == null || type.startsWith("content/unknown")) {
                type = URLConnection.guessContentTypeFromName(new URL(url).getPath());
            }
            return new Object[] {type, data};
        } finally {
            in.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0;) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** The DOM of a fetched document: HTML as it is, an image or text inside a page. */
    private org.w3c.dom.Document toDom(String url, String contentType, byte[] data) {
        String type = contentType == null ? "" : contentType.toLowerCase();
        String text;
        if (type.startsWith("image/")) {
            String name = withoutFragment(url);
            name = name.substring(name.lastIndexOf('/') + 1);
            text = "<html><head><title>" + escape(name) + "</title></head><body><img src=\""
                   + escape(url) + "\"></body></html>";
        } else {
            text = decode(data, type);
            if (!(type.startsWith("text/html") || type.length() == 0 && looksLikeHtml(text))) {
                text = "<html><body><pre>" + escape(text) + "</pre></body></html>";
            }
        }
        return HtmlMarkup.parsePage(text);
    }

    private static boolean looksLikeHtml(String text) {
        String head = text.substring(0, Math.min(text.length(), 512)).toLowerCase();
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
            String head;
            try {
                head = new String(data, 0, Math.min(data.length, 2048), "ISO-8859-1");
            } catch (UnsupportedEncodingException e) {
                head = "";
            }
            Matcher meta = CHARSET.matcher(head);
            if (meta.find()) {
                charset = meta.group(1);
            }
        }
        try {
            return new String(data, charset == null ? "UTF-8" : charset);
        } catch (UnsupportedEncodingException e) {
            try {
                return new String(data, "UTF-8");
            } catch (UnsupportedEncodingException never) {
                throw new IllegalStateException("no UTF-8");
            }
        }
    }

    private static String escape(String s) {
        StringBuffer out = new StringBuffer();
        HtmlMarkup.escape(s, out, true);
        return out.toString();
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
        int i = url.indexOf('#');
        return i >= 0 ? url.substring(0, i) : url;
    }

    /** A URL given to loadURL: with a scheme as it is, else a path under the home directory. */
    private String resolveLoad(String url) {
        if (schemeOf(url) != null) {
            return url;
        }
        File f = new File(url);
        if (!f.isAbsolute()) {
            f = new File(BrowserFactory.getHomeDirectory(), url);
        }
        String path = f.getAbsoluteFile().toURI().toString();
        return path;
    }

    /** The base URL of a page: its base tag, else its own URL. */
    private String baseOf(PageDocument page) {
        if (page != null) {
            Element base = PageDocument.findTag(page.dom.getDocumentElement(), "base");
            if (base != null && base.getAttribute("href").length() > 0) {
                return base.getAttribute("href");
            }
        }
        return shownURL();
    }

    private synchronized String shownURL() {
        return _url;
    }

    /** Resolves a link against a base; a link with a scheme stays as written. */
    String resolve(String base, String href) {
        if (schemeOf(href) != null) {
            return href;
        }
        if (href.startsWith("#") && base != null) {
            String current = shownURL();
            return withoutFragment(current == null ? base : current) + href;
        }
        if (base != null && protocolFor(base) == null) {
            try {
                return new URL(new URL(base), href).toExternalForm();
            } catch (MalformedURLException e) {
                LOG.debug("no base for " + href + " in " + base);
            }
        }
        return resolveLoad(href);
    }

    /** A java.net.URL for a link; URLs of registered schemes are served by their listener. */
    URL toJavaURL(String spec) {
        try {
            if (protocolFor(spec) != null) {
                return new URL(null, spec, _protocolHandler);
            }
            return new URL(spec);
        } catch (MalformedURLException e) {
            LOG.debug("not a URL: " + spec);
            return null;
        }
    }

    /** Serves java.net connections to registered schemes, for the images of a page. */
    private final class ProtocolHandler extends URLStreamHandler {
        protected URLConnection openConnection(URL u) {
            return new ProtocolConnection(u);
        }
    }

    private final class ProtocolConnection extends URLConnection {
        private byte[] _data;
        private String _type;

        ProtocolConnection(URL u) {
            super(u);
        }

        public void connect() throws IOException {
            if (connected) {
                return;
            }
            String spec = url.toExternalForm();
            Object[] last;
            synchronized (SwingBrowserCanvas.this) {
                last = _lastAnswer;
            }
            Object[] answer;
            if (last != null && spec.equals(last[0])) {
                answer = new Object[] {last[1], last[2]};
            } else {
                answer = fetch(spec);
            }
            if (answer == null) {
                throw new IOException(spec + ": no data");
            }
            _type = (String) answer[0];
            _data = (byte[]) answer[1];
            String sniffed = guessContentTypeFromStream(new ByteArrayInputStream(_data));
            if (sniffed != null && (_type == null || _type.startsWith("image/"))) {
                // the data decides, as in a browser: a JPEG sent as image/gif is still a JPEG
                _type = sniffed;
            }
            connected = true;
        }

        public InputStream getInputStream() throws IOException {
            connect();
            return new ByteArrayInputStream(_data);
        }

        public String getContentType() {
            try {
                connect();
            } catch (IOException e) {
                return null;
            }
            return _type;
        }
    }

    // ------------------------------------------------------------------ showing the DOM

    /** Called by the DOM when it changed: shows it again soon. */
    void documentChanged(PageDocument page) {
        synchronized (this) {
            if (page != _page) {
                return;
            }
            _renderPending = true;
            if (_renderQueued) {
                return;
            }
            _renderQueued = true;
        }
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                synchronized (SwingBrowserCanvas.this) {
                    _renderQueued = false;
                }
                flush();
            }
        });
    }

    /** Shows the DOM now if it changed since it was last shown. */
    private void flush() {
        boolean pending;
        synchronized (this) {
            pending = _renderPending;
        }
        if (pending) {
            render(false);
        }
    }

    /** Writes the DOM out and shows it; newPage starts at the top, else the view keeps its place. */
    private void render(boolean newPage) {
        final PageDocument page;
        synchronized (this) {
            page = _page;
            _renderPending = false;
        }
        if (page == null) {
            return;
        }
        syncFormValues(page);
        StyleSheet rules = !newPage && _shownPage == page && _shown != null ? _shown.getStyleSheet() : null;
        HTMLDocument doc = write(page, rules);
        if (rules == null && hidesSome(page, page.dom.getDocumentElement(), doc.getStyleSheet())) {
            // the page's style sheets hide elements: write it again without them
            doc = write(page, doc.getStyleSheet());
        }
        Point view = newPage ? new Point(0, 0) : _scroll.getViewport().getViewPosition();
        _pane.setDocument(doc);
        _shown = doc;
        _shownPage = page;
        _offsets = null;
        _formModels.clear();
        collectFormModels(doc.getDefaultRootElement());
        final Point at = view;
        _scroll.getViewport().setViewPosition(at);
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                _scroll.getViewport().setViewPosition(at);
            }
        });
    }

    private HTMLDocument write(final PageDocument page, final StyleSheet rules) {
        page.resetIds();
        StringBuffer html = new StringBuffer();
        HtmlMarkup.write(page.dom.getDocumentElement(), html, new HtmlMarkup.Filter() {
            public boolean include(Element e) {
                return !"script".equals(e.getTagName()) && !hidden(e, rules);
            }

            public void extraAttributes(Element e, StringBuffer out) {
                out.append(" wrid=\"").append(page.number(e)).append('"');
            }
        });
        HTMLDocument doc = (HTMLDocument) _kit.createDefaultDocument();
        URL base = toJavaURL(withoutFragment(baseOf(page) == null ? "about:blank" : baseOf(page)));
        if (base != null && protocolFor(base.toExternalForm()) == null) {
            doc.setBase(base);
        }
        try {
            _kit.read(new StringReader(html.toString()), doc, 0);
        } catch (IOException e) {
            throw new IllegalStateException("reading from a string failed: " + e);
        } catch (BadLocationException e) {
            throw new IllegalStateException("bad offset 0: " + e);
        }
        return doc;
    }

    /** True when an inline style or (given rules) a class or id rule says display: none. */
    private static boolean hidden(Element e, StyleSheet rules) {
        if (DISPLAY_NONE.matcher(e.getAttribute("style")).find()) {
            return true;
        }
        if (rules == null) {
            return false;
        }
        String tag = e.getTagName();
        String[] classes = e.getAttribute("class").trim().split("\\s+");
        for (int i = 0; i < classes.length; i++) {
            if (classes[i].length() > 0 && isNone(rules.getRule(tag + "." + classes[i]))) {
                return true;
            }
        }
        String id = e.getAttribute("id");
        return id.length() > 0 && isNone(rules.getRule(tag + "#" + id));
    }

    private static boolean isNone(AttributeSet rule) {
        Object display = rule == null ? null : rule.getAttribute(CSS.Attribute.DISPLAY);
        return display != null && "none".equals(display.toString().trim());
    }

    private static boolean hidesSome(PageDocument page, Node n, StyleSheet rules) {
        if (n instanceof Element && hidden((Element) n, rules)) {
            return true;
        }
        for (Node c = n.getFirstChild(); c != null; c = c.getNextSibling()) {
            if (hidesSome(page, c, rules)) {
                return true;
            }
        }
        return false;
    }

    /** Remembers the text models of the form fields shown, by element number. */
    private void collectFormModels(javax.swing.text.Element e) {
        AttributeSet a = e.getAttributes();
        Object model = a.getAttribute(StyleConstants.ModelAttribute);
        Object number = a.getAttribute("wrid");
        if (model instanceof Document && number != null) {
            _formModels.put(Integer.valueOf(number.toString()), model);
        }
        for (int i = 0; i < e.getElementCount(); i++) {
            collectFormModels(e.getElement(i));
        }
    }

    /** Copies what the user typed into form fields back into the DOM. */
    void syncFormValues(PageDocument page) {
        if (page != _shownPage) {
            return;
        }
        Object[] entries = _formModels.entrySet().toArray();
        for (int i = 0; i < entries.length; i++) {
            Map.Entry entry = (Map.Entry) entries[i];
            Node n = page.node(((Integer) entry.getKey()).intValue());
            String text = textOf((Document) entry.getValue());
            if (n instanceof Element && text != null) {
                if ("textarea".equals(n.getNodeName())) {
                    n.setTextContent(text);
                } else {
                    ((Element) n).setAttribute("value", text);
                }
            }
        }
    }

    private static String textOf(Document d) {
        try {
            return d.getText(0, d.getLength());
        } catch (BadLocationException e) {
            return null;
        }
    }

    /** What the user typed into the form field shown for the node, or null. */
    String liveValue(PageDocument page, Node n) {
        Document d = formModel(page, n);
        return d == null ? null : textOf(d);
    }

    /** Puts a value into the form field shown for the node; false when none is shown. */
    boolean setLiveValue(PageDocument page, Node n, String value) {
        Document d = formModel(page, n);
        if (d == null) {
            return false;
        }
        try {
            d.remove(0, d.getLength());
            d.insertString(0, value, null);
        } catch (BadLocationException e) {
            return false;
        }
        return true;
    }

    private Document formModel(PageDocument page, Node n) {
        if (page != _shownPage) {
            return null;
        }
        int number = page.numberIfRendered(n);
        return number < 0 ? null : (Document) _formModels.get(new Integer(number));
    }

    // ------------------------------------------------------------------ view <-> DOM

    /** The DOM element shown at a point of the editor pane, innermost first, or null. */
    private Node nodeAt(Point p) {
        flush();
        PageDocument page = _shownPage;
        if (page == null || _shown == null) {
            return null;
        }
        Position.Bias[] bias = new Position.Bias[1];
        int pos = _pane.getUI().viewToModel(_pane, p, bias);
        if (pos < 0) {
            return null;
        }
        int ch = bias[0] == Position.Bias.Backward && pos > 0 ? pos - 1 : pos;
        javax.swing.text.Element leaf = _shown.getCharacterElement(ch);
        return deepest(page, leaf, isOver(ch, p));
    }

    /** True when the point lies on the character at offset ch. */
    private boolean isOver(int ch, Point p) {
        try {
            Rectangle a = _pane.modelToView(ch);
            Rectangle b = ch + 1 <= _shown.getLength() ? _pane.modelToView(ch + 1) : null;
            if (a == null) {
                return false;
            }
            int left = a.x;
            int right = b != null && b.y == a.y ? b.x : a.x + a.height;
            return p.x >= Math.min(left, right) - 1 && p.x <= Math.max(left, right) + 1 && p.y >= a.y
                   && p.y < a.y + a.height;
        } catch (BadLocationException e) {
            return false;
        }
    }

    /** Of the elements a Swing leaf stands for, the deepest one in the DOM. */
    private Node deepest(PageDocument page, javax.swing.text.Element leaf, boolean withInline) {
        Node best = null;
        int bestDepth = -1;
        List numbers = new ArrayList();
        if (withInline) {
            AttributeSet a = leaf.getAttributes();
            numbers.add(a.getAttribute("wrid"));
            for (Enumeration names = a.getAttributeNames(); names.hasMoreElements();) {
                Object key = names.nextElement();
                Object value = a.getAttribute(key);
                if (key instanceof HTML.Tag && value instanceof AttributeSet) {
                    numbers.add(((AttributeSet) value).getAttribute("wrid"));
                }
            }
        }
        for (javax.swing.text.Element e = leaf.getParentElement(); e != null; e = e.getParentElement()) {
            numbers.add(e.getAttributes().getAttribute("wrid"));
        }
        for (int i = 0; i < numbers.size(); i++) {
            Object number = numbers.get(i);
            Node n = number == null ? null : page.node(Integer.parseInt(number.toString()));
            int depth = depth(n);
            if (n != null && depth > bestDepth) {
                best = n;
                bestDepth = depth;
            }
        }
        return best;
    }

    private static int depth(Node n) {
        int d = 0;
        for (Node p = n; p != null; p = p.getParentNode()) {
            d++;
        }
        return d;
    }

    /** The first offset at which the element is shown, or -1. */
    private int offsetOf(PageDocument page, Node n) {
        flush();
        if (page != _shownPage || _shown == null) {
            return -1;
        }
        if (_offsets == null) {
            _offsets = new HashMap();
            collectOffsets(_shown.getDefaultRootElement());
        }
        int number = page.numberIfRendered(n);
        Integer offset = (Integer) _offsets.get(new Integer(number));
        return offset == null ? -1 : offset.intValue();
    }

    private void collectOffsets(javax.swing.text.Element e) {
        AttributeSet a = e.getAttributes();
        note(a.getAttribute("wrid"), e.getStartOffset());
        for (Enumeration names = a.getAttributeNames(); names.hasMoreElements();) {
            Object key = names.nextElement();
            Object value = a.getAttribute(key);
            if (key instanceof HTML.Tag && value instanceof AttributeSet) {
                note(((AttributeSet) value).getAttribute("wrid"), e.getStartOffset());
            }
        }
        for (int i = 0; i < e.getElementCount(); i++) {
            collectOffsets(e.getElement(i));
        }
    }

    private void note(Object number, int offset) {
        if (number != null) {
            Integer key = Integer.valueOf(number.toString());
            if (!_offsets.containsKey(key)) {
                _offsets.put(key, new Integer(offset));
            }
        }
    }

    /** Scrolls so the element shows. */
    void scrollTo(PageDocument page, Node n, boolean alignToTop) {
        int offset = offsetOf(page, n);
        if (offset < 0) {
            return;
        }
        try {
            Rectangle r = _pane.modelToView(offset);
            if (r == null) {
                return;
            }
            if (alignToTop) {
                int max = Math.max(0, _pane.getHeight() - _scroll.getViewport().getHeight());
                _scroll.getViewport().setViewPosition(new Point(0, Math.min(r.y, max)));
            } else {
                _pane.scrollRectToVisible(r);
            }
        } catch (BadLocationException e) {
            LOG.debug("no view for offset " + offset);
        }
    }

    private void scrollToFragment(String fragment) {
        PageDocument page = _page;
        if (page == null) {
            return;
        }
        Node target = PageDocument.findById(page.dom.getDocumentElement(), fragment);
        if (target == null) {
            target = findNamedAnchor(page.dom.getDocumentElement(), fragment);
        }
        if (target != null) {
            scrollTo(page, target, true);
        }
    }

    private static Node findNamedAnchor(Node n, String name) {
        if (n instanceof Element && "a".equals(n.getNodeName()) && name.equals(((Element) n).getAttribute("name"))) {
            return n;
        }
        for (Node c = n.getFirstChild(); c != null; c = c.getNextSibling()) {
            Node found = findNamedAnchor(c, name);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The text node at the start of the selection (or its element), or null with no selection. */
    Node selectionStartNode(PageDocument page) {
        if (page != _shownPage || _pane.getSelectionStart() == _pane.getSelectionEnd()) {
            return null;
        }
        javax.swing.text.Element leaf = _shown.getCharacterElement(_pane.getSelectionStart());
        Node e = deepest(page, leaf, true);
        Node text = firstText(e);
        return text != null ? text : e;
    }

    private static Node firstText(Node n) {
        if (n == null) {
            return null;
        }
        for (Node c = n.getFirstChild(); c != null; c = c.getNextSibling()) {
            if (c.getNodeType() == Node.TEXT_NODE && c.getNodeValue().trim().length() > 0) {
                return c;
            }
            Node inner = c instanceof Element ? firstText(c) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ text, zoom, printing

    public String getSelectedText() {
        return _pane.getSelectedText();
    }

    public void copy() {
        _pane.copy();
    }

    /** Selects the whole text of the page. */
    void selectAll() {
        flush();
        _pane.selectAll();
    }

    /** Asks for a file in a save dialog and writes the page shown (its DOM now) into it as HTML. */
    void savePage() {
        PageDocument page;
        synchronized (this) {
            page = _page;
        }
        if (page == null) {
            return;
        }
        JFileChooser chooser = new JFileChooser();
        String title = getTitle().replaceAll("[\\\\/:*?\"<>|]", "_").trim();
        chooser.setSelectedFile(new File((title.length() > 0 ? title : "page") + ".html"));
        if (chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        StringBuffer html = new StringBuffer();
        HtmlMarkup.write(page.dom.getDocumentElement(), html, null);
        try {
            Writer out = new OutputStreamWriter(new FileOutputStream(chooser.getSelectedFile()), "UTF-8");
            try {
                out.write(html.toString());
            } finally {
                out.close();
            }
        } catch (IOException e) {
            LOG.error("saving " + _url + " failed", e);
            prompt("The page could not be saved: " + e.getMessage());
        }
    }

    /**
     * Finds text in the page from the selection on (or back from it), selects it and scrolls to
     * it; with wrap the search goes on from the other end.
     */
    boolean find(String text, boolean matchCase, boolean backwards, boolean wrap) {
        flush();
        if (text == null || text.length() == 0 || _shown == null) {
            return false;
        }
        String content = textOf(_shown);
        if (content == null) {
            return false;
        }
        String hay = matchCase ? content : content.toLowerCase();
        String needle = matchCase ? text : text.toLowerCase();
        int at;
        if (backwards) {
            at = hay.lastIndexOf(needle, _pane.getSelectionStart() - 1);
            if (at < 0 && wrap) {
                at = hay.lastIndexOf(needle);
            }
        } else {
            at = hay.indexOf(needle, _pane.getSelectionEnd());
            if (at < 0 && wrap) {
                at = hay.indexOf(needle);
            }
        }
        if (at < 0) {
            return false;
        }
        _pane.select(at, at + needle.length());
        try {
            Rectangle r = _pane.modelToView(at);
            if (r != null) {
                _pane.scrollRectToVisible(r);
            }
        } catch (BadLocationException e) {
            LOG.debug("no view for offset " + at);
        }
        return true;
    }

    public void increaseTextZoom() {
        setZoom(_zoom * ZOOM_STEP);
    }

    public void decreaseTextZoom() {
        setZoom(_zoom / ZOOM_STEP);
    }

    private void setZoom(float zoom) {
        _zoom = Math.max(0.5f, Math.min(3f, zoom));
        runOnEventThread(new Runnable() {
            public void run() {
                render(false);
            }
        });
    }

    public void print(final int mode) {
        runOnEventThread(new Runnable() {
            public void run() {
                flush();
                try {
                    _pane.print(null, null, mode != 0, null, null, true);
                } catch (Exception e) {
                    LOG.error("printing " + _url + " failed", e);
                    prompt("The page could not be printed: " + e.getMessage());
                }
            }
        });
    }

    /** Shows the page cut into printed pages, until the next load. */
    public void printPreview() {
        runOnEventThread(new Runnable() {
            public void run() {
                flush();
                PageFormat format = PrinterJob.getPrinterJob().defaultPage();
                Printable printable = _pane.getPrintable(null, null);
                JPanel pages = new JPanel();
                pages.setLayout(new BoxLayout(pages, BoxLayout.Y_AXIS));
                pages.setBackground(Color.gray);
                try {
                    for (int i = 0; i < 1000; i++) {
                        BufferedImage image = new BufferedImage((int) format.getWidth(), (int) format.getHeight(),
                                                                BufferedImage.TYPE_INT_RGB);
                        Graphics2D g = image.createGraphics();
                        g.setColor(Color.white);
                        g.fillRect(0, 0, image.getWidth(), image.getHeight());
                        int result = printable.print(g, format, i);
                        g.dispose();
                        if (result != Printable.PAGE_EXISTS) {
                            break;
                        }
                        JLabel sheet = new JLabel(new ImageIcon(image));
                        sheet.setBorder(BorderFactory.createLineBorder(Color.black));
                        sheet.setAlignmentX(CENTER_ALIGNMENT);
                        pages.add(Box.createVerticalStrut(10));
                        pages.add(sheet);
                    }
                } catch (Exception e) {
                    LOG.error("print preview of " + _url + " failed", e);
                    return;
                }
                _previewing = true;
                _scroll.setViewportView(pages);
            }
        });
    }

    /**
     * Runs a script in the page. Calls of the browser's own functions are carried out (see
     * BrowserScript); anything else, such as the page's own functions, needs a script engine,
     * which Swing lacks, and is only logged.
     */
    public void executeScript(final String script) {
        if (script == null || script.trim().length() == 0) {
            return;
        }
        runOnEventThread(new Runnable() {
            public void run() {
                new BrowserScript(SwingBrowserCanvas.this).run(script);
            }
        });
    }

    private static void runOnEventThread(Runnable r) {
        if (SwingUtilities.isEventDispatchThread()) {
            r.run();
        } else {
            SwingUtilities.invokeLater(r);
        }
    }

    // ------------------------------------------------------------------ mouse

    /** Turns the editor pane's mouse actions into page mouse events, links and the context menu. */
    private final class PaneMouse extends java.awt.event.MouseAdapter {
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
                Node target = fire(e, 2);
                if (SwingUtilities.isLeftMouseButton(e) && !_previewing) {
                    for (Node n = target; n != null; n = n.getParentNode()) {
                        if ("a".equals(n.getNodeName()) && ((Element) n).hasAttribute("href")) {
                            followLink(((Element) n).getAttribute("href"));
                            break;
                        }
                    }
                }
            }
        }

        /** Tells the listeners; kind 0 down, 1 up, 2 click, 3 double click. */
        private Node fire(java.awt.event.MouseEvent e, int kind) {
            Node target = nodeAt(e.getPoint());
            PageDocument page = _shownPage;
            Point p = SwingUtilities.convertPoint(_pane, e.getPoint(), SwingBrowserCanvas.this);
            MouseEvent me = new MouseEvent(SwingBrowserCanvas.this, e.getModifiers(), p.x, p.y,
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
            return target;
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
        menu.show(_pane, e.getX(), e.getY());
    }

    private static JMenuItem menuItem(String label, boolean enabled, ActionListener action) {
        JMenuItem item = new JMenuItem(label);
        item.setEnabled(enabled);
        item.addActionListener(action);
        return item;
    }

    // ------------------------------------------------------------------ Swing HTML kit

    /** The editor kit: documents with the text zoom, images fetched through the canvas. */
    private final class PageKit extends HTMLEditorKit {
        private final ViewFactory _factory = new HTMLFactory() {
            public View create(javax.swing.text.Element e) {
                Object name = e.getAttributes().getAttribute(StyleConstants.NameAttribute);
                if (name == HTML.Tag.IMG) {
                    return new PageImageView(e);
                }
                return super.create(e);
            }
        };

        public ViewFactory getViewFactory() {
            return _factory;
        }

        public Document createDefaultDocument() {
            StyleSheet styles = new StyleSheet() {
                public Font getFont(AttributeSet a) {
                    Font f = super.getFont(a);
                    return _zoom == 1f ? f : f.deriveFont(f.getSize2D() * _zoom);
                }
            };
            styles.addStyleSheet(getStyleSheet());
            HTMLDocument doc = new HTMLDocument(styles);
            doc.setParser(getParser());
            doc.putProperty("IgnoreCharsetDirective", Boolean.TRUE);
            return doc;
        }
    }

    /** An image loaded at once, with its URL resolved by the canvas (so registered schemes work). */
    private final class PageImageView extends ImageView {
        PageImageView(javax.swing.text.Element e) {
            super(e);
            setLoadsSynchronously(true);
        }

        public URL getImageURL() {
            Object src = getElement().getAttributes().getAttribute(HTML.Attribute.SRC);
            if (src == null) {
                return null;
            }
            URL base = ((HTMLDocument) getDocument()).getBase();
            String page = base != null ? base.toExternalForm() : baseOf(_shownPage);
            return toJavaURL(resolve(page, src.toString()));
        }
    }
}
