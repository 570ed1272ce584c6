package com.elmerel.search2.lucene.core;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * One rule of a plain (phased) query: the kind of clause ("phrase", "all" or "any"), the field it
 * searches, the boost of its matches and, for phrases, the slop.
 * <p>
 * Written in the settings as a comma-separated list of <code>type:field:boost:slop</code>, e.g.
 * <code>phrase:title:8.0:0,all:body:1.0:0,any:body:0.5:0</code>.
 */
public class SearchRule {

    public static final String TYPE_ANY = "any";
    public static final String TYPE_ALL = "all";
    public static final String TYPE_PHRASE = "phrase";

    private final String _type;
    private final String _field;
    private final float _boost;
    private final int _slop;

    public SearchRule(String type, String field, float boost, int slop) {
        if (!TYPE_ANY.equals(type) && !TYPE_ALL.equals(type) && !TYPE_PHRASE.equals(type)) {
            throw new IllegalArgumentException("unknown search rule type: " + type);
        }
        if (field == null || field.length() == 0) {
            throw new IllegalArgumentException("search rule needs a field");
        }
        _type = type;
        _field = field;
        _boost = boost;
        _slop = slop;
    }

    /**
     * Parses a rule list; an empty or null text gives an empty list.
     * @throws IllegalArgumentException on a rule not of the form type:field:boost:slop.
     */
    public static List parseSearchRules(String rules) {
        List list = new ArrayList();
        if (rules == null) {
            return list;
        }
        StringTokenizer tok = new StringTokenizer(rules, ",");
        while (tok.hasMoreTokens()) {
            String rule = tok.nextToken().trim();
            if (rule.length() == 0) {
                continue;
            }
            String[] parts = rule.split(":");
            if (parts.length != 4) {
                throw new IllegalArgumentException("search rule is not type:field:boost:slop: " + rule);
            }
            list.add(new SearchRule(parts[0].trim(), parts[1].trim(),
                    Float.parseFloat(parts[2].trim()), Integer.parseInt(parts[3].trim())));
        }
        return list;
    }

    public String getType() {
        return _type;
    }

    public String getField() {
        return _field;
    }

    public float getBoost() {
        return _boost;
    }

    public int getSlop() {
        return _slop;
    }
}
