/*
 * Declares an empty window listener that keeps WindowAdapter's no-op handlers.
 */
package com.elmerel.cd;

import java.awt.event.WindowAdapter;

public class QuickLaunch extends WindowAdapter {
}
