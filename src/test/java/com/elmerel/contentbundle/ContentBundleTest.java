/*
 * Asks the content manager for library bundles and checks what they serve. A student-library
 * article page must be styled for its library. An identifier no factory accepts, or an unknown
 * library, must raise a content factory exception. Search hit-list factories must be keyed by
 * search name in the order of the chained search factory. Identifiers must come out of the EB
 * chain exactly as a named single factory renders them. Two helpers fetch a bundle and render an
 * identifier to HTML through a factory.
 */
package com.elmerel.contentbundle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.elmerel.cd.content.oec.factories.ArticleHeaderHtmlContentFactory;
import com.elmerel.cd.content.oec.factories.AssemblySummaryHtmlContentFactory;
import com.elmerel.cd.content.oec.factories.MultimediaAssemblyHtmlContentFactory;
import com.elmerel.cd.core.content.ArticleRetriever;
import com.elmerel.cd.model.Library;
import com.elmerel.cd.model.LibraryModel;
import com.elmerel.contentfactory.ContentFactory;
import com.elmerel.contentfactory.ContentFactoryException;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.elements.HtmlElement;
import com.elmerel.contentfactory.factories.ContentFactoryChain;
import com.elmerel.contentfactory.identifiers.ListIdentifier;
import com.elmerel.contentfactory.identifiers.PageIdentifier;
import com.elmerel.contentfactory.identifiers.SummaryIdentifier;
import com.elmerel.oec2.identifier.ArticleHeaderIdentifier;
import com.elmerel.oec2.identifier.ArticleIdentifier;
import com.elmerel.oec2.identifier.AssemblyIdentifier;
import com.elmerel.oec2.identifier.MultimediaAssemblyIdentifier;

import java.util.Map;

import org.junit.Test;

/**
 * The libraries' content bundles (classpath com/elmerel/contentbundle/contentBundle.xml, one per
 * library root) as the program asks them, on the sample content of data/db/oecx.sql.
 */
public class ContentBundleTest
{
    /**
     * Fails with a plain message if the manager did not load its bundles; an unknown library name
     * raises ContentFactoryException.
     */
    private static ContentBundle bundle(String library) throws ContentFactoryException
    {
        ContentManager manager = ContentManager.getInstance();
        assertNotNull("the content bundles did not load", manager);
        return manager.getContentBundle(library);
    }

    /**
     * Expects the factory to return an HTML element, whose string form lets the output of two
     * factories be compared.
     */
    private static String html(ContentFactory factory, ContentIdentifier cid) throws ContentFactoryException
    {
        return ((HtmlElement) factory.getContentElement(cid)).getAsString();
    }

    @Test
    public void articleOfTheStudentLibraryIsItsPageFromItsBundle() throws Exception
    {
        // The current library is put back in finally, even if the lookup fails.
        Library before = LibraryModel.instance().getLibrary();
        String html;
        try
        {
            // the retriever styles the page for the current library
            LibraryModel.instance().setLibrary(Library.EBI);
            // Article 3001 is the student-library article of the sample content.
            PageIdentifier page = new PageIdentifier(new ArticleIdentifier(3001));
            html = new ArticleRetriever().getArticle(page, Library.EBI.getId()).getAsString();
        }
        finally
        {
            LibraryModel.instance().setLibrary(before);
        }
        assertNotNull("no page for the student article", html);
        assertTrue(html, html.indexOf("The elephant is the biggest animal that lives on land.") >= 0);
        // The page carries the library id as its body class and links that library's article
        // stylesheet.
        assertTrue(html, html.indexOf("body class=\"EBI\"") >= 0);
        assertTrue(html, html.indexOf("css/EBIArticle.css") >= 0);
    }

    @Test
    public void identifierNoFactoryTakesIsAContentFactoryException() throws Exception
    {
        // A page around a list identifier in the EBK library is something no factory accepts.
        PageIdentifier page = new PageIdentifier(new ListIdentifier());
        page.setLibraryName(Library.EBK.getId());
        try
        {
            ContentManager.getInstance().getContentElement(page);
            fail("a page of a list was made");
        }
        catch (ContentFactoryException expected)
        {
            // The check looks for the phrase that the manager's message uses for this failure.
            assertTrue(expected.getMessage(), expected.getMessage().indexOf("no content factory accepts") >= 0);
        }
        try
        {
            // No check on the message here: any ContentFactoryException passes.
            bundle("NO_SUCH_LIBRARY");
            fail("a bundle of an unknown library");
        }
        catch (ContentFactoryException expected)
        {
        }
    }

    @Test
    public void searchNamesArePairedWithTheHitListFactoriesInOrder() throws Exception
    {
        ContentBundle eb = bundle("EB");
        ContentFactoryChain chain = (ContentFactoryChain) eb.getChainedSearchContentFactory();
        Map factories = eb.getSearchHitListFactories();
        // There are exactly five search names, and chain position i pairs with the i-th name: eb
        // 0, image 1, media 2, mwcd 3, mwct 4. assertSame requires the map to hold the chain's own
        // factory objects.
        assertEquals(5, factories.size());
        assertSame(chain.getFactory(0), factories.get("eb"));
        assertSame(chain.getFactory(1), factories.get("image"));
        assertSame(chain.getFactory(2), factories.get("media"));
        assertSame(chain.getFactory(3), factories.get("mwcd"));
        assertSame(chain.getFactory(4), factories.get("mwct"));
        // The concise library's bundle names its search ebc.
        assertNotNull(bundle("CONCISE").getSearchHitListFactories().get("ebc"));
    }

    @Test
    public void fullerFactoryServesAnIdentifierTwoFactoriesTake() throws Exception
    {
        // The EB bundle's chained factory is compared, identifier by identifier, with a newly made
        // single factory.
        ContentFactory chain = bundle("EB").getChainedContentFactory();

        // An article header for article 5644, marked as an article page of the STANDARD library.
        ArticleHeaderIdentifier header = new ArticleHeaderIdentifier();
        header.setArticleId(5644);
        header.setTitle("elephant");
        header.setLibrarySourceName("STANDARD");
        header.setIsArticlePage(true);
        // Equal HTML shows the chain serves this header as the header factory renders it.
        assertEquals(html(new ArticleHeaderHtmlContentFactory(), header), html(chain, header));

        SummaryIdentifier summary = new SummaryIdentifier(new AssemblyIdentifier(301));
        // The summary of assembly 301 must match the summary factory's output.
        assertEquals(html(new AssemblySummaryHtmlContentFactory(), summary), html(chain, summary));

        PageIdentifier media = new PageIdentifier(new MultimediaAssemblyIdentifier(302));
        // A page around multimedia assembly 302 must come out as the multimedia assembly factory
        // renders it.
        assertEquals(html(new MultimediaAssemblyHtmlContentFactory(), media), html(chain, media));
    }
}
