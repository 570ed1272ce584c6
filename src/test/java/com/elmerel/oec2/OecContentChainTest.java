/*
 * Asks the EB content bundle's chained factory for pages of the sample OEC content and checks what
 * comes back. Each identifier is wrapped in a PageIdentifier. The result is read as HTML, or as a
 * binary for an image, and searched for the expected text and ebcid: links. Articles, TOC sections
 * with their previous and next links, image assemblies, media topic maps and a scrubbed
 * stored-HTML article are covered. An unknown article must raise ContentFactoryException naming
 * its id.
 */
package com.elmerel.oec2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.elmerel.contentbundle.ContentManager;
import com.elmerel.contentfactory.ContentElement;
import com.elmerel.contentfactory.ContentFactoryException;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.elements.BinaryElement;
import com.elmerel.contentfactory.elements.HtmlElement;
import com.elmerel.contentfactory.identifiers.PageIdentifier;
import com.elmerel.oec2.identifier.ArticleIdentifier;
import com.elmerel.oec2.identifier.AssemblyIdentifier;
import com.elmerel.oec2.identifier.FullBinaryIdentifier;
import com.elmerel.oec2.identifier.MediaContentIdentifier;
import com.elmerel.oec2.identifier.TocIdentifier;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;

import javax.imageio.ImageIO;

import org.junit.Test;

/**
 * Pages of the sample OEC content (data/db/oecx.sql) asked of the EB library's content chain the
 * way the retrievers ask for them: page identifiers in, HTML (or the image binary) out, the XML
 * coming from the "oec2" factory.
 */
public class OecContentChainTest {

    /**
     * The prefix that the ebcid: links in the rendered HTML share; each test appends the
     * identifier class and its query.
     */
    private static final String CID = "ebcid:com.elmerel.oec2.identifier.";

    /**
     * Each request goes through the EB bundle's chained factory, with the identifier wrapped in a
     * PageIdentifier in the same way a page link would be.
     */
    private static ContentElement page(ContentIdentifier cid) throws ContentFactoryException {
        return ContentManager.getInstance().getContentBundle("EB").getChainedContentFactory()
            .getContentElement(new PageIdentifier(cid));
    }

    /**
     * The cast fails with ClassCastException if the page is not HTML, such as an image binary.
     */
    private static String html(ContentIdentifier cid) throws ContentFactoryException {
        return ((HtmlElement) page(cid)).getAsString();
    }

    /**
     * The failure message carries the whole page so that a missing fragment can be seen in
     * context.
     */
    private static void assertContains(String html, String part) {
        assertTrue("no " + part + " in " + html, html.indexOf(part) >= 0);
    }

    @Test
    public void articleComesWithItsSectionsLinksAndClassicPassage() throws Exception {
        String html = html(new ArticleIdentifier(5644));
        assertContains(html, "Elephants are the largest living land animals");
        // The section 100004 gets a named anchor in the form "<id>.toc" that fragments can target.
        assertContains(html, "<a name=\"100004.toc\">");
        assertContains(html, "Elephants and people");
        // Links to the related article, the image assembly and the author are expected as ebcid:
        // URLs.
        assertContains(html, CID + "ArticleIdentifier?articleId=5645");
        assertContains(html, CID + "AssemblyIdentifier?assemblyId=301");
        assertContains(html, CID + "AuthorIdentifier?authorId=11");
        // the EB factory rewrites the classic passage
        assertContains(html, "<div class=\"classic\" year=\"1911\">");
    }

    @Test
    public void lastSubsectionLinksBackToItsSiblingAndOnToTheNextSection() throws Exception {
        // 100003 is the last level-2 node under 100001; 100004 below it is shown on its page
        String html = html(new TocIdentifier(100004));
        assertContains(html, "Family groups");
        assertContains(html, "A herd is a family of females");
        // Previous goes back to the sibling 100002 and Next on to 100005, and the text of the
        // sibling section (Habitat) is left out.
        assertContains(html, CID + "TocIdentifier?tocId=100002\">Previous");
        assertContains(html, CID + "TocIdentifier?tocId=100005\">Next");
        assertTrue(html.indexOf("Habitat") < 0);
    }

    @Test
    public void firstSectionPageShowsItsFirstSubsectionAndLinksToTheSecond() throws Exception {
        // The page of the first section shows only its first subsection, so Habitat appears but
        // Behaviour does not.
        String html = html(new TocIdentifier(100001));
        assertContains(html, "Natural history");
        assertContains(html, "Habitat");
        assertTrue(html.indexOf("Behaviour") < 0);
        // Previous from the first section leads back to the article's own TOC node, 9005644.
        assertContains(html, CID + "TocIdentifier?tocId=9005644\">Previous");
        assertContains(html, CID + "TocIdentifier?tocId=100003\">Next");
    }

    @Test
    public void imageAssemblyShowsItsImageAndCaption() throws Exception {
        String html = html(new AssemblyIdentifier(301));
        assertContains(html, "African elephant");
        assertContains(html, "at a water hole");
        assertContains(html, CID + "FullBinaryIdentifier?binaryId=1");

        // The link found in the assembly page is followed as a binary, and its bytes must decode
        // as an image 32 pixels wide.
        BinaryElement image = (BinaryElement) page(new FullBinaryIdentifier(1));
        BufferedImage placeholder = ImageIO.read(new ByteArrayInputStream(image.getAsByteArray()));
        assertEquals(32, placeholder.getWidth());
    }

    @Test
    public void mediaTopicMapListsTheImagesAndVideoOfTheIndexEntry() throws Exception {
        // The media topic map of index entry 501 lists both the still-image assembly and the
        // multimedia assembly.
        String html = html(new MediaContentIdentifier(501, TopicMapTypes.MEDIA));
        assertContains(html, "Media:");
        assertContains(html, CID + "AssemblyIdentifier?assemblyId=301");
        assertContains(html, CID + "MultimediaAssemblyIdentifier?assemblyId=302");
        // the menu links the other topic-map pages of the entry
        assertContains(html, CID + "TablesContentIdentifier?idxStructId=501");
    }

    @Test
    public void legacyHtmlArticleIsScrubbedIntoItsPage() throws Exception {
        String html = html(new ArticleIdentifier(7003));
        // The page gets a title taken from the article.
        assertContains(html, "<title>Lisbon</title>");
        // named entities of the stored HTML become numeric references
        assertContains(html, "Castle of S&#227;o Jorge");
        // The entity name must be gone; only the numeric reference survives.
        assertTrue(html.indexOf("&atilde;") < 0);
        // the stored document's own head and body are dropped
        assertEquals(html.indexOf("<body"), html.lastIndexOf("<body"));
    }

    @Test
    public void missingArticleIsAContentFactoryException() {
        try {
            // Id 424242 is absent from the sample data.
            html(new ArticleIdentifier(424242));
            fail("an article that is not in the database gave a page");
        } catch (ContentFactoryException expected) {
            // The exception message must include the missing id.
            assertTrue(expected.getMessage(), expected.getMessage().indexOf("424242") >= 0);
        }
    }
}
