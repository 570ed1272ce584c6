/*
 * Builds a Swing menu bar by running a Jelly script found on the classpath. At the start of
 * initializeMenuBar, the six abstract hooks have the subclass fill the action, command and
 * listener maps through the register methods. Those maps, the bar itself and the modifier masks
 * then go into a JellyContext. The script's tags look up entries by id and store each menu or item
 * they create back into the components map. getMenu and getMenuItem read that same map afterwards,
 * so they return null until the script has run.
 */
package com.elmerel.cd.gui.menu;

import com.elmerel.cd.apple.AboutHandler;
import com.elmerel.cd.apple.OSXAdapter;
import com.elmerel.cd.apple.PreferencesHandler;
import com.elmerel.cd.apple.QuitHandler;
import com.elmerel.cd.util.Platform;
import com.elmerel.jelly.JellyInvoker;
import com.elmerel.message.MessageListener;
import com.elmerel.message.MessagePredicate;

import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

import org.apache.commons.jelly.JellyContext;
import org.apache.commons.jelly.JellyException;
import org.apache.log4j.Category;

public abstract class AbstractCdMenuBar extends JMenuBar {
	/**
	 * Caches the class resolved by name. The LOG initializer fills it on first use and
	 * initializeMenuBar reuses it.
	 */
	static Class abstractCdMenuBarClass;
    private static final Category LOG = Category.getInstance(abstractCdMenuBarClass == null ? (abstractCdMenuBarClass = classForName("com.elmerel.cd.gui.menu.AbstractCdMenuBar")) : abstractCdMenuBarClass);

    /**
     * Keyed by the script's id attributes. This class never writes to it; the tags put each
     * created menu and item here through the shared context reference.
     */
    private Map _menuComponents = new HashMap();
    private Map _actions = new HashMap();
    private Map _actionCommands = new HashMap();
    /**
     * Holds AddRemoveListenerFunctor values keyed by id. A tag calls addListener when it builds a
     * component with that id, and finalize calls removeListener on each one.
     */
    private Map _listeners = new HashMap();

    /**
     * The hooks run before the context is built because the tags read the maps only while the
     * script executes. An entry registered after processScript returns is not seen by tags that
     * have already run.
     */
    protected void initializeMenuBar(String jellyScriptClasspathLocation) {
        registerAboutAction();
        registerPreferencesAction();
        registerQuitAction();
        registerActions();
        registerActionCommands();
        registerListeners();
        JellyContext context = new JellyContext();
        context.setVariable(Constants.VAR_MENU_BAR, this);
        context.setVariable(Constants.VAR_MENU_COMPONENTS, _menuComponents);
        context.setVariable(Constants.VAR_ACTIONS, _actions);
        context.setVariable(Constants.VAR_ACTION_COMMANDS, _actionCommands);
        context.setVariable(Constants.VAR_LISTENERS, _listeners);
        // getMenuShortcutKeyMask is the platform shortcut modifier, for example Ctrl (2) outside
        // macOS. OR-ed with SHIFT_MASK (1) below, that gives 3 for ctrl_shift.
        context.setVariable(Constants.CTRL_MASK, new Integer(Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
        context.setVariable(Constants.CTRL_SHIFT_MASK, new Integer(Toolkit.getDefaultToolkit().getMenuShortcutKeyMask() | KeyEvent.SHIFT_MASK));
        context.setVariable(Constants.ALT_MASK, new Integer(KeyEvent.ALT_MASK));
        try {
            // The script is found through this class's loader, so the location is a classpath
            // resource path, not a file path.
            URL url = (abstractCdMenuBarClass == null ? (abstractCdMenuBarClass = classForName("com.elmerel.cd.gui.menu.AbstractCdMenuBar")) : abstractCdMenuBarClass).getClassLoader()
                    .getResource(jellyScriptClasspathLocation);

            // A missing script is only logged, and the bar is left without menus.
            if (url == null) {
                LOG.error("Could not find Jelly script");
            } else {
                LOG.debug(new StringBuffer().append("executing jelly script: ").append(url).toString());
                JellyInvoker invoker = new JellyInvoker();

                invoker.processScript(url, context);
            }
        } catch (JellyException ex) {
            // Script errors are logged, not rethrown, so the caller keeps whatever menus the tags
            // added before the failure. Runtime exceptions other than JellyException still
            // propagate.
            LOG.error("error loading menu bar properties", ex);
        }
    }

    /**
     * Clears the action maps, then detaches each registered listener through its functor, then
     * removes all menus from the bar.
     */
    protected void finalize()
            throws Throwable {
        _actions.clear();
        _actionCommands.clear();
        Iterator itr = _listeners.values().iterator();

        while (itr.hasNext()) {
            ((AddRemoveListenerFunctor) itr.next()).removeListener();
        }

        _listeners.clear();
        removeAll();
    }

    /**
     * Returns null for an unknown id. An id bound to a plain menu item throws ClassCastException
     * here.
     */
    public JMenu getMenu(String key) {
        return (JMenu) _menuComponents.get(key);
    }

    /**
     * Also works for menu ids, since JMenu is a JMenuItem.
     */
    public JMenuItem getMenuItem(String key) {
        return (JMenuItem) _menuComponents.get(key);
    }

    protected abstract void registerAboutAction();

    protected abstract void registerPreferencesAction();

    protected abstract void registerQuitAction();

    protected abstract void registerActions();

    protected abstract void registerActionCommands();

    protected abstract void registerListeners();

    /**
     * On macOS the handler goes to OSXAdapter and the action is not registered. A menu-item tag
     * with this id then falls back to MenuItemTag's always-enabled placeholder action.
     */
    protected void registerAboutAction(String id, Action action, AboutHandler handler) {
        Platform platform = Platform.instance();

        if (platform.isMacOSX()) {
            OSXAdapter adapter = OSXAdapter.getInstance();

            adapter.setAboutHandler(handler);
        } else {
            registerAction(id, action);
        }
    }

    /**
     * Same platform split as registerAboutAction, applied to the preferences handler.
     */
    protected void registerPreferencesAction(String id, Action action, PreferencesHandler handler) {
        Platform platform = Platform.instance();

        if (platform.isMacOSX()) {
            OSXAdapter adapter = OSXAdapter.getInstance();

            adapter.setPreferencesHandler(handler);
        } else {
            registerAction(id, action);
        }
    }

    /**
     * Same platform split as registerAboutAction, applied to the quit handler.
     */
    protected void registerQuitAction(String id, Action action, QuitHandler handler) {
        Platform platform = Platform.instance();

        if (platform.isMacOSX()) {
            OSXAdapter adapter = OSXAdapter.getInstance();

            adapter.setQuitHandler(handler);
        } else {
            registerAction(id, action);
        }
    }

    /**
     * A second call with the same id replaces the earlier action.
     */
    protected void registerAction(String id, Action action) {
        _actions.put(id, action);
    }

    protected void registerActionCommand(String id, String actionCommand) {
        _actionCommands.put(id, actionCommand);
    }

    /**
     * Only wraps the pair; nothing is attached until a tag with this id calls addListener.
     */
    protected void registerListener(String id, MessagePredicate predicate, MessageListener listener) {
        _listeners.put(id, new AddRemoveListenerFunctor(predicate, listener));
    }

	/**
	 * Turns the checked ClassNotFoundException into an error, so this can be called from a static
	 * field initializer.
	 */
	protected static Class classForName(String className) {
		try {
			return Class.forName(className);
		}
		catch (ClassNotFoundException x) {
			throw new NoClassDefFoundError(x.getMessage());
		}
	}

}
