/*
 * Part of the stand-in for WebRenderer's browser canvas: carries out calls of the browser's own
 * script functions.
 */
package com.webrenderer;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Runs a script made of calls of the browser's built-in functions, with literal arguments:
 * window.find(text, caseSensitive, backwards, wrapAround, ...), window.print(),
 * history.back(), history.forward(), history.go(n), location.reload() (each also with or
 * without "window."), document.execCommand('selectAll') and the engine's own "save" (Save Page
 * As, loaded as javascript:save). Any other statement is the page's own code and is only logged.
 */
final class BrowserScript {
    private static final Logger LOG = Logger.getLogger(BrowserScript.class);

    private final SwingBrowserCanvas _canvas;
    private String _text;
    private int _pos;

    BrowserScript(SwingBrowserCanvas canvas) {
        _canvas = canvas;
    }

    /** Runs the statements one after another; stops at the first one it cannot run. */
    void run(String script) {
        _text = script;
        _pos = 0;
        while (true) {
            skipSpace();
            while (_pos < _text.length() && _text.charAt(_pos) == ';') {
                _pos++;
                skipSpace();
            }
            if (_pos >= _text.length()) {
                return;
            }
            int start = _pos;
            try {
                String name = name();
                skipSpace();
                if (name.equals("save") && (_pos >= _text.length() || peek() == ';')) {
                    _canvas.savePage();
                    continue;
                }
                List args = arguments();
                if (!call(name, args)) {
                    LOG.info("script not run (no script engine for page code): " + _text.substring(start));
                    return;
                }
            } catch (IllegalArgumentException e) {
                LOG.info("script not run (" + e.getMessage() + "): " + _text.substring(start));
                return;
            }
        }
    }

    private boolean call(String name, List args) {
        String n = name.startsWith("window.") ? name.substring("window.".length()) : name;
        if (n.equals("find")) {
            _canvas.find(string(args, 0), flag(args, 1), flag(args, 2), flag(args, 3));
        } else if (n.equals("print")) {
            _canvas.print(1);
        } else if (n.equals("history.back")) {
            _canvas.goBack();
        } else if (n.equals("history.forward")) {
            _canvas.goForward();
        } else if (n.equals("history.go")) {
            int steps = args.isEmpty() ? 0 : ((Number) args.get(0)).intValue();
            if (steps < 0) {
                _canvas.goBack();
            } else if (steps > 0) {
                _canvas.goForward();
            } else {
                _canvas.reload(0);
            }
        } else if (n.equals("location.reload")) {
            _canvas.reload(0);
        } else if (n.equals("document.execCommand") && "selectAll".equalsIgnoreCase(string(args, 0))) {
            _canvas.selectAll();
        } else {
            return false;
        }
        return true;
    }

    private static String string(List args, int i) {
        return i < args.size() && args.get(i) != null ? args.get(i).toString() : null;
    }

    private static boolean flag(List args, int i) {
        return i < args.size() && Boolean.TRUE.equals(args.get(i));
    }

    private void skipSpace() {
        while (_pos < _text.length() && Character.isWhitespace(_text.charAt(_pos))) {
            _pos++;
        }
    }

    private String name() {
        skipSpace();
        int start = _pos;
        while (_pos < _text.length()
               && (Character.isJavaIdentifierPart(_text.charAt(_pos)) || _text.charAt(_pos) == '.')) {
            _pos++;
        }
        if (start == _pos) {
            throw new IllegalArgumentException("not a call");
        }
        return _text.substring(start, _pos);
    }

    private List arguments() {
        skipSpace();
        expect('(');
        List args = new ArrayList();
        skipSpace();
        if (peek() == ')') {
            _pos++;
            return args;
        }
        while (true) {
            args.add(value());
            skipSpace();
            char c = peek();
            _pos++;
            if (c == ')') {
                return args;
            }
            if (c != ',') {
                throw new IllegalArgumentException("not a literal argument list");
            }
        }
    }

    private Object value() {
        skipSpace();
        char c = peek();
        if (c == '\'' || c == '"') {
            return quoted(c);
        }
        int start = _pos;
        while (_pos < _text.length() && ",)".indexOf(_text.charAt(_pos)) < 0) {
            _pos++;
        }
        String word = _text.substring(start, _pos).trim();
        if (word.equals("true") || word.equals("false")) {
            return Boolean.valueOf(word);
        }
        if (word.equals("null")) {
            return null;
        }
        try {
            return Double.valueOf(word);
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("not a literal: " + word);
        }
    }

    private String quoted(char quote) {
        _pos++;
        StringBuffer out = new StringBuffer();
        while (_pos < _text.length()) {
            char c = _text.charAt(_pos++);
            if (c == quote) {
                return out.toString();
            }
            if (c != '\\') {
                out.append(c);
                continue;
            }
            char e = peek();
            _pos++;
            if (e == 'n') {
                out.append('\n');
            } else if (e == 't') {
                out.append('\t');
            } else if (e == 'u' && _pos + 4 <= _text.length()) {
                out.append((char) Integer.parseInt(_text.substring(_pos, _pos + 4), 16));
                _pos += 4;
            } else {
                out.append(e);
            }
        }
        throw new IllegalArgumentException("unclosed string");
    }

    private char peek() {
        if (_pos >= _text.length()) {
            throw new IllegalArgumentException("unexpected end");
        }
        return _text.charAt(_pos);
    }

    private void expect(char c) {
        skipSpace();
        if (peek() != c) {
            throw new IllegalArgumentException("'" + c + "' expected");
        }
        _pos++;
    }
}
