/*
 * Stand-in for JDIC's TrayIcon: an icon with a caption and a Swing popup menu, shown through
 * java.awt.TrayIcon or, without a tray, in a small window.
 */
package org.jdesktop.jdic.tray;

import java.awt.AWTException;
import java.awt.BorderLayout;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.JWindow;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * A tray icon. A click on it (either button) opens its popup menu.
 */
public class TrayIcon {
    private final Icon _icon;
    private final String _caption;
    private final JPopupMenu _menu;

    public TrayIcon(Icon icon, String caption, JPopupMenu menu) {
        _icon = icon;
        _caption = caption;
        _menu = menu;
    }

    /** Puts the icon into the desktop's tray, or into its own window when there is none. */
    void show() {
        if (java.awt.SystemTray.isSupported()) {
            java.awt.TrayIcon tray = new java.awt.TrayIcon(toImage(_icon), _caption);
            tray.setImageAutoSize(true);
            tray.addMouseListener(new MouseAdapter() {
                public void mouseReleased(MouseEvent e) {
                    showMenuAt(e.getLocationOnScreen());
                }
            });
            try {
                java.awt.SystemTray.getSystemTray().add(tray);
                return;
            } catch (AWTException e) {
                // the tray refused the icon: show it in a window as below
            }
        }
        JFrame window = new JFrame(_caption);
        window.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        final JLabel label = new JLabel(_caption, _icon, SwingConstants.LEFT);
        label.setToolTipText(_caption);
        label.addMouseListener(new MouseAdapter() {
            public void mouseReleased(MouseEvent e) {
                _menu.show(label, e.getX(), e.getY());
            }
        });
        window.getContentPane().add(label, BorderLayout.CENTER);
        window.pack();
        window.setVisible(true);
    }

    /** Opens the menu at a point of the screen, with a small window of its own as invoker. */
    private void showMenuAt(Point p) {
        final JWindow invoker = new JWindow();
        invoker.setLocation(p);
        invoker.setSize(1, 1);
        invoker.setVisible(true);
        _menu.addPopupMenuListener(new PopupMenuListener() {
            public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
            }

            public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
                _menu.removePopupMenuListener(this);
                invoker.dispose();
            }

            public void popupMenuCanceled(PopupMenuEvent e) {
            }
        });
        _menu.show(invoker, 0, 0);
    }

    private static Image toImage(Icon icon) {
        BufferedImage image = new BufferedImage(Math.max(1, icon.getIconWidth()), Math.max(1, icon.getIconHeight()),
                                                BufferedImage.TYPE_INT_ARGB);
        java.awt.Graphics g = image.createGraphics();
        icon.paintIcon(null, g, 0, 0);
        g.dispose();
        return image;
    }
}
