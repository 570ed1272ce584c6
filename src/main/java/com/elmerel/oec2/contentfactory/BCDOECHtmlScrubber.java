package com.elmerel.oec2.contentfactory;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Category;

/**
 * Makes the HTML of a legacy (HTML-type) article fit to show inside a page: drops an XML
 * declaration and a DOCTYPE, keeps only the title and what is inside body when the HTML is a
 * whole document, and writes named character entities of the OEC entity set (HTML 4 names, less
 * the XML ones) as numeric references, which every HTML renderer and XML parser reads.
 */
public class BCDOECHtmlScrubber {

    /** The OEC entity set: the HTML 4 character entity names. */
    private static final String ENTITY_SET = "com/elmerel/entities/oec/default.ent";

    private static final Category _log = Category.getInstance(BCDOECHtmlScrubber.class);

    /** entity name to its numeric reference, read once from ENTITY_SET */
    private static Map _entities = null;

    /**
     * @return the scrubbed HTML; entity names it does not know are left as they are
     */
    public String scrub(String html) {
        if (html == null) {
            return "";
        }
        String body = html.trim();
        if (body.startsWith("<?xml")) {
            body = body.substring(body.indexOf("?>") + 2).trim();
        }
        if (body.startsWith("<!DOCTYPE")) {
            body = body.substring(body.indexOf('>') + 1).trim();
        }
        String lower = body.toLowerCase();
        int bodyTag = lower.indexOf("<body");
        if (bodyTag >= 0) {
            int start = lower.indexOf('>', bodyTag) + 1;
            int end = lower.lastIndexOf("</body>");
            // the title stays ahead of the body's content: a page made of it alone keeps its name
            int title = lower.lastIndexOf("<title", bodyTag);
            int titleEnd = lower.indexOf("</title>", title) + "</title>".length();
            String head = title >= 0 && titleEnd > title && titleEnd <= bodyTag ? body.substring(title, titleEnd) : "";
            body = head + body.substring(start, end > start ? end : body.length());
        }
        return replaceEntities(body);
    }

    private String replaceEntities(String text) {
        StringBuffer out = new StringBuffer(text.length());
        int from = 0;
        int amp = text.indexOf('&');
        while (amp >= 0) {
            int semi = text.indexOf(';', amp);
            out.append(text.substring(from, amp));
            String reference = null;
            if (semi > amp + 1 && semi - amp <= 10) {
                reference = (String) getEntities().get(text.substring(amp + 1, semi));
            }
            if (reference != null) {
                out.append(reference);
                from = semi + 1;
            } else {
                out.append('&');
                from = amp + 1;
            }
            amp = text.indexOf('&', from);
        }
        out.append(text.substring(from));
        return out.toString();
    }

    /**
     * Reads the lines &lt;!ENTITY name "&amp;#NNN;"&gt; of the entity set.
     */
    private static synchronized Map getEntities() {
        if (_entities != null) {
            return _entities;
        }
        Map entities = new HashMap();
        InputStream in = BCDOECHtmlScrubber.class.getClassLoader().getResourceAsStream(ENTITY_SET);
        if (in == null) {
            _log.error("entity set " + ENTITY_SET + " not on the class path");
        } else {
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
                for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                    line = line.trim();
                    if (line.startsWith("<!ENTITY ")) {
                        int space = line.indexOf(' ', 9);
                        int open = line.indexOf('"', space);
                        int close = line.indexOf('"', open + 1);
                        if (space > 0 && open > 0 && close > open) {
                            entities.put(line.substring(9, space), line.substring(open + 1, close));
                        }
                    }
                }
                reader.close();
            } catch (IOException e) {
                _log.error("cannot read entity set " + ENTITY_SET, e);
            }
        }
        _entities = entities;
        return entities;
    }
}
