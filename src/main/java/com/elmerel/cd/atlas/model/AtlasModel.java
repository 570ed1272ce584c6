package com.elmerel.cd.atlas.model;

import com.elmerel.atlas.beans.AtlasContentIdentifier;
import com.elmerel.atlas.beans.DbAtlasContentFactory;
import com.elmerel.atlas.beans.GeogType;
import com.elmerel.atlas.beans.GeographicAttributeTypes;
import com.elmerel.atlas.beans.Theme;
import com.elmerel.atlas.contentfactory.identifiers.AtlasImageAssemblyContentIdentifier;
import com.elmerel.atlas.contentfactory.identifiers.AtlasProfileHtmlIdentifier;
import com.elmerel.atlas.contentfactory.identifiers.AtlasStatisticsHtmlIdentifier;
import com.elmerel.atlas.contentfactory.identifiers.WorldDataIdentifier;
import com.elmerel.cd.atlas.model.message.AtlasIdChanged;
import com.elmerel.cd.atlas.model.message.ResetCombobox;
import com.elmerel.cd.atlas.model.message.ThemeChanged;
import com.elmerel.cd.model.ContentSourceType;
import com.elmerel.cd.model.Library;
import com.elmerel.contentbundle.ContentManager;
import com.elmerel.contentfactory.ContentFactory;
import com.elmerel.contentfactory.ContentFactoryException;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.elements.HtmlElement;
import com.elmerel.contentfactory.identifiers.Cid2UrlConverter;
import com.elmerel.contentfactory.identifiers.PageIdentifier;
import com.elmerel.message.Broadcaster;
import com.elmerel.oec2.identifier.ArticleIdentifier;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.Category;

/**
 * The state of an atlas of one library: the place shown, the places above it, the theme of its
 * map and the info tab last chosen. The places and their pages come from the library's content
 * chain. A move to another place is broadcast as {@link AtlasIdChanged} (and
 * {@link ResetCombobox}), a change of theme as {@link ThemeChanged}.
 */
public class AtlasModel
{
    private static final Category LOG = Category.getInstance(AtlasModel.class);

    /** Washington, D.C. and the Australian Capital Territory: no geographical information */
    private static final int WASHINGTON_DC = 303;
    private static final int AUSTRALIAN_CAPITAL_TERRITORY = 304;

    public AtlasModel(Library library)
    {
        _library = library;
    }

    public Library getSourceLibrary()
    {
        return _library;
    }

    /**
     * @return the place shown, or null before the first one is set
     */
    public GeogType getGeogObject()
    {
        return _geog;
    }

    /**
     * Moves to the place of the identifier, unless it is shown already. A place that cannot be
     * had is logged and the model stays where it is.
     */
    public void setGeogObject(AtlasContentIdentifier id)
    {
        if (_geog != null && _geog.getAtlasContentIdentifier().equals(id))
        {
            return;
        }
        try
        {
            setGeogObject((GeogType) getChain().getContentElement(id));
        }
        catch (ContentFactoryException e)
        {
            LOG.error("Unable to get atlas item for " + id, e);
        }
    }

    /**
     * Moves to the place, unless it is shown already, with its default theme.
     */
    public void setGeogObject(GeogType geog)
    {
        if (geog == null || geog.equals(_geog))
        {
            return;
        }
        List hierarchy = new ArrayList();
        try
        {
            ContentFactory chain = getChain();
            for (AtlasContentIdentifier parent = geog.getParentIdentifier(); parent != null;)
            {
                GeogType above = (GeogType) chain.getContentElement(parent);
                hierarchy.add(above);
                parent = above.getParentIdentifier();
            }
        }
        catch (ContentFactoryException e)
        {
            LOG.error("Unable to get the places above " + geog, e);
        }
        _geog = geog;
        _hierarchy = Collections.unmodifiableList(hierarchy);
        _theme = geog.getDefaultTheme();
        Broadcaster.get().broadcastMessage(new AtlasIdChanged(this));
        Broadcaster.get().broadcastMessage(new ResetCombobox(this));
    }

    /**
     * @return the places above the one shown, the nearest first (the world last)
     */
    public List getHierarchy()
    {
        return _hierarchy;
    }

    /**
     * @return the theme of the map shown, or null when the place has no map
     */
    public Theme getTheme()
    {
        return _theme;
    }

    public void setTheme(Theme theme)
    {
        if (theme != null && theme != _theme)
        {
            _theme = theme;
            Broadcaster.get().broadcastMessage(new ThemeChanged(this));
        }
    }

    /**
     * @return the info tab last chosen: 1 profile, 2 statistics, 3 links
     */
    public int getInfoTabSelected()
    {
        return _infoTabSelected;
    }

    public void setInfoTabSelected(int tab)
    {
        _infoTabSelected = tab;
    }

    /**
     * @return the profile page of the place shown
     */
    public HtmlElement getProfileHtml() throws IOException
    {
        return getPage(new AtlasProfileHtmlIdentifier(_geog.getAtlasContentIdentifier().getId()));
    }

    /**
     * @return the statistics page of the place shown
     */
    public HtmlElement getStatsHtml() throws IOException
    {
        return getPage(new AtlasStatisticsHtmlIdentifier(_geog.getAtlasContentIdentifier().getId()));
    }

    /**
     * @return the links of the place shown: its article in the library, its geographical
     *         information and its map alone
     */
    public HtmlElement getLinksHtml()
    {
        AtlasContentIdentifier id = _geog.getAtlasContentIdentifier();
        StringBuffer html = new StringBuffer("<html><body>");
        int articleId = new DbAtlasContentFactory().getArticleId(id, getArticleAttributeType());
        if (articleId > 0)
        {
            PageIdentifier article = new PageIdentifier(new ArticleIdentifier(articleId));
            article.setLibraryName(_library.getId());
            appendLink(html, article, "Read article");
        }
        if (id.getId() != WASHINGTON_DC && id.getId() != AUSTRALIAN_CAPITAL_TERRITORY)
        {
            appendLink(html, new WorldDataIdentifier(id.getId()), "Geographical information");
        }
        if (_geog.getDefaultTheme() != null)
        {
            appendLink(html, new AtlasImageAssemblyContentIdentifier(
                _geog.getDefaultTheme().getMap().getMapAssemblyId()), "View map only");
        }
        html.append("</body></html>");
        return new HtmlElement(null, html.toString());
    }

    private static void appendLink(StringBuffer html, ContentIdentifier cid, String text)
    {
        html.append("<p><a href=\"").append(Cid2UrlConverter.convert(cid)).append("\">");
        html.append(text).append("</a></p>");
    }

    /**
     * @return the attribute type that holds the article ids of the library's content source
     */
    private int getArticleAttributeType()
    {
        if (_library.getContentSource() == ContentSourceType.EBI)
        {
            return GeographicAttributeTypes.EBI_ARTICLE_ID;
        }
        if (_library.getContentSource() == ContentSourceType.EBK)
        {
            return GeographicAttributeTypes.EBK_ARTICLE_ID;
        }
        return GeographicAttributeTypes.EB_ARTICLE_ID;
    }

    private HtmlElement getPage(ContentIdentifier cid) throws IOException
    {
        try
        {
            return (HtmlElement) getChain().getContentElement(cid);
        }
        catch (ContentFactoryException e)
        {
            IOException ioe = new IOException("cannot get " + cid + ": " + e.getMessage());
            ioe.initCause(e);
            throw ioe;
        }
    }

    private ContentFactory getChain() throws ContentFactoryException
    {
        ContentManager manager = ContentManager.getInstance();
        if (manager == null)
        {
            throw new ContentFactoryException("the content bundles did not load");
        }
        return manager.getContentBundle(_library.getId()).getChainedContentFactory();
    }

    private final Library _library;
    private GeogType _geog;
    private List _hierarchy = Collections.EMPTY_LIST;
    private Theme _theme;
    private int _infoTabSelected = 2;
}
