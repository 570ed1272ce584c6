package com.elmerel.cd.plaf;

import com.elmerel.cd.util.LangUtil;
import com.elmerel.cd.util.ThreadingUtil;
import com.elmerel.jelly.JellyInvoker;

import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import javax.swing.JComponent;
import javax.swing.LookAndFeel;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

import org.apache.commons.jelly.JellyContext;
import org.apache.commons.jelly.JellyException;
import org.apache.log4j.Category;

/**
 * A wrapper for the system look and feel that can be dynamically themed.
 * Components that will need to be updated upon changing themes should 
 * register themselves using {@link #registerComponent(JComponent)}.
 * The preferred way to unregister is to use a 
 * {@link com.elmerel.cd.Disposable}, but {@link #deregisterComponent(JComponent)}
 * may also be used.  If all components will be deregistered at once at some point 
 * in the future, special care should be taken to call {@link #deregisterAllComponents()}}
 * instead of clearing the list of components  and deregistering individually.
 * 
 * <pre>
 *    SomeLongLivedComponent: Disposable
 *    {
 *       LookAndFeel _lookAndFeel; // somehow intialized to a BritannicaLookAndFeel instance
 *    
 *       SomeLongLivedComponent()
 *       {
 *          _lookAndFeel.registerComponent(this);
 *       }
 *       
 *       public void dispose()
 *       {
 *          _lookAndFeel.deregisterComponent(this);
 *       }
 *    }
 * </pre>
 * Changes to {@link UIDefaults} and the class defaults take effect upon calling
 * {@link #setTheme(String)}.  Thus if you plan to change the theme, you should 
 * be sure to set it to the default theme upon initialization. Alternatively, this
 * can be done by loading an empty theme and then setting the real theme. 
 * 
 */
public class BritannicaLookAndFeel extends AbstractLookAndFeelWrapper
{
	public static final String PROPERTIES_FILE_PROPERTY =
		"com.elmerel.cd.plaf.properties";
	public static final String DEFAULT_PROPERTIES_FILE = "plaf-properties.jelly";
	private static final Category _log;
	private static BritannicaLookAndFeel _instance;

	/**
	 * Cached class object for this look and feel, resolved lazily.
	 */
	static Class _lafClass;

	static
	{
		// A missing class surfaces here as NoClassDefFoundError from classForName, failing class
		// initialization.
		_log = Category.getInstance(_lafClass == null
			? (_lafClass = classForName("com.elmerel.cd.plaf.BritannicaLookAndFeel")) : _lafClass);
	}

	private PlafProperties _properties;
	private String _currentTheme;
	private Map _components = new HashMap();
	private UIDefaults _defaults;

	public static BritannicaLookAndFeel instance()
	{
		// Created on first call. After clearInstance the next call builds a new one, which rereads
		// the properties-file system property.
		if (null == _instance)
		{
			_instance = new BritannicaLookAndFeel();
		}
		return _instance;
	}
	
	/**
	 * Destroys the current instance (actually, just resets
	 * it to null so a new one can be created).  This is
	 * intended to be used only by test cases so that those
	 * tests can influence the instance by changing system
	 * properties.
	 */
	public static void clearInstance()
	{
		if (_instance != null)
		{
			_instance.deregisterAllComponents();
		}
		_instance = null;
	}

	/**
	 * Clients should use {@link #instance()} unless they want to 
	 * override the wrapped look and feel.
	 */
	public BritannicaLookAndFeel()
	{
		initWrappedLookAndFeel();
		// This one table is kept and returned by getDefaults. Themes are written into it, so
		// UIManager sees theme values.
		_defaults = getWrappedLookAndFeel().getDefaults();
		
		// load plaf properties
		JellyContext context = new JellyContext();
		String propFile = System.getProperty(PROPERTIES_FILE_PROPERTY);
		
		// A null or empty property falls back to the default script name.
		if(LangUtil.nullOrEmpty(propFile))
		{
			propFile = DEFAULT_PROPERTIES_FILE;
		}
		
		// Lets the Jelly script choose values per operating system.
		context.setVariable("osName", System.getProperty("os.name"));

		try
		{
			// Resolved through this class's loader, so the name is relative to the classpath root.
			URL url = (_lafClass == null
                ? (_lafClass = classForName("com.elmerel.cd.plaf.BritannicaLookAndFeel")) : _lafClass)
				.getClassLoader().getResource(propFile);
			if (url == null)
			{
				// A missing script is only logged, and _properties stays null.
				_log.error("Could not find Jelly script");
			}
			else
			{
				new JellyInvoker().processScript(url, context);
				// The script must bind this name, Constants.VAR_PLAF_PROPERTIES, to a
				// PlafProperties or the cast fails.
				_properties =
					(PlafProperties) context.getVariable("plafProperties");
			}
		}
		catch (JellyException e)
		{
			_log.error("error loading plaf properties", e);
		}
		// The default theme goes in first, so a current theme only overrides the keys it defines.
		initTheme(_defaults, getDefaultTheme());
		if(null != getCurrentTheme())
		{
		    initTheme(_defaults, getCurrentTheme());
		}
	}
	
	public UIDefaults getDefaults()
	{
		return _defaults;
	}
	
	private void initWrappedLookAndFeel()
	{
		LookAndFeel wrappedLaf = createSystemLookAndFeel();
		setWrappedLookAndFeel(wrappedLaf);
	}
	
	/**
	  * Returns the {@link LookAndFeel} class per {@link UIManager#getSystemLookAndFeelClassName()}.
	  */
	 protected static LookAndFeel createSystemLookAndFeel()
	 {
	     String systemLafClassName = UIManager.getSystemLookAndFeelClassName();
		// Any failure to load or construct the system class becomes a RuntimeException without the
		// cause attached. UIManager builds it: on Java 9 and later the GTK, Windows and Aqua classes
		// sit in packages that only Swing itself may instantiate by reflection.
		try
		{
			UIManager.setLookAndFeel(systemLafClassName);
			return UIManager.getLookAndFeel();
		}
		catch (Exception e)
		{
			throw new RuntimeException("Unable to instantiate system look and feel");
		}
	 }

	public String getName()
	{
		return _properties.getName();
	}

	public String getID()
	{
		return _properties.getId();
	}

	public String getDescription()
	{
		return _properties.getDescription();
	}

	public boolean isNativeLookAndFeel()
	{
		return getWrappedLookAndFeel().isNativeLookAndFeel();
	}

	public boolean isSupportedLookAndFeel()
	{
		return getWrappedLookAndFeel().isSupportedLookAndFeel();
	}
	
	public boolean getSupportsWindowDecorations()
	{
		return getWrappedLookAndFeel().getSupportsWindowDecorations();
	}

	public PlafProperties getProperties()
	{
		return _properties;
	}

	/**
	 * Later puts overwrite earlier ones, so on a shared key class defaults beat component
	 * defaults, which beat color defaults.
	 */
	protected void initTheme(UIDefaults uiTable, ThemeProperties theme)
	{
		addPropertiesToTable(uiTable, theme.getColorDefaults());
		addPropertiesToTable(uiTable, theme.getComponentDefaults());
		addPropertiesToTable(uiTable, theme.getClassDefaults());
	}

	private void addPropertiesToTable(UIDefaults table, UIDefaults properties)
	{
		// A null or empty table adds nothing.
		if (null == properties || properties.isEmpty()) return;

		Iterator itr = properties.entrySet().iterator();
		while (itr.hasNext())
		{
			Map.Entry entry = (Map.Entry) itr.next();
			// Keys are only added or replaced, never removed. After a theme switch, keys set only
			// by the previous theme keep their values.
			table.put(entry.getKey(), entry.getValue());
		}
	}
	
	/**
	 * Register a component that should be updated upon changing themes.
	 * @param c the component to register
	 */
	public synchronized void registerComponent(JComponent c)
	{
		// The component maps to itself, so it gets a plain updateUI. Registering it again replaces
		// any earlier updater.
		_components.put(c, c);
	}

	/**
	 * Register a component that should be udpated upon changing themes, along
	 * with an updater that takes the specified use of the component into
	 * account.
	 * 
	 * @param c the component to register
	 * @param u the updater to use for this component
	 */
	public synchronized void registerComponent(JComponent c, ComponentUpdater u)
	{
		// Replaces any earlier registration of the same component.
		_components.put(c, u);
	}
	
	/**
	 * Deregister a component. The component will no longer be updated
	 * when the theme is changed.
	 * @param c the component to deregister
	 */
	public synchronized void deregisterComponent(JComponent c)
	{
		_components.remove(c);
	}

	/**
	 * Deregister all of the components registered with this instance.
	 * The components will no longer be updated when the theme is changed.
	 */
	public synchronized void deregisterAllComponents()
	{
		_components.clear();
	}

	public String getTheme()
	{
		return _currentTheme;
	}
	
	/**
	 * Change the current theme to the theme with the specified name.
	 * @param name the theme name
	 * @see ThemeProperties#getName()
	 */
	public void setTheme(String name)
	{
		// Reselecting the current theme does nothing. A null name throws NullPointerException.
		if(!name.equals(_currentTheme))
		{
			if(_log.isDebugEnabled())
			{
				_log.debug("changing theme from " + _currentTheme + " to " + name);
			}
			ThemeProperties props = _properties.getTheme(name);
			if(props == null)
			{
				throw new NullPointerException("no such theme: " + name);
			}
			_currentTheme = name;
			initTheme(getDefaults(), getCurrentTheme());
			try
			{
				// Reinstalling makes UIManager take up the updated defaults table. On failure no
				// registered component is updated.
				UIManager.setLookAndFeel(this);	
			}
			catch(UnsupportedLookAndFeelException ex)
			{
				_log.error("error installing look and feel for theme " + name, ex);
				return;
			}

			Entry[] entriesArray = null;
			synchronized (this)
			{
				// The updater works on this array copy, not the live map.
				entriesArray =
					(Entry[]) _components.entrySet().toArray(
						new Entry[_components.size()]);
			}
			// Components are updated on the Swing thread.
			ThreadingUtil.getInstance().runInSwingThread(new Updater(entriesArray));
		}		
	}

	private ThemeProperties getDefaultTheme()
	{
		// The properties must define a theme under Constants.THEME_DEFAULT.
		return _properties.getTheme(Constants.THEME_DEFAULT);
	}

	private ThemeProperties getCurrentTheme()
	{
		return _properties.getTheme(_currentTheme);
	}
	
	/**
	 * Loads the named class, rethrowing a missing class as
	 * {@link NoClassDefFoundError}.
	 */
	static Class classForName(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch(ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
	
	/**
	 * Each component is updated in its own try, so one failure is logged and the rest are still
	 * updated.
	 */
	private class Updater implements Runnable
	{
		private Entry [] _componentsToUpdate;
		public Updater(Entry [] components)
		{
			_componentsToUpdate = components;
		}
		
		public void run()
		{
			for (int i = 0; i < _componentsToUpdate.length; i++)
			{
				try
				{
					if (_log.isDebugEnabled())
					{
						_log.debug("updating UI for component " + _componentsToUpdate[i]);
					}
					JComponent c = (JComponent)_componentsToUpdate[i].getKey();
					// An updater value replaces updateUI. Otherwise the value is the component
					// itself.
					if (_componentsToUpdate[i].getValue() instanceof ComponentUpdater)
					{					
						((ComponentUpdater)_componentsToUpdate[i].getValue()).update(c);
					}
					else
					{
						c.updateUI();
					}
				}
				catch (Exception ex)
				{
					_log.error("error encountered while updating UI for component " + _componentsToUpdate[i], ex);					
				}
			}
		}
	}
	
}
