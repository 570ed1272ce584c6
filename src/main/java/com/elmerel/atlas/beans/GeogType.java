package com.elmerel.atlas.beans;

import com.elmerel.contentfactory.ContentElement;
import com.elmerel.contentfactory.ContentIdentifier;

import java.io.Serializable;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * A place of the atlas as the content chain gives it for its {@link AtlasContentIdentifier}: its
 * identifier, the place it lies in and its map themes. The themes come in descending order of
 * type, so the default theme (the lowest type, political where there is one) is the last: the
 * atlas windows show the themes last to first.
 */
public abstract class GeogType implements ContentElement, Serializable
{
    public static final String MIME_TYPE = "application/x-atlas-place";

    protected GeogType(AtlasContentIdentifier id, AtlasContentIdentifier parentId, List themes)
    {
        _id = id;
        _parentId = parentId;
        _themes = Collections.unmodifiableList(themes);
    }

    public String getMimeType()
    {
        return MIME_TYPE;
    }

    public ContentIdentifier getContentIdentifier()
    {
        return _id;
    }

    public AtlasContentIdentifier getAtlasContentIdentifier()
    {
        return _id;
    }

    public String getName()
    {
        return _id.getName();
    }

    /**
     * @return the place this one lies in, or null for the world
     */
    public AtlasContentIdentifier getParentIdentifier()
    {
        return _parentId;
    }

    /**
     * @return the themes, default last
     */
    public Collection getThemes()
    {
        return _themes;
    }

    /**
     * @return the theme of the type, or null when the place has no map of that theme
     */
    public Theme getTheme(Integer type)
    {
        for (Iterator i = _themes.iterator(); i.hasNext();)
        {
            Theme theme = (Theme) i.next();
            if (theme.getType().equals(type))
            {
                return theme;
            }
        }
        return null;
    }

    /**
     * @return the theme of the lowest type, or null when the place has no map
     */
    public Theme getDefaultTheme()
    {
        return _themes.isEmpty() ? null : (Theme) _themes.get(_themes.size() - 1);
    }

    public boolean equals(Object o)
    {
        return o != null && o.getClass() == getClass() && _id.equals(((GeogType) o)._id);
    }

    public int hashCode()
    {
        return _id.hashCode();
    }

    public String toString()
    {
        return getClass().getName() + "[" + _id.getId() + " " + _id.getName() + "]";
    }

    private final AtlasContentIdentifier _id;
    private final AtlasContentIdentifier _parentId;
    private final List _themes;
}
