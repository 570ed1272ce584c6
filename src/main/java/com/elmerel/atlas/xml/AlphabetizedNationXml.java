/*
 * Reads the atlas's country identifiers, sorts them with AtlasContentIdentifierComparator and
 * writes one XML string grouping the nations under the upper-cased first character of their names.
 * A group opens whenever an initial differs from the previous nation's, so each letter gets a
 * single group only when the sort keeps equal initials together.
 */
package com.elmerel.atlas.xml;

import com.elmerel.atlas.beans.AtlasContentIdentifier;
import com.elmerel.atlas.beans.AtlasContentIdentifierComparator;
import com.elmerel.atlas.beans.DbAtlasContentFactory;
import com.elmerel.contentfactory.ContentFactoryException;

import java.io.IOException;
import java.io.Writer;
import java.util.Collections;
import java.util.List;

/**
 * The nations (countries) of the atlas as XML, by name under the initial letter of the name:
 * <code>&lt;nations&gt;&lt;letter name="C"&gt;&lt;nation geoId="41"&gt;Canada&lt;/nation&gt;...&lt;/letter&gt;...&lt;/nations&gt;</code>.
 */
public class AlphabetizedNationXml
{
    public void outputAlphabetizedNationsXML(Writer out) throws IOException
    {
        List nations;
        try
        {
            nations = new DbAtlasContentFactory().getCountryIdentifiers();
        }
        catch (ContentFactoryException e)
        {
            // Wrapped so the method declares only IOException; the cause is kept.
            IOException ioe = new IOException("cannot read the nations: " + e.getMessage());
            ioe.initCause(e);
            throw ioe;
        }
        Collections.sort(nations, new AtlasContentIdentifierComparator());
        StringBuffer xml = new StringBuffer("<nations>");
        String letter = null;
        for (int i = 0; i < nations.size(); i++)
        {
            AtlasContentIdentifier nation = (AtlasContentIdentifier) nations.get(i);
            // An empty name throws StringIndexOutOfBoundsException here.
            String initial = nation.getName().substring(0, 1).toUpperCase();
            if (!initial.equals(letter))
            {
                // Null only at the first nation; for Canada, Chad, Denmark, Chad stays in C and
                // Denmark closes C and opens D.
                if (letter != null)
                {
                    xml.append("</letter>");
                }
                letter = initial;
                xml.append("<letter name=\"").append(letter).append("\">");
            }
            xml.append("<nation geoId=\"").append(nation.getId()).append("\">").append(nation.getName()).append("</nation>");
        }
        // No nations gives an empty nations element.
        if (letter != null)
        {
            xml.append("</letter>");
        }
        xml.append("</nations>");
        out.write(xml.toString());
    }
}
