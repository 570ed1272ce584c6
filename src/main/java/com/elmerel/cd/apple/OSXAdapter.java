package com.elmerel.cd.apple;

import java.awt.Desktop;
import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Category;

/**
 * Connects the application's About, Preferences, Quit and Open File handlers to the Mac
 * application menu and Finder. Callers use it only on Mac OS X. It hands the handlers on to
 * java.awt.Desktop (Java 9 and later, java.awt.desktop interfaces, reached by reflection so the
 * class also loads on older runtimes); where the desktop does not support an action, that
 * handler is kept but not installed.
 * <p>
 * Handlers may be set before or after {@link #registerMacOSXApplication()}; registration
 * installs the ones already set, and later ones are installed at once.
 */
public class OSXAdapter
{
  private static final Category _log = Category.getInstance(OSXAdapter.class);

  private static OSXAdapter _instance;

  private static boolean _prefsEnabled = false;

  private boolean _registered = false;
  private AboutHandler _aboutHandler;
  private PreferencesHandler _preferencesHandler;
  private QuitHandler _quitHandler;
  private OpenFileHandler _openFileHandler;

  private OSXAdapter()
  {
  }

  public static synchronized OSXAdapter getInstance()
  {
    if (_instance == null)
    {
      _instance = new OSXAdapter();
    }
    return _instance;
  }

  /**
   * Shows (true) or removes (false) the Preferences item of the application menu. The item
   * appears once a preferences handler is set.
   */
  public static void enablePrefs(boolean enabled)
  {
    _prefsEnabled = enabled;
    OSXAdapter adapter = getInstance();
    if (adapter._registered)
    {
      adapter.installPreferencesHandler();
    }
  }

  /**
   * Installs the handlers set so far; handlers set later are installed as they come.
   */
  public static void registerMacOSXApplication()
  {
    OSXAdapter adapter = getInstance();
    adapter._registered = true;
    adapter.installAboutHandler();
    adapter.installPreferencesHandler();
    adapter.installQuitHandler();
    adapter.installOpenFileHandler();
  }

  public void setAboutHandler(AboutHandler handler)
  {
    _aboutHandler = handler;
    if (_registered)
    {
      installAboutHandler();
    }
  }

  public void setPreferencesHandler(PreferencesHandler handler)
  {
    _preferencesHandler = handler;
    if (_registered)
    {
      installPreferencesHandler();
    }
  }

  public void setQuitHandler(QuitHandler handler)
  {
    _quitHandler = handler;
    if (_registered)
    {
      installQuitHandler();
    }
  }

  public void setOpenFileHandler(OpenFileHandler handler)
  {
    _openFileHandler = handler;
    if (_registered)
    {
      installOpenFileHandler();
    }
  }

  private void installAboutHandler()
  {
    if (_aboutHandler == null)
    {
      return;
    }
    final AboutHandler handler = _aboutHandler;
    install("APP_ABOUT", "setAboutHandler", "java.awt.desktop.AboutHandler", new InvocationHandler()
    {
      public Object invoke(Object proxy, Method method, Object[] args)
      {
        if ("handleAbout".equals(method.getName()))
        {
          handler.about();
        }
        return objectMethod(proxy, method, args);
      }
    });
  }

  private void installPreferencesHandler()
  {
    if (!_prefsEnabled || _preferencesHandler == null)
    {
      // A null handler removes the Preferences item.
      install("APP_PREFERENCES", "setPreferencesHandler", "java.awt.desktop.PreferencesHandler", null);
      return;
    }
    final PreferencesHandler handler = _preferencesHandler;
    install("APP_PREFERENCES", "setPreferencesHandler", "java.awt.desktop.PreferencesHandler", new InvocationHandler()
    {
      public Object invoke(Object proxy, Method method, Object[] args)
      {
        if ("handlePreferences".equals(method.getName()))
        {
          handler.preferences();
        }
        return objectMethod(proxy, method, args);
      }
    });
  }

  private void installQuitHandler()
  {
    if (_quitHandler == null)
    {
      return;
    }
    final QuitHandler handler = _quitHandler;
    install("APP_QUIT_HANDLER", "setQuitHandler", "java.awt.desktop.QuitHandler", new InvocationHandler()
    {
      public Object invoke(Object proxy, Method method, Object[] args) throws Throwable
      {
        if ("handleQuitRequestWith".equals(method.getName()))
        {
          handler.quit();
          // Still running: the handler chose not to exit.
          Object response = args[1];
          Class.forName("java.awt.desktop.QuitResponse").getMethod("cancelQuit", new Class[0]).invoke(response, new Object[0]);
          return null;
        }
        return objectMethod(proxy, method, args);
      }
    });
  }

  private void installOpenFileHandler()
  {
    if (_openFileHandler == null)
    {
      return;
    }
    final OpenFileHandler handler = _openFileHandler;
    install("APP_OPEN_FILE", "setOpenFileHandler", "java.awt.desktop.OpenFilesHandler", new InvocationHandler()
    {
      public Object invoke(Object proxy, Method method, Object[] args) throws Throwable
      {
        if ("openFiles".equals(method.getName()))
        {
          Object event = args[0];
          List files = (List) event.getClass().getMethod("getFiles", new Class[0]).invoke(event, new Object[0]);
          for (Iterator itr = files.iterator(); itr.hasNext();)
          {
            handler.openFile(((File) itr.next()).getAbsolutePath());
          }
          return null;
        }
        return objectMethod(proxy, method, args);
      }
    });
  }

  /**
   * Calls Desktop.setter with a proxy of the named interface (or null), if the desktop supports
   * the action. Failures are logged: the program runs on without that menu item.
   */
  private void install(String actionName, String setter, String interfaceName, InvocationHandler invocationHandler)
  {
    try
    {
      if (!Desktop.isDesktopSupported())
      {
        return;
      }
      Desktop desktop = Desktop.getDesktop();
      Desktop.Action action = Desktop.Action.valueOf(actionName);
      if (!desktop.isSupported(action))
      {
        return;
      }
      Class iface = Class.forName(interfaceName);
      Object proxy = invocationHandler == null ? null
          : Proxy.newProxyInstance(OSXAdapter.class.getClassLoader(), new Class[] { iface }, invocationHandler);
      Desktop.class.getMethod(setter, new Class[] { iface }).invoke(desktop, new Object[] { proxy });
    }
    catch (Exception e)
    {
      _log.warn("could not install " + interfaceName + " with the desktop", e);
    }
  }

  /**
   * equals, hashCode and toString for the proxies; other methods return null.
   */
  private static Object objectMethod(Object proxy, Method method, Object[] args)
  {
    String name = method.getName();
    if ("equals".equals(name))
    {
      return Boolean.valueOf(proxy == args[0]);
    }
    if ("hashCode".equals(name))
    {
      return new Integer(System.identityHashCode(proxy));
    }
    if ("toString".equals(name))
    {
      return "OSXAdapter handler proxy";
    }
    return null;
  }
}
