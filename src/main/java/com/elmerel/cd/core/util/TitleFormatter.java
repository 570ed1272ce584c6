package com.elmerel.cd.core.util;

import com.elmerel.io.CharacterFilterFactory;
import com.elmerel.io.SimpleRange;

public class TitleFormatter {
    /** This utility method takes a title string and returns it formatted with a given
     *  character set applied to remove inappropriate characters.

     * @param  title a title to be formatted (truncated)
     * @return the truncated title
     */
    public static String getFormattedTitle(String title) {
        // The default cut-off is 25 characters.
        return getFormattedTitle(title, 25);
    }

    public static String getFormattedTitle(String title, int length) {
        if (title == null) {
            return "";
        }
        String htmlTitle = "";

        try {
            String filteredTitle = CharacterFilterFactory.getInstance().getCharacterFilter(CharacterFilterFactory.ASCII,
                                                                                           SimpleRange.ISO8859_1_RANGE).filterCharacters(title);
            if (filteredTitle != null) {

                StringBuffer htmlBuff = new StringBuffer();
                // The length counts filtered characters, and "..." is appended beyond it. A
                // 30-character title with length 25 yields 28 characters.
                if (filteredTitle.length() > length) {
                    htmlBuff.append(filteredTitle.substring(0, length)).append("...");
                } else {
                    htmlBuff.append(filteredTitle);
                }
                htmlTitle = htmlBuff.toString();


                if (htmlTitle != null) {
                    // Runs of three double quotes are removed after truncation, so the result can
                    // be shorter than length.
                    htmlTitle = htmlTitle.replaceAll("\"\"\"", "");
                }
            }
        } catch (Exception e) {
            // Any failure in filtering yields the empty string, the same as a null title.
            return "";
        }

        return htmlTitle;
    }
}
