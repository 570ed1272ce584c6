/*
 * Stand-in for QuickTime for Java's MovieController: the play controls of a movie.
 */
package quicktime.std.movies;

import quicktime.QTException;
import quicktime.std.StdQTException;

/**
 * Plays and stops a movie, asking its action filter first, and says whether its control bar and
 * keys are on.
 */
public class MovieController {
    /** Action code of play. */
    public static final int mcActionPlay = 8;
    /** Action code of stop. */
    public static final int mcActionStop = 9;

    private final Movie _movie;
    private ActionFilter _filter;
    private boolean _visible = true;
    private boolean _keysEnabled;

    public MovieController(Movie movie) throws QTException {
        movie.getBounds();
        _movie = movie;
    }

    public Movie getMovie() {
        return _movie;
    }

    /** The filter told of each action first; the flag is not used by this stand-in. */
    public void setActionFilter(ActionFilter filter, boolean flag) {
        _filter = filter;
    }

    /** Shows or hides the control bar. */
    public void setVisible(boolean visible) throws StdQTException {
        _visible = visible;
    }

    public boolean getVisible() {
        return _visible;
    }

    /** Lets the space key play and stop the movie. */
    public void setKeysEnabled(boolean enabled) throws StdQTException {
        _keysEnabled = enabled;
    }

    public boolean getKeysEnabled() {
        return _keysEnabled;
    }

    /** Plays the movie unless the filter takes the action. */
    public void play() throws StdQTException {
        if (_movie.getActive() && (_filter == null || !_filter.execute(this, mcActionPlay))) {
            _movie.start();
        }
    }

    /** Stops the movie unless the filter takes the action. */
    public void stop() throws StdQTException {
        if (_filter == null || !_filter.execute(this, mcActionStop)) {
            _movie.stop();
        }
    }
}
