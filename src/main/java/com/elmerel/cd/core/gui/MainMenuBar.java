package com.elmerel.cd.core.gui;

import com.elmerel.cd.configurator.CdConfigurator;
import com.elmerel.cd.core.bookmarks.Bookmark;
import com.elmerel.cd.gui.actions.AboutAction;
import com.elmerel.cd.gui.actions.AddBookmarkAction;
import com.elmerel.cd.gui.actions.CloseCurrentTabAction;
import com.elmerel.cd.gui.actions.CloseTabsAction;
import com.elmerel.cd.gui.actions.GoBackAction;
import com.elmerel.cd.gui.actions.GoForwardAction;
import com.elmerel.cd.gui.actions.LaunchBrowserAction;
import com.elmerel.cd.gui.actions.LaunchUpdateCenterAction;
import com.elmerel.cd.gui.actions.LibrarySelectionAction;
import com.elmerel.cd.gui.actions.ManageBookmarksAction;
import com.elmerel.cd.gui.actions.ManageNotesAction;
import com.elmerel.cd.gui.actions.OpenHelpfileAction;
import com.elmerel.cd.gui.actions.OpenPrintPreviewAction;
import com.elmerel.cd.gui.actions.OpenPronuntiationGuideAction;
import com.elmerel.cd.gui.actions.OpenUrlAction;
import com.elmerel.cd.gui.actions.PreferencesAction;
import com.elmerel.cd.gui.actions.QuitAction;
import com.elmerel.cd.gui.actions.RegistrationAttemptAction;
import com.elmerel.cd.gui.actions.RegistrationByMailAttemptAction;
import com.elmerel.cd.gui.actions.ShowFindDialogAction;
import com.elmerel.cd.gui.actions.ShowProxySettingsDialogAction;
import com.elmerel.cd.gui.actions.SystemActionProvider;
import com.elmerel.cd.gui.actions.SystemActionProxy;
import com.elmerel.cd.gui.actions.SystemActionType;
import com.elmerel.cd.gui.menu.AbstractCdMenuBar;
import com.elmerel.cd.message.BookmarksChangedMessage;
import com.elmerel.cd.util.LangUtil;
import com.elmerel.cd.util.ResourceUtil;
import com.elmerel.message.Broadcaster;
import com.elmerel.message.Message;
import com.elmerel.message.MessageListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.apache.log4j.Category;

/**
 * Main menu bar for the application.  This menu bar registers
 * specific actions and action commands then initializes itself
 * using a menu bar description that is either menu.jelly
 * or the file path referred to by the Java system property 
 * "com.elmerel.cd.gui.menu.properties".
 */
public class MainMenuBar extends AbstractCdMenuBar {

 /**
  * Class-specific logger
  */
 private static final Category LOG = Category
   .getInstance(MainMenuBar.mainMenuBarClass == null ? (MainMenuBar.mainMenuBarClass = loadClass("com.elmerel.cd.core.gui.MainMenuBar"))
     : MainMenuBar.mainMenuBarClass);

 /**
  * Name of system property that can be set to override the default menu source.
  */
 public static final String PROPERTIES_FILE_PROPERTY =
  "com.elmerel.cd.gui.menu.properties";

 /**
  * This is the default source for menu properties.
  */
 public static final String DEFAULT_PROPERTIES_FILE = "menu.jelly";

 private static final int MAX_WINDOWS = 10;

 public static final String BOOKMARKS_MENU_KEY = "bookmarks";
 public static final String NOTES_MENU_KEY = "notes";

 /**
  * Creates the main menu bar.
  * @param actionProvider  The provider of the system actions
  */
 public MainMenuBar(SystemActionProvider actionProvider) {
  // Set before initializeMenuBar so that any system action proxy created while the menu is built
  // wraps this provider rather than null.
  _actionProvider = actionProvider;

  // Try to get the source of the menu properties via system property
  String propFile = System.getProperty(PROPERTIES_FILE_PROPERTY);

  // Ooops or no... go with the default.
  if (LangUtil.nullOrEmpty(propFile)) {
   // Both an unset and an empty property fall back to menu.jelly, so passing the property with an
   // empty value still loads the default.
   propFile = DEFAULT_PROPERTIES_FILE;
  }

  initializeMenuBar(propFile);
 }

 /**
  * Register the about action.  Overridden to return singleton
  * for both about action and about action listener
  */
 protected void registerAboutAction() {
  AboutAction aboutAction = AboutAction.instance();
  // The same singleton serves as both the action and its listener, so there is one about handler
  // however often this runs.
  registerAboutAction("about", aboutAction, aboutAction);
 }

 /**
  * Register the preferences action.  Overridden to return singleton
  * for both preferences action and preferences action listener
  */
 protected void registerPreferencesAction() {
  PreferencesAction prefsAction = PreferencesAction.getInstance();
  registerPreferencesAction("preferences", prefsAction, prefsAction);
 }

 /**
  * Register the select library action.  Overridden to return singleton
  */
 protected void registerSelectLibraryAction() {

  // Grab/create the singleton
  LibrarySelectionAction.getInstance();
 }

 /**
  * Register the quit action.  Overridden to return singleton
  * for both quit action and quit action listener
  */
 protected void registerQuitAction() {
  QuitAction quitAction = QuitAction.INSTANCE;
  registerQuitAction("exit", quitAction, quitAction);
 }

 /**
  * Register this menu bar's actions, attaching them to the menu items
  */
 protected void registerActions() {
  // File menu
  registerAction("fileSave", createSystemAction(SystemActionType.SAVE));
  registerAction(
      "registerOnline",
      RegistrationAttemptAction.getInstance());
  // Uses the same singleton that registerSelectLibraryAction creates.
  registerAction(
   "selectLibrary",
   LibrarySelectionAction.getInstance());
  // Unlike the other entries, this builds a fresh instance each time registerActions runs.
  registerAction("registerByMail", new RegistrationByMailAttemptAction());
  registerAction("print", createSystemAction(SystemActionType.PRINT));
  registerAction("printpreview", OpenPrintPreviewAction.getInstance());

  // Edit menu
  registerAction(
   "copy",
   createSystemAction(SystemActionType.COPY));
  registerAction("find", ShowFindDialogAction.INSTANCE);
  registerAction(
   "selectAll",
   createSystemAction(SystemActionType.SELECT_ALL));

  // Help menu
  registerAction("help", OpenHelpfileAction.INSTANCE);
  registerAction("pronunciation", OpenPronuntiationGuideAction.INSTANCE);
  // onlineHelp and shop both register the one LaunchBrowserAction; the URL registered for each key
  // in registerActionCommands is what sets them apart.
  registerAction("onlineHelp", LaunchBrowserAction.getInstance());
  registerAction(
   "updateCenter",
   LaunchUpdateCenterAction.INSTANCE);
  registerAction("onlineCenter", null);
  registerAction("proxy", ShowProxySettingsDialogAction.INSTANCE);

  // Bookmarks menu
  registerAction("addBookmark", AddBookmarkAction.INSTANCE);
  registerAction("manageBookmarks", ManageBookmarksAction.INSTANCE);

  // Notes Menu
  registerAction("manageNotes", ManageNotesAction.INSTANCE);

  // Web Shop menu
  registerAction("shop", LaunchBrowserAction.getInstance());

  // Tabs menu
  registerAction("closeTabs", CloseTabsAction.INSTANCE);
  registerAction("closeCurrentTab", CloseCurrentTabAction.INSTANCE);  
  
  //back and forward menu items
  registerAction("back", GoBackAction.BACK);
  registerAction("forward", GoForwardAction.FORWARD);
 }

 /**
  * Register certain Web URLs to handle their specific actions
  */
 protected void registerActionCommands() {

  // Registration
  registerActionCommand(
   "registerOnline",
   CdConfigurator.getInstance().getRegistrationURL());
  // Command keys here must match the action keys in registerActions, or the URL is tied to no menu
  // item.
  registerActionCommand(
   "registerByMail",
   CdConfigurator.getInstance().getRegistrationByMailLocalURL());

  // Online help
  registerActionCommand(
   "onlineHelp",
   ResourceUtil.instance().getStringResource("com.elmerel.cd.supportURL"));

  // Purchase options
  registerActionCommand(
   "shop",
   CdConfigurator.getInstance().getMarketingURL());
  
  // Britannica web site
  registerActionCommand(
	"bcom",
	"http://www.elmerel.com/");
 }

 /**
  * Register various listeners for events and messages
  */
 protected void registerListeners() {

  // Register listener for changes to bookmarks
  BookmarksChangedListener bookmarksListener = new BookmarksChangedListener();
  // Each call adds another listener; the Broadcaster passes only BookmarksChangedMessage instances
  // to it.
  Broadcaster.get().registerListener(
   BookmarksChangedMessage.INSTANCEOF,
   bookmarksListener);
 }

 /**
  * Method returns the menu for the 
  * Bookmarks main menu. Use this method to dynamically add
  * or remove menu items from this menu
  */
 protected JMenu getBookmarksMenu() {
  // May be null when the menu description defines no "bookmarks" menu; everything below then skips
  // the rebuild.
  JMenu bookmarksMenu = getMenu(BOOKMARKS_MENU_KEY);
  List tempList = new ArrayList();

  if (bookmarksMenu != null) {

   // collect the menu items up to the first separator
   int itemCount = bookmarksMenu.getItemCount();
   for (int i = 0; i < itemCount; i++) {
    JMenuItem item = bookmarksMenu.getItem(i);
    // JMenu.getItem returns null for a separator, so the scan stops at the first one. Items after
    // it (the previously added bookmarks) are dropped. For example, [Add, Manage, ---, BM1, BM2]
    // keeps only Add and Manage.
    if (item == null) {
     break;
    }
    tempList.add(item);
   }

   // remove all menu items
   bookmarksMenu.removeAll();

   // add back all non-bookmarks
   for (Iterator iter = tempList.iterator(); iter.hasNext();) {
    JMenuItem item = (JMenuItem) iter.next();
    bookmarksMenu.add(item);
   }

   // Always appended, even when no fixed items were kept. The result ends with one separator ready
   // for bookmarks, and repeated rebuilds do not stack separators.
   bookmarksMenu.addSeparator();
  }

  if (LOG.isDebugEnabled()) {
   LOG.debug("getBookmarksMenu() returning " + bookmarksMenu);
  }

  // Null when no bookmarks menu exists.
  return bookmarksMenu;
 }

 /**
  * Reloads the bookmarks menu using the bookmarks passed in.
  * @param bookmarks a list of Bookmark objects
  */
 protected void reloadBookmarks(List bookmarks) {
  LOG.debug("MainMenuBar.reloadBookmarks");

  // grab the bookmarks menu
  JMenu menu = getBookmarksMenu();
  // A missing bookmarks menu makes this a no-op. A null list throws once a menu exists, and each
  // element must be a Bookmark or the cast fails.
  if (menu != null) {

   // add all the bookmarks to the menu
   for (Iterator i = bookmarks.iterator(); i.hasNext();) {
    Bookmark bookmark = (Bookmark) i.next();
    // The title serves as both the visible text and the accessible description.
    JMenuItem menuItem = new JMenuItem(bookmark.getTitle());
    menuItem.getAccessibleContext().setAccessibleDescription(
      bookmark.getTitle());
    // Each item gets its own OpenUrlAction bound to that bookmark's URL. Menu order follows list
    // order.
    menuItem.addActionListener(new OpenUrlAction(bookmark.getUrl()));
    menu.add(menuItem);
   }
  }
 }

 // ////////////////////////////////////////////////////////////////////
 // INNER CLASSES
 // ////////////////////////////////////////////////////////////////////

 //
 //The bookmarks changed listener. It reloads the bookmarks menu
 //upon a bookmarks changes message.
 protected class BookmarksChangedListener implements MessageListener {
  /**
   * Handle message here
   * @param message The message
   */
  public void handleMessage(final Message message) {
   LOG.debug("BookmarksChangedListener.handleMessage()");
   // The cast holds because the listener is registered only for BookmarksChangedMessage.
   BookmarksChangedMessage bcm = (BookmarksChangedMessage) message;
   reloadBookmarks(bcm.getBookmarks());
  }
 }

 /**
  * Return a SystemActionProxy instance, providing proxy access to the system
  * action specified by actionType
  * @param actionType SystemActionType identifying the system action to proxy
  * @return a SystemActionProxy for the system action
  */
 private Action createSystemAction(SystemActionType actionType) {
  // Returns a new proxy on each call. The action type is resolved through the provider that was
  // given to the constructor.
  return new SystemActionProxy(_actionProvider, actionType);
 }

 private SystemActionProvider _actionProvider;

 /**
  * Caches the Class for the LOG initializer. It has no initializer of its own, so a value stored
  * while LOG is being set up is not overwritten.
  */
 static Class mainMenuBarClass;

 /**
  * Turns the checked ClassNotFoundException into an Error so it can be thrown from a static
  * initializer.
  */
 static Class loadClass(String className) {
  try {
   return Class.forName(className);
  } catch (ClassNotFoundException e) {
   throw new NoClassDefFoundError(e.getMessage());
  }
 }
}
