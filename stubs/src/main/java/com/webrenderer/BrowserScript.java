/*
 * Part of the stand-in for WebRenderer's browser canvas: carries out calls of the browser's own
 * script functions.
 */
package com.webrenderer;

import java.util.ArrayList;
import java.util.List;

/**
 * Carries out a script made only of the calls that the canvas answers itself, with literal
 * arguments: window.print(), history.back(), history.forward(), history.go(n),
 * location.reload() (each also with or without "window.") and the engine's own "save" (Save Page
 * As, loaded as javascript:save). Any other script runs in the page.
 */
final class BrowserScript {
    private final WebViewCanvas _canvas;
    private String _text;
    private int _pos;

    BrowserScript(WebViewCanvas canvas) {
        _canvas = canvas;
    }

    /** Carries out the script when each of its statements is such a call; false leaves it to the page. */
    boolean run(String script) {
        List calls = new ArrayList();
        _text = script;
        _pos = 0;
        try {
            while (true) {
                skipSpace();
                while (_pos < _text.length() && _text.charAt(_pos) == ';') {
                    _pos++;
                    skipSpace();
                }
                if (_pos >= _text.length()) {
                    break;
                }
                String name = name();
                skipSpace();
                List args = name.equals("save") && (_pos >= _text.length() || peek() == ';') ? null : arguments();
                if (args != null && !isCall(name)) {
                    return false;
                }
                calls.add(new Object[] {name, args});
            }
        } catch (IllegalArgumentException e) {
            return false;
        }
        for (int i = 0; i < calls.size(); i++) {
            Object[] call = (Object[]) calls.get(i);
            if (call[1] == null) {
                _canvas.savePage();
            } else {
                call((String) call[0], (List) call[1]);
            }
        }
        return true;
    }

    private static boolean isCall(String name) {
        String n = name.startsWith("window.") ? name.substring("window.".length()) : name;
        return n.equals("print") || n.equals("history.back") || n.equals("history.forward") || n.equals("history.go")
               || n.equals("location.reload");
    }

    private boolean call(String name, List args) {
        String n = name.startsWith("window.") ? name.substring("window.".length()) : name;
        if (n.equals("print")) {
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
        } else {
            return false;
        }
        return true;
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
