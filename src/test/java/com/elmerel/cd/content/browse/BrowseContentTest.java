/*
 * Asks the content chains of the EB, EBK and EBI bundles for browse listings by identifier and
 * checks the sample entries each one holds. follow picks the first link in a listing whose text is
 * exactly the given title. It then asks the same library's chain for that link's page, as a click
 * would. The AxionDB driver class is loaded once, before any test reaches a database.
 */
package com.elmerel.cd.content.browse;

import static org.junit.Assert.assertTrue;

import com.elmerel.contentbundle.ContentManager;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.elements.HtmlElement;
import com.elmerel.contentfactory.identifiers.PageIdentifier;
import com.elmerel.contentfactory.identifiers.Url2CidConverter;
import com.elmerel.oec2.identifier.BrowseClassicIndexIdentifier;
import com.elmerel.oec2.identifier.BrowseIndexIdentifier;
import com.elmerel.oec2.identifier.MultimediaBrowseIndexIdentifier;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Each browse type, asked of a library's content chain (bundles in data/content/bundles), lists
 * the sample entries of data/db/browse.sql (or the media of oecx.sql), and an entry's ebcid: link
 * leads to its article's page.
 */
public class BrowseContentTest {

    /**
     * Runs once for the class, before the first chain opens its database.
     */
    @BeforeClass
    public static void driver() throws Exception {
        // the program's start (EBFrame) registers the database driver the same way
        Class.forName("org.axiondb.jdbc.AxionDriver");
    }

    /**
     * The element is cast to HtmlElement, so an identifier that yields another element type fails
     * with ClassCastException.
     */
    private static String html(String library, ContentIdentifier cid) throws Exception {
        return ((HtmlElement) ContentManager.getInstance().getContentBundle(library)
            .getChainedContentFactory().getContentElement(cid)).getAsString();
    }

    /** The page behind the first link of the listing whose text is the given title. */
    private static String follow(String library, String listing, String title) throws Exception {
        // Pattern.quote makes the title literal, so a title with dots or parentheses still
        // matches. The URL must start with ebcid: and sit in double quotes right before the title
        // text.
        Matcher m = Pattern.compile("<a href=\"(ebcid:[^\"]*)\">" + Pattern.quote(title) + "</a>")
            .matcher(listing);
        assertTrue("no link to " + title + " in " + listing, m.find());
        // The listing escapes & as &amp;; decoding it keeps the URL's parameters apart when it is
        // converted.
        String url = m.group(1).replaceAll("&amp;", "&");
        // The page is asked for without its anchor; for example, ebcid:...?articleId=5644#sec
        // becomes ebcid:...?articleId=5644.
        int hash = url.indexOf('#');
        if (hash >= 0) url = url.substring(0, hash);
        // The link's identifier is wrapped in a PageIdentifier, the same way html callers would
        // ask for a whole page.
        return html(library, new PageIdentifier(Url2CidConverter.convert(url)));
    }

    private static void assertContains(String html, String part) {
        assertTrue("no " + part + " in " + html, html.indexOf(part) >= 0);
    }

    @Test
    public void categoriesListTheTreeAndOpenTheArticle() throws Exception {
        String list = html("EB", new BrowseIndexIdentifier("CS"));
        assertContains(list, "Life Sciences");
        assertContains(list, "Mammals");
        assertContains(list, "Lisbon");
        assertContains(follow("EB", list, "mammoth"), "mammoth");
    }

    @Test
    public void subjectsComeFromTheLibrarysTable() throws Exception {
        // The same SB type gives each library its own listing: EBK's has Tyrannosaurus rex, and
        // EBI's has Animals but not it.
        String ebk = html("EBK", new BrowseIndexIdentifier("SB"));
        assertContains(ebk, "Tyrannosaurus rex");
        assertContains(follow("EBK", ebk, "elephant"), "elephant");
        String ebi = html("EBI", new BrowseIndexIdentifier("SB"));
        assertContains(ebi, "Animals");
        assertTrue(ebi.indexOf("Tyrannosaurus") < 0);
    }

    @Test
    public void yearsOpenOnlyTheCurrentYear() throws Exception {
        String list = html("EB", new BrowseIndexIdentifier("YR"));
        assertContains(list, "Year in Review: 2003");
        assertContains(follow("EB", list, "Sports: Year in Review 2004"), "Year in Review 2004");
    }

    @Test
    public void mapGalleryShowsTheMapAssemblies() throws Exception {
        String list = html("EB", new BrowseIndexIdentifier("MG"));
        // Maps are linked by assembly id; 303 and 8004 are both expected in the sample gallery.
        assertContains(list, "ebcid:com.elmerel.oec2.identifier.AssemblyIdentifier?assemblyId=303");
        assertContains(list, "ebcid:com.elmerel.oec2.identifier.AssemblyIdentifier?assemblyId=8004");
    }

    @Test
    public void mediaGalleryListsTheVideo() throws Exception {
        // Media comes from MultimediaBrowseIndexIdentifier rather than a BrowseIndexIdentifier
        // code.
        assertContains(html("EB", new MultimediaBrowseIndexIdentifier()), "Elephant herd");
    }

    @Test
    public void classicBrowseListsTheTreeAndOpensTheArticle() throws Exception {
        String list = html("EB", new BrowseClassicIndexIdentifier());
        assertContains(list, "Mammals");
        assertContains(follow("EB", list, "Lisbon"), "Lisbon");
    }
}
