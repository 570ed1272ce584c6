package com.elmerel;

import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JEditorPane;
import javax.swing.SwingUtilities;

/**
 * What the window tests share: finding a component or a window, clicking a button, disposing the
 * windows, and running or polling a task on the Swing thread.
 */
public final class SwingTestSupport {
    private SwingTestSupport() {
    }

    public static Component find(Component c, Class type) {
        if (type.isInstance(c)) {
            return c;
        }
        if (c instanceof Container) {
            Component[] children = ((Container) c).getComponents();
            for (int i = 0; i < children.length; i++) {
                Component found = find(children[i], type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first shown component of that type inside the component (or the component itself), or null. */
    public static Component findShowing(Component c, Class type) {
        if (type.isInstance(c) && c.isShowing()) {
            return c;
        }
        if (c instanceof Container) {
            Component[] children = ((Container) c).getComponents();
            for (int i = 0; i < children.length; i++) {
                Component found = findShowing(children[i], type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first button inside the component (or the component itself) with that tool tip, or null. */
    public static AbstractButton buttonWithToolTip(Component c, String toolTip) {
        if (c instanceof AbstractButton && toolTip.equals(((AbstractButton) c).getToolTipText())) {
            return (AbstractButton) c;
        }
        if (c instanceof Container) {
            Component[] children = ((Container) c).getComponents();
            for (int i = 0; i < children.length; i++) {
                AbstractButton found = buttonWithToolTip(children[i], toolTip);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first button inside the component (or the component itself) with that text, or null. */
    public static AbstractButton button(Component c, String text) {
        if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText())) {
            return (AbstractButton) c;
        }
        if (c instanceof Container) {
            Component[] children = ((Container) c).getComponents();
            for (int i = 0; i < children.length; i++) {
                AbstractButton found = button(children[i], text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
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

    /** Clicks the page at the place (a link's, from modelToView), on the Swing thread. */
    public static void clickAt(JEditorPane pane, Rectangle at) {
        pane.dispatchEvent(new MouseEvent(pane, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(),
            MouseEvent.BUTTON1_DOWN_MASK, at.x + 1, at.y + at.height / 2, 1, false, MouseEvent.BUTTON1));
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
