package com.elmerel.cd.configurator;

import com.elmerel.configurator.BaseWritableConfigurator;
import com.elmerel.configurator.WritablePropertiesLoader;
import com.elmerel.configurator.exceptions.ConfiguratorException;
import com.elmerel.configurator.exceptions.InvalidPropertiesException;

import java.io.File;
import java.io.IOException;

/**
 * Extension of (writable) BaseConfigurator.  getProperty can be used to retrieve arbitrary
 * property settings or the set of properties can be queried with getTabbedBrowsing() or the
 * equivalent Strings "com.elmerel.cd.tabbedBrowsing".
 */
public class PreferenceConfigurator extends BaseWritableConfigurator
  {
  /**
   * The shared preferences (label "shared"), as the factory hands them out.
   */
  public static PreferenceConfigurator getInstance()
    {
    return PreferenceConfiguratorFactory.getPreferenceFactory().getPreferenceConfigurator(PreferenceProperties.SharedPreferences);
    }

  /**
   * Uses a loader with no prefix. Building it copies the defaults file to the user file only when
   * the user file does not exist yet, so saved preferences survive.
   */
  protected PreferenceConfigurator(File confDir)
    {
    this(new PreferenceFilePropertiesLoader(confDir));
    }

  /**
   * When hasUserPrefs is true, the defaults overwrite any existing user file during construction
   * and discard saved preferences.
   */
  protected PreferenceConfigurator(File confDir, boolean hasUserPrefs)
    {
    this(new PreferenceFilePropertiesLoader(confDir, hasUserPrefs));
    }

  /**
   * Constructs a new PreferenceConfigurator.
   * @param itsPropertiesLoader BaseWritablePropertiesLoader to associate.
   */
  protected PreferenceConfigurator(WritablePropertiesLoader itsPropertiesLoader)
    throws ConfiguratorException
    {
      super(itsPropertiesLoader);
    }

  /**
   * The defaults must be copied before init re-reads the loader; in the other order the old user
   * values would be reloaded. The cast throws ClassCastException if the loader is any other
   * WritablePropertiesLoader.
   */
  public void reset() 
    {
    ((PreferenceFilePropertiesLoader) getPropertiesLoader()).writeDefaultsToUserFile();
    init(getPropertiesLoader());
    }

  /**
   * Query for whether or not query term bolding is enabled.
   *
   * @return true for on, false for off.
   */
  public boolean getQueryBoldingEnabled()
    {
    // Boolean.valueOf(String) is true only for "true", in any case; a missing (null) or misspelled
    // value reads as false. The other boolean getters behave the same way.
    return Boolean.valueOf(getProperty("com.elmerel.cd.enableQueryBold")).booleanValue();
    }

  public void setQueryBoldingEnabled(boolean enabled)
    throws IOException
    {
      setProperty("com.elmerel.cd.enableQueryBold", new Boolean(enabled).toString());
    }

  public boolean getReuseWindows()
    {
    return Boolean.valueOf(getProperty("com.elmerel.cd.reuseWindows")).booleanValue();
    }

  public void setReuseWindows(boolean reuseWindows)
    throws IOException
    {
    setProperty("com.elmerel.cd.reuseWindows", new Boolean(reuseWindows).toString());
    }

  public boolean getIsPreferredBookshelfSet()
    {
    return Boolean.valueOf(getProperty("com.elmerel.cd.isPreferredBookshelfSet")).booleanValue();
    }

  public void setIsPreferredBookshelfSet(boolean isSet)
    throws IOException
    {
    setProperty("com.elmerel.cd.isPreferredBookshelfSet", new Boolean(isSet).toString());
    }

  public String getStartupBookshelf()
    {
    return getProperty("com.elmerel.cd.bookshelf");
    }

  public void setStartupBookshelf(String shelf)
    throws IOException
    {
    setProperty("com.elmerel.cd.bookshelf", shelf);
    }

  /**
   * The library id the startup bookshelf names: for "lastused" the library used last (null if none
   * is recorded yet); "default" names none.
   */
  public String getStartupLibraryId()
    {
    String shelf = getStartupBookshelf();
    if (!LAST_USED_BOOKSHELF.equals(shelf))
      {
      return "default".equals(shelf) ? null : shelf;
      }
    try
      {
      return getProperty(LAST_USED_LIBRARY_PROP);
      }
    catch (InvalidPropertiesException e)
      {
      // a preferences file written before the key existed
      return null;
      }
    }

  /**
   * Records the library in use, which a startup bookshelf of "lastused" starts with.
   */
  public void setLastUsedLibrary(String libraryId)
    throws IOException
    {
    setProperty(LAST_USED_LIBRARY_PROP, libraryId);
    }

  public boolean getTabbedBrowsing()
    {
    return Boolean.valueOf(getProperty("com.elmerel.cd.tabbedBrowsing")).booleanValue();
    }

  public void setTabbedBrowsing(boolean tabbedBrowsing)
    throws IOException
    {
    setProperty("com.elmerel.cd.tabbedBrowsing", new Boolean(tabbedBrowsing).toString());
    }

  public boolean getDisplayHomepageAtStartup()
    {
    return Boolean.valueOf(getProperty("com.elmerel.cd.displayHomepageAtStartup")).booleanValue();
    }

  public void setDisplayHomepageAtStartup(boolean homepage)
    throws IOException
    {
    setProperty("com.elmerel.cd.displayHomepageAtStartup", new Boolean(homepage).toString());
    }

  /**
   * Returns the last set font size for article text.
   *
   * @return the last set font size for article text.
   */
  public String getFontSize()
    {
    return getProperty(FONT_SIZE_PROP);
    }

  /**
   * Sets the preferred font size for article text.
   *
   * @param size the preferred font size for article text.
   */
  public void setFontSize(String size)
    throws IOException
    {
      // Sizes are stored lower-cased, so "Small" is saved as "small" and matches FONT_SIZE_SMALL.
      // Null is passed through as it is.
      if (size!=null) {
        setProperty(FONT_SIZE_PROP, size.toLowerCase());
      }
      else {
        setProperty(FONT_SIZE_PROP, null);
      }
    }

  /**
   * Returns the last set font size for printed article text.
   *
   * @return the last set font size for printed article text.
   */
  public String getPrintedFontSize()
    {
    return getProperty(PRINTED_FONT_SIZE_PROP);
    }

  /**
   * Sets the preferred font size for printed article text.
   *
   * @param size the preferred font size for printed article text.
   */
  public void setPrintedFontSize(String size)
    throws IOException
    {
      // Same lower-casing and null handling as setFontSize, applied to the printed-size key.
      if (size!=null) {
        setProperty(PRINTED_FONT_SIZE_PROP, size.toLowerCase());
      }
      else {
        setProperty(PRINTED_FONT_SIZE_PROP, null);
      }
    }

  public boolean getArticleUpdateCheck()
    {
    return Boolean.valueOf(getProperty(ARTICLE_UPDATE_CHECK_PROP)).booleanValue();
    }

  public void setArticleUpdateCheck(boolean check)
    throws IOException
    {
    // String.valueOf gives the same "true" or "false" text as the Boolean form used by the other
    // setters.
    setProperty(ARTICLE_UPDATE_CHECK_PROP, String.valueOf(check));
    }

  public String getStartupNavigator()
    {
    return getProperty(STARTUP_NAVIGATOR_PROP);
    }

  /**
   * The getters and setters above repeat several of these keys as literals. Changing a constant
   * here does not change those methods, so edit both together.
   */
  public static final String ENABLE_QUERY_BOLD_PROP = "com.elmerel.cd.enableQueryBold";
  public static final String REUSE_WINDOWS_PROP = "com.elmerel.cd.reuseWindows";
  public static final String FONT_SIZE_PROP = "com.elmerel.cd.fontSize";
  public static final String STARTUP_BOOKSHELF_PROP = "com.elmerel.cd.bookshelf";
  public static final String PREFERRED_BOOKSHELF_SET_PROP =
    "com.elmerel.cd.isPreferredBookshelfSet";
  public static final String DISPLAY_HOMEPAGE_AT_STARTUP_PROP =
    "com.elmerel.cd.displayHomepageAtStartup"; 
  public static final String STARTUP_NAVIGATOR_PROP = "com.elmerel.cd.startupNavigator";
  public static final String TABBED_BROWSING_PROP = "com.elmerel.cd.tabbedBrowsing";
  public static final String LAST_USED_LIBRARY_PROP = "com.elmerel.cd.lastUsedLibrary";
  /** The startup bookshelf that starts with the library used last. */
  public static final String LAST_USED_BOOKSHELF = "lastused";
  public static final String ARTICLE_UPDATE_CHECK_PROP = "com.elmerel.cd.articleUpdateCheck";
  // property to save the printed font size
  final static String PRINTED_FONT_SIZE_PROP = "com.elmerel.cd.printedFontSize";

  /**
   * Lower-case values, matching what setFontSize and setPrintedFontSize store.
   */
  public static final String FONT_SIZE_SMALL = "small";

  public static final String FONT_SIZE_MEDIUM = "medium";

  public static final String FONT_SIZE_LARGE = "large";
  }
