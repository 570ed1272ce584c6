package com.elmerel.search;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Marks the words of a search query in bold in a page of HTML, so that a reader sees where the
 * page matched. Only the page's text is touched, never its tags, entities, title, scripts or
 * styles; words match whole and without regard to case.
 */
public final class BoldQueryUtil {

    /** boolean operators of the query syntax, which are not words to look for */
    private static final String[] OPERATORS = { "and", "or", "not" };

    /** a tag, a comment or an entity: left as it is */
    private static final Pattern MARKUP = Pattern.compile("<!--.*?-->|<[^>]*>|&[#A-Za-z0-9]+;", Pattern.DOTALL);

    private static final Pattern SKIPPED_ELEMENT = Pattern.compile("<\\s*(/?)\\s*(script|style|title)\\b", Pattern.CASE_INSENSITIVE);

    private BoldQueryUtil() {
    }

    /**
     * @param query the search query as typed; may be null.
     * @param html the page.
     * @return the page with each occurrence of a query word in its text put in &lt;b&gt;.
     */
    public static String boldQueryForCD(String query, String html) {
        if (query == null || html == null) {
            return html;
        }
        Pattern words = wordPattern(query);
        if (words == null) {
            return html;
        }
        StringBuffer out = new StringBuffer(html.length() + 64);
        Matcher markup = MARKUP.matcher(html);
        int textStart = 0;
        int skipDepth = 0;
        while (markup.find()) {
            appendText(out, html.substring(textStart, markup.start()), words, skipDepth > 0);
            String tag = markup.group();
            Matcher skipped = SKIPPED_ELEMENT.matcher(tag);
            if (skipped.lookingAt()) {
                skipDepth = Math.max(0, skipDepth + ("/".equals(skipped.group(1)) ? -1 : 1));
            }
            out.append(tag);
            textStart = markup.end();
        }
        appendText(out, html.substring(textStart), words, skipDepth > 0);
        return out.toString();
    }

    private static void appendText(StringBuffer out, String text, Pattern words, boolean skip) {
        if (skip) {
            out.append(text);
            return;
        }
        Matcher m = words.matcher(text);
        int last = 0;
        while (m.find()) {
            out.append(text, last, m.start()).append("<b>").append(m.group()).append("</b>");
            last = m.end();
        }
        out.append(text.substring(last));
    }

    /**
     * @return a pattern matching any word of the query as a whole word, or null if it has none.
     */
    private static Pattern wordPattern(String query) {
        String[] tokens = query.toLowerCase(Locale.ENGLISH).split("[^\\p{L}\\p{N}']+");
        List words = new ArrayList();
        for (int i = 0; i < tokens.length; i++) {
            String word = tokens[i];
            if (word.length() > 0 && !isOperator(word) && !words.contains(word)) {
                words.add(word);
            }
        }
        if (words.isEmpty()) {
            return null;
        }
        StringBuffer regex = new StringBuffer("(?<![\\p{L}\\p{N}])(?:");
        for (int i = 0; i < words.size(); i++) {
            if (i > 0) {
                regex.append('|');
            }
            regex.append(Pattern.quote((String) words.get(i)));
        }
        regex.append(")(?![\\p{L}\\p{N}])");
        return Pattern.compile(regex.toString(), Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
    }

    private static boolean isOperator(String word) {
        for (int i = 0; i < OPERATORS.length; i++) {
            if (OPERATORS[i].equals(word)) {
                return true;
            }
        }
        return false;
    }
}
