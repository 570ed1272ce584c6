/*
 * Stand-in for QuickTime for Java's QTFactory: makes movie components.
 */
package quicktime.app.view;

import quicktime.QTException;
import quicktime.std.movies.MovieController;

/**
 * Makes the component for a movie controller.
 */
public final class QTFactory {
    private QTFactory() {
    }

    public static QTComponent makeQTComponent(MovieController controller) throws QTException {
        return new PlayerComponent(controller);
    }
}
