/*
 * Part of the stand-in for WebRenderer's browser canvas: the IDocument of the page a canvas
 * shows, over the WebView's DOM.
 */
package com.webrenderer;

import com.webrenderer.dom.IDocument;
import com.webrenderer.dom.IElement;
import com.webrenderer.dom.IRange;

import java.util.concurrent.Callable;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * The DOM of one page, read on the JavaFX thread (callers on other threads wait for it).
 */
final class PageDocument implements IDocument {
    final WebViewCanvas canvas;
    final Document dom;

    PageDocument(WebViewCanvas canvas, Document dom) {
        this.canvas = canvas;
        this.dom = dom;
    }

    IElement wrap(Node n) {
        return n == null ? null : new PageElement(this, n);
    }

    public IElement getElementById(final String id) {
        return wrap((Node) WebViewCanvas.fx(new Callable() {
            public Object call() {
                return dom.getElementById(id);
            }
        }));
    }

    public String getTitle() {
        return (String) WebViewCanvas.fx(new Callable() {
            public Object call() {
                String title = dom instanceof org.w3c.dom.html.HTMLDocument
                    ? ((org.w3c.dom.html.HTMLDocument) dom).getTitle() : null;
                return title == null ? "" : title.trim();
            }
        });
    }

    public IRange getSelectionAsRange() {
        final Node start = (Node) WebViewCanvas.fx(new Callable() {
            public Object call() {
                if (canvas.getDocument() != PageDocument.this) {
                    return null;
                }
                Object n = canvas.script("(function() { var s = window.getSelection();"
                                         + " return s.rangeCount > 0 && !s.isCollapsed ? s.getRangeAt(0).startContainer : null; })()");
                return n instanceof Node ? n : null;
            }
        });
        if (start == null) {
            return null;
        }
        return new IRange() {
            public IElement getStartContainer() {
                return wrap(start);
            }
        };
    }
}
