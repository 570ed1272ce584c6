/*
 * Installs a look and feel from a test script through a helper in setup and teardown. One test
 * checks the look's name, colours and font from the default theme and after switching to a library
 * theme. The other checks that a nested helper's setup and teardown put back the look with no
 * theme selected.
 */
package com.elmerel.cd.plaf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.Color;
import java.awt.Font;

import javax.swing.UIManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The look and feel read from a plaf-properties script and switched between themes. */
public class PlafScriptTest {

  /**
   * Each test gets a new helper on the test script, and its tearDown undoes its setUp.
   */
  private final PlafTestHelper _helper = new PlafTestHelper("com/elmerel/cd/plaf/test-plaf.jelly");

  @Before
  public void setUp() throws Exception {
    _helper.setUp();
  }

  @After
  public void tearDown() throws Exception {
    _helper.tearDown();
  }

  @Test
  public void defaultThemeAppliesThenALibraryThemeOverridesIt() {
    BritannicaLookAndFeel laf = BritannicaLookAndFeel.instance();
    assertEquals("Test Look", laf.getName());
    assertEquals("TestLook", laf.getID());
    assertEquals(new Color(0x112233), UIManager.getColor("Library.darkBackground"));
    assertEquals(new Color(0x445566), UIManager.getColor("Library.lightBackground"));
    Font font = UIManager.getFont("Navigator.titleFont");
    // The style is a bit mask, so bold italic is the two flags combined.
    assertEquals(Font.BOLD | Font.ITALIC, font.getStyle());
    assertEquals(14, font.getSize());

    // The EB theme replaces only the dark background; the light one keeps the value from the
    // default theme.
    laf.setTheme("EB");
    assertEquals(new Color(0xAA0000), UIManager.getColor("Library.darkBackground"));
    assertEquals(new Color(0x445566), UIManager.getColor("Library.lightBackground"));
  }

  @Test
  public void aLookWithNoThemeSelectedIsPutBack() throws Exception {
    // the helper's setUp left a look with no theme selected
    PlafTestHelper nested = new PlafTestHelper("com/elmerel/cd/plaf/test-plaf.jelly");
    nested.setUp();
    // The nested teardown must restore the outer setup's look, whose theme is still null.
    nested.tearDown();
    assertNull(((BritannicaLookAndFeel) UIManager.getLookAndFeel()).getTheme());
  }
}
