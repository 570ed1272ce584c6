/*
 * Stand-in for QuickTime for Java's MoviePlayer: a movie as an image source.
 */
package quicktime.app.view;

import quicktime.QTException;
import quicktime.std.movies.Movie;

/**
 * Presents a movie's current picture, for QTImageProducer.
 */
public class MoviePlayer {
    private final Movie _movie;

    public MoviePlayer(Movie movie) throws QTException {
        movie.getBounds();
        _movie = movie;
    }

    public Movie getMovie() {
        return _movie;
    }
}
