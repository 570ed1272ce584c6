package com.elmerel.cd.core.controller;

import com.elmerel.cd.configurator.PreferenceConfigurator;
import com.elmerel.cd.configurator.PreferenceConfiguratorFactory;
import com.elmerel.cd.configurator.PreferenceProperties;
import com.elmerel.cd.core.event.AnnotateProtocolListener;
import com.elmerel.cd.core.event.ArticleUpdateListener;
import com.elmerel.cd.core.event.BrowseCachedLoaderListener;
import com.elmerel.cd.core.event.ContentLoaderListener;
import com.elmerel.cd.core.event.DictionaryThesaurusLoaderListener;
import com.elmerel.cd.core.event.GistLoaderListener;
import com.elmerel.cd.core.event.HomePageLoaderListener;
import com.elmerel.cd.core.event.MessageProtocolListener;
import com.elmerel.cd.core.event.OpenAtlasLoaderListener;
import com.elmerel.cd.core.event.OpenBrowseLoaderListener;
import com.elmerel.cd.core.event.OpenDictionaryLoaderListener;
import com.elmerel.cd.core.event.SidebarProtocolListener;
import com.elmerel.cd.core.event.TimeLineLoaderListener;
import com.elmerel.cd.core.event.UpdateCenterListener;
import com.elmerel.cd.core.event.contextmenu.ArticleContextListener;
import com.elmerel.cd.core.gui.ContentPanel;
import com.elmerel.cd.core.gui.JTabbedPaneWithCloseIcons;
import com.elmerel.cd.core.util.DocumentUtil;
import com.elmerel.cd.core.util.TitleFormatter;
import com.elmerel.cd.core.webrenderer.WebRendererFactory;
import com.elmerel.cd.gui.actions.AddBookmarkAction;
import com.elmerel.cd.gui.actions.PreferencesAction;
import com.elmerel.cd.gui.actions.ShowFindDialogAction;
import com.elmerel.cd.gui.actions.SystemActionProviderImpl;
import com.elmerel.cd.gui.actions.SystemActionType;
import com.elmerel.cd.message.BrainRemovedMessage;
import com.elmerel.cd.message.CloseCurrentTabMessage;
import com.elmerel.cd.message.CloseOthersTabMessage;
import com.elmerel.cd.message.CloseSidebarActionMessage;
import com.elmerel.cd.message.CloseTabMessage;
import com.elmerel.cd.message.FindMessage;
import com.elmerel.cd.message.HomepageRemovedMessage;
import com.elmerel.cd.message.LaunchKNav2Message;
import com.elmerel.cd.message.NavigationMessage;
import com.elmerel.cd.message.OpenFileUrlMessage;
import com.elmerel.cd.message.OpenSidebarActionMessage;
import com.elmerel.cd.message.OpenUrlMessage;
import com.elmerel.cd.message.SaveToFileMessage;
import com.elmerel.cd.message.ShowFindDialogRequest;
import com.elmerel.cd.message.SystemActionProviderAvailable;
import com.elmerel.cd.message.UpdateCenterMessage;
import com.elmerel.cd.message.ViewNotesRequest;
import com.elmerel.cd.model.ContentModel;
import com.elmerel.cd.model.LibraryModel;
import com.elmerel.cd.model.NavigationType;
import com.elmerel.cd.model.SidebarType;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.identifiers.Cid2UrlConverter;
import com.elmerel.contentfactory.identifiers.PageIdentifier;
import com.elmerel.message.Broadcaster;
import com.elmerel.message.Message;
import com.elmerel.message.MessageListener;
import com.elmerel.message.cd.gui.content.RenderContentRequest;
import com.elmerel.message.cd.gui.content.TabbedBrowsingBehavior;
import com.elmerel.oec2.identifier.ArticleIdentifier;
import com.elmerel.oec2.identifier.ArticleTocIdentifier;
import com.elmerel.oec2.identifier.KNav2Identifier;
import com.webrenderer.IMozillaBrowserCanvas;
import com.webrenderer.event.BrowserAdapter;
import com.webrenderer.event.BrowserEvent;
import com.webrenderer.event.MouseEvent;
import com.webrenderer.event.NetworkAdapter;
import com.webrenderer.event.NetworkEvent;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.io.File;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Runs the content area of the main window: the ContentPanel with its tabs, the browser canvases
 * shown in them and the sidebar beside them. A lone content is shown without a tab strip (the
 * single content of ContentModel); a second one turns both into tabs. It opens URLs, local files
 * and content identifiers in the current or a new tab, following the tabbed-browsing preference
 * unless the request overrides it, and answers the tab, navigation, find, save and sidebar
 * requests the menus, tool bar, context menus and pages broadcast.
 */
public class ContentPanelController {

    public ContentPanelController() {
        _contentPanel = new ContentPanel(this);
        _view = new JPanel(new BorderLayout());
        _view.add(_contentPanel, BorderLayout.CENTER);
        getTabbedPane().addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                updateSidebar();
            }
        });
        registerListeners();
        announceSystemActions();
    }

    public JPanel getView() {
        return _view;
    }

    public ContentPanel getContentPanel() {
        return _contentPanel;
    }

    public JTabbedPaneWithCloseIcons getTabbedPane() {
        return _contentPanel.getTabbedPane();
    }

    /**
     * A browser canvas that knows every URL scheme of the program, shows the article context
     * menu, keeps its tab title and icon up to date and opens clicked content links in a new tab
     * when the tabbed-browsing preference asks for it.
     */
    public IMozillaBrowserCanvas createCanvas() {
        final IMozillaBrowserCanvas canvas = (IMozillaBrowserCanvas) WebRendererFactory.createWebRenderer();
        canvas.registerProtocol("ebcid", CONTENT_LOADER);
        canvas.registerProtocol("gist", GIST_LOADER);
        canvas.registerProtocol("browse", BROWSE_LOADER);
        canvas.registerProtocol("message", MESSAGE_LOADER);
        canvas.registerProtocol("annotate", ANNOTATE_LOADER);
        canvas.registerProtocol("mw", MW_LOADER);
        canvas.registerProtocol("dictionary", _dictionaryLoader);
        canvas.registerProtocol("home", HOME_LOADER);
        canvas.registerProtocol("openatlas", OPEN_ATLAS_LOADER);
        canvas.registerProtocol("openbrowse", OPEN_BROWSE_LOADER);
        canvas.registerProtocol("mwdt", OPEN_DICTIONARY_LOADER);
        canvas.registerProtocol("articleUpdate", ARTICLE_UPDATE_LOADER);
        canvas.registerProtocol(UPDATE_CENTER_SCHEME, UPDATE_CENTER_LOADER);
        canvas.registerProtocol("sidebar", SIDEBAR_LOADER);
        canvas.registerProtocol("timeline", TIMELINE_LOADER);
        canvas.enableDefaultContextMenu(false);
        canvas.addMouseListener(_contextMenu);
        canvas.addBrowserListener(new BrowserAdapter() {
            public void onLoadIntercept(BrowserEvent e) {
                final String url = e.getURL();
                Action command = (Action) _pageCommands.get(url);
                if (command != null) {
                    e.blockLoad();
                    command.actionPerformed(new ActionEvent(canvas.getCanvas(), ActionEvent.ACTION_PERFORMED, url));
                    return;
                }
                if (!url.startsWith("ebcid:")) {
                    return;
                }
                final boolean fromSidebar = (canvas == _sidebarCanvas);
                if (fromSidebar || getTabbedBrowsingPreference()) {
                    e.blockLoad();
                    runOnSwingThread(new Runnable() {
                        public void run() {
                            openUrl(url, !fromSidebar);
                        }
                    });
                }
            }
        });
        canvas.addNetworkListener(new NetworkAdapter() {
            public void onDocumentComplete(NetworkEvent e) {
                if (canvas != _sidebarCanvas) {
                    runOnSwingThread(new Runnable() {
                        public void run() {
                            documentComplete(canvas);
                        }
                    });
                }
            }
        });
        return canvas;
    }

    /**
     * Keeps the article context menu from showing on the canvas while it shows a page of the
     * content folder, as the homepage does (the homepage has none); the content pages it goes on
     * to in the same tab have the menu.
     */
    public void disableArticleContextMenu(IMozillaBrowserCanvas canvas) {
        _noContextMenu.put(canvas, Boolean.TRUE);
    }

    /**
     * Shows the component: alone if the area is empty, else as a new tab, which is selected.
     */
    public void addContent(String title, Component content) {
        ContentModel model = ContentModel.instance();
        if (!model.isSingleContent() && getTabbedPane().getTabCount() == 0) {
            _contentPanel.add(content, BorderLayout.CENTER);
            model.setSingleContent(content);
            model.setSingleContentTitle(title);
            model.setSingleContentIcon(null);
        } else {
            Component single = model.getSingleContent();
            if (single != null) {
                _contentPanel.remove(single);
                getTabbedPane().addTab(model.getSingleContentTitle(), model.getSingleContentIcon(), single);
                model.setSingleContent(null);
            }
            if (getTabbedPane().getParent() != _contentPanel) {
                _contentPanel.add(getTabbedPane(), BorderLayout.CENTER);
            }
            getTabbedPane().addTab(title, content);
            getTabbedPane().setSelectedComponent(content);
        }
        updateURLMap();
        _contentPanel.revalidate();
        _contentPanel.repaint();
        updateSidebar();
    }

    public void setSelectedContent(Component content) {
        if (getTabbedPane().indexOfComponent(content) >= 0) {
            getTabbedPane().setSelectedComponent(content);
        }
    }

    /**
     * Records the URL each open canvas shows, for isFileAlreadyOpen.
     */
    public void updateURLMap() {
        _urlMap.clear();
        for (Iterator iter = getContents().iterator(); iter.hasNext();) {
            Component content = (Component) iter.next();
            if (content instanceof IMozillaBrowserCanvas) {
                String url = ((IMozillaBrowserCanvas) content).getURL();
                if (url != null) {
                    _urlMap.put(content, url);
                }
            }
        }
    }

    /**
     * @param file a path relative to the content folder, such as html/home.html
     * @return the index of the tab showing the file, -1 when it is the single content, -2 when
     *         it is not open
     */
    public int isFileAlreadyOpen(String file) {
        String path = "/" + stripQuery(file).replace(File.separatorChar, '/');
        for (Iterator iter = _urlMap.entrySet().iterator(); iter.hasNext();) {
            Map.Entry entry = (Map.Entry) iter.next();
            if (stripQuery((String) entry.getValue()).endsWith(path)) {
                return getTabbedPane().indexOfComponent((Component) entry.getKey());
            }
        }
        return -2;
    }

    /**
     * @return the content shown (the single content or the selected tab), or null when none
     */
    public Component getActiveComponent() {
        Component single = ContentModel.instance().getSingleContent();
        return (single != null) ? single : getTabbedPane().getSelectedComponent();
    }

    /**
     * @return the active content if it is a browser canvas, else null
     */
    public IMozillaBrowserCanvas getActiveBrowserCanvas() {
        Component active = getActiveComponent();
        return (active instanceof IMozillaBrowserCanvas) ? (IMozillaBrowserCanvas) active : null;
    }

    /**
     * Loads the URL into the active canvas, or into a new tab when asked or when the active
     * content is no canvas.
     */
    private void openUrl(String url, boolean inNewTab) {
        IMozillaBrowserCanvas canvas = inNewTab ? null : getActiveBrowserCanvas();
        if (canvas == null) {
            canvas = createCanvas();
            canvas.loadURL(url);
            addContent("", (Component) canvas);
        } else {
            canvas.loadURL(url);
        }
    }

    private void registerListeners() {
        Broadcaster.get().registerListener(OpenUrlMessage.INSTANCEOF, new SwingListener() {
            void handle(Message msg) {
                OpenUrlMessage request = (OpenUrlMessage) msg;
                openUrl(request.getUrl(), isNewTabWanted(request));
            }
        });
        Broadcaster.get().registerListener(OpenFileUrlMessage.INSTANCEOF, new SwingListener() {
            void handle(Message msg) {
                OpenFileUrlMessage request = (OpenFileUrlMessage) msg;
                String file = request.getUrl();
                if (!CONTENT_PANEL_TARGET.equals(request.getTarget())) {
                    return;
                }
                int index = isFileAlreadyOpen(file);
                if (index >= 0) {
                    getTabbedPane().setSelectedIndex(index);
                } else if (index == -2) {
                    openUrl(getUrlForFile(file), isNewTabWanted(request));
                }
            }
        });
        Broadcaster.get().registerListener(RenderContentRequest.INSTANCEOF, new SwingListener() {
            void handle(Message msg) {
                RenderContentRequest request = (RenderContentRequest) msg;
                ContentIdentifier cid = request.getContentIdentifier();
                ContentIdentifier delegate = (cid instanceof PageIdentifier)
                        ? ((PageIdentifier) cid).getDelegateContentIdentifier() : cid;
                // The BrainStormer has its own tab and no page.
                if (delegate instanceof KNav2Identifier) {
                    int articleId = ((KNav2Identifier) delegate).getArticleId();
                    Broadcaster.get().broadcastMessage((articleId >= 0)
                            ? new LaunchKNav2Message(new ArticleIdentifier(articleId)) : new LaunchKNav2Message());
                    return;
                }
                openUrl(Cid2UrlConverter.convert(cid), isNewTabWanted(request));
            }
        });
        Broadcaster.get().registerListener(UpdateCenterMessage.INSTANCEOF, new SwingListener() {
            void handle(Message msg) {
                // The update center listener works out the page and asks for it with an
                // OpenUrlMessage.
                openUrl(UPDATE_CENTER_SCHEME + ":?action=" + ((UpdateCenterMessage) msg).getAction(), false);
            }
        });
        Broadcaster.get().registerListener(CloseTabMessage.INSTANCE, new SwingListener() {
            void handle(Message msg) {
                closeTab(((CloseTabMessage) msg).getIndex());
            }
        });
        Broadcaster.get().registerListener(CloseCurrentTabMessage.INSTANCE, new SwingListener() {
            void handle(Message msg) {
                int index = ((CloseCurrentTabMessage) msg).getIndex();
                closeTab((index == -1) ? getTabbedPane().getSelectedIndex() : index);
            }
        });
        Broadcaster.get().registerListener(CloseOthersTabMessage.INSTANCE, new SwingListener() {
            void handle(Message msg) {
                int index = ((CloseOthersTabMessage) msg).getIndex();
                closeOtherTabs((index == -1) ? getTabbedPane().getSelectedIndex() : index);
            }
        });
        Broadcaster.get().registerListener(NavigationMessage.INSTANCE, new SwingListener() {
            void handle(Message msg) {
                IMozillaBrowserCanvas canvas = getActiveBrowserCanvas();
                NavigationType type = ((NavigationMessage) msg).getNavigationType();
                if (canvas == null) {
                    return;
                }
                if (type == NavigationType.BACK && canvas.canGoBack()) {
                    canvas.goBack();
                } else if (type == NavigationType.FORWARD && canvas.canGoForward()) {
                    canvas.goForward();
                }
            }
        });
        Broadcaster.get().registerListener(ShowFindDialogRequest.INSTANCEOF, new SwingListener() {
            void handle(Message msg) {
                _contentPanel.getFindDialog().showCentered();
            }
        });
        Broadcaster.get().registerListener(FindMessage.INSTANCE, new SwingListener() {
            void handle(Message msg) {
                FindMessage find = (FindMessage) msg;
                IMozillaBrowserCanvas canvas = getActiveBrowserCanvas();
                if (canvas != null && find.getFindTerm() != null && find.getFindTerm().length() > 0) {
                    // Selects the next match in the page, the way the browser's own find does.
                    canvas.executeScript("window.find(" + toJavaScriptString(find.getFindTerm()) + ", "
                            + find.matchCase() + ", false, " + find.wrapSearch() + ", false, true, false);");
                }
            }
        });
        Broadcaster.get().registerListener(SaveToFileMessage.INSTANCE, new SwingListener() {
            void handle(Message msg) {
                savePage();
            }
        });
        Broadcaster.get().registerListener(OpenSidebarActionMessage.INSTANCEOF, new SwingListener() {
            void handle(Message msg) {
                _sidebarType = ((OpenSidebarActionMessage) msg).getSidebarType();
                _sidebarArticleId = null;
                updateSidebar();
            }
        });
        Broadcaster.get().registerListener(CloseSidebarActionMessage.INSTANCEOF, new SwingListener() {
            void handle(Message msg) {
                _sidebarType = null;
                updateSidebar();
            }
        });
    }

    /**
     * Offers saving, printing, copying and selecting all of the active page to the menu items
     * that stand for these system actions.
     */
    private void announceSystemActions() {
        SystemActionProviderImpl provider = new SystemActionProviderImpl();
        provider.registerAction(SystemActionType.SAVE, new CanvasAction() {
            void perform(IMozillaBrowserCanvas canvas) {
                savePage();
            }
        });
        provider.registerAction(SystemActionType.PRINT, new CanvasAction() {
            void perform(IMozillaBrowserCanvas canvas) {
                canvas.print(1);
            }
        });
        provider.registerAction(SystemActionType.COPY, new CanvasAction() {
            void perform(IMozillaBrowserCanvas canvas) {
                canvas.copy();
            }

            public boolean isEnabled() {
                IMozillaBrowserCanvas canvas = getActiveBrowserCanvas();
                return canvas != null && canvas.getSelectedText() != null && canvas.getSelectedText().length() > 0;
            }
        });
        provider.registerAction(SystemActionType.SELECT_ALL, new CanvasAction() {
            void perform(IMozillaBrowserCanvas canvas) {
                canvas.executeScript("document.execCommand('selectAll', false, null);");
            }
        });
        Broadcaster.get().broadcastMessage(new SystemActionProviderAvailable(provider));
        // the pages' toolbar and header buttons (javascript:save goes on to the canvas, as Save As)
        _pageCommands.put("javascript:find", ShowFindDialogAction.INSTANCE);
        _pageCommands.put("javascript:copy", provider.getAction(SystemActionType.COPY));
        _pageCommands.put("javascript:print", provider.getAction(SystemActionType.PRINT));
        _pageCommands.put("javascript:bookmark", AddBookmarkAction.INSTANCE);
        _pageCommands.put("javascript:pref", PreferencesAction.getInstance());
    }

    /**
     * An action on the active canvas, enabled while one is shown.
     */
    private abstract class CanvasAction extends AbstractAction {
        public void actionPerformed(ActionEvent e) {
            IMozillaBrowserCanvas canvas = getActiveBrowserCanvas();
            if (canvas != null) {
                perform(canvas);
            }
        }

        public boolean isEnabled() {
            return getActiveBrowserCanvas() != null;
        }

        abstract void perform(IMozillaBrowserCanvas canvas);
    }

    /**
     * Asks the active canvas to save its page, as the context menu's Save As does.
     */
    private void savePage() {
        IMozillaBrowserCanvas canvas = getActiveBrowserCanvas();
        if (canvas != null) {
            canvas.loadURL("javascript:save");
        }
    }

    private void closeTab(int index) {
        if (index < 0 || index >= getTabbedPane().getTabCount()) {
            return;
        }
        Component removed = getTabbedPane().getComponentAt(index);
        getTabbedPane().removeTabAt(index);
        contentRemoved(removed);
        showLoneTabAlone();
    }

    private void closeOtherTabs(int index) {
        if (index < 0 || index >= getTabbedPane().getTabCount()) {
            return;
        }
        Component kept = getTabbedPane().getComponentAt(index);
        for (int i = getTabbedPane().getTabCount() - 1; i >= 0; i--) {
            Component content = getTabbedPane().getComponentAt(i);
            if (content != kept) {
                getTabbedPane().removeTabAt(i);
                contentRemoved(content);
            }
        }
        showLoneTabAlone();
    }

    /**
     * Tells the homepage and BrainStormer controllers, which keep their own content.
     */
    private void contentRemoved(Component content) {
        Broadcaster.get().broadcastMessage(new HomepageRemovedMessage(content));
        Broadcaster.get().broadcastMessage(new BrainRemovedMessage(content));
    }

    /**
     * Once a single tab is left it is shown alone, without the tab strip.
     */
    private void showLoneTabAlone() {
        JTabbedPaneWithCloseIcons tabs = getTabbedPane();
        if (tabs.getTabCount() == 1) {
            Component content = tabs.getComponentAt(0);
            String title = tabs.getTitleAt(0);
            Icon icon = tabs.getIconAt(0);
            tabs.removeTabAt(0);
            _contentPanel.remove(tabs);
            _contentPanel.add(content, BorderLayout.CENTER);
            ContentModel.instance().setSingleContent(content);
            ContentModel.instance().setSingleContentTitle(title);
            ContentModel.instance().setSingleContentIcon(icon);
        }
        updateURLMap();
        _contentPanel.revalidate();
        _contentPanel.repaint();
        updateSidebar();
    }

    /**
     * Titles the canvas's tab after its document, with the icon of its content type.
     */
    private void documentComplete(IMozillaBrowserCanvas canvas) {
        String url = canvas.getURL();
        String title = TitleFormatter.getFormattedTitle(canvas.getDocument().getTitle());
        Icon icon = null;
        if (url != null) {
            icon = DocumentUtil.getTabIconFromUrl(url, DocumentUtil.getLibraryOfUrl(url));
        }
        int index = getTabbedPane().indexOfComponent((Component) canvas);
        if (index >= 0) {
            getTabbedPane().setTitleAt(index, title);
            getTabbedPane().setIconAt(index, icon);
        } else if (ContentModel.instance().getSingleContent() == canvas) {
            ContentModel.instance().setSingleContentTitle(title);
            ContentModel.instance().setSingleContentIcon(icon);
        }
        updateURLMap();
        if (canvas == getActiveComponent()) {
            updateSidebar();
        }
        _notes.documentComplete(canvas);
    }

    /**
     * Shows the open sidebar for the active article: its table of contents beside the tabs, or
     * its notes through the notes viewer. Without an article or an open sidebar it is hidden.
     */
    private void updateSidebar() {
        IMozillaBrowserCanvas canvas = getActiveBrowserCanvas();
        String articleId = (canvas == null || canvas.getURL() == null) ? null
                : DocumentUtil.getParamFromUrl(canvas.getURL(), "articleId");
        boolean showToc = _sidebarType == SidebarType.TOC_SIDEBAR && articleId != null;
        if (_sidebarType == SidebarType.NOTES_SIDEBAR && articleId != null && !articleId.equals(_sidebarArticleId)) {
            Broadcaster.get().broadcastMessage(new ViewNotesRequest(Integer.parseInt(articleId)));
        }
        if (showToc && !articleId.equals(_sidebarArticleId)) {
            if (_sidebarCanvas == null) {
                _sidebarCanvas = createCanvas();
                ((Component) _sidebarCanvas).setPreferredSize(new Dimension(SIDEBAR_WIDTH, 0));
            }
            PageIdentifier pid = new PageIdentifier(new ArticleTocIdentifier(Integer.parseInt(articleId)));
            pid.setLibraryName(LibraryModel.instance().getLibrary().getId());
            _sidebarCanvas.loadURL(Cid2UrlConverter.convert(pid));
        }
        _sidebarArticleId = (_sidebarType != null) ? articleId : null;
        boolean shown = _sidebarCanvas != null && ((Component) _sidebarCanvas).getParent() == _view;
        if (showToc != shown) {
            if (showToc) {
                _view.add((Component) _sidebarCanvas, BorderLayout.WEST);
            } else {
                _view.remove((Component) _sidebarCanvas);
            }
            _view.revalidate();
            _view.repaint();
        }
    }

    /**
     * @return the single content, or the tabs in order
     */
    private List getContents() {
        List contents = new ArrayList();
        if (ContentModel.instance().isSingleContent()) {
            contents.add(ContentModel.instance().getSingleContent());
        }
        for (int i = 0; i < getTabbedPane().getTabCount(); i++) {
            contents.add(getTabbedPane().getComponentAt(i));
        }
        return contents;
    }

    /**
     * A request that overrides the preference says itself whether it wants a new tab.
     */
    private boolean isNewTabWanted(TabbedBrowsingBehavior request) {
        return request.getOverridePreference() ? request.getOpenInNewTab() : getTabbedBrowsingPreference();
    }

    /**
     * The current library's choice between opening content in a new tab and in the current one.
     */
    private boolean getTabbedBrowsingPreference() {
        PreferenceProperties prefType = PreferenceProperties.getPreferencePropertiesForLabel(
                LibraryModel.instance().getLibrary().getId().toLowerCase());
        PreferenceConfigurator prefConf =
                PreferenceConfiguratorFactory.getPreferenceFactory().getPreferenceConfigurator(prefType);
        return prefConf.getTabbedBrowsing();
    }

    /**
     * The file: URL of a path relative to the content folder; a query on the path is kept.
     */
    private static String getUrlForFile(String file) {
        int question = file.indexOf('?');
        try {
            String url = new File(stripQuery(file)).toURL().toExternalForm();
            return (question == -1) ? url : url + file.substring(question);
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException(file);
        }
    }

    private static String stripQuery(String url) {
        int end = url.length();
        if (url.indexOf('?') != -1) {
            end = url.indexOf('?');
        }
        if (url.indexOf('#') != -1 && url.indexOf('#') < end) {
            end = url.indexOf('#');
        }
        return url.substring(0, end);
    }

    /**
     * The text as a quoted script string.
     */
    private static String toJavaScriptString(String text) {
        StringBuffer js = new StringBuffer("'");
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\'' || c == '\\') {
                js.append('\\').append(c);
            } else if (c < ' ' || c > '~') {
                String hex = Integer.toHexString(c);
                js.append("\\u").append("0000".substring(hex.length())).append(hex);
            } else {
                js.append(c);
            }
        }
        return js.append('\'').toString();
    }

    /**
     * Runs the task on the Swing thread: at once when it already runs there, else later.
     */
    private static void runOnSwingThread(Runnable task) {
        if (SwingUtilities.isEventDispatchThread()) {
            task.run();
        } else {
            SwingUtilities.invokeLater(task);
        }
    }

    /**
     * Handles messages on the Swing thread, as they change Swing components.
     */
    private abstract static class SwingListener implements MessageListener {
        public void handleMessage(final Message msg) {
            runOnSwingThread(new Runnable() {
                public void run() {
                    handle(msg);
                }
            });
        }

        abstract void handle(Message msg);
    }

    /**
     * The article context menu, left out on the sidebar and on the canvases that asked for none
     * while they show a page of the content folder.
     */
    private final ArticleContextListener _contextMenu = new ArticleContextListener() {
        public void onMouseDown(MouseEvent e) {
            String url = ((IMozillaBrowserCanvas) e.getComponent()).getURL();
            if (e.getComponent() != _sidebarCanvas
                    && !(_noContextMenu.containsKey(e.getComponent()) && (url == null || url.startsWith("file:")))) {
                if ((e.getModifiers() & 4) > 0) {
                    // Show Notes or Hide Notes, as the page's notes stand
                    setNotesVisible(_notes.getNotesVisible((IMozillaBrowserCanvas) e.getComponent()));
                }
                super.onMouseDown(e);
            }
        }
    };

    /** The target of OpenFileUrlMessages meant for the content panel. */
    private static final String CONTENT_PANEL_TARGET = "ContentPanel";
    private static final String UPDATE_CENTER_SCHEME = "updatecenter";
    private static final int SIDEBAR_WIDTH = 220;

    private static final ContentLoaderListener CONTENT_LOADER = new ContentLoaderListener();
    private static final GistLoaderListener GIST_LOADER = new GistLoaderListener();
    private static final BrowseCachedLoaderListener BROWSE_LOADER = new BrowseCachedLoaderListener();
    private static final MessageProtocolListener MESSAGE_LOADER = new MessageProtocolListener();
    private static final AnnotateProtocolListener ANNOTATE_LOADER = new AnnotateProtocolListener();
    private static final com.elmerel.cd.core.mw.DictionaryThesaurusLoaderListener MW_LOADER =
            new com.elmerel.cd.core.mw.DictionaryThesaurusLoaderListener();
    private static final HomePageLoaderListener HOME_LOADER = new HomePageLoaderListener();
    private static final OpenAtlasLoaderListener OPEN_ATLAS_LOADER = new OpenAtlasLoaderListener();
    private static final OpenBrowseLoaderListener OPEN_BROWSE_LOADER = new OpenBrowseLoaderListener();
    private static final OpenDictionaryLoaderListener OPEN_DICTIONARY_LOADER = new OpenDictionaryLoaderListener();
    private static final ArticleUpdateListener ARTICLE_UPDATE_LOADER = new ArticleUpdateListener();
    private static final UpdateCenterListener UPDATE_CENTER_LOADER = new UpdateCenterListener();
    private static final SidebarProtocolListener SIDEBAR_LOADER = new SidebarProtocolListener();
    private static final TimeLineLoaderListener TIMELINE_LOADER = new TimeLineLoaderListener();

    /** Built with the controller: it listens for search results as long as it lives. */
    private final DictionaryThesaurusLoaderListener _dictionaryLoader = new DictionaryThesaurusLoaderListener();

    /** Built with the controller: it carries out the notes requests on the active article. */
    private final NotesController _notes = new NotesController(this);

    private final ContentPanel _contentPanel;
    private final JPanel _view;
    private final Map _urlMap = new WeakHashMap();
    private final Map _noContextMenu = new WeakHashMap();
    /** The menu actions that the pages' javascript: buttons stand for, by their URLs. */
    private final Map _pageCommands = new HashMap();
    private SidebarType _sidebarType = null;
    private String _sidebarArticleId = null;
    private IMozillaBrowserCanvas _sidebarCanvas = null;
}
