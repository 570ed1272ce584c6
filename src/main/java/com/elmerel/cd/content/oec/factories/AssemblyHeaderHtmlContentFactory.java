/*
 * Builds an article page's header bar as a literal HTML string rather than through a stylesheet.
 * getContentElement reads the library code and the title from instance fields, which the setters
 * may change between calls. It passes them with the identifier to createHeaderHtml. That method
 * emits a grey table with a title row holding a strip of toolbar buttons, a library subhead row on
 * article pages, and a one-pixel rule row. The markup is returned in an HtmlElement keyed by the
 * incoming identifier.
 */
package com.elmerel.cd.content.oec.factories;

import com.elmerel.cd.i18n.LocaleModel;
import com.elmerel.contentfactory.ContentElement;
import com.elmerel.contentfactory.ContentFactoryException;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.elements.HtmlElement;
import com.elmerel.oec2.identifier.ArticleHeaderIdentifier;
import com.elmerel.oec2.identifier.ArticleIdentifier;

import java.io.File;
import java.net.MalformedURLException;

import org.apache.log4j.Category;

public class AssemblyHeaderHtmlContentFactory extends BaseHtmlContentFactory {

    /**
     * Library code that selects the subhead label and badge image. createHeaderHtml matches only
     * "EB", "EBI" and "EBK".
     */
    private String _library = "EB";
    private static final Category _log = Category.getInstance(AssemblyHeaderHtmlContentFactory.class);

    /**
     * Private title instance var
     */
    private String _title = LocaleModel.instance().getResourceBundle("ContentTabTitle").getString("content.tab.imagePrefix");


    public boolean accept(ContentIdentifier cid) {
        return cid instanceof ArticleHeaderIdentifier;
    }

    public ContentElement getContentElement(ContentIdentifier cid) throws ContentFactoryException {

        String headerHtml = null;
        String library = null;
        int articleId = 0;
        boolean hasTableContent = false;

        HtmlElement tableContentElement=null;

        library = getLibrarySourceName();
        // The cast throws ClassCastException for any identifier that is not an
        // ArticleHeaderIdentifier, so callers must check accept first.
        ArticleHeaderIdentifier aid = (ArticleHeaderIdentifier) cid;
        articleId = aid.getArticleId();
        String titleStr = getTitle();

        String tocStr = null;


        headerHtml = createHeaderHtml(titleStr, aid, library, tocStr);
        _log.debug("html : " + headerHtml);

    
        return new HtmlElement(cid, headerHtml);
   }

    private String createHeaderHtml(String title, ContentIdentifier cid, String library, String tableContentHtml) {


        StringBuffer htmlBuffer = new StringBuffer();
        String source = null;
        String libgif = null;
        String cssStr = null;
        ArticleHeaderIdentifier ahi = (ArticleHeaderIdentifier) cid;

        // On an article page, the library code picks the label, badge and style name. An unmatched
        // code leaves source and libgif null, and StringBuffer.append then writes the text "null"
        // into the subhead row.
        if (ahi.getIsArticlePage()) {
            if ("EB".equals(library)) {
                source = "Encyclop&aelig;dia Britannica Article";
                libgif ="img/bcd06_librarybox_eb.png";
                cssStr = "EBArticleStyle.css";
            } else if ("EBI".equals(library)) {
                source = "Britannica Student Article";
                libgif ="img/bcd06_librarybox_bsl.png";
                cssStr = "EBIArticleStyle.css";
            } else if ("EBK".equals(library)) {
                source = "Elementary Student Article";
                libgif ="img/bcd06_librarybox_bel.png";
                cssStr = "EBKArticleStyle.css";
            }
        }
        String Imageurl = null;
        try {
            File imgBase = new File("html");
            Imageurl = imgBase.toURL().toExternalForm();
        } catch(MalformedURLException me) {
            me.printStackTrace();
        }


        int artid = ((ArticleHeaderIdentifier)cid).getArticleId();

        htmlBuffer.append("<table bgcolor=\"E5E5E5\" width=\"100%\" cellspacing=\"0\" cellpadding=\"0\">\n");
        htmlBuffer.append("<tr valign=\"bottom\"><td width=\"14\"><img src=\"img/1x1_clear.gif\"/></td>");
        htmlBuffer.append("<td class=\"arttitle\" align=\"left\">");
        // The title is inserted as it stands, so any markup or entity in it is rendered as HTML.
        htmlBuffer.append(title);
        htmlBuffer.append("</td>");
        // Each toolbar button is a javascript: link whose image swaps to the _dep variant on mouse
        // down and the _ro variant on mouse over, and back to the plain image on mouse out.
        // Two-pixel clear spacers separate the buttons. A 14-pixel spacer closes the cell,
        // mirroring the 14-pixel left margin cell.
        htmlBuffer.append("<td align=\"right\">");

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
        // This second row appears on article pages only. It holds the library badge, a 3-pixel gap
        // and the source label, under the title cell.
        if (ahi.getIsArticlePage()) {
            htmlBuffer.append("<tr valign=\"top\">");
            htmlBuffer.append("<td width=\"14\"><img src=\"img/1x1_clear.gif\"/></td>");
            htmlBuffer.append("<td class=\"artsubhead\">");
            htmlBuffer.append("<img src=\"").append(libgif).append("\"/>");                   
            htmlBuffer.append("<img align=\"top\" src=\"img/1x1_clear.gif\" width=\"3\"/>");                  
            htmlBuffer.append(source);
            htmlBuffer.append("</td>");
            htmlBuffer.append("</tr>");
        }
        // Grey one-pixel rule. colspan 3 spans the margin, title and toolbar cells of the first
        // row.
        htmlBuffer.append("<tr bgcolor=\"B2B2B2\"><td colspan=\"3\"><img src=\"img/1x1_clear.gif\" width=\"1\"/></td></tr>\n");        
        htmlBuffer.append("</table>");

       return htmlBuffer.toString();
    }


    // Define the source library name
    public void setLibrarySourceName(String library) {
        _library = library;
    }

    public String getLibrarySourceName() {
        return _library;
    }

    /**
     * Replaces the localized title for all later calls on this instance.
     */
    public void setTitle(String title) {
        _title = title;
    }

    public String getTitle() {
        return _title;
    }

    /**
     * Manual driver. It calls getContentElement directly, without accept, prints any exception and
     * discards the result.
     */
    public static void main(String[] args) {

       try {
            HtmlElement html = null;
            AssemblyHeaderHtmlContentFactory tFactory = new AssemblyHeaderHtmlContentFactory();
            ArticleIdentifier aid = new ArticleIdentifier(5644);
            html = (HtmlElement) tFactory.getContentElement(aid);

       } catch(Exception e) {
            e.printStackTrace();
       }
  }
}
