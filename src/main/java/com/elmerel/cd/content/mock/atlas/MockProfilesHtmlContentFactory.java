/*
 * Builds a fixed HTML country-profile panel for any Atlas profile identifier. A caller can first
 * ask accept whether this factory handles an identifier, then call getContentElement to get the
 * markup. The class has no fields, so each call builds its string from scratch and calls never
 * affect one another. The identifier only decides whether this factory is picked; it never changes
 * what the page says.
 */
package com.elmerel.cd.content.mock.atlas;

import com.elmerel.atlas.contentfactory.identifiers.AtlasProfileHtmlIdentifier;
import com.elmerel.contentfactory.ContentElement;
import com.elmerel.contentfactory.ContentFactory;
import com.elmerel.contentfactory.ContentFactoryException;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.ContentIdentifierFilter;
import com.elmerel.contentfactory.elements.HtmlElement;

/**
 * This ContentFactory creates profiles for an Atlas map.
 * It just shows mock data.
 */
public class MockProfilesHtmlContentFactory implements ContentFactory,
        ContentIdentifierFilter {

    /**
     * Acts as the filter half of the class, letting a caller find out whether this factory applies
     * before asking it for content.
     */
    @Override
    public boolean accept(ContentIdentifier cid) {
        // Only profile identifiers pass; a null identifier gives false, because instanceof is
        // false for null.
        return (cid instanceof AtlasProfileHtmlIdentifier);
    }

    /**
     * The cast below throws ClassCastException, not ContentFactoryException, for any identifier
     * that accept would reject, so callers should check accept first.
     */
    @Override
    public ContentElement getContentElement(ContentIdentifier cid)
            throws ContentFactoryException {
        // This is just a stubb. 
        // It reurns hard coded map profile data.

        AtlasProfileHtmlIdentifier mapId = (AtlasProfileHtmlIdentifier) cid;
        // The buffer is local to the call, so the finished string belongs only to the element
        // returned.
        StringBuffer htmlBuffer = new StringBuffer();
        // Keep these appends in order: tags open in one piece and close in a later one, so no
        // single piece is valid HTML on its own.
        htmlBuffer.append("<html><head/><body rightmargin=\"0\" leftmargin=\"0\">");
        htmlBuffer.append("<table border=\"0\" width=\"110\" cols=\"2\">");
        // The picture row spans both outer columns and nests its own two-column table of 60 + 50 =
        // 110 pixels, matching the outer width of 110.
        htmlBuffer.append("<tr><td colspan=\"2\"><table align=\"left\" cellspacing=\"0\" cellpadding=\"0\" border=\"0\" cols=\"2\" width=\"110\">");
        htmlBuffer.append("<tr><td width=\"60\"><img src=\"http:/OecWebapp/bcd/client/image?id=19838\"/></td><td width=\"50\"><img src=\"http:/OecWebapp/bcd/client/atlasThumb?id=4833\"/>");
        // Each fact row pairs a right-aligned bold italic label 60 wide with a left-aligned value
        // 50 wide, again 110 in total.
        htmlBuffer.append("</td></tr></table></td></tr><tr><td width=\"60\" align=\"right\"><font size=\"10\"><b><i>Official name</i></b></font></td><td width=\"50\" align=\"left\"><font size=\"10\">United States of    America</font>");
        // The superscript 1 here points to the footnote paragraph appended after the table closes.
        htmlBuffer.append("</td></tr><tr><td width=\"60\" align=\"right\"><font size=\"10\"><b><i>Form of government</i></b></font></td><td width=\"50\" align=\"left\"><font size=\"10\">federal republic with two legislative    houses (Senate [100]; House of Representatives [435<sup>1</sup>])</font>");
        htmlBuffer.append("</td></tr><tr><td width=\"60\" align=\"right\"><font size=\"10\"><b><i>Head of    state and government</i></b></font></td><td width=\"50\" align=\"left\"><font size=\"10\">President</font></td></tr><tr><td width=\"60\" align=\"right\">");
        htmlBuffer.append("<font size=\"10\"><b><i>Capital</i></b></font></td><td width=\"50\" align=\"left\"><font size=\"10\">Washington,    D.C.</font></td></tr><tr><td width=\"60\" align=\"right\"><font size=\"10\"><b><i>Official   language</i></b></font></td>");
        htmlBuffer.append("<td width=\"50\" align=\"left\"><font size=\"10\">none</font></td></tr><tr><td width=\"60\" align=\"right\"><font size=\"10\"><b><i>Official religion</i></b></font></td><td width=\"50\" align=\"left\"><font size=\"10\">none</font>      </td></tr><tr><td width=\"60\" align=\"right\">      <font size=\"10\">");
        htmlBuffer.append("<b><i>Monetary unit</i></b>      </font>      </td>      <td width=\"50\" align=\"left\">      <font size=\"10\">dollar (U.S.$)</font>      </td>      </tr>      </table>      <p width=\"110\">      <font size=\"10\">      <sup>1</sup>   Excludes 4 nonvoting delegates from the District   of Columbia, the U.S. Virgin Islands, American Samoa, and Guam; a nonvoting resident commissioner    from Puerto Rico; and a nonvoting resident representative from the Northern Mariana    Islands.</font>      </p>      </body>      </html>");

        // Every accepted identifier gets the same markup, wrapped in an HtmlElement together with
        // the identifier that asked for it.
        return new HtmlElement(cid, htmlBuffer.toString());
    }
}
