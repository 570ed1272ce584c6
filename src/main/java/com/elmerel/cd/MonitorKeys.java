package com.elmerel.cd;

/**
 * A list of keys for monitor properties.
 *
 */
public class MonitorKeys {
    /**
     * Both keys hold distinct String values, so lookups by equals never confuse them.
     */
    public static final Object MAIN_FRAME_KEY = "MAIN_FRAME_KEY";
    public static final Object COMPONENTS_KEY = "COMPONENTS_KEY";

}
