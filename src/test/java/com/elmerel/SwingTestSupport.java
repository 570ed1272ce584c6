package com.elmerel;

import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.util.concurrent.Callable;

import javax.swing.SwingUtilities;

/**
 * What the window tests share: finding a component in a window, and running or polling a task on the
 * Swing thread.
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
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            Object result = onSwing(task);
            if (result != null) {
                return result;
            }
            Thread.sleep(50);
        }
        fail("timed out");
        return null;
    }
}
