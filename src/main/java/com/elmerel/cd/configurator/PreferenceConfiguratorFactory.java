/*
 * Hands out one PreferenceConfigurator per preference label, through the single static instance.
 * The first request for a label builds a configurator and caches it in a map keyed by that label,
 * so later calls return the same object. The getter is synchronized, so two threads cannot build
 * two configurators for one label.
 */
package com.elmerel.cd.configurator;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class PreferenceConfiguratorFactory {
  private PreferenceConfiguratorFactory() {
  }

  public static PreferenceConfiguratorFactory getPreferenceFactory() {
    return _INSTANCE;
  }

  public synchronized PreferenceConfigurator 
    getPreferenceConfigurator(PreferenceProperties prefType) {
    PreferenceConfigurator conf =
      (PreferenceConfigurator) _configurators.get(prefType.getLabel());
    if (conf == null) {
      conf = createConfigurator(prefType);
      _configurators.put(prefType.getLabel(), conf);
    }
    return conf;
  }

  private PreferenceConfigurator createConfigurator(PreferenceProperties prefType) {
    String label = prefType.getLabel();
    // The label becomes the file-name prefix, so each label reads its own files under "conf".
    PreferenceFilePropertiesLoader prefPropLoader =
      new PreferenceFilePropertiesLoader(CONF_DIR, label);
    PreferenceConfigurator configurator = new PreferenceConfigurator(prefPropLoader);
    return configurator;
  }

  private Map _configurators = new HashMap();
  private final static File CONF_DIR = new File("conf");

  private static PreferenceConfiguratorFactory _INSTANCE =
    new PreferenceConfiguratorFactory();
}
