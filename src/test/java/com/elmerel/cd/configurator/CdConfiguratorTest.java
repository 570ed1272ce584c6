/*
 * Checks CdConfigurator against settings files named by the system property LOCATION_KEY. A
 * required key the file lacks is refused, and the message names that key. A file that cannot be
 * found fails construction. Values from cdapp.properties win over the located file and are parsed
 * into a list and an install query string. The shipped settings answer every public getter.
 * configuratorFor sets the property before constructing, because construction reads it;
 * clearLocation removes it after each test so a plain new CdConfigurator reads the shipped
 * settings.
 */
package com.elmerel.cd.configurator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.elmerel.configurator.exceptions.InvalidPropertiesException;
import com.elmerel.configurator.exceptions.PropertyFileNotLoadedException;

import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.Properties;

import org.junit.After;
import org.junit.Test;

/** The CD settings: the located file under cdapp.properties, read through the configurator loaders. */
public class CdConfiguratorTest {

  private static final String LOCATION_KEY = "com.elmerel.configurator.configuratorPropFile";

  @After
  public void clearLocation() {
    System.getProperties().remove(LOCATION_KEY);
  }

  private static CdConfigurator configuratorFor(String location) {
    System.setProperty(LOCATION_KEY, location);
    return new CdConfigurator();
  }

  @Test
  public void aSettingTheFileLacksIsRefusedAndOptionalReadsGiveNull() {
    CdConfigurator conf = configuratorFor("com/elmerel/cd/configurator/lacking-update-url.properties");
    try {
      conf.getUpdateURL();
      fail("a missing key must not be read as a value");
    } catch (InvalidPropertiesException expected) {
      // The refusal has to name the key that was asked for.
      assertEquals(true, expected.getMessage().indexOf("com.elmerel.cd.updateURL") >= 0);
    }
    // The optional reader of the same key returns null instead of throwing.
    assertNull(conf.getOptionalString("com.elmerel.cd.updateURL"));
  }

  @Test(expected = PropertyFileNotLoadedException.class)
  public void aMissingSettingsFileIsRefused() {
    // The constructor itself throws, so the test needs no assertion.
    configuratorFor("com/elmerel/cd/configurator/no-such-file.properties");
  }

  @Test
  public void cdappSettingsOverrideTheLocatedFileAndValuesAreParsed() throws Exception {
    CdConfigurator conf = configuratorFor("com/elmerel/cd/configurator/lacking-update-url.properties");
    Properties cdapp = new Properties();
    InputStream in = getClass().getClassLoader().getResourceAsStream("cdapp.properties");
    cdapp.load(in);
    in.close();
    assertEquals(cdapp.getProperty("product.name"), conf.getProductName());
    // The two startup URLs come back as a list, in this order.
    assertEquals(Arrays.asList(new String[] {"jdbc:axiondb:a:data/a", "jdbc:axiondb:b:data/b"}),
        conf.getStartupDbURLs());
    String pid = cdapp.getProperty("product.pid");
    // goldMaster is padded to two digits, so 3 becomes 03. The vid is then
    // year.goldMaster.02.000000003, with sid and cid left empty.
    String goldMaster = String.format("%02d", Integer.valueOf(cdapp.getProperty("product.version.goldMaster")));
    assertEquals("?pid=" + pid + "&sid=&vid=" + cdapp.getProperty("product.year") + "." + goldMaster
        + ".02.000000003&cid=",
        conf.getInstallParamString());
  }

  @Test
  public void theShippedSettingsHoldEveryKeyTheProgramReadsAndNoSerialNumber() throws Exception {
    CdConfigurator conf = new CdConfigurator();
    // Invokes each public, non-static, no-argument getter whose name starts with get or use, so
    // any key the shipped settings lack surfaces as that getter's failure.
    Method[] getters = CdConfigurator.class.getDeclaredMethods();
    for (int i = 0; i < getters.length; i++) {
      Method m = getters[i];
      if (Modifier.isPublic(m.getModifiers()) && !Modifier.isStatic(m.getModifiers())
          && m.getParameterTypes().length == 0
          && (m.getName().startsWith("get") || m.getName().startsWith("use"))) {
        try {
          m.invoke(conf, new Object[0]);
        } catch (InvocationTargetException e) {
          // invoke wraps what the getter throws, so the cause is rethrown with the getter's name.
          throw new AssertionError(m.getName() + ": " + e.getCause());
        }
      }
    }
    assertEquals("", conf.getUserSerialNumber());
    assertEquals("jdbc:axiondb:browse:BROWSE_DATA/browsedb", conf.getBrowseDbURL());
  }
}
