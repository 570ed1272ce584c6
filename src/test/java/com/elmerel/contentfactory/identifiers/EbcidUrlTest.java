/*
 * Tests how content identifiers turn into ebcid: URLs and back. A query descriptor makes a round
 * trip through the two converters. An href with a library parameter and a fragment is read into a
 * page identifier, and a short "topic?tocid=" href falls back to the library passed in. The browse
 * factory pulls the numeric TOC id out of an escaped browse link.
 */
package com.elmerel.contentfactory.identifiers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import com.elmerel.cd.content.oec.factories.BrowseHtmlContentFactory;
import com.elmerel.cd.htmllayout.impl.HtmlRenderUtil;
import com.elmerel.cd.model.Library;
import com.elmerel.oec2.identifier.ArticleIdentifier;
import com.elmerel.oec2.identifier.TocIdentifier;
import com.elmerel.search2.core.QueryDescriptor;

import org.junit.Test;

/**
 * The ebcid: URLs of the identifiers, as the first commit's link handling reads and writes them.
 */
public class EbcidUrlTest
{
    @Test
    public void queryDescriptorComesBackFromItsUrl() throws Exception
    {
        // The query holds '&', '?', '%' and accented letters, all of which the URL form has to
        // escape and then restore exactly.
        QueryDescriptor qd = new QueryDescriptor("cats & dogs? 100% \u00e9t\u00e9", "eb", 20, 10, true, true);
        String url = Cid2UrlConverter.convert(qd);
        QueryDescriptor back = (QueryDescriptor) Url2CidConverter.convert(url);
        // A new object is decoded from the text rather than the same instance being handed back,
        // yet it must still compare equal field by field.
        assertNotSame(qd, back);
        assertEquals(qd, back);
        assertEquals("cats & dogs? 100% \u00e9t\u00e9", back.getQuery());
        assertEquals(true, back.isImplicitOr());
    }

    @Test
    public void linkInAPageIsThePageOfItsIdentifier() throws Exception
    {
        ArticleIdentifier article = new ArticleIdentifier(5644);
        // The converter's URL gets a library parameter and a fragment appended, as a link inside a
        // rendered page would carry.
        String href = Cid2UrlConverter.convert(article) + "&library=EBI#9005644.toc";
        PageIdentifier page = (PageIdentifier) HtmlRenderUtil.convertHrefToCid(href, Library.EB);
        assertEquals(article, page.getDelegateContentIdentifier());
        assertEquals("EBI", page.getLibraryName());
        assertEquals("9005644.toc", page.getAnchor());

        // This href has no library parameter, so the page identifier is expected to take the
        // library passed in, which is EB.
        page = (PageIdentifier) HtmlRenderUtil.convertHrefToCid("topic?tocid=100002", Library.EB);
        assertEquals(new TocIdentifier(100002), page.getDelegateContentIdentifier());
        assertEquals("EB", page.getLibraryName());
    }

    @Test
    public void browseLinkSplitsAtEveryQuestionMark()
    {
        // the browse tree reads the toc id between the first and the second '?'
        assertEquals(9005644, new BrowseHtmlContentFactory().getTocIdFromUrl("toc?tocId=9005644&amp;library=EB"));
    }
}
