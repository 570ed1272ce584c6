/*
 * Builds the HTML header table shown above an article. `getContentElement` turns an
 * `ArticleHeaderIdentifier` into an `HtmlElement` holding the generated markup. The identifier's
 * library code selects a source label and logo image. The first row holds the title and a toolbar
 * of `javascript:` links. The second row holds the logo and label; on an article page it also gets
 * "back to top" and "cite" links that point back to the same article. A separator bar closes the
 * table. Labels that vary by locale come from `LocaleModel` resource bundles, looked up on each
 * use.
 */
package com.elmerel.cd.content.oec.factories;

import com.elmerel.cd.i18n.LocaleModel;
import com.elmerel.contentfactory.ContentElement;
import com.elmerel.contentfactory.ContentFactoryException;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.elements.HtmlElement;
import com.elmerel.oec2.identifier.ArticleHeaderIdentifier;
import com.elmerel.oec2.identifier.ArticleIdentifier;

import org.apache.log4j.Category;

/**
 * <p>
 * Builds the article header HTML, displaying the logo of the source library
 * of the article. This CF returns an HTML string with the correct img tag for
 * the correct library.
 * </p>
 * 
 * <p>
 * Localized strings are retrieved through the LocaleModel object.
 * </p>
 * 
 * <p>
 * The Identifier used by this ContentFactory is the
 * ArticleHeaderIdentifier
 * </p>
 * 
 */
public class ArticleHeaderHtmlContentFactory extends BaseHtmlContentFactory {

    /**
     * @see ContentIdentifierFilter
     */
    public boolean accept(ContentIdentifier cid) {
        // Only header identifiers are accepted; `getContentElement` casts without checking, so
        // callers must call this first.
        return (cid instanceof ArticleHeaderIdentifier);
    }

    /**
     * Returns the HtmlElement representing the article header.
     * 
     * @see ContentFactory
     */
    public ContentElement getContentElement(ContentIdentifier cid) throws ContentFactoryException {

        ArticleHeaderIdentifier aid = (ArticleHeaderIdentifier) cid;
        // The header is rebuilt on every request; nothing is cached between calls.
        String headerHtml = createArticleHeaderHtml(aid);
        if (_LOG.isDebugEnabled()){
            _LOG.debug("header html : " + headerHtml);
        }
        return new HtmlElement(cid, headerHtml);

    }

    /**
     * This method returns a String containing the HTML for the article header.
     * 
     * @param ahid
     *            identifier of the article for which to build the header
     * @return A String containing the HTML for the article header.
     */
    private String createArticleHeaderHtml(ArticleHeaderIdentifier ahid) {
        // The library code decides the label, logo and stylesheet name. "EB" and "STANDARD" share
        // one mapping, and "CONCISE" reuses the same image and stylesheet but takes its label from
        // the `LibraryStrings` bundle. A null or unrecognised code leaves all three null.
        String library = ahid.getLibrarySourceName();
        StringBuffer htmlBuffer = new StringBuffer();
        String source = null;
        String libgif = null;
        String cssStr = null;
        if ("EB".equals(library) || "STANDARD".equals(library)) {
            source = "Encyclop&aelig;dia Britannica Library";
            libgif = "img/bcd06_librarybox_eb.png";
            cssStr = "EBArticleStyle.css";
        } else if ("EBI".equals(library)) {
            source = "Britannica Student Library";
            libgif = "img/bcd06_librarybox_bsl.png";
            cssStr = "EBIArticleStyle.css";
        } else if ("EBK".equals(library)) {
            source = "Britannica Elementary Library";
            libgif = "img/bcd06_librarybox_bel.png";
            cssStr = "EBKArticleStyle.css";
        } else if ("CONCISE".equals(library)) {
            // Unlike the other labels, which are fixed text, this one comes from the
            // `LibraryStrings` bundle under `library.CONCISE.name`, so it follows the current
            // locale.
            source = getLocalizedString("LibraryStrings", "library.CONCISE.name");
            libgif = "img/bcd06_librarybox_eb.png";
            cssStr = "EBArticleStyle.css";
        }

        int articleid = ahid.getArticleId();

        // Start generating the HTML
        htmlBuffer.append("<table bgcolor=\"E5E5E5\" width=\"100%\" cellspacing=\"0\" cellpadding=\"0\">\n");

        // insert the row containing the title and navigation links
        htmlBuffer.append("<tr valign=\"bottom\"><td width=\"14\"><img src=\"img/1x1_clear.gif\"/></td>");
        htmlBuffer.append("<td class=\"arttitle\" align=\"left\">");
        // The title is appended exactly as the identifier supplies it.
        htmlBuffer.append(ahid.getTitle());
        htmlBuffer.append("</td>");
        htmlBuffer.append("<td valign=\"bottom\" align=\"right\">");
        // Each toolbar button swaps its image on mouse events: the base `.png` normally, the
        // `_dep` variant while pressed and the `_ro` variant on hover. Its `href` names the
        // action, here `javascript:find`.
        htmlBuffer.append("<a href=\"javascript:find\"><img src=\"img/bcd06_toolbar_find.png\" onmousedown=\"this.src='img/bcd06_toolbar_find_dep.png'\" onmouseout=\"this.src='img/bcd06_toolbar_find.png'\" onmouseover=\"this.src='img/bcd06_toolbar_find_ro.png'\" border=\"0\"></a>");
        htmlBuffer.append("<img src=\"img/1x1_clear.gif\" width=\"2\"/>");
        htmlBuffer.append("<a href=\"javascript:copy\"><img src=\"img/bcd06_toolbar_copy.png\" onmousedown=\"this.src='img/bcd06_toolbar_copy_dep.png'\" onmouseout=\"this.src='img/bcd06_toolbar_copy.png'\" onmouseover=\"this.src='img/bcd06_toolbar_copy_ro.png'\" border=\"0\"></a>");
        htmlBuffer.append("<img src=\"img/1x1_clear.gif\" width=\"2\"/>");
        htmlBuffer.append("<a href=\"javascript:print\"><img src=\"img/bcd06_toolbar_print.png\" onmousedown=\"this.src='img/bcd06_toolbar_print_dep.png'\" onmouseout=\"this.src='img/bcd06_toolbar_print.png'\" onmouseover=\"this.src='img/bcd06_toolbar_print_ro.png'\" border=\"0\"></a>");
        htmlBuffer.append("<img src=\"img/1x1_clear.gif\" width=\"2\"/>");
        htmlBuffer.append("<a href=\"javascript:save\"><img src=\"img/bcd06_toolbar_save.png\" onmousedown=\"this.src='img/bcd06_toolbar_save_dep.png'\" onmouseout=\"this.src='img/bcd06_toolbar_save.png'\" onmouseover=\"this.src='img/bcd06_toolbar_save_ro.png'\" border=\"0\"></a>");
        htmlBuffer.append("<img src=\"img/1x1_clear.gif\" width=\"2\"/>");
        htmlBuffer.append("<a href=\"javascript:bookmark\"><img src=\"img/bcd06_toolbar_atbkmrks.png\" onmousedown=\"this.src='img/bcd06_toolbar_atbkmrks_dep.png'\" onmouseout=\"this.src='img/bcd06_toolbar_atbkmrks.png'\" onmouseover=\"this.src='img/bcd06_toolbar_atbkmrks_ro.png'\" border=\"0\"></a>");
        htmlBuffer.append("<img src=\"img/1x1_clear.gif\" width=\"2\"/>");
        htmlBuffer.append("<a href=\"javascript:pref\"><img src=\"img/bcd06_toolbar_prefs.png\" onmousedown=\"this.src='img/bcd06_toolbar_prefs_dep.png'\" onmouseout=\"this.src='img/bcd06_toolbar_prefs.png'\" onmouseover=\"this.src='img/bcd06_toolbar_prefs_ro.png'\" border=\"0\"></a>");
        htmlBuffer.append("<img src=\"img/1x1_clear.gif\" width=\"14\"/>");
        htmlBuffer.append("</td></tr>\n");

        // insert the row with the source library gif and the
        // back to top and cite this article icons
        htmlBuffer.append("<tr valign=\"top\">");
        htmlBuffer.append("<td width=\"14\"><img src=\"img/1x1_clear.gif\"/></td>");
        htmlBuffer.append("<td valign=\"bottom\" class=\"artsubhead\">");
        // `StringBuffer.append` writes the text "null" when `libgif` or `source` is null, which
        // happens for an unrecognised library code.
        htmlBuffer.append("<img src=\"").append(libgif).append("\"/>");
        htmlBuffer.append("<img align=\"top\" src=\"img/1x1_clear.gif\" width=\"3\"/>");
        htmlBuffer.append(source);
        htmlBuffer.append("</td>");

        // Only article pages get the third cell with the navigation links; otherwise the second
        // row has two cells.
        boolean isArticlePage = ahid.getIsArticlePage();

        if (isArticlePage) {
            htmlBuffer.append("<td valign=\"top\" align=\"right\">");

            // Add the "back to top" link/button
            htmlBuffer.append("<a onMouseOver=\"document.images.backToTop.src='img/bcd06_box_grey_ro.png';this.color='#003366'\" onMouseOut=\"document.images.backToTop.src='img/bcd06_box_grey.png';this.color='#336699'\"  class=\"backToTopLink\" href=\"ebcid:com.elmerel.oec2.identifier.ArticleIdentifier?articleId=").append(articleid).append("#TOP\">");
            // The image is named `backToTop` so the link's mouse handlers can find it through
            // `document.images`.
            htmlBuffer.append("<img name=\"backToTop\" src=\"img/bcd06_box_grey.png\"/ border= \"0\" >&#160;&#160;");
            htmlBuffer.append("<font size=\"-2\"><b><i>");
            htmlBuffer.append(getLocalizedString("ArticleText", "article.toolbar.backToTop"));
            htmlBuffer.append("</i></b></font></a>");

            // add space between the two
            htmlBuffer.append("<img src=\"img/1x1_clear.gif\" width=\"20\"/>");

            // Add the "Cite this article" link/button
            htmlBuffer.append("<a onMouseOver=\"document.images.citeArticle.src='img/bcd06_box_grey_ro.png';this.color='#003366'\" onMouseOut=\"document.images.citeArticle.src='img/bcd06_box_grey.png';this.color='#336699'\" class=\"backToTopLink\" href=\"ebcid:com.elmerel.oec2.identifier.ArticleIdentifier?articleId=");
            // This `href` differs from the back-to-top link only in the anchor, so article 5644
            // ends in `articleId=5644#cite`.
            htmlBuffer.append(articleid).append("#cite\">");
            htmlBuffer.append("<img name=\"citeArticle\" src=\"img/bcd06_box_grey.png\"/ border= \"0\"  onmouseout=\"this.src='img/bcd06_box_grey.png'\" onmouseover=\"this.src='img/bcd06_box_grey_ro.png'\">&#160;&#160;");
            htmlBuffer.append("<font size=\"-2\"><b><i>");
            htmlBuffer.append(getLocalizedString("ArticleText", "article.toolbar.cite"));
            htmlBuffer.append("</i></b></font></a>");
            htmlBuffer.append("<img src=\"img/1x1_clear.gif\" width=\"14\"/>");
            htmlBuffer.append("</td></tr>\n");

            // insert the row with the empty cell needed for the three column
            // mode
            htmlBuffer.append("<tr valign=\"top\"><td height=\"4\" colspan=\"3\">");
            htmlBuffer.append("<img src=\"img/1x1_clear.gif\" width=\"1\"/></td>\n");
        }
        // Closes the spacer row on article pages, or the logo row on other pages.
        htmlBuffer.append("</tr>");

        // insert the row with the separator bar
        htmlBuffer.append("<tr bgcolor=\"B2B2B2\"><td colspan=\"3\"><img src=\"img/1x1_clear.gif\" width=\"1\"/></td></tr>\n");
        htmlBuffer.append("</table>\n");

        // return the HTML string
        return htmlBuffer.toString();
    }

    public static void main(String[] args) {
        try {
            ArticleHeaderHtmlContentFactory articleHeaderHtmlContentFactory = new ArticleHeaderHtmlContentFactory();
            HtmlElement html = (HtmlElement) articleHeaderHtmlContentFactory.getContentElement(new ArticleIdentifier(
                    5644));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The bundle is fetched from the `LocaleModel` singleton on every call, so the string follows
     * whatever locale is current when the header is built.
     */
    private static String getLocalizedString(String bundle, String key) {
        return LocaleModel.instance().getResourceBundle(bundle).getString(key);
    }

    /**
     * Class-wide logger; the header markup is logged only when debug output is enabled.
     */
    private static final Category _LOG = Category.getInstance(ArticleHeaderHtmlContentFactory.class);

}
