/*
 * Stand-in for JDIC's SystemTray: the desktop's notification area, handed on to
 * java.awt.SystemTray where the desktop has one.
 */
package org.jdesktop.jdic.tray;

import javax.swing.SwingUtilities;

/**
 * The desktop's tray. Icons go to java.awt.SystemTray when it is supported; where it is not (a
 * desktop without a tray, as under Xvfb) each icon shows in a small window of its own instead.
 */
public final class SystemTray {
    private static SystemTray _default;

    private SystemTray() {
    }

    public static synchronized SystemTray getDefaultSystemTray() {
        if (_default == null) {
            _default = new SystemTray();
        }
        return _default;
    }

    /** Shows the icon; its popup menu opens when it is clicked. */
    public void addTrayIcon(final TrayIcon icon) {
        if (SwingUtilities.isEventDispatchThread()) {
            icon.show();
        } else {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    icon.show();
                }
            });
        }
    }
}
