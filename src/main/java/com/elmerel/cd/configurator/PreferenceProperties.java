/*
 * A fixed set of named preference kinds, each a single instance holding a label string. The
 * constructor is private, so only the nine static instances exist. Each is also registered in a
 * map, so a label string can be turned back into its instance. The factory uses the label as its
 * cache key and as the preference file-name prefix.
 */
package com.elmerel.cd.configurator;

import java.util.HashMap;
import java.util.Map;

public class PreferenceProperties {
  private PreferenceProperties(String label) {
    _label = label;
  }

  public String getLabel() {
    return _label;
  }

  /**
   * Exact, case-sensitive lookup; a label that was never registered, such as "EB" or "", gives
   * null.
   */
  public static PreferenceProperties getPreferencePropertiesForLabel(String label) {
    return (PreferenceProperties) PREFERENCE_PROPERTY_TYPES.get(label);
  }

  /**
   * Declared before the instances and the static block, so the map exists when the block fills it;
   * moved below them, the puts would throw NullPointerException.
   */
  private static final Map PREFERENCE_PROPERTY_TYPES = new HashMap();

  public static PreferenceProperties EBPreferences =
    new PreferenceProperties("eb");
  public static PreferenceProperties EBIPreferences =
    new PreferenceProperties("ebi");
  public static PreferenceProperties EBKPreferences =
    new PreferenceProperties("ebk");
  public static PreferenceProperties STANDARDPreferences =
    new PreferenceProperties("standard");
  public static PreferenceProperties CONCISEPreferences =
    new PreferenceProperties("concise");
  public static PreferenceProperties OLYMPICSPreferences =
    new PreferenceProperties("olympics");
  public static PreferenceProperties READY_REFPreferences =
    new PreferenceProperties("ready_ref");
  public static PreferenceProperties OSCARSPreferences =
    new PreferenceProperties("oscars");
  public static PreferenceProperties SharedPreferences =
    new PreferenceProperties("shared");

  static {
    // Each key repeats its instance's label by hand, so a label changed in only one place breaks
    // the lookup.
    PREFERENCE_PROPERTY_TYPES.put("eb",
                                  EBPreferences);
    PREFERENCE_PROPERTY_TYPES.put("ebi",
                                  EBIPreferences);
    PREFERENCE_PROPERTY_TYPES.put("ebk",
                                  EBKPreferences);
    PREFERENCE_PROPERTY_TYPES.put("standard",
                                  STANDARDPreferences);
    PREFERENCE_PROPERTY_TYPES.put("concise",
                                  CONCISEPreferences);
    PREFERENCE_PROPERTY_TYPES.put("olympics",
                                  OLYMPICSPreferences);
    PREFERENCE_PROPERTY_TYPES.put("ready_ref",
                                  READY_REFPreferences);
    PREFERENCE_PROPERTY_TYPES.put("oscars",
                                  OSCARSPreferences);
    PREFERENCE_PROPERTY_TYPES.put("shared",
                                  SharedPreferences);
  }

  private String _label;
}
