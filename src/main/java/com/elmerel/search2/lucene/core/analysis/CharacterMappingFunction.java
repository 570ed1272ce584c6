package com.elmerel.search2.lucene.core.analysis;

import com.elmerel.io.CharacterFilter;

/**
 * Maps each character of a string through a character filter (e.g. accented letters to plain
 * ASCII). Characters the filter does not know, and every character when there is no filter, stay
 * as they are.
 */
public class CharacterMappingFunction implements UnaryStringFunction {

    private final CharacterFilter _filter;

    public CharacterMappingFunction(CharacterFilter filter) {
        _filter = filter;
    }

    public String evaluate(String s) {
        if (_filter == null) {
            return s;
        }
        StringBuffer buf = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            String mapped = _filter.filterCharacterIgnoreUnknown(c);
            if (mapped == null) {
                buf.append(c);
            } else {
                buf.append(mapped);
            }
        }
        return buf.toString();
    }
}
