/*
 * Turns an OBJECT element into an embedded Swing component. produce builds the component from the
 * classid and data attributes and, on success, pushes a LayoutEmbedContainer so that nested PARAM
 * elements can set its properties. postProduce pops that container, sizes the component and hands
 * the container to the engine. Failures in produce are logged and leave nothing pushed.
 */
package com.elmerel.cd.htmllayout.impl;

import com.elmerel.cd.htmllayout.HtmlLayoutException;
import com.elmerel.cd.htmllayout.LayoutStyle;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.JComponent;

import org.apache.log4j.Category;
import org.w3c.dom.NamedNodeMap;

public class OBJECT implements LayoutDocNode {
    private OBJECT() {}

    public void produce(HtmlLayoutEngine layoutEng,NamedNodeMap attrs,String text)
            throws HtmlLayoutException {
        LayoutComponent comp = null;
        String data = HtmlRenderUtil.getAttr(attrs,"data");
        String codetype = HtmlRenderUtil.getAttr(attrs,"codetype");
        // Only this codetype is handled, compared case-insensitively; any other or absent codetype
        // logs an error and produces nothing.
        if (null!=codetype && codetype.equalsIgnoreCase("application/x-eb-java-class")) {
            String classID = HtmlRenderUtil.getAttr(attrs,"classid");
            if (classID != null) {
                try {
                    Object swingObject;
                    String protocol = "java:";
                    // A classid of "java:javax.swing.JButton" becomes "javax.swing.JButton";
                    // without the prefix the whole value is used as the class name.
                    if (classID.startsWith(protocol)) {
                        classID = classID.substring(protocol.length());
                    } else {
                        _log.warn("classID didn't start with 'java:', assuming it is anyway");
                    }
                    // The class is loaded without running its static initializers; they run when
                    // it is first instantiated below.
                    Class swingClass = Class.forName(classID,false,OBJECT.class.getClassLoader());
                    if (!JComponent.class.isAssignableFrom(swingClass)) {
                        _log.error("Embeded Swing class not a JComponent: " + classID);
                        swingObject = null;
                    } else if (data != null) {
                        Class [] argClassArray = {data.getClass()};
                        Object [] argArray = {data};
                        swingObject = swingClass.getConstructor(argClassArray).newInstance(argArray);
                    } else {
                        swingObject = swingClass.newInstance();
                    }
                    if (swingObject instanceof JComponent) {
                        if (swingObject instanceof LayoutComponent) {
                            // components that are already LayoutComponents are used directly
                            comp = (LayoutComponent)swingObject;
                        } else {
                            comp = new LayoutSwingComponent((JComponent)swingObject);
                        }
                    } else {
                        _log.error("Embeded Swing object not a JComponent: " + swingObject);
                    }
                } catch (Exception ex) {
                    _log.error("Embeded Swing object exception: " + classID,ex);
                }
            }
            if (_log.isDebugEnabled()) {
                _log.debug("OBJECT created LayoutComponent: " + comp);
            }
            if (comp != null) {
                LayoutStyle style = HtmlRenderUtil.getAlignStyle(attrs,layoutEng.curStyleTemplate());
                LayoutEmbedContainer ec = new LayoutEmbedContainer(layoutEng,style,comp);
                layoutEng.pushContainer(ec);
            }
        } else {
            _log.error("No or not understood codetype: " + codetype);
        }
    }

    public void postProduce(HtmlLayoutEngine layoutEng,NamedNodeMap attrs,String text)
            throws HtmlLayoutException {
        LayoutContainer curContainer=layoutEng.curContainer();
        // Only an embed container on top of the stack is popped; any other current container is
        // left in place.
        if(curContainer instanceof LayoutEmbedContainer) {
            LayoutEmbedContainer ec=(LayoutEmbedContainer)layoutEng.popContainer();
            LayoutComponent comp = ec.getComponent();
            if (comp != null) {
                _log.debug("about to get preferred size");
                // The final size is the preferred size plus the insets, so a preferred size of
                // 100x20 with insets of 2 on every side gives 104x24.
                Dimension compSize = comp.getComponent().getPreferredSize();
                if (_log.isDebugEnabled()) {
                    _log.debug("compSize: " + compSize);
                }
                int width = compSize.width;
                int height = compSize.height;
                if (comp.getComponent() instanceof JComponent) {
                    Insets insets = ((JComponent)comp.getComponent()).getInsets();
                    if (_log.isDebugEnabled()) {
                        _log.debug("insets: " + insets);
                    }
                    width += insets.left;
                    width += insets.right;
                    height += insets.top;
                    height += insets.bottom;
                }
                // size includes the insets
                comp.getComponent().setSize(width,height);
                // Refresh runs only after setSize, once the final component size is in place.
                ec.refresh();
            }
            // accept the popped container
            layoutEng.accept(ec);
            ec.postAccept();
        }
    }

    public static LayoutDocNode instance() {
        return _instance;
    }

    /**
     * Wraps a plain JComponent. The component starts hidden, and its width and height are read
     * from the preferred size, not from any size set on it.
     */
    private class LayoutSwingComponent implements LayoutComponent {
        JComponent _comp;

        public LayoutSwingComponent(JComponent comp) {
            _comp = comp;
            _comp.setVisible(false);
        }

        public void dispose() {
            // only release the ref
            _comp = null;
        }

        public Component getComponent() {
            return _comp;
        }

        public void setVisible(boolean visible) {
            _comp.setVisible(visible);
        }

        public int getHeight() {
            return _comp.getPreferredSize().height;
        }

        public int getWidth() {
            return _comp.getPreferredSize().width;
        }

        public void setBounds(int x,int y, int w, int h) {
            _comp.setBounds(x,y,w,h);
        }
    }

    private static final Category _log = Category.getInstance(OBJECT.class);
    private static OBJECT _instance = new OBJECT();
}
