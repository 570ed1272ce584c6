/*
 * Holds the state for laying out one DOM document. layout(width) seeds a style stack with the
 * body's resolved template and a container stack with an offset container wrapping a row list,
 * then runs LayoutNodeGenerator over the document. Node handlers push and pop styles and
 * containers and add content through accept, which goes to the top container, and the stacks are
 * dropped afterwards. Image maps, named objects and internal anchors gathered by handlers outlive
 * each layout call until terminate clears every reference.
 */
package com.elmerel.cd.htmllayout.impl;

import com.elmerel.cd.htmllayout.HtmlLayoutException;
import com.elmerel.cd.htmllayout.LayoutStyle;
import com.elmerel.cd.htmllayout.StyleTemplate;
import com.elmerel.cd.htmllayout.URLHandler;
import com.elmerel.cd.model.Library;
import com.elmerel.contentfactory.elements.BinaryElement;

import java.awt.Point;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;

import org.apache.commons.collections.ArrayStack;
import org.apache.log4j.Category;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class HtmlLayoutEngine {
    // --------------------------------------------------
    // Public Methods
    // --------------------------------------------------

    public HtmlLayoutEngine(HtmlRenderComponentImpl htmlRenderer, Document document, URLHandler urlh) throws HtmlLayoutException {
        _urlh = urlh;
        _htmlRenderer = htmlRenderer;

        _mapMap = new HashMap();
        _objectMap = new HashMap();
        _internalAnchors = new HashMap();

        _binaryElement = null;

        _document = document;
    }

    public void relayout() throws HtmlLayoutException {
        _htmlRenderer.relayout();
    }

    public Document getDocument() {
        return _document;
    }

    public LayoutContainer layout(int width) throws HtmlLayoutException {
        initLayoutState(width);

        // The root is read before production so the offset container is returned even if handlers
        // leave extra containers on the stack.
        LayoutContainer lout = (LayoutContainer) _containerStack.peek();
        LayoutNodeGenerator.instance().produce(_document, this);

        lout.postAccept();

        // Dropping the stacks means curStyle, curContainer, accept and similar calls throw
        // NullPointerException until the next layout.
        _styleStack = null;
        _containerStack = null;

        return lout;
    }

    public void addMapContainer(MapContainer mapContainer,
                                String mapName) {
        // A later map with the same name replaces the earlier one.
        _mapMap.put(mapName, mapContainer);
    }

    public MapContainer getMapContainer(String mapName) {
        return (MapContainer) _mapMap.get(mapName);
    }

    public void addObject(String key, Object value) {
        _objectMap.put(key, value);
    }

    public Object getObject(String key) {
        return _objectMap.get(key);
    }

    public void initLayoutState(int width) {
        _styleStack = new ArrayStack();
        // The style stack must exist before curStyle() is called below. The offset container gets
        // the full width, and the inner row list gets whatever width the offset container leaves
        // it.
        _styleStack.push(getBodyStyleTemplate());
        _containerStack = new ArrayStack();
        LayoutOffsetContainer oc = new LayoutOffsetContainer(this, curStyle(), width);
        oc.setEmbeddedContainer(new LayoutRowListContainer(this, curStyle(), oc.getEmbeddedLimWidth()));

        _containerStack.push(oc);
    }

    protected StyleTemplate getBodyStyleTemplate() {
        Node bodyNode = findTag("body");
        // Starts from the default template plus the font scale flag; a body tag's attributes then
        // override it, with the defaults filling any key they leave unset.
        StyleTemplate styleT = new StyleTemplate(LayoutStyle.DEFAULT_STYLE_TEMPLATE);
        styleT.put("usesGlobalFontScale", new Boolean(_usesGlobalFontScale));
        if (bodyNode != null) {
            StyleTemplate bodyT = BODY.instance().getStyleTemplate(bodyNode.getAttributes());
            styleT = bodyT.newWithDefaultsFrom(styleT);
        }
        return styleT;
    }

    public URLHandler getURLHandler() {
        return _urlh;
    }

    public String getDocumentTitle() {
        // Returns the value of the title's first child, so a missing title tag or an empty title
        // gives null, and so does an element as the first child, since its DOM node value is null.
        Node titleNode = findTag("title");
        if (titleNode == null) {
            return null;
        }
        Node textNode = titleNode.getFirstChild();
        return textNode == null ? null : textNode.getNodeValue();
    }

    public Node findTag(String tag) {
        return LayoutNodeGenerator.instance().getNode(_document, tag);
    }

    public boolean isPrinting() {
        return _isPrinting;
    }

    public void setPrinting(boolean yesNo) {
        _isPrinting = yesNo;
    }

    public StyleTemplate curStyleTemplate() {
        return (StyleTemplate) _styleStack.peek();
    }

    public void pushStyleTemplate(StyleTemplate t) {
        // Each entry is merged with the entry below it, so every stack level is fully resolved and
        // a pop restores the enclosing style.
        _styleStack.push(t.newWithDefaultsFrom(curStyleTemplate()));
    }

    public StyleTemplate popStyleTemplate() {
        return (StyleTemplate) _styleStack.pop();
    }

    public LayoutContainer curContainer() {
        return (LayoutContainer) _containerStack.peek();
    }

    public void pushContainer(LayoutContainer c) {
        _containerStack.push(c);
    }

    public LayoutContainer popContainer() {
        return (LayoutContainer) _containerStack.pop();
    }

    public int limWidth() {
        return curContainer().limWidth();
    }

    public int acceptLimWidth() {
        return curContainer().acceptLimWidth();
    }

    public boolean accept(LayoutContainer c) {
        return curContainer().accept(c);
    }

    public void newRow() {
        curContainer().newRow();
    }

    public void setRowStyleTemplate(StyleTemplate styleT) {
        curContainer().setRowStyleTemplate(styleT);
    }

    public LayoutStyle curStyle() {
        return new LayoutStyle(curStyleTemplate());
    }

    public LayoutStyle curStyle(StyleTemplate styleT) {
        // Merges styleT over the current template to get a one-off style without pushing it.
        return new LayoutStyle(styleT.newWithDefaultsFrom(curStyleTemplate()));
    }

    public void acceptBr() {
        // The newline goes into the current row first, then newRow starts the next row.
        accept(new LayoutNewlineContainer(this, curStyle()));
        newRow();
    }

    public void acceptBrForNewBlock() {
        // Skipped in an empty container, so a block at its start gets no blank line.
        if (!curContainer().empty()) {
            acceptBr();
        }
    }

    public void setMouseOverStyle(LayoutStyle style) {
        _mouseOverStyle = style;
    }

    public LayoutStyle getMouseOverStyle() {
        return _mouseOverStyle;
    }

    public void setBinaryElement(BinaryElement elem) {
        // Keeps the first non-null element; later calls are ignored until terminate clears it,
        // since layout does not reset it.
        if (_binaryElement == null) {
            _binaryElement = elem;
        }
    }

    public BinaryElement getBinaryElement() {
        return _binaryElement;
    }

    public boolean isOverImage() {
        return _isOverImage;
    }

    public void setOverImage(boolean isOver) {
        _isOverImage = isOver;
    }

    public Library getLibrary() {
        return _htmlRenderer.getLibrary();
    }

    public void addInternalAnchor(String anchorName, int xoff, int yoff) {
        if (_log.isDebugEnabled()) {
            _log.debug("adding internal anchor: name: " + anchorName + "x,y: " + xoff + "," + yoff);
        }
        // A repeated name overwrites the earlier position; getInternalAnchor returns null for
        // names never added.
        _internalAnchors.put(anchorName, new Point(xoff, yoff));
    }


    public Point getInternalAnchor(String name) {
        return (Point) _internalAnchors.get(name);
    }

    // Sets whether the body style template uses the global font scale.
    public void setFontScaleAdjustable(boolean adjustable) {
        // Read only by getBodyStyleTemplate, so a change takes effect at the next layout.
        _usesGlobalFontScale = adjustable;
    }

    public static int getNextFontSize(int currentSize) {
        // Steps through FONT's point size table: 16 gives 20 here, and getPreviousFontSize turns
        // 20 back into 16.
        return FONT.getLargerFontSize(currentSize);
    }

    public static int getPreviousFontSize(int currentSize) {
        return FONT.getSmallerFontSize(currentSize);
    }

    public void terminate() {
        if (_log.isDebugEnabled()) {
            _log.debug("terminate: " + toString());
        }

        // After this every map, both stacks and the renderer are null, so most methods, such as
        // relayout and getObject, throw NullPointerException.
        _mouseOverStyle = null;
        _mapMap = null;
        _objectMap = null;
        _internalAnchors = null;
        _urlh = null;
        _document = null;
        _styleStack = null;
        _containerStack = null;
        _binaryElement = null;

        _htmlRenderer = null;
    }

    protected JComponent getHtmlRenderer()
    {
        return _htmlRenderer;
    }
    
    
    // --------------------------------------------------
    // Private Variables
    // --------------------------------------------------

    private boolean                  _isOverImage;
    private boolean                  _isPrinting;
    private boolean                  _usesGlobalFontScale = true;

    private LayoutStyle              _mouseOverStyle;
    private Map                      _mapMap;
    private Map                      _internalAnchors;
    private Map                      _objectMap;
    private URLHandler               _urlh;

    private Document                 _document;
    private ArrayStack               _styleStack;
    private ArrayStack               _containerStack;
    private BinaryElement            _binaryElement;
    private HtmlRenderComponentImpl  _htmlRenderer;

   
    private static final Category _log = Category.getInstance(HtmlLayoutEngine.class);
}
