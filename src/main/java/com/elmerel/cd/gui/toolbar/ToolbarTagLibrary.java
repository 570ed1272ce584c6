/*
 * Jelly tag library that maps toolbar element names to the tag classes that handle them. The
 * constructor registers each name against a class found by name with Class.forName. Each result is
 * cached in a static field, so later instances of the library reuse it instead of loading it
 * again.
 */
package com.elmerel.cd.gui.toolbar;

import org.apache.commons.jelly.TagLibrary;

public class ToolbarTagLibrary extends TagLibrary {

  public ToolbarTagLibrary() {
    // Each registration uses the cached Class if it is set, and otherwise loads it and stores it.
    // If a class cannot be found, construction fails with NoClassDefFoundError.
    registerTag("spacing", spacingTagClass == null ? spacingTagClass = loadClass("com.elmerel.cd.gui.toolbar.SpacingTag") : spacingTagClass);
    registerTag("icon", iconTagClass == null ? iconTagClass = loadClass("com.elmerel.cd.gui.toolbar.IconTag") : iconTagClass);
    registerTag("separator", seperatorTagClass == null ? seperatorTagClass = loadClass("com.elmerel.cd.gui.toolbar.SeperatorTag") : seperatorTagClass);
    registerTag("spacing", spacingTagClass == null ? spacingTagClass = loadClass("com.elmerel.cd.gui.toolbar.SpacingTag") : spacingTagClass);
    registerTag("navigatorIcon", navigatorIconTagClass == null ? navigatorIconTagClass = loadClass("com.elmerel.cd.gui.toolbar.NavigatorIconTag") : navigatorIconTagClass);
    registerTag("libraryDependantIcon", libraryDependantIconTagClass == null ? libraryDependantIconTagClass = loadClass("com.elmerel.cd.gui.toolbar.LibraryDependantIconTag") : libraryDependantIconTagClass);
    registerTag("glue", glueTagClass == null ? glueTagClass = loadClass("com.elmerel.cd.gui.toolbar.GlueTag") : glueTagClass);
    registerTag("logo", logoTagClass == null ? logoTagClass = loadClass("com.elmerel.cd.gui.toolbar.LogoTag") : logoTagClass);
    registerTag("olympicHistory", olympicHistoryTagClass == null ? olympicHistoryTagClass = loadClass("com.elmerel.cd.gui.toolbar.OlympicHistoryTag") : olympicHistoryTagClass);
  }

  /**
   * Load class with name c and return it 
   */
  static Class loadClass(String c) {
    try {
      return Class.forName(c);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  /**
   * Package-visible static caches shared by every instance of the library; each is null until the
   * constructor first loads its class.
   */
  static Class spacingTagClass;
  static Class iconTagClass;
  static Class seperatorTagClass;
  static Class navigatorIconTagClass;
  static Class libraryDependantIconTagClass;
  static Class glueTagClass;
  static Class logoTagClass;
  static Class olympicHistoryTagClass;
}
