/*
 * Builds the right-click popup for search results shown in a browser canvas. A single static menu
 * is emptied and refilled on every getContextMenu call. Only a paragraph ("p") element yields
 * items: the open-in-tab item always, preceded for the EB library by a Brainstormer item and
 * separator. The Brainstormer item broadcasts a LaunchKNav2Message for the article whose content
 * URL is cut out of the element's onMouseover attribute.
 */
package com.elmerel.cd.core.event.contextmenu;

import com.elmerel.cd.message.LaunchKNav2Message;
import com.elmerel.cd.model.Library;
import com.elmerel.cd.model.LibraryModel;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.identifiers.Url2CidConverter;
import com.elmerel.message.Broadcaster;
import com.elmerel.oec2.identifier.ArticleIdentifier;
import com.webrenderer.IMozillaBrowserCanvas;
import com.webrenderer.event.MouseEvent;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.apache.log4j.Category;

/**
 * Class which responds to right-click on search results and displays the
 * Article Context Menu.
 */
public class SearchResultsContextListener extends ContextMenuMouseListener {
	/**
	 * Shared by every instance and refilled per click; heavyweight popups are switched on for it
	 * in the static block below.
	 */
	private static final JPopupMenu MENU = new JPopupMenu();
	private final IMozillaBrowserCanvas canvas = null;
	/**
	 * Holds the Brainstormer item built by the latest addBrainstormerMenuItem call; each call
	 * replaces it.
	 */
	private JMenuItem menuItem = null;
	private static final Category LOG;

	static {
		MENU.setLightWeightPopupEnabled(false);
		LOG = Category.getInstance(SearchResultsContextListener.class);
	}

	/**
	 * @see com.elmerel.cd.core.event.contextmenu.ContextMenuMouseListener#getContextMenu(com.webrenderer.event.MouseEvent)
	 */
	protected JPopupMenu getContextMenu(MouseEvent e) {
		// Emptying first keeps items from the previous right-click out of this menu.
		MENU.removeAll();
		IMozillaBrowserCanvas canvas = (IMozillaBrowserCanvas) e.getComponent();
		if (LOG.isDebugEnabled()) {
			LOG.debug("The tag name that I am hovering over is " + getTagName(e));
		}
		// The tag is matched case-insensitively; a null tag or any other element returns the
		// emptied menu.
		if (getTagName(e) != null && getTagName(e).equalsIgnoreCase("p")) {
			if (LibraryModel.instance().getLibrary() == Library.EB) {
				addBrainstormerMenuItem(e, canvas);
			}
			JMenuItem menuItem = createOpenLinkInTabItem(e);
			MENU.add(menuItem);
		}
		return MENU;
	}

	/**
	 * @see com.elmerel.cd.core.event.contextmenu.ContextMenuMouseListener#getContentUrl(com.webrenderer.event.MouseEvent)
	 */
	protected String getContentUrl(MouseEvent e) {
		return getContentUrlFromAttribute(e, "onMouseover");
	}

	private String getContentUrlFromAttribute(MouseEvent e, String attributeName) {
		String url = null;
		String value = getAttribute(e, attributeName);
		// Keeps the text from the first "ebcid" up to, but not including, the last character; e.g.
		// "show(ebcid:123)" gives "ebcid:123". Without "ebcid" the result stays null.
		int start = value.indexOf("ebcid");
		if (start > -1) {
			url = value.substring(start, value.length() - 1);// remove end paren
		}
		if (LOG.isDebugEnabled()) {
			LOG.debug("getContentUrlFromAttribute(e, " + attributeName + ") returning " + url + " (from " + value
					+ ")");
		}
		return url;
	}

	private void addBrainstormerMenuItem(MouseEvent e, IMozillaBrowserCanvas canvas) {
		menuItem = new JMenuItem(getLocalizedString("context.menu.searchInBrainstormer"));
		String url = getContentUrl(e);
		if (url != null) {
			try {
				ContentIdentifier id = Url2CidConverter.convert(url);
				// The item and its separator reach the menu only for article identifiers.
				if (id instanceof ArticleIdentifier) {
					// Final so the anonymous listener below can capture it.
					final ArticleIdentifier aid = (ArticleIdentifier) id;
					menuItem.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent event) {
							Broadcaster.get().broadcastMessage(new LaunchKNav2Message(aid));
						}
					});
					MENU.add(menuItem);
					MENU.addSeparator();
				}
			} catch (Exception ex) {
				// A conversion or setup failure is logged and the item is disabled instead of the
				// exception propagating.
				LOG.error("Error in setting up Brainstormer action", ex);
				menuItem.setEnabled(false);
			}
		} else {
			menuItem.setEnabled(false);
		}
	}
}
