/*
 * Stand-in for QuickTime for Java's QTComponent: the component that shows a movie.
 */
package quicktime.app.view;

import java.awt.Component;

import quicktime.std.movies.Movie;

/**
 * A component showing a movie.
 */
public interface QTComponent {
    Component asComponent();

    Movie getMovie();
}
