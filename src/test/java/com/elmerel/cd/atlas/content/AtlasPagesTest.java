package com.elmerel.cd.atlas.content;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elmerel.atlas.beans.DbAtlasContentFactory;
import com.elmerel.cd.core.event.ContentLoaderListener;
import com.elmerel.cd.identifiers.AtlasDisplayIdentifier;
import com.elmerel.cd.model.Library;
import com.elmerel.cd.model.LibraryModel;
import com.elmerel.contentfactory.identifiers.Cid2UrlConverter;
import com.webrenderer.event.ProtocolEvent;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;

/**
 * The atlas pages of the tabbed program on the sample atlas (data/db/atlas.sql), asked of its
 * ebcid: protocol handler the way its content tabs ask: the atlas page of a place with its map
 * and theme tabs, the links of that page, world data and the nations A-Z.
 */
public class AtlasPagesTest {

    private static final String WORLD_DATA = "ebcid:com.elmerel.atlas.contentfactory.identifiers.WorldDataIdentifier?geoId=";
    private static final String IMAGE = "FullBinaryIdentifier?binaryId=";

    @Before
    public void setUp() {
        LibraryModel.instance().setLibrary(Library.EB);
    }

    /** The page the protocol handler writes for the URL. */
    private static String open(String url) throws Exception {
        ProtocolEvent e = new ProtocolEvent(AtlasPagesTest.class, url);
        new ContentLoaderListener().onOpen(e);
        assertFalse("request failed: " + url, e.isFailed());
        return new String(e.getData(), "UTF-8");
    }

    /** The URL of the atlas page of a place, as RenderAtlasAction asks for it. */
    private static String atlasUrl(int geogId) throws Exception {
        return Cid2UrlConverter.convert(new AtlasDisplayIdentifier(Library.EB.getContentSource(),
            new DbAtlasContentFactory().createAtlasContentIdentifier(geogId)));
    }

    private static String link(String html, String regex) {
        Matcher m = Pattern.compile("href ?=\"(" + regex + ")\"").matcher(html);
        assertTrue("no link " + regex, m.find());
        return m.group(1);
    }

    private static void assertContains(String html, String part) {
        assertTrue("no " + part + " in " + html, html.indexOf(part) >= 0);
    }

    @Test
    public void atlasOpensOnTheWorldWithItsPoliticalMap() throws Exception {
        String html = open(atlasUrl(0));
        assertContains(html, "<title>World</title>");
        assertContains(html, " Atlas</");
        // the world's default theme is political: its map is assembly 8001, image 88001
        assertContains(html, "World: political map");
        assertContains(html, IMAGE + "88001");
        assertContains(html, WORLD_DATA + "0&");
        assertContains(html, "img/bcd07_atlas_tab_eb_pol_sel.png");
        assertContains(html, "img/bcd07_atlas_tab_phys.png");
    }

    @Test
    public void aPlaceTheListsOfferOpensItsPageAndTheArticleItNames() throws Exception {
        assertContains(open(atlasUrl(0)), "<OPTION VALUE=\"157\">Portugal<");
        // the URL the page's script (js/atlas.js) makes of a choice in a list
        String html = open("ebcid:com.elmerel.cd.identifiers.AtlasDisplayIdentifier?geogId=157&sourceTypeString=EB");
        assertContains(html, "<title>Portugal</title>");
        String article = link(html, "ebcid:com.elmerel.oec2.identifier.ArticleIdentifier[^\"]*");
        assertContains(open(article.replaceAll("&amp;", "&")), "Lisbon");
    }

    @Test
    public void themeTabOfThePageShowsThatThemesMap() throws Exception {
        String html = open(atlasUrl(204));
        assertContains(html, "<title>United States</title>");
        assertContains(html, IMAGE + "88017");
        // the population tab (theme 5) links back to the atlas page of the same place
        String population = open(link(html, "ebcid:[^\"]*&amp;theme=5|ebcid:[^\"]*&theme=5").replaceAll("&amp;", "&"));
        assertContains(population, "<title>United States</title>");
        assertContains(population, "United States: population map");
        assertContains(population, IMAGE + "88019");
        assertFalse(population.indexOf(IMAGE + "88017") >= 0);
        assertContains(population, "img/bcd07_atlas_tab_eb_pop_sel.png");
    }

    @Test
    public void countryLinksToItsWorldData() throws Exception {
        String atlas = open(atlasUrl(101));
        String html = open(link(atlas, WORLD_DATA.replace("?", "\\?") + "101[^\"]*").replaceAll("&amp;", "&"));
        assertContains(html, "<h1 class=\"worldDataTitle\">Kenya</h1>");
        // profile, the images that exist, statistics by category with the note to a row
        assertContains(html, "Nairobi");
        assertContains(html, IMAGE + "81101");
        assertContains(html, IMAGE + "82101");
        assertContains(html, "<h3>Economy</h3>");
        assertContains(html, "34,708,000");
        assertContains(html, "<sup>1</sup> Estimate.");
    }

    @Test
    public void nationsAtoZLinkEachNationToItsWorldData() throws Exception {
        String html = open("ebcid:com.elmerel.cd.atlas.content.identifiers.NationsHomepageIdentifier?geoId=0");
        assertContains(html, "<a href=\"#K\">K</a>");
        assertContains(html, WORLD_DATA + "101\">Kenya</a>");
        assertTrue("nations in order", html.indexOf(">Canada<") < html.indexOf(">Egypt<")
            && html.indexOf(">Egypt<") < html.indexOf(">United States<"));
        assertFalse("states are no nations", html.indexOf("California") >= 0);
    }

    @Test
    public void mapAssemblyOpensTheAtlasOnItsPlace() throws Exception {
        // the map of Kenya's vegetation theme
        String html = open("ebcid:com.elmerel.atlas.contentfactory.identifiers.AtlasViaAssemblyContentIdentifier?assemblyId=8012");
        assertContains(html, "<title>Kenya</title>");
        // and the map alone, as the page's "View map only" link shows it
        String map = open(link(html, "ebcid:com.elmerel.oec2.identifier.AssemblyIdentifier[^\"]*").replaceAll("&amp;", "&"));
        assertContains(map, "Kenya: political map");
        assertContains(map, IMAGE + "88010");
    }
}
