/*
 * Named sidebar constants. Each registers itself in a static map when it is built, so
 * getSidebarTypeForName can map a name string back to its shared constant.
 */
package com.elmerel.cd.model;

import java.util.HashMap;
import java.util.Map;

public class SidebarType
{
    private String _name;

    /**
     * The map must be declared before the constants, because their constructors put into it while
     * the class is being initialized.
     */
    private final static Map SIDEBAR_TYPES = new HashMap();

    private SidebarType(String name)
    {
        _name = name;
        SIDEBAR_TYPES.put(name, this);
    }

    public String getName()
    {
        return _name;
    }

    public static SidebarType getSidebarTypeForName(String name)
    {
        // "toc" returns TOC_SIDEBAR and "notes" returns NOTES_SIDEBAR. Any other string, a
        // different case or null returns null.
        return (SidebarType)SIDEBAR_TYPES.get(name);
    }

    public int hashCode()
    {
        return _name.hashCode();
    }

    public String toString()
    {
        return new StringBuffer().append("SidebarType<").append(_name).append(">").toString();
    }

    ////////////////////////  objects ///////////////////////////////////

    public final static SidebarType TOC_SIDEBAR = new SidebarType("toc");

    public final static SidebarType NOTES_SIDEBAR = new SidebarType("notes");
}
