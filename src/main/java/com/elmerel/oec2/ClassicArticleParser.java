package com.elmerel.oec2;

/**
 * Rewrites the classic markup left in an article page: text taken over from the classic edition
 * comes as classic elements, which become div elements of class "classic" (attributes kept), so
 * that the page's style sheet can set them apart.
 */
public final class ClassicArticleParser {

    private ClassicArticleParser() {
    }

    /**
     * For example "&lt;classic year="1911"&gt;x&lt;/classic&gt;" becomes
     * "&lt;div class="classic" year="1911"&gt;x&lt;/div&gt;".
     */
    public static String parseClassicArticle(String html) {
        StringBuffer out = new StringBuffer(html.length() + 64);
        int from = 0;
        while (true) {
            int open = indexOfTag(html, "<classic", from);
            int close = html.indexOf("</classic>", from);
            if (open < 0 && close < 0) {
                break;
            }
            if (open >= 0 && (close < 0 || open < close)) {
                out.append(html.substring(from, open)).append("<div class=\"classic\"");
                from = open + "<classic".length();
            } else {
                out.append(html.substring(from, close)).append("</div>");
                from = close + "</classic>".length();
            }
        }
        out.append(html.substring(from));
        return out.toString();
    }

    /**
     * @return the position of the start tag (name followed by space, '/' or '&gt;'), or -1
     */
    private static int indexOfTag(String html, String tag, int from) {
        int i = html.indexOf(tag, from);
        while (i >= 0) {
            int after = i + tag.length();
            if (after < html.length()) {
                char c = html.charAt(after);
                if (c == '>' || c == '/' || Character.isWhitespace(c)) {
                    return i;
                }
            }
            i = html.indexOf(tag, after);
        }
        return -1;
    }
}
