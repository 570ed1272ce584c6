/*
 * Builds the right-click popup for the browse-results canvas, which holds only an open-in-new-tab
 * item and only over a or p elements. URL lookup prefers the element's onClick attribute over
 * href. A value containing an "l(" call is rewritten into an article identifier URL for the
 * current library before OpenUrlAction is attached. Like the other listeners, it empties and
 * refills one static popup on each call.
 */
package com.elmerel.cd.core.event.contextmenu;

import com.elmerel.cd.gui.actions.OpenUrlAction;
import com.elmerel.cd.model.LibraryModel;
import com.webrenderer.IMozillaBrowserCanvas;
import com.webrenderer.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.apache.log4j.Category;

public class BrowseResultsContextListener extends ContextMenuMouseListener {
    private static final JPopupMenu MENU = new JPopupMenu();

    private final IMozillaBrowserCanvas canvas = null;
    private JMenuItem menuItem = null;
    /**
     * Marks where getArticleId starts looking for the comma that precedes the article id.
     */
    private static final String PREFIX = "l(";

    static {
        MENU.setLightWeightPopupEnabled(false);
    }

    protected JPopupMenu getContextMenu(MouseEvent e) {
        MENU.removeAll();

        IMozillaBrowserCanvas canvas = (IMozillaBrowserCanvas) e.getComponent();

        if (LOG.isDebugEnabled()) {
            LOG.debug("The tag name that I am hovering over is " + getTagName(e));
        }

        // getTagName returns null for text nodes or when no element is found, so those clicks
        // produce an empty menu.
        if ((getTagName(e) != null) && (getTagName(e).equalsIgnoreCase("a") ||
                getTagName(e).equalsIgnoreCase("p"))) {
            JMenuItem menuItem = createOpenLinkInTabItem(e);
            if (null != menuItem) {
                MENU.add(menuItem);
            }
        }

        return MENU;
    }

    protected String getContentUrl(MouseEvent e) {
        // A non-blank onClick value wins; href is only the fallback.
        String url = getContentUrlFromOnClick(e);

        if (null == url) {
            url = getAttribute(e, "href");
        }

        return url;
    }

    protected String getContentUrlFromOnClick(MouseEvent e) {
        String value = getAttribute(e, "onClick");

        if ((null != value) && (value.trim().length() != 0)) {
            return value;
        } else {
            return null;
        }
    }

    /**
     * Unlike the base version, only a null or blank url disables the item; the URL goes through
     * reconstructUrl rather than the base's prefix filter and relative resolution.
     */
    protected JMenuItem createOpenLinkInTabItem(MouseEvent e) {
        JMenuItem menuItem = new JMenuItem(getLocalizedString("context.menu.openLinkInNewTab"));
        String url = getContentUrl(e);

        if (LOG.isDebugEnabled()) {
            LOG.debug("url is " + url);
        }

        if ((url == null) || url.trim().equals("")) {
            menuItem.setEnabled(false);
        } else {
            menuItem.addActionListener(new OpenUrlAction(reconstructUrl(url), true, true));
        }

        return menuItem;
    }

    /**
     * When an article id is found, the url is replaced entirely; for example, an id of 123 in
     * library "ABC" gives "ebcid:...ArticleIdentifier?articleId=123&library=ABC". Otherwise the
     * url comes back unchanged.
     */
    private String reconstructUrl(String url) {
        String reconstructedUrl = url;
        StringBuffer buff = new StringBuffer();

        String articleId = getArticleId(url);
        String currentLibrary = LibraryModel.instance().getLibrary().getId();

        if (articleId != null) {
            buff.append("ebcid:com.elmerel.oec2.identifier.ArticleIdentifier?articleId=");
            buff.append(articleId);
            buff.append("&library=");
            buff.append(currentLibrary);

            reconstructedUrl = buff.toString();
        }

        return reconstructedUrl;
    }

    /**
     * Example: "l(5,12345)" has its prefix at 0, its comma at 3 and ")" at 9, giving "12345"; with
     * no ")" the rest of the string is taken. No "l(", or no comma after it, gives null.
     */
    private String getArticleId(String url) {
        String articleId = null;

        try {
            // the article id follows the first comma after the l( prefix, up to a closing parenthesis if any
            int prefixIndex = url.indexOf(PREFIX);
            int startIndex = (prefixIndex > -1) ? url.indexOf(",", prefixIndex) : -1;

            if (startIndex > -1) {
                int endIndex = url.indexOf(")", startIndex);

                if (endIndex > -1) {
                    articleId = url.substring(startIndex + 1, endIndex);
                } else {
                    articleId = url.substring(startIndex + 1);
                }
            }
        } catch (StringIndexOutOfBoundsException e) {
            LOG.error("StringIndexOutOfBoundsException in getArticleId(" + url + ")", e);
        }

        return articleId;
    }

    private static final Category LOG = Category.getInstance(com.elmerel.cd.core.event.contextmenu
                                                     .BrowseResultsContextListener.class);
}
