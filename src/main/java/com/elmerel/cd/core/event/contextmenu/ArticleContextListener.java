/*
 * Builds the right-click popup for the article browser canvas, choosing its contents by the
 * element under the mouse. An image gets copy and save items backed by its binary content; a link
 * gets an open-in-new-tab item. Anything else gets navigation, copy, save, print, notes and
 * dictionary items. One static popup is emptied and refilled on each getContextMenu call, which
 * the base listener makes on every mouse-down. The show and hide notes items are kept in fields so
 * their enabled state can follow setNotesVisible at the next build. Mouse-up and handleDoubleClick
 * publish messages through the Broadcaster: text-selection availability and dictionary queries.
 */
package com.elmerel.cd.core.event.contextmenu;

import com.elmerel.cd.configurator.CdConfigurator;
import com.elmerel.cd.gui.actions.CopyImageAction;
import com.elmerel.cd.gui.actions.GoBackAction;
import com.elmerel.cd.gui.actions.GoForwardAction;
import com.elmerel.cd.gui.actions.SaveImageAction;
import com.elmerel.cd.message.HideNotesRequest;
import com.elmerel.cd.message.OpenDictionaryThesaurusDialogMessage;
import com.elmerel.cd.message.OpenPrintPreviewMessage;
import com.elmerel.cd.message.ShowNotesRequest;
import com.elmerel.cd.message.TakeNoteRequest;
import com.elmerel.cd.message.TextSelectedAvailable;
import com.elmerel.cd.model.LibraryModel;
import com.elmerel.contentbundle.ContentBundle;
import com.elmerel.contentbundle.ContentManager;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.elements.BinaryElement;
import com.elmerel.contentfactory.identifiers.PageIdentifier;
import com.elmerel.contentfactory.identifiers.Url2CidConverter;
import com.elmerel.message.Broadcaster;
import com.webrenderer.IMozillaBrowserCanvas;
import com.webrenderer.dom.IElement;
import com.webrenderer.event.MouseEvent;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.apache.log4j.Category;

public class ArticleContextListener extends ContextMenuMouseListener {

    /**
     * Shared by all instances because it is static, so each build replaces whatever an earlier
     * build of any instance left in it.
     */
    private static final JPopupMenu MENU = new JPopupMenu();

    static {
        /*
         * Heavyweight popup, so that it is drawn above the native browser canvas.
         */
        MENU.setLightWeightPopupEnabled(false);
    }

    /**
     * Image checks come before link checks, so an img inside an anchor gets the image items (whose
     * tab item still uses the anchor's href), not the plain link item.
     */
    protected JPopupMenu getContextMenu(MouseEvent e) {
        // Clearing first is required because the same popup is reused; without it items from
        // earlier right-clicks would pile up.
        MENU.removeAll();
        if (LOG.isDebugEnabled()) {
            LOG.debug("getTagName returns:" + this.getTagName(e));
        }
        if ("img".equalsIgnoreCase(getTagName(e))) {
            addImageMenuItems(e);
        } else if (getAnchorElement(e.getTargetElement()) != null) {
            /*
             * If we got to this point, then we didn't click an image.  If we
             * didn't click a link, we default back to the default menu.
             */
            addAnchorMenuItems(e);
        } else if (!MENU.isVisible()) {
            // While the menu is still showing, as on the first of the two calls showPopup makes,
            // the default items are skipped; the following call, made after the menu is hidden,
            // adds them.
            addDefaultMenuItems(e);
        }

        // The field is null until addDefaultMenuItems first runs; afterwards it points at the last
        // built item, even when the current menu is the image or link variant.
        if (_showNotesItem != null) {
            _showNotesItem.setEnabled(!_notesVisible);
        }

        if (_hideNotesItem != null) {
            _hideNotesItem.setEnabled(_notesVisible);
        }

        return MENU;
    }

    /**
     * Only records the flag; the notes items change when getContextMenu next runs.
     */
    public void setNotesVisible(boolean isVisible) {
        _notesVisible = isVisible;
    }

    public void onDoubleClick(MouseEvent e) {
    }

    /**
     * Walks from the element up through its ancestors and returns true at the first whose id is
     * "articleBody"; a null element gives false.
     */
    public boolean isInArticleBody(IElement e) {
        for (IElement element = e; element != null; element = element.getParentElement()) {
            if ("articleBody".equals(element.getAttribute("id", 0L))) {
                return true;
            }
        }

        return false;
    }

    public void onMouseUp(MouseEvent e) {
        // Tell listeners whether any text is currently selected
        IMozillaBrowserCanvas canvas = (IMozillaBrowserCanvas) e.getComponent();
        String word = canvas.getSelectedText();
        // Runs on every mouse-up, so a click that leaves a null or empty selection broadcasts
        // false and any other selection broadcasts true.
        if ((word != null) && (word.length() > 0)) {
            Broadcaster.get().broadcastMessage(new TextSelectedAvailable(true));
        } else {
            Broadcaster.get().broadcastMessage(new TextSelectedAvailable(false));
        }
    }

    /**
     * Adds, in order: Back, Forward, Copy, Save As, Print, Print Preview, Take a Note, Show and
     * Hide Notes, and Find in Dictionary when a dictionary is configured. Items needing history or
     * a selection are disabled rather than left out.
     */
    private void addDefaultMenuItems(MouseEvent e) {
        // Final so the anonymous listeners can capture it; they act on this canvas later, when the
        // item is clicked.
        final IMozillaBrowserCanvas canvas = (IMozillaBrowserCanvas) e.getComponent();

        JMenuItem menuItem = new JMenuItem(getLocalizedString("context.menu.back"));
        if (!canvas.canGoBack()) {
            menuItem.setEnabled(false);
        } else {
            menuItem.addActionListener(GoBackAction.BACK);
        }

        MENU.add(menuItem);

        menuItem = new JMenuItem(getLocalizedString("context.menu.forward"));
        if (!canvas.canGoForward()) {
            menuItem.setEnabled(false);
        } else {
            menuItem.addActionListener(GoForwardAction.FORWARD);
        }

        MENU.add(menuItem);

        MENU.addSeparator();

        menuItem = new JMenuItem(getLocalizedString("context.menu.copy"));
        // The selection is tested now, at build time; the copy itself happens on click.
        if ((canvas.getSelectedText()) == null || (canvas.getSelectedText().length() <= 0)) {
            menuItem.setEnabled(false);
        } else {
            menuItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent ae) {
                    canvas.copy();
                }
            });
        }

        MENU.add(menuItem);

        MENU.addSeparator();

        menuItem = new JMenuItem(getLocalizedString("context.menu.saveAs"));
        menuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                // Save As is handed to the page by loading a javascript: URL on the canvas.
                canvas.loadURL("javascript:save");
            }
        });
        MENU.add(menuItem);

        MENU.addSeparator();

        menuItem = new JMenuItem(getLocalizedString("context.menu.print"));
        menuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                canvas.print(1);
            }
        });
        MENU.add(menuItem);

        menuItem = new JMenuItem("Print Preview...");
        menuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                Broadcaster.get().broadcastMessage(new OpenPrintPreviewMessage());
            }
        });
        MENU.add(menuItem);

        MENU.addSeparator();

        menuItem = new JMenuItem("Take a Note");
        // Enabled only with a non-empty selection; the listener is attached regardless, but a
        // disabled item fires nothing.
        menuItem.setEnabled((canvas.getSelectedText() != null) && (canvas.getSelectedText().length() > 0));
        menuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                Broadcaster.get().broadcastMessage(new TakeNoteRequest());
            }
        });
        MENU.add(menuItem);

        // Stored in fields on each build so getContextMenu can adjust them; the enabled values set
        // here are overwritten right after by the _notesVisible check.
        _showNotesItem = new JMenuItem("Show Notes");
        _showNotesItem.setEnabled(true);
        _showNotesItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                Broadcaster.get().broadcastMessage(new ShowNotesRequest());
            }
        });
        MENU.add(_showNotesItem);

        _hideNotesItem = new JMenuItem("Hide Notes");
        _hideNotesItem.setEnabled(false);
        _hideNotesItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                Broadcaster.get().broadcastMessage(new HideNotesRequest());
            }
        });
        MENU.add(_hideNotesItem);

        MENU.addSeparator();

        if (CdConfigurator.getInstance().getDictionaryExists()) {
            menuItem = new JMenuItem("Find in Dictionary");
            menuItem.setEnabled((canvas.getSelectedText() != null) && (canvas.getSelectedText().length() > 0));
            menuItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent ae) {
                    OpenDictionaryThesaurusDialogMessage msg = new OpenDictionaryThesaurusDialogMessage();
                    // The selection is read again at click time and trimmed before it becomes the
                    // query.
                    msg.setQuery(canvas.getSelectedText().trim());
                    Broadcaster.get().broadcastMessage(msg);
                }
            });
            MENU.add(menuItem);
        }
    }

    /**
     * Both the copy and save items depend on one BinaryElement looked up from the image's src; if
     * the lookup fails or returns null, both are disabled.
     */
    private void addImageMenuItems(final MouseEvent e) {
        JMenuItem menuItem = new JMenuItem(getLocalizedString("context.menu.copy"));

        String srcUrl = getCurrentElement(e).getAttribute("src", 0L);
        if (LOG.isDebugEnabled()) {
            LOG.debug("Image src url:" + srcUrl);
        }

        BinaryElement elt = null;
        try {
            // Lookup failures are logged and swallowed so the menu still appears, with its image
            // items disabled.
            elt = getBinaryElementForUrl(srcUrl);
        } catch (Exception ex) {
            LOG.error("unable to obtain binary element", ex);
        }
        if (elt != null) {
            menuItem.addActionListener(new CopyImageAction(elt));
        } else {
            menuItem.setEnabled(false);
        }
        MENU.add(menuItem);

        MENU.addSeparator();

        menuItem = new JMenuItem(getLocalizedString("context.menu.saveImageAs"));
        if (elt != null) {
            AbstractAction saveAction = new SaveImageAction(elt);
            menuItem.addActionListener(saveAction);
        } else {
            menuItem.setEnabled(false);
        }
        MENU.add(menuItem);

        MENU.addSeparator();

        // For an image, getContentUrl finds the enclosing anchor's href, so this item is enabled
        // only when the image sits inside a usable link.
        menuItem = createOpenLinkInTabItem(e);
        MENU.add(menuItem);
    }

    /**
     * Returns the element itself or its nearest ancestor tagged a, compared case-insensitively;
     * null when there is none or when e is null.
     */
    private IElement getAnchorElement(IElement e) {
        for (IElement elem = e; elem != null; elem = elem.getParentElement()) {
            if ("a".equalsIgnoreCase(elem.getTagName())) {
                return elem;
            }
        }

        return null;
    }

    /**
     * Overrides the base lookup so that clicks on text or images nested inside a link still
     * resolve to that link's href.
     */
    protected String getContentUrl(MouseEvent e) {
        IElement anchor = getAnchorElement(e.getTargetElement());
        if (null != anchor) {
            return anchor.getAttribute("href", 0L);
        }

        return null;
    }

    private void addAnchorMenuItems(MouseEvent e) {
        JMenuItem menuItem = createOpenLinkInTabItem(e);
        MENU.add(menuItem);
    }

    private AbstractAction getActionForImageSaveAs(String srcUrl) {
        AbstractAction action = null;
        if (srcUrl != null && srcUrl.startsWith("ebcid")) {
            try {
                BinaryElement elt = getBinaryElementForUrl(srcUrl);
                action = new SaveImageAction(elt);
            } catch (Exception e1) {
                action = null;
                LOG.error("unable to create CopyImageAction", e1);
            }
        }
        return action;
    }

    /**
     * Only src values starting with "ebcid" are resolved; any other value, or null, returns null
     * without an exception. The URL becomes a content identifier that is looked up in the current
     * library's content bundle; conversion and lookup exceptions reach the caller.
     */
    private BinaryElement getBinaryElementForUrl(String srcUrl)
    throws Exception {
        BinaryElement elt = null;
        if (srcUrl != null && srcUrl.startsWith("ebcid")) {
            ContentIdentifier cid = Url2CidConverter.convert(srcUrl);
            ContentBundle bundle =
                ContentManager.getInstance().getContentBundle(LibraryModel.instance().getLibrary().getId());
            elt = (BinaryElement) bundle.getChainedContentFactory().getContentElement(
                    new PageIdentifier(cid));
        }
        return elt;
    }

    /**
     * Extracts the library name from the given url, defaulting to "EB".
     */
    public String getLibraryName(String url) {
        // Example: "x?a=1&library=abc&b=2" finds "&library=" (9 characters, hence the +9), stops
        // at the next "&", and returns "ABC"; with no following "&" the rest of the url is taken.
        // A null url throws before the try can help.
        String currLib = "EB";
        try {
            int startIndex = url.indexOf("&library=");
            if (startIndex > -1) {
                int endIndex = url.indexOf("&", startIndex + 9);
                if (endIndex > -1) {
                    int NoOfChars = endIndex - (startIndex + 9);
                    currLib = url.substring(startIndex + 9, startIndex + 9 + NoOfChars);
                } else {
                    currLib = url.substring(startIndex + 9);
                }
            } else {
                startIndex = url.indexOf("sourceTypeString");
                if (startIndex > -1) {
                    String endIndex = url.substring(startIndex);
                    // Without a library parameter, everything after the first "=" following
                    // "sourceTypeString" is taken, up to the end of the url.
                    currLib = endIndex.substring(endIndex.indexOf("=") + 1);
                }
            }
        } catch (StringIndexOutOfBoundsException e) {
            // fall back to the default library
            currLib = "EB";
        }
        // Upper-casing applies to the default and to extracted names alike.
        return currLib.toUpperCase();
    }


    /**
     * Opens the dictionary dialog for the given word.
     */
    public void handleDoubleClick(String word, String url) {
        if (LOG.isDebugEnabled()) {
            LOG.debug("handleDoubleClick(" + word + ")");
        }
        // Acts only when a dictionary is configured and the word has non-blank content; the query
        // is sent untrimmed, unlike the selection-based menu item.
        if (CdConfigurator.getInstance().getDictionaryExists() && (word != null) &&
                (word.trim().length() > 0)) {
            OpenDictionaryThesaurusDialogMessage msg = new OpenDictionaryThesaurusDialogMessage();
            msg.setQuery(word);
            Broadcaster.get().broadcastMessage(msg);
        }
    }

    private boolean _notesVisible = false;
    private JMenuItem _showNotesItem;
    private JMenuItem _hideNotesItem;
    /** Logger instance for this class */
    final static Category LOG = Category.getInstance(com.elmerel.cd.core.event.contextmenu
                                                     .ArticleContextListener.class);
}
