/*
 * Changes the font size and window-reuse preferences through the shared singleton. It then builds
 * a separate PreferenceConfigurator over conf's shared file to show that the change reached the
 * user's file, and resets. restoreDefaults resets again after the test even when an assertion
 * fails, so Large and true are not left in the file for later runs.
 */
package com.elmerel.cd.configurator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.After;
import org.junit.Test;

/**
 * The shared preferences (PreferenceConfigurator.getInstance) on the defaults in the content
 * folder's conf/: a change is kept in the user's file and survives a new configurator; reset
 * brings the defaults back.
 */
public class PreferenceConfiguratorTest {

  /**
   * For user Tester and pid AB, this gives conf/tester.shared.ab.preferences.properties; both
   * parts are lower-cased.
   */
  private static File userFile() {
    String pid = CdConfigurator.getInstance().getProductPid().toLowerCase();
    return new File("conf", System.getProperty("user.name").toLowerCase() + ".shared." + pid
        + ".preferences.properties");
  }

  @After
  public void restoreDefaults() {
    PreferenceConfigurator.getInstance().reset();
  }

  @Test
  public void aChangedPreferenceIsReadBackByANewConfiguratorUntilReset() throws Exception {
    PreferenceConfigurator prefs = PreferenceConfigurator.getInstance();
    // The user file must exist before any setter runs.
    assertTrue(userFile().isFile());
    assertEquals(PreferenceConfigurator.FONT_SIZE_SMALL, prefs.getFontSize());
    assertFalse(prefs.getReuseWindows());

    prefs.setFontSize("Large");
    prefs.setReuseWindows(true);

    PreferenceConfigurator reread =
        new PreferenceConfigurator(new PreferenceFilePropertiesLoader(new File("conf"), "shared"));
    assertEquals(PreferenceConfigurator.FONT_SIZE_LARGE, reread.getFontSize());
    assertTrue(reread.getReuseWindows());

    prefs.reset();
    assertEquals(PreferenceConfigurator.FONT_SIZE_SMALL, prefs.getFontSize());
    assertFalse(new PreferenceConfigurator(
        new PreferenceFilePropertiesLoader(new File("conf"), "shared")).getReuseWindows());
  }
}
