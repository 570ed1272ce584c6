/*
 * Stand-in for QuickTime for Java's ActionFilter: sees a movie controller's actions first.
 */
package quicktime.std.movies;

import quicktime.util.StringHandle;

/**
 * Told of each action a movie controller is about to do; returning true means the filter
 * handled it and the controller does not.
 */
public class ActionFilter {
    /** Plain actions such as play and stop. */
    public boolean execute(MovieController mc, int action) {
        return false;
    }

    /** Actions with a text, such as a movie's request to open a URL. */
    public boolean execute(MovieController mc, int action, StringHandle text) {
        return false;
    }
}
