package com.elmerel.atlas.beans;

import java.util.Comparator;

/**
 * Orders places of the atlas by name, ignoring case (by id where the names are alike), as the
 * lists of places are shown.
 */
public class AtlasContentIdentifierComparator implements Comparator
{
    public int compare(Object o1, Object o2)
    {
        AtlasContentIdentifier a = (AtlasContentIdentifier) o1;
        AtlasContentIdentifier b = (AtlasContentIdentifier) o2;
        String nameA = a.getName() == null ? "" : a.getName();
        String nameB = b.getName() == null ? "" : b.getName();
        int result = nameA.compareToIgnoreCase(nameB);
        if (result == 0)
        {
            result = a.getId() < b.getId() ? -1 : (a.getId() == b.getId() ? 0 : 1);
        }
        return result;
    }
}
