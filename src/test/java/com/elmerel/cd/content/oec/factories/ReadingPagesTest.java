/*
 * Requests reading pages from the EB bundle's chained factory and checks each one for text and
 * links from the sample content. html wraps the identifier in a PageIdentifier tagged with library
 * EB, which is how whole pages are asked for. element asks for the bare identifier, which is how a
 * frame source, gist or summary is fetched. The animal test instead calls AnimalHtmlContentFactory
 * directly with calendars, to check its picks around the November to December boundary.
 */
package com.elmerel.cd.content.oec.factories;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elmerel.contentbundle.ContentManager;
import com.elmerel.contentfactory.ContentFactoryException;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.elements.HtmlElement;
import com.elmerel.contentfactory.identifiers.GistIdentifier;
import com.elmerel.contentfactory.identifiers.PageIdentifier;
import com.elmerel.contentfactory.identifiers.SummaryIdentifier;
import com.elmerel.contentfactory.identifiers.Url2CidConverter;
import com.elmerel.oec2.TopicMapTypes;
import com.elmerel.oec2.identifier.AnimalOfTheDayIdentifier;
import com.elmerel.oec2.identifier.AssemblyIdentifier;
import com.elmerel.oec2.identifier.AuthorIdentifier;
import com.elmerel.oec2.identifier.FullArticleIdentifier;
import com.elmerel.oec2.identifier.IndexHookIdentifier;
import com.elmerel.oec2.identifier.TocIdentifier;
import com.elmerel.oec2.identifier.ImportantPeopleArticleContentIdentifier;
import com.elmerel.oec2.identifier.TDIHHomeContentIdentifier;
import com.elmerel.oec2.identifier.TopicMapLinksIdentifier;

import java.util.Calendar;

import org.junit.Test;

/**
 * Reading pages of the sample content (data/db/oecx.sql) asked of the EB library's content chain
 * as the panels and the home page ask for them: the topic map links box and the home-page boxes.
 */
public class ReadingPagesTest {

    private static String html(ContentIdentifier cid) throws ContentFactoryException {
        PageIdentifier pid = new PageIdentifier(cid);
        // The page identifier carries the library name EB, along with the EB bundle it is asked
        // of.
        pid.setLibraryName("EB");
        return ((HtmlElement) ContentManager.getInstance().getContentBundle("EB")
            .getChainedContentFactory().getContentElement(pid)).getAsString();
    }

    /**
     * No PageIdentifier wrapper here: the chain answers the identifier as given.
     */
    private static String element(ContentIdentifier cid) throws ContentFactoryException {
        return ((HtmlElement) ContentManager.getInstance().getContentBundle("EB")
            .getChainedContentFactory().getContentElement(cid)).getAsString();
    }

    private static void assertContains(String html, String part) {
        assertTrue("no " + part + " in " + html, html.indexOf(part) >= 0);
    }

    @Test
    public void topicMapLinksPageListsTheTopicPagesOfTheIndexEntry() throws Exception {
        // as RelatedContentPanel asks for it: index entry 501 (elephant, article 5644)
        TopicMapLinksIdentifier links = new TopicMapLinksIdentifier(501);
        // The selected type is the one the page shows as bold text, not as a link.
        links.setSelectedTypeId(6);
        String html = html(links);
        assertContains(html, "ArticleIdentifier?articleId=5644");
        assertContains(html, "TablesContentIdentifier?idxStructId=501");
        // the selected type is shown, not linked
        assertContains(html, "<b>Media</b>");
    }

    @Test
    public void animalOfTheDayShowsTheDatedPickWithItsThumbnailAndArticle() throws Exception {
        AnimalOfTheDayIdentifier aod = new AnimalOfTheDayIdentifier();
        aod.setDt(10725); // July 25: the dated pick
        String html = html(aod);
        assertContains(html, "tyrannosaurus rex");
        assertContains(html, "ThumbBinaryIdentifier?binaryId=64031");
        assertContains(html, "ArticleIdentifier?articleId=353881");
    }

    @Test
    public void novemberPicksDoNotRunOnIntoDecember() {
        // getAnimalForDate returns an array whose element 2 holds the name compared below.
        AnimalHtmlContentFactory factory = new AnimalHtmlContentFactory();
        // Only month and day are set, so the year and time of day are those of the run.
        Calendar nov22 = Calendar.getInstance();
        nov22.set(Calendar.MONTH, Calendar.NOVEMBER);
        nov22.set(Calendar.DAY_OF_MONTH, 22);
        // A clone, so moving its month leaves nov22 on November 22.
        Calendar dec22 = (Calendar) nov22.clone();
        dec22.set(Calendar.MONTH, Calendar.DECEMBER);
        // Coelacanth belongs to December 22 and must not also appear on November 22; November 24
        // is then expected to give ape.
        assertEquals("coelacanth", factory.getAnimalForDate(dec22)[2]);
        assertTrue(!"coelacanth".equals(factory.getAnimalForDate(nov22)[2]));
        nov22.set(Calendar.DAY_OF_MONTH, 24);
        assertEquals("ape", factory.getAnimalForDate(nov22)[2]);
    }

    @Test
    public void thisDayInHistoryShowsTheEventsOfTheDay() throws Exception {
        TDIHHomeContentIdentifier tdih = new TDIHHomeContentIdentifier();
        tdih.setDt(10704);
        tdih.setContentType("EVENT");
        String html = html(tdih);
        assertContains(html, "Declaration of Independence");
    }

    @Test
    public void importantPeopleShowsTheBirthsOfTheDay() throws Exception {
        ImportantPeopleArticleContentIdentifier people = new ImportantPeopleArticleContentIdentifier();
        people.setDt(11225);
        people.setContentType("BIRTH");
        String html = html(people);
        assertContains(html, "Isaac Newton");
    }

    @Test
    public void fullArticleHeaderFrameShowsTheHeaderBarOfTheArticle() throws Exception {
        String html = html(new FullArticleIdentifier(5644));
        // Locates the header frame tag. The frame's source is the text between the next src=" and
        // its closing quote, and +5 skips the five characters of src=".
        int at = html.indexOf("name=\"headerFrame\" scrolling=\"No\" src=\"");
        assertTrue(html, at >= 0);
        String src = html.substring(html.indexOf("src=\"", at) + 5);
        // &amp; is decoded back to &, so the converter splits the URL's parameters correctly.
        src = src.substring(0, src.indexOf('"')).replaceAll("&amp;", "&");
        // the frame's page, as the content listener resolves an ebcid: link
        String header = element(Url2CidConverter.convert(src));
        assertContains(header, "elephant");
        assertContains(header, "img/bcd06_librarybox_eb.png");
        // The header links back to the citation anchor of the same article, 5644.
        assertContains(header, "ArticleIdentifier?articleId=5644#cite");
    }

    @Test
    public void authorPageShowsTheAuthorAndTheirArticle() throws Exception {
        String html = html(new AuthorIdentifier(11));
        assertContains(html, "A. N. Zoologist");
        assertContains(html, "Curator of Mammals");
    }

    @Test
    public void indexHookOpensTheIndexEntryOfItsIdxStruct() throws Exception {
        // The hook with id 9001 and the INDEX_ENTRY type is expected to open the elephant entry,
        // which links article 5644.
        String html = html(new IndexHookIdentifier(9001, TopicMapTypes.INDEX_ENTRY));
        assertContains(html, "elephant");
        assertContains(html, "ArticleIdentifier?articleId=5644");
    }

    @Test
    public void gistsAndSummaryOfSearchHitsCarryTheirText() throws Exception {
        // Gists and summaries are asked for as bare elements, each wrapping the identifier of an
        // assembly or TOC entry.
        assertContains(element(new GistIdentifier(new AssemblyIdentifier(301))), "African elephant");
        assertContains(element(new GistIdentifier(new TocIdentifier(100002))), "Habitat");
        assertContains(element(new SummaryIdentifier(new TocIdentifier(100002))), "Habitat");
    }
}
