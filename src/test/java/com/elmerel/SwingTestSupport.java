package com.elmerel;

import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import javafx.application.Platform;
import javafx.embed.swing.JFXPanel;
import javafx.scene.web.WebEngine;
import javafx.scene.web.WebView;

/**
 * What the window tests share: finding a component or a window, clicking a button, disposing the
 * windows, and running or polling a task on the Swing thread.
 */
public final class SwingTestSupport {
    private SwingTestSupport() {
    }

    /** What a search of the components looks for. */
    private interface Match {
        boolean matches(Component c);
    }

    /** The first component inside the component (or the component itself), depth first, that matches, or null. */
    private static Component first(Component c, Match match) {
        if (match.matches(c)) {
            return c;
        }
        if (c instanceof Container) {
            Component[] children = ((Container) c).getComponents();
            for (int i = 0; i < children.length; i++) {
                Component found = first(children[i], match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static Component find(Component c, final Class type) {
        return first(c, new Match() {
            public boolean matches(Component k) {
                return type.isInstance(k);
            }
        });
    }

    /** The first shown component of that type inside the component (or the component itself), or null. */
    public static Component findShowing(Component c, final Class type) {
        return first(c, new Match() {
            public boolean matches(Component k) {
                return type.isInstance(k) && k.isShowing();
            }
        });
    }

    /** The first button inside the component (or the component itself) with that tool tip, or null. */
    public static AbstractButton buttonWithToolTip(Component c, final String toolTip) {
        return (AbstractButton) first(c, new Match() {
            public boolean matches(Component k) {
                return k instanceof AbstractButton && toolTip.equals(((AbstractButton) k).getToolTipText());
            }
        });
    }

    /** The shown toolbar button of the window whose action is of the class, once there is one. */
    public static AbstractButton toolbarButton(final Component window, final Class action) throws Exception {
        return (AbstractButton) waitFor("no toolbar button for " + action.getName(), new Callable() {
            public Object call() {
                return buttonWithAction(window, action);
            }
        });
    }

    /** The first shown button inside the component (or the component itself) with an action listener of that class, or null. */
    public static AbstractButton buttonWithAction(Component c, final Class action) {
        return (AbstractButton) first(c, new Match() {
            public boolean matches(Component k) {
                if (k instanceof AbstractButton && k.isShowing()) {
                    ActionListener[] listeners = ((AbstractButton) k).getActionListeners();
                    for (int i = 0; i < listeners.length; i++) {
                        if (action.isInstance(listeners[i])) {
                            return true;
                        }
                    }
                }
                return false;
            }
        });
    }

    /** The first button inside the component (or the component itself) with that text (HTML tags left out), or null. */
    public static AbstractButton button(Component c, final String text) {
        return (AbstractButton) first(c, new Match() {
            public boolean matches(Component k) {
                return k instanceof AbstractButton
                    && text.equals(String.valueOf(((AbstractButton) k).getText()).replaceAll("<[^>]*>", ""));
            }
        });
    }

    /** The first shown label inside the component (or the component itself) with that text, or null. */
    public static JLabel label(Component c, final String text) {
        return (JLabel) first(c, new Match() {
            public boolean matches(Component k) {
                return k instanceof JLabel && k.isShowing() && text.equals(((JLabel) k).getText());
            }
        });
    }

    /** Clicks the button on the Swing thread and waits for the click's work there. */
    public static void click(final AbstractButton button) throws Exception {
        if (button == null) {
            fail("no button to click");
        }
        onSwing(new Callable() {
            public Object call() {
                button.doClick();
                return null;
            }
        });
    }

    /**
     * Runs the script in the page of the first browser canvas inside the component (its WebView,
     * on the JavaFX thread) and gives its answer; null where no page shows.
     */
    public static Object pageScript(Component c, final String script) throws Exception {
        final JFXPanel panel = (JFXPanel) find(c, JFXPanel.class);
        if (panel == null || panel.getScene() == null) {
            return null;
        }
        FutureTask task = new FutureTask(new Callable() {
            public Object call() {
                WebEngine engine = ((WebView) panel.getScene().getRoot()).getEngine();
                return engine.getDocument() == null ? null : engine.executeScript(script);
            }
        });
        Platform.runLater(task);
        return task.get();
    }

    /** The text of the page in the first browser canvas inside the component, or "". */
    public static String pageText(Component c) throws Exception {
        Object text = pageScript(c, "document.body ? document.body.innerText : ''");
        return text instanceof String ? (String) text : "";
    }

    /** The text as a JavaScript string. */
    public static String quote(String text) {
        return "'" + text.replaceAll("\\\\", "\\\\\\\\").replaceAll("'", "\\\\'") + "'";
    }

    /**
     * Clicks the first place of the page where the text shows (its first character, scrolled into
     * view), with mouse button 1 or 3, as the mouse does; false while the page does not show it.
     */
    public static boolean clickText(Component c, String text, int button) throws Exception {
        return clickPoint(c, "(function(t) { var w = document.createTreeWalker(document.body, NodeFilter.SHOW_TEXT, null, false), n;"
            + " while (n = w.nextNode()) { var i = n.data.indexOf(t); if (i < 0) continue;"
            + " var r = document.createRange(); r.setStart(n, i); r.setEnd(n, i + 1); var b = r.getBoundingClientRect();"
            + " if (b.width == 0 && b.height == 0) continue;"
            + " if (b.top < 0 || b.bottom > window.innerHeight) { n.parentNode.scrollIntoView(true); b = r.getBoundingClientRect(); }"
            + " return Math.round(b.left + b.width / 2) + ',' + Math.round(b.top + b.height / 2); } return null; })("
            + quote(text) + ")", button);
    }

    /** As clickText, at the right end of the first element the CSS selector names. */
    public static boolean clickElement(Component c, String selector, int button) throws Exception {
        return clickPoint(c, "(function(e) { if (!e) return null; var b = e.getBoundingClientRect();"
            + " if (b.top < 0 || b.bottom > window.innerHeight) { e.scrollIntoView(true); b = e.getBoundingClientRect(); }"
            + " return Math.round(b.right - Math.min(b.width / 2, 3)) + ',' + Math.round(b.top + b.height / 2); })(document.querySelector("
            + quote(selector) + "))", button);
    }

    private static boolean clickPoint(Component c, String script, final int button) throws Exception {
        Object at = pageScript(c, script);
        if (!(at instanceof String)) {
            return false;
        }
        final JFXPanel panel = (JFXPanel) find(c, JFXPanel.class);
        String[] xy = ((String) at).split(",");
        final int x = Integer.parseInt(xy[0]);
        final int y = Integer.parseInt(xy[1]);
        Runnable click = new Runnable() {
            public void run() {
                long now = System.currentTimeMillis();
                int mask = button == 1 ? MouseEvent.BUTTON1_DOWN_MASK : MouseEvent.BUTTON3_DOWN_MASK;
                int b = button == 1 ? MouseEvent.BUTTON1 : MouseEvent.BUTTON3;
                panel.dispatchEvent(new MouseEvent(panel, MouseEvent.MOUSE_MOVED, now, 0, x, y, 0, false, MouseEvent.NOBUTTON));
                panel.dispatchEvent(new MouseEvent(panel, MouseEvent.MOUSE_PRESSED, now, mask, x, y, 1, button == 3, b));
                panel.dispatchEvent(new MouseEvent(panel, MouseEvent.MOUSE_RELEASED, now, mask, x, y, 1, false, b));
                panel.dispatchEvent(new MouseEvent(panel, MouseEvent.MOUSE_CLICKED, now, mask, x, y, 1, false, b));
            }
        };
        if (SwingUtilities.isEventDispatchThread()) {
            click.run();
        } else {
            SwingUtilities.invokeAndWait(click);
        }
        return true;
    }

    /** Clicks the button later on the Swing thread, for a click that opens a modal dialog. */
    public static void clickLater(final AbstractButton button) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                button.doClick();
            }
        });
    }

    /** Waits for a shown window of that type. */
    public static Window waitForWindow(Class type) throws Exception {
        return waitForWindow(type, null);
    }

    /** Waits for a shown window of that type that holds a component of the other type (any, if null). */
    public static Window waitForWindow(final Class type, final Class holding) throws Exception {
        return (Window) waitFor("no " + type.getName() + " shown", new Callable() {
            public Object call() {
                Window[] windows = Window.getWindows();
                for (int i = 0; i < windows.length; i++) {
                    if (type.isInstance(windows[i]) && windows[i].isShowing()
                        && (holding == null || find(windows[i], holding) != null)) {
                        return windows[i];
                    }
                }
                return null;
            }
        });
    }

    /** Disposes every window, as a test's clean-up. */
    public static void disposeWindows() throws Exception {
        onSwing(new Callable() {
            public Object call() {
                Window[] windows = Window.getWindows();
                for (int i = 0; i < windows.length; i++) {
                    windows[i].dispose();
                }
                return null;
            }
        });
    }

    public static Object onSwing(final Callable task) throws Exception {
        final Object[] result = new Object[1];
        final Exception[] failure = new Exception[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                try {
                    result[0] = task.call();
                } catch (Exception e) {
                    failure[0] = e;
                }
            }
        });
        if (failure[0] != null) {
            throw failure[0];
        }
        return result[0];
    }

    /** Polls the Swing thread until the task answers something, for up to 20 seconds. */
    public static Object waitFor(Callable task) throws Exception {
        return waitFor("timed out", task);
    }

    /** As waitFor(task), failing with that message. */
    public static Object waitFor(String failure, Callable task) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            Object result = onSwing(task);
            if (result != null) {
                return result;
            }
            Thread.sleep(50);
        }
        fail(failure);
        return null;
    }
}
