/*
 * Sets a bean property on the component of the current embed container from a PARAM element's
 * name, value and optional classtype. The value string is used as it is, decoded as a color, or
 * passed to a one-String constructor of the named class before the property is set. Any failure is
 * logged rather than thrown.
 */
package com.elmerel.cd.htmllayout.impl;

import com.elmerel.cd.htmllayout.HtmlLayoutException;

import java.awt.Color;
import java.awt.Component;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.log4j.Category;
import org.w3c.dom.NamedNodeMap;

public class PARAM extends SelfClosingLayoutDocNode {
    private PARAM() { }

    public void produce(HtmlLayoutEngine layoutEng,NamedNodeMap attrs,String text)
            throws HtmlLayoutException {
        // have to be careful -- could get called within other than an
        // embed container context
        if (layoutEng.curContainer() instanceof LayoutEmbedContainer) {
            LayoutEmbedContainer ec = (LayoutEmbedContainer)layoutEng.curContainer();
            Component comp = ec.getComponent().getComponent();
            String name = HtmlRenderUtil.getAttr(attrs,"name");
            Object value = HtmlRenderUtil.getAttr(attrs,"value");
            String type = HtmlRenderUtil.getAttr(attrs,"classtype");
            if (_log.isDebugEnabled()) {
                _log.debug("producing param, name: " + name + " value: " + value);
            }
            try {
                // params need both a name and a value
                if (null != name && null != value) {
                    if (null != type) {
                        if (type.equals("java.awt.Color")) {
                            // For example, "#FF0000" decodes to Color(255,0,0); this branch skips
                            // the property type check.
                            value = Color.decode((String)value);
                        } else {
                            // The named class must fit the property's type and have a public
                            // constructor taking one String, so classtype "java.lang.Integer" with
                            // value "12" builds the Integer 12.
                            Class valueClass = Class.forName(type,false,PARAM.class.getClassLoader());
                            if (!fitsProperty(PropertyUtils.getPropertyType(comp,name),valueClass)) {
                                _log.error("Param classtype: " + type + " does not match property: " + name + " on comp: " + comp);
                                return;
                            }
                            Class [] argClassArray = {value.getClass()};
                            Object [] argArray = {value};
                            value = valueClass.getConstructor(argClassArray).newInstance(argArray);
                        }
                    }
                    PropertyUtils.setProperty(comp,name,value);
                }
            } catch (Exception ex) {
                _log.error("Couldn't set property: " + name + " to value: " + value + " on comp: " + comp,ex);
            }
        }
    }

    /**
     * A null property type fails. A primitive property accepts any of the eight wrapper classes,
     * whichever primitive it is, and any other property type needs the value class to be
     * assignable to it.
     */
    private static boolean fitsProperty(Class propType,Class valueClass) {
        if (null == propType) {
            return false;
        }
        if (propType.isPrimitive()) {
            return valueClass == Integer.class || valueClass == Long.class
                    || valueClass == Short.class || valueClass == Byte.class
                    || valueClass == Float.class || valueClass == Double.class
                    || valueClass == Boolean.class || valueClass == Character.class;
        }
        return propType.isAssignableFrom(valueClass);
    }

    /**
     * The instance is created on the first call and shared after that.
     */
    public static LayoutDocNode instance() {
        if (null == _instance) {
            _instance = new PARAM();
        }
        return _instance;
    }

    private static final Category _log = Category.getInstance(PARAM.class);
    private static PARAM _instance;
}
