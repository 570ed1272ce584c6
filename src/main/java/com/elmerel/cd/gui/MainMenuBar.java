/*
 * Builds the main menu bar from a menu definition file and supplies the actions, action commands
 * and message listeners it needs through the register hooks. Actions are bound to string keys:
 * some are shared singletons, some new instances, and editing, printing and window commands are
 * proxies over the SystemActionProvider passed to the constructor. A nested listener keeps the
 * "windows" menu in step with content displays as they open, activate, deactivate and close.
 * Choosing a window entry broadcasts an activation request instead of touching the display
 * directly.
 */
package com.elmerel.cd.gui;

import com.elmerel.cd.configurator.CdConfigurator;
import com.elmerel.cd.gui.actions.AboutAction;
import com.elmerel.cd.gui.actions.ContentUpdateDialogAction;
import com.elmerel.cd.gui.actions.FontSizeAction;
import com.elmerel.cd.gui.actions.LaunchBrowserAction;
import com.elmerel.cd.gui.actions.LaunchHelpAction;
import com.elmerel.cd.gui.actions.MoreWindowsAction;
import com.elmerel.cd.gui.actions.PreferencesAction;
import com.elmerel.cd.gui.actions.PrintSetupAction;
import com.elmerel.cd.gui.actions.QuitAction;
import com.elmerel.cd.gui.actions.RegistrationAttemptAction;
import com.elmerel.cd.gui.actions.RegistrationByMailAttemptAction;
import com.elmerel.cd.gui.actions.RenderContentAction;
import com.elmerel.cd.gui.actions.RenderLinkAction;
import com.elmerel.cd.gui.actions.SwitchToResearchAssistantAction;
import com.elmerel.cd.gui.actions.SystemActionProvider;
import com.elmerel.cd.gui.actions.SystemActionProxy;
import com.elmerel.cd.gui.actions.SystemActionType;
import com.elmerel.cd.gui.actions.TimelinesAction;
import com.elmerel.cd.gui.menu.AbstractCdMenuBar;
import com.elmerel.cd.util.ContentElementDisplay;
import com.elmerel.cd.util.LangUtil;
import com.elmerel.cd.util.ResourceUtil;
import com.elmerel.cd.workspace.LoadWorkspaceFileAction;
import com.elmerel.cd.workspace.SaveWorkspaceFileAction;
import com.elmerel.message.Broadcaster;
import com.elmerel.message.Message;
import com.elmerel.message.MessageListener;
import com.elmerel.message.cd.gui.content.ActivateContentElementDisplayRequest;
import com.elmerel.message.cd.gui.content.ContentElementDisplayActivated;
import com.elmerel.message.cd.gui.content.ContentElementDisplayClosed;
import com.elmerel.message.cd.gui.content.ContentElementDisplayDeactivated;
import com.elmerel.message.cd.gui.content.ContentElementDisplayMessage;
import com.elmerel.message.cd.gui.content.ContentElementDisplayOpened;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

import org.apache.log4j.Category;

/**
 * Creates the main menu bar.
 * 
 */
public class MainMenuBar extends AbstractCdMenuBar {

	/**
	 * Logger for this class; the Class object is looked up once and cached in mainMenuBarClass.
	 */
	private static final Category LOG = Category.getInstance(MainMenuBar.mainMenuBarClass == null ? (MainMenuBar.mainMenuBarClass = classForName("com.elmerel.cd.gui.MainMenuBar")) : MainMenuBar.mainMenuBarClass);
	/**
	 * Construct the MainMenuBar from the menu file named by a system property, or the default one.
	 * 
	 * @param actionProvider a provider for system-level actions
	 */
	public MainMenuBar(SystemActionProvider actionProvider) {
		// Assigned before initializeMenuBar so the field is already set during that call;
		// createSystemAction reads it for every proxy it builds.
		_actionProvider = actionProvider;
		String propFile = System.getProperty(PROPERTIES_FILE_PROPERTY);
		// An unset or empty system property falls back to DEFAULT_PROPERTIES_FILE.
		if (LangUtil.nullOrEmpty(propFile)) {
			propFile = DEFAULT_PROPERTIES_FILE;
		}
		initializeMenuBar(propFile);
	}

	protected void registerAboutAction() {
		AboutAction aboutAction = AboutAction.instance();
		// The about, preferences and quit actions each go through a dedicated superclass hook
		// instead of registerAction, passing the same singleton for both action arguments.
		registerAboutAction("about", aboutAction, aboutAction);
	}

	protected void registerPreferencesAction() {
		PreferencesAction prefsAction = PreferencesAction.getInstance();
		registerPreferencesAction("preferences", prefsAction, prefsAction);
	}

	protected void registerQuitAction() {
		QuitAction quitAction = QuitAction.INSTANCE;
		registerQuitAction("exit", quitAction, quitAction);
	}

	protected void registerActions() {
		// file operations
		registerAction("fileOpen", LoadWorkspaceFileAction.INSTANCE);
		registerAction("fileSave", SaveWorkspaceFileAction.INSTANCE);

		// Registration and printing
		registerAction("registerOnline", RegistrationAttemptAction.getInstance());
		// By mail asks with its own request, whose receiver opens the local form page.
		registerAction("registerByMail", new RegistrationByMailAttemptAction());
		registerAction("printSetup", PrintSetupAction.INSTANCE);

		// edit operations
		registerAction("print", createSystemAction(SystemActionType.PRINT));
		// Each createSystemAction call builds a separate SystemActionProxy, so cut, copy, paste,
		// find and print each get their own proxy over the same provider with a different action
		// type.
		registerAction("cut", createSystemAction(SystemActionType.CUT));
		registerAction("copy", createSystemAction(SystemActionType.COPY));
		registerAction("paste", createSystemAction(SystemActionType.PASTE));
		registerAction("find", createSystemAction(SystemActionType.FIND));

		// general actions
		registerAction("help", LaunchHelpAction.INSTANCE);
		registerAction("pronunciation", RenderLinkAction.PRONUNCIATION_GUIDE);
		registerAction("onlineHelp", LaunchBrowserAction.getInstance());

		// window menu actions
		registerAction("cascade", createSystemAction(SystemActionType.CASCADE_WINDOWS));
		registerAction("minimize", createSystemAction(SystemActionType.MINIMIZE_WINDOWS));
		registerAction("close", createSystemAction(SystemActionType.CLOSE_WINDOWS));

		registerAction("next", createSystemAction(SystemActionType.NEXT_WINDOW));
		registerAction("previous", createSystemAction(SystemActionType.PREVIOUS_WINDOW));

		// research organizer
		registerAction("researchOrganizer", SwitchToResearchAssistantAction.INSTANCE);

		registerAction("welcome", RenderContentAction.FEATURES);
		registerAction("timelines", new TimelinesAction());
		
		registerAction("testSmall", FontSizeAction.SMALL_INSTANCE);
		registerAction("testMedium", FontSizeAction.MEDIUM_INSTANCE);
		registerAction("testLarge", FontSizeAction.LARGE_INSTANCE);

		// The same LaunchBrowserAction object serves "onlineHelp", "bcom" and "update";
		// registerActionCommands assigns each of these keys its own command string.
		registerAction("bcom", LaunchBrowserAction.getInstance());
		registerAction("update", LaunchBrowserAction.getInstance());
		registerAction("contentUpdate", ContentUpdateDialogAction.INSTANCE);
	}

	protected void registerActionCommands() {
		// set action commands for actions
		registerActionCommand("registerOnline", CdConfigurator.getInstance().getRegistrationURL());
		// Command strings come from the configurator and the resource bundle, keyed to names used
		// in registerActions; "registerByMail" gets a local URL rather than the online
		// registration one.
		registerActionCommand("registerByMail", CdConfigurator.getInstance().getRegistrationByMailLocalURL());
		registerActionCommand("onlineHelp", ResourceUtil.instance().getStringResource("com.elmerel.cd.supportURL"));
		registerActionCommand("update", CdConfigurator.getInstance().getUpdateURL());
		registerActionCommand("bcom", "http://www.elmerel.com/");
	}

	protected void registerListeners() {
		WindowMenuListener listener = new WindowMenuListener();
		// The listener's id "windows" serves both as its registration id here and as the name of
		// the menu it updates; it is registered for the ContentElementDisplayMessage type.
		registerListener(listener.getId(), ContentElementDisplayMessage.INSTANCEOF, listener);
	}

	/**
	 * Creates a system action with information from a SystemActionProvider.
	 * 
	 * @param actionType the type of the desired action
	 * 
	 * @return the action
	 */
	private Action createSystemAction(SystemActionType actionType) {
		// A new proxy per call binds the provider given to the constructor to one action type.
		return new SystemActionProxy(_actionProvider, actionType);
	}

	/** Keeps the windows menu in sync with opened, activated and closed content displays. */
	protected class WindowMenuListener extends DesktopMenuListener {

		/**
		 * Every opened display in opening order, including those beyond MAX_WINDOWS that have no
		 * menu entry; only the displays at indexes 0 to MAX_WINDOWS - 1 have entries in the menu.
		 */
		private List _windows = new ArrayList();
		/**
		 * Maps each tracked display to its menu item, created at open time even when the item is
		 * not added to the menu, so a hidden display's item is ready when it is promoted.
		 */
		private Map _menuItems = new HashMap();
		private JMenuItem _moreWindowsItem;
		/**
		 * Holds only the items currently in the menu, so at most one visible entry is checked at a
		 * time.
		 */
		private ButtonGroup _buttonGroup = new ButtonGroup();

		/** Create a new WindowMenuListener for the windows menu. */
		public WindowMenuListener() {
			super("windows");
		}

		public void handleMessage(ContentElementDisplayMessage msg, JMenu windowsMenu) {
			ContentElementDisplay display = msg.getContentElementDisplay();
			// The size checks use the count before the new display is appended. Example: with 9
			// open, the 10th gets an entry; with 10 open, the 11th adds only "More Windows...";
			// from the 12th on, nothing is added to the menu.
			if (msg instanceof ContentElementDisplayOpened) {
				JMenuItem item = createWindowMenuItem(display);
				if (_windows.size() < MAX_WINDOWS) {
					if (LOG.isDebugEnabled()) {
						LOG.debug("adding item to windows menu " + display.getWindowMenuName());
					}
					_buttonGroup.add(item);
					windowsMenu.add(item);
				}
				else if (_windows.size() == MAX_WINDOWS) {
					LOG.debug("adding \"More Windows\" item to windows menu");
					windowsMenu.add(getMoreWindowsItem());
				}
				_windows.add(display);
				_menuItems.put(display, item);
			}
			else if (msg instanceof ContentElementDisplayActivated) {
				if (LOG.isDebugEnabled()) {
					LOG.debug("content activated: " + display.getWindowMenuName());
				}
				// Hidden displays still have an item in the map, so selection state is set on them
				// too; null means the display was never seen opening.
				JMenuItem item = (JMenuItem) _menuItems.get(display);
				if (null == item) {
					LOG.debug("item is null");
				}
				else {
					item.setSelected(true);
				}
			}
			else if (msg instanceof ContentElementDisplayDeactivated) {
				if (LOG.isDebugEnabled()) {
					LOG.debug("content deactivated: " + display.getWindowMenuName());
				}
				JMenuItem item = (JMenuItem) _menuItems.get(display);
				if (null == item) {
					LOG.debug("item is null");
				}
				else {
					item.setSelected(false);
				}
			}
			else if (msg instanceof ContentElementDisplayClosed) {
				// A display not in the list, such as one already closed, is ignored.
				int removeIndex = _windows.indexOf(display);
				if (removeIndex >= 0) {
					if (LOG.isDebugEnabled()) {
						LOG.debug("removing item " + display.getWindowMenuName() + "from windows menu");
					}

					int prevSize = _windows.size();
					_windows.remove(display);

					JMenuItem item = (JMenuItem) _menuItems.remove(display);
					if (null == item) {
						LOG.debug("item is null");
					}
					else {
						// Only entries at indexes below MAX_WINDOWS are in the menu; closing a
						// hidden display changes nothing there.
						if (removeIndex < MAX_WINDOWS) {
							windowsMenu.remove(item);
							_buttonGroup.remove(item);

							// With the count still at or over MAX_WINDOWS, the display that moved
							// into index MAX_WINDOWS - 1 gets its stored item appended to the end
							// of the menu. Example: 12 open, index 3 closed leaves 11; the former
							// index 10, now 9, gets an entry.
							if (_windows.size() >= MAX_WINDOWS) {
								ContentElementDisplay newDisplay = (ContentElementDisplay) _windows.get(MAX_WINDOWS - 1);
								if (LOG.isDebugEnabled()) {
									LOG.debug("adding item to windows menu: " + newDisplay.getWindowMenuName());
								}
								JMenuItem newItem = (JMenuItem) _menuItems.get(newDisplay);
								_buttonGroup.add(newItem);
								windowsMenu.add(newItem);
							}
						}
						// One close removes one display, so this fires exactly when the count
						// falls from 11 to 10.
						if (prevSize > MAX_WINDOWS && _windows.size() <= MAX_WINDOWS) {
							LOG.debug("removing \"More Windows\" item");
							windowsMenu.remove(getMoreWindowsItem());
						}
					}
				}
			}
		}

		/**
		 * Return a new checkbox item titled with the display's window menu name.
		 * 
		 * @param display the content display
		 * 
		 * @return an item that activates the display when chosen
		 */
		private JMenuItem createWindowMenuItem(ContentElementDisplay display) {
			String title = display.getWindowMenuName();
			// Items start checked; ButtonGroup unchecks a new member when the group already holds
			// a checked one.
			JCheckBoxMenuItem item = new JCheckBoxMenuItem(display.getWindowMenuName(), true);
			item.getAccessibleContext().setAccessibleDescription(title);
			item.addActionListener(new ShowContentAction(MainMenuBar.this, display));
			return item;
		}

		/**
		 * Creates on first use and returns the "More Windows" menu item.
		 * 
		 * @return the item
		 */
		private JMenuItem getMoreWindowsItem() {
			// Created once and reused, so adding and removing it refer to the same item; its
			// action is handed the list of all tracked displays.
			if (null == _moreWindowsItem) {
				_moreWindowsItem = new JMenuItem("More Windows...", 'W');
				_moreWindowsItem.setAccelerator(KeyStroke.getKeyStroke("ctrl shift W"));
				_moreWindowsItem.addActionListener(new MoreWindowsAction(_windows));
			}
			return _moreWindowsItem;
		}
	}

	/** Request activation of a given display when the action is performed. */
	protected static class ShowContentAction extends AbstractAction {
		private ContentElementDisplay _content;
		
		private final MainMenuBar menuBar;

		/**
		 * Create an action that requests activation of the given content display.
		 * 
		 * @param menuBar the owning menu bar
		 * @param content the content display
		 */
		public ShowContentAction(MainMenuBar menuBar, ContentElementDisplay content) {
			this.menuBar = menuBar;
			_content = content;
		}

		/** Send a request to display the specified content */
		public void actionPerformed(ActionEvent e) {
			if (LOG.isDebugEnabled()) {
				LOG.debug("requesting content " + _content.getWindowMenuName());
			}
			// Activation is requested by broadcast; this action does not touch the display itself.
			Broadcaster.get().broadcastMessage(new ActivateContentElementDisplayRequest(_content));
		}
	}

	// listens for message specified by MessageListener
	private abstract class DesktopListener implements MessageListener {
		private String _id;

		public DesktopListener(String id) {
			_id = id;
		}

		public String getId() {
			return _id;

		}
	}

	protected abstract class DesktopMenuListener extends DesktopListener {

		public DesktopMenuListener(String id) {
			super(id);
		}

		// message handler
		public void handleMessage(Message msg) {

			// The menu is looked up on every message; messages are ignored while no menu has this
			// id or when they are not content display messages.
			JMenu item = getMenu(getId());
			if (null != item && msg instanceof ContentElementDisplayMessage) {
				handleMessage((ContentElementDisplayMessage) msg, item);
			}
		}

		protected abstract void handleMessage(ContentElementDisplayMessage msg, JMenu item);
	}

	/** Properties file containing menu information */
	public static final String PROPERTIES_FILE_PROPERTY = "com.elmerel.cd.gui.menu.properties";

	/** Default properties file containing menu information */
	public static final String DEFAULT_PROPERTIES_FILE = "menu.jelly";

	/**
	 * Maximum number of window entries shown in the windows menu before "More Windows..." is
	 * added.
	 */
	private static final int MAX_WINDOWS = 10;

	private SystemActionProvider _actionProvider;
	
	static Class mainMenuBarClass;
}
