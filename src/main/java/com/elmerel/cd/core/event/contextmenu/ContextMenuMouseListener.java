/*
 * Shows the subclass's popup at the click point on a right-button press and hides it on any other
 * press. getContextMenu runs twice per right-click (in hidePopup, then before show) and once per
 * other press, so subclasses must rebuild cleanly on every call. Helpers read the tag, element and
 * attributes under the mouse. createOpenLinkInTabItem turns the content URL into an
 * open-in-new-tab item, resolving links without a scheme against the canvas's current URL.
 * Localized labels come from the "ContextMenu" bundle, loaded on first use.
 */
package com.elmerel.cd.core.event.contextmenu;

import com.elmerel.cd.gui.actions.OpenUrlAction;
import com.elmerel.cd.i18n.LocaleModel;
import com.webrenderer.IMozillaBrowserCanvas;
import com.webrenderer.dom.IElement;
import com.webrenderer.event.MouseEvent;
import com.webrenderer.event.MouseListener;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ResourceBundle;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.apache.log4j.Category;

/**
 * Base class for browser context-menu mouse listeners. It provides localized
 * menu strings and default behaviour; subclasses supply the menu itself.
 */
public abstract class ContextMenuMouseListener implements MouseListener {
    /**
     * Loaded once on first lookup and kept for the life of this listener.
     */
    private ResourceBundle _menuStrings;

    protected String getLocalizedString(String key) {
        if (_menuStrings == null) {
            _menuStrings = LocaleModel.instance().getResourceBundle("ContextMenu");
        }

        // ResourceBundle.getString throws MissingResourceException when the key is absent.
        return _menuStrings.getString(key);
    }

    public void onClick(MouseEvent e) {
    }

    public void onDoubleClick(MouseEvent e) {
    }

    public void onMouseDown(MouseEvent e) {
        // 4 is the right mouse button mask
        if ((e.getModifiers() & 4) > 0) {
            showPopup(e);
        } else {
            // Hiding also calls getContextMenu, so even ordinary left-clicks rebuild the
            // subclass's menu.
            hidePopup(e);
        }
    }

    public void onMouseUp(MouseEvent e) {
    }

    /**
     * This method purposely hides the context menu.
     *
     * @param e is the mouse event
     */
    private void hidePopup(MouseEvent e) {
        // The popup is reachable only through getContextMenu, so hiding rebuilds it first.
        JPopupMenu popupMenu = getContextMenu(e);
        popupMenu.setVisible(false);
    }

    /**
     * Hides the context menu, then shows it at the mouse position.
     *
     * @param e is the mouse event
     *
     */
    private void showPopup(MouseEvent e) {
        // Hiding first, then rebuilding, gives subclasses such as ArticleContextListener a hidden
        // menu to fill before it is shown.
        hidePopup(e);

        JPopupMenu popupMenu = getContextMenu(e);
        popupMenu.show(e.getComponent(), e.getX(), e.getY());
        popupMenu.repaint();
    }

    /** Get the name of the tag of this htmlelement that is currently under the mouse */
    protected String getTagName(MouseEvent e) {
        // Returns null for components that are not a browser canvas, for a missing element (logged
        // as an error) and for text nodes, so callers must check for null.
        if (e.getComponent() instanceof IMozillaBrowserCanvas) {
            IMozillaBrowserCanvas browser = (IMozillaBrowserCanvas) e.getComponent();
            IElement element = e.getTargetElement();
            if ((element == null) || element.isTextNode()) {
                if (element == null) {
                    LOG.error("There was no element returned at the point " + e.getX() + ":" +
                            e.getY());
                }

                return null;
            } else {
                return element.getTagName();
            }
        }

        return null;
    }

    protected IElement getCurrentElement(MouseEvent e) {
        if (e.getComponent() instanceof IMozillaBrowserCanvas) {
            IMozillaBrowserCanvas browser = (IMozillaBrowserCanvas) e.getComponent();
            return e.getTargetElement();
        }

        return null;
    }

    protected abstract JPopupMenu getContextMenu(MouseEvent e);

    protected String getContentUrl(MouseEvent e) {
        return getAttribute(e, "href");
    }

    protected String getAttribute(MouseEvent e, String attr) {
        IElement elem = getCurrentElement(e);

        if (elem != null) {
            return elem.getAttribute(attr, 0L);
        } else {
            return null;
        }
    }

    /**
     * Disables the item for null or blank URLs, for those containing "KNav2Identifier" after index
     * 1, and for those starting with open, home, mwdt, annotate: or javascript:.
     */
    private boolean disableNewTabLink(String url) {
        return (null == url) || (url.trim().length() == 0) ||
        (url.indexOf("KNav2Identifier") > 1) || url.startsWith("open") || url.startsWith("home") ||
        url.startsWith("mwdt") || url.startsWith("annotate:") ||
        url.startsWith("javascript:");
    }

    protected JMenuItem createOpenLinkInTabItem(MouseEvent e) {
        JMenuItem menuItem = new JMenuItem(getLocalizedString("context.menu.openLinkInNewTab"));
        String url = getContentUrl(e);

        if (LOG.isDebugEnabled()) {
            LOG.debug("url is " + url);
        }

        if (disableNewTabLink(url)) {
            menuItem.setEnabled(false);
        } else {
            if ((url.indexOf(":") == -1) && (e.getComponent() instanceof IMozillaBrowserCanvas)) {
                try {
                    IMozillaBrowserCanvas browser = (IMozillaBrowserCanvas) e.getComponent();
                    String crt = browser.getURL();
                    URI newURI = new URI(browser.getURL()).resolve(url);

                    url = newURI.toString();
                } catch (URISyntaxException ex) {
                    LOG.info("URISyntaxException in createOpenLinkInTabItem", ex);
                } catch (IllegalArgumentException iaex) {
                    LOG.info("IllegalArgumentException in createOpenLinkInTabItem", iaex);
                } catch (NullPointerException nex) {
                    LOG.info("NullPointerException in createOpenLinkInTabItem", nex);
                }
            }

            menuItem.addActionListener(new OpenUrlAction(url, true, true));
        }

        return menuItem;
    }

    /** Logger instance for this class */
    private static final Category LOG = Category.getInstance(com.elmerel.cd.core.event.contextmenu
                                                             .ContextMenuMouseListener.class);
}
