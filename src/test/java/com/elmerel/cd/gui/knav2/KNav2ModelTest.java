package com.elmerel.cd.gui.knav2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.elmerel.oec2.identifier.ArticleIdentifier;

import java.sql.SQLException;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The node lookups the search results (SearchLoaderListener's BrainStormer link) and the launch
 * listeners rest on, on the sample graph data/db/knav2.sql: an article id alone stands for the
 * article's root TOC node, a section's TOC id for that section.
 */
public class KNav2ModelTest {

    /** The sample databases' driver, as the program's start loads it. */
    @BeforeClass
    public static void loadDriver() throws Exception {
        Class.forName("org.axiondb.jdbc.AxionDriver");
    }

    @Test
    public void searchHitsAreNodesByTheirTocNode() throws Exception {
        ArticleIdentifier elephant = new ArticleIdentifier(5644);
        assertTrue(KNav2Model.getInstance().isNode(elephant));
        assertEquals(9005644, elephant.getTocId());
        assertTrue(KNav2Model.getInstance().isNode(new ArticleIdentifier(7003)));
        assertFalse("an EBI article is no node", KNav2Model.getInstance().isNode(new ArticleIdentifier(3001)));
        assertFalse("a section without a topic", KNav2Model.getInstance().isNode(new ArticleIdentifier(5644, 100002)));

        assertEquals("elephants and people",
                     KNav2Model.getInstance().getNodeForArticleId(new ArticleIdentifier(5644, 100005)).getTopic());
        try {
            KNav2Model.getInstance().getNodeForArticleId(new ArticleIdentifier(3001));
            fail("a launch on an article outside the graph must fail");
        } catch (SQLException expected) {
        }
    }
}
