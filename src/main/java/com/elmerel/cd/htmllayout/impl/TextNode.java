package com.elmerel.cd.htmllayout.impl;

import com.elmerel.cd.htmllayout.HtmlLayoutException;
import com.elmerel.cd.htmllayout.LayoutStyle;
import com.elmerel.cd.htmllayout.StyleTemplate;

import java.awt.Font;
import java.util.Iterator;
import java.util.StringTokenizer;

import org.w3c.dom.NamedNodeMap;

/**
 * Default LayoutDocNode implementation, adds text.
 */
public class TextNode extends BaseLayoutDocNode {

    private static final String _whitespace = " \t\r\n";
    /**
     * Every character here, whitespace included, is a delimiter returned as its own token, so
     * "e-mail" yields "e", "-", "mail".
     */
    private static final String _nonAlphaNumeric = _whitespace + "`~!@#$%^&*()_-+={[}]|\\;:'\",./<>?";
    /**
     * Cursor default applied to text when the current template names no specific cursor.
     */
    private static final StyleTemplate _styleT = new StyleTemplate("cursorType", 2);

    private TextNode() {}

    public void produce(HtmlLayoutEngine layoutEng, NamedNodeMap attrMap,
            String text) throws HtmlLayoutException {

    	// Null or empty text adds nothing.
    	if (text == null || text.length() < 1) {
    		return;
    	}

        StyleTemplate curStyleT = layoutEng.curStyleTemplate();
        StyleTemplate plainStyleT = null;

        // Without a specific cursor, the text gets the default cursor type
        // from _styleT; otherwise the current template is copied so that
        // its cursor type is kept. The bold style is built the same way.
        if (!curStyleT.hasSpecificCursor()) {
            plainStyleT = _styleT.newWithDefaultsFrom(curStyleT);
        } else {
            // if a specific cursor set, we need to construct a
            // new StyleTemplate that will override any cursor
            // type (as long as it is set in the curStyleT).
            plainStyleT = new StyleTemplate(curStyleT);
        }
        LayoutStyle style = new LayoutStyle(plainStyleT);

        StyleTemplate boldStyleT = null;
        if (!curStyleT.hasSpecificCursor()) {
            boldStyleT = _styleT.newWithDefaultsFrom(curStyleT);
        } else {
            boldStyleT = new StyleTemplate(curStyleT);
        }
        LayoutStyle boldStyle = new LayoutStyle(boldStyleT);
        // Used only for words that match a query term.
        boldStyle.addFontStyle(Font.BOLD);

        // a leading line break also gets a space of its own
        if (text.charAt(0) == '\r' || text.charAt(0) == '\n') {
            layoutEng.accept(new LayoutSpaceContainer(layoutEng, style));
        }
        int wordCount = 0;
        StringTokenizer tok = new StringTokenizer(changeSyntacticallySignificant(text), _nonAlphaNumeric, true);
        while (tok.hasMoreTokens()) {
            String token = tok.nextToken();
            // Delimiters arrive as one-character tokens. CR or LF each become a line break, so
            // "\r\n" gives two. Tab or space becomes a space, and any other punctuation becomes a
            // text container.
            if (token.charAt(0) == '\r' || token.charAt(0) == '\n') {
                layoutEng.acceptBr();
            } else if (token.charAt(0) == '\t' || token.charAt(0) == ' ') {
                layoutEng.accept(new LayoutSpaceContainer(layoutEng, style));
            } else {
                if (containsQueryString(token, style)) {
                    layoutEng.accept(new LayoutTextContainer(layoutEng,
                            boldStyle, token));
                } else {
                    layoutEng.accept(new LayoutTextContainer(layoutEng, style,
                            token));
                }
            }
        }
        // trailing whitespace after words gets a space of its own
        if (wordCount > 0
                && _whitespace.indexOf(text.charAt(text.length() - 1)) >= 0) {
            layoutEng.accept(new LayoutSpaceContainer(layoutEng, style));
        }
    }

    /**
     * Query terms are compared against the lowercased token, so only lowercase terms can match.
     * Characters that are not letters or digits are trimmed from both ends first, then a term
     * matches if the token starts or ends with it; "cats" matches the term "cat".
     */
    private boolean containsQueryString(String tokenToCheck, LayoutStyle style) {
        tokenToCheck = tokenToCheck.trim().toLowerCase();

        // Early exit if there can't possibly be a query term in the token
        if (tokenToCheck.length() <= 0 || style.getQueryTermList().size() <= 0) {
            return false;
        }

        // trim out the leading and trailing symbols
        int i = 0;
        int j = tokenToCheck.length();
        for (; i < j; i++) {
            if (Character.isLetterOrDigit(tokenToCheck.charAt(i))) {
                break;
            }
        }
        for (; i < j; j--) {
            if (Character.isLetterOrDigit(tokenToCheck.charAt(j - 1))) {
                break;
            }
        }

        // process the trimmed token
        if (i > 0 || j < tokenToCheck.length()) {
            tokenToCheck = tokenToCheck.substring(i, j);
        }
        Iterator iter = style.getQueryTermList().iterator();
        while (iter.hasNext()) {
            String term = (String) iter.next();
            // if query term matches start or end of token then we have a
            // match
            if (tokenToCheck.trim().startsWith(term)
                    || tokenToCheck.trim().endsWith(term)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only these three entities are converted. &nbsp; becomes an ordinary space and so splits
     * words; "a&lt;b" becomes "a<b".
     */
    protected static String changeSyntacticallySignificant(String text) {
        StringBuffer txt = new StringBuffer(text);
        txt = replace(txt, "&lt;", "<");
        txt = replace(txt, "&gt;", ">");
        txt = replace(txt, "&nbsp;", " "); // just make a space for now
        return txt.toString();
    }

    /**
     * Replaces every occurrence, working back from the last one. The loop ends only because no
     * replacement contains its own pattern.
     */
    protected static StringBuffer replace(StringBuffer result, String pattern,
            String replace) {
        int start = 0;
        int stop = 0;
        while ((start = result.toString().lastIndexOf(pattern)) >= 0) {
            stop = (start + pattern.length());
            result = result.replace(start, stop, replace);
        }
        return result;
    }
    
    public static LayoutDocNode instance() {
        return _instance;
    }

    private static TextNode _instance = new TextNode();
}
