/*
 * Shows a QuickTime movie in a layered pane next to a still snapshot of its frame, and lets other
 * code pause or resume the player that belongs to a given parent component. Setup runs through
 * setMovieToPlay: the public overload resolves a URL identifier to a file name through the current
 * library's content bundle, and the private one builds the movie, player, component and snapshot.
 * It then records the pane in the static _activePlayers map, keyed by its parent. hidePlayerFor,
 * showPlayerFor and showWaitCursorFor look panes up in that map, and terminate stops the movie,
 * frees QuickTime objects and removes the entry.
 */
package com.elmerel.cd.gui;

import com.elmerel.cd.htmllayout.URLHandler;
import com.elmerel.cd.model.LibraryModel;
import com.elmerel.cd.util.CdDetect;
import com.elmerel.contentbundle.ContentBundle;
import com.elmerel.contentbundle.ContentManager;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.elements.TextElement;
import com.elmerel.contentfactory.identifiers.URLIdentifier;
import com.elmerel.oec2.identifier.MultimediaContentIdentifier;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;

import org.apache.log4j.Category;

import quicktime.QTException;
import quicktime.app.view.MoviePlayer;
import quicktime.app.view.QTComponent;
import quicktime.app.view.QTImageProducer;
import quicktime.std.StdQTException;
import quicktime.std.movies.Movie;

public final class QTMovieLayeredPane extends JLayeredPane {
	protected static final Category _log = Category.getInstance(QTMovieLayeredPane.class);

	/**
	 * Shared by every pane and keyed by parent component; a later successful setup for the same
	 * parent replaces the earlier entry.
	 */
	private static Map _activePlayers = new HashMap();

	/**
	 * Movie width divided by height as floats, set during setup and used to shape the thumbnail; a
	 * zero height gives an infinite or NaN value rather than an exception.
	 */
	private float _aspectRatio;

	private Component _parent;

	private URLHandler _handler;

	private Movie _movie;

	private MoviePlayer _moviePlayer;

	private Component _qtComponent = null;

	private JPanel _testPattern = null;

	private ContentIdentifier _contentId;

	private JComponent _thumb = null;

	protected QTMovieLayeredPane() {
		super();
		_movie = null;
		_moviePlayer = null;
	}

	public QTMovieLayeredPane(Component parent, URLHandler handler) {
		super();
		_movie = null;
		_moviePlayer = null;
		_parent = parent;
		_contentId = null;
		_handler = handler;
		if (_log.isDebugEnabled())
			_log.debug("Parent: " + _parent);
	}

	public float getAspectRatio() {
		return _aspectRatio;

	}

	/**
	 * This is a bit of a hack. Right now, it is checking the file extension
	 * to determine whether the player should be sized to display video or
	 * just be placed as is
	 * 
	 */
	public boolean hasVideo() {
		// Needs setMovieToPlay to have set _contentId first; the suffix test is case-sensitive, so
		// a name ending ".MP3" still returns true.
		String fileName = ((URLIdentifier) _contentId).getURL()
				.toExternalForm();
		if (fileName.endsWith(".mp3"))
			return false;
		return true;
	}

	public final boolean setMovieToPlay(ContentIdentifier contentId, int width)
			throws CdDetect.CDNotFoundException {
		// The argument must be a URLIdentifier, or the cast throws ClassCastException before the
		// try below; its URL is wrapped again as a multimedia identifier for the lookup.
		_contentId = new MultimediaContentIdentifier(((URLIdentifier) contentId)
				.getURL());
		String fileName = null;

		try {
			// Looks the identifier up in the content bundle of the currently selected library and
			// reads the text element it returns as the movie's file name; any failure is logged
			// and reported as false.
			ContentBundle bundle = ContentManager.getInstance()
					.getContentBundle(
							LibraryModel.instance().getLibrary().getId());
			// Lookup service
			TextElement elt = (TextElement) bundle.getChainedContentFactory()
					.getContentElement(_contentId);
			fileName = elt.getAsString();
		} catch (Exception e) { // swallow any exceptions
			_log.error("error getting content element for id " + _contentId, e);
			return false;
		}

		return setMovieToPlay(fileName);
	}

	private boolean setMovieToPlay(String fileName) {
		if (_log.isDebugEnabled())
			_log.debug("Setting movie to play: " + fileName);
		try {
			// Width and height come from the bounds of this first movie, while _movie is taken
			// from the component the factory builds next.
			Movie movie = QTMoviePlayerFactory.createMovie(fileName);
			int width = movie.getBounds().getWidth();
			int height = movie.getBounds().getHeight();
			float widthF = movie.getBounds().getWidthF();
			float heightF = movie.getBounds().getHeightF();

			QTComponent qtComponent = QTMoviePlayerFactory.createQTComponent(
					movie, _handler, fileName);
			_log.debug("setMovieToPlay(): DataRef created from URL string");
			_movie = qtComponent.getMovie();

			_moviePlayer = new MoviePlayer(_movie);

			_log.debug("setMovieToPlay(): Movie created from DataRef");

			// set up the test pattern
			_testPattern = new JPanel();
			_testPattern.setOpaque(true);
			// Must be set before setThumb, which scales by it; a 320 by 240 movie gives 1.333.
			_aspectRatio = widthF / heightF;
			_testPattern.setSize(new Dimension(width, height));
			_testPattern.setVisible(true);
			_testPattern.setLayout(new BoxLayout(_testPattern, BoxLayout.Y_AXIS));
			// Both snapshot calls read frames through _moviePlayer, so they must come after it is
			// created above.
			setTestPattern();
			setThumb();
			// Container.add with an int places by position within the default layer, and position
			// 0 is drawn above position 1; the static helpers switch which of the two is visible.
			add(_testPattern, 0);

			// get the actual qt component for movie/still/whatever
			_qtComponent = qtComponent.asComponent();
			_qtComponent.setVisible(true);
			_qtComponent.setSize(width, height);
			setPreferredSize(new Dimension(width, height));

			if (_qtComponent == null)
				return false;
			// Reached only after the movie, player, snapshot and component exist, so any pane the
			// static helpers find has those fields set.
			_activePlayers.put(_parent, this);

			add(_qtComponent, 1);
			return true;

		} catch (QTException e) {
			_log.error("setMovieToPlay(): QTException!", e);
			return false;
		} catch (QTMoviePlayerFactoryException e) {
			_log.error("setMovieToPlay(): QTMoviePlayerFactoryException!", e);
			return false;
		}
	}

	/**
	 * Grab the current quicktime frame as a JComponent.
	 */
	protected void setThumb() {
		try {
			// Fits the snapshot in a 50 by 50 box while keeping the aspect ratio: 320 by 240 gives
			// ratio 1.333 and a 50 by 37 thumbnail, while 240 by 320 gives 0.75 and a 37 by 50
			// one.
			int width = 50;
			int height = 50;
			if (_aspectRatio > 1) {
				height = (int) (width / _aspectRatio);
			} else {
				width = (int) (height * _aspectRatio);
			}

			Image javaImage = createTestPattern();
			_thumb = new JLabel(new ImageIcon(javaImage.getScaledInstance(width,
					height, Image.SCALE_FAST)));
		} catch (Exception e) // swallow any exceptions
		{
			_log.warn("Exception grabbing current image from movie: " + e);
		}
	}

	protected void setTestPattern() {
		try {
			Image javaImage = createTestPattern();
			// Clears earlier content so that repeated calls replace the snapshot, and the glue
			// below the image keeps it at the top of the Y-axis BoxLayout; if an exception occurs,
			// only a warning is logged.
			_testPattern.removeAll();
			_testPattern.add(new JLabel(new ImageIcon(javaImage)));
			_testPattern.add(Box.createVerticalGlue());
		} catch (Exception e) // swallow any exceptions
		{
			_log.warn("Exception grabbing current image from movie: " + e);
		}
	}

	private Image createTestPattern() throws QTException, StdQTException {

		// Makes an Image of the player's current frame at the movie's full bounds, so both _movie
		// and _moviePlayer must already be set.
		QTImageProducer qtProducer = new QTImageProducer(_moviePlayer,
				new Dimension(_movie.getBounds().getWidth(), _movie.getBounds()
						.getHeight()));
		Image javaImage = Toolkit.getDefaultToolkit().createImage(qtProducer);

		return javaImage;
	}

	protected JComponent getThumb() {
		return _thumb;
	}

	public final synchronized void terminate() {
		_log.debug("terminate() in");
		// Does nothing when QuickTime is no longer open, and then leaves every field and the map
		// entry as they were.
		if (QTMoviePlayerFactory.isQuickTimeOpen()) {
			if (_movie != null) {
				try {
					_log.debug("terminate(): stopping");
					// Removes the entry only if it still points at this pane, so a newer pane
					// registered for the same parent keeps its place.
					if (_activePlayers.get(_parent) == this)
						_activePlayers.remove(_parent);
					_movie.stop();
					_movie.setActive(false);
				} catch (StdQTException qte) {
					_log.error("terminate()", qte);
				}
				_log.debug("terminate(): stopped");
			}
			// The QuickTime object freed here is the movie; the player and component references
			// are then simply dropped.
			if (_moviePlayer != null) {
				try {
					if (_movie != null) {
						_movie.disposeQTObject();
					}
				} catch (QTException qte) {
					_log.error("terminate()", qte);
				}
				_moviePlayer = null;
				_qtComponent = null;
			}
			_movie = null;
		}
		_log.debug("terminate() out");
	}

	/**
	 * Stop the player that is in a frame. Hide it and show the test pattern
	 * instead.
	 * 
	 * @param comp
	 *            the Component that contains the player.
	 */
	public static void hidePlayerFor(Component comp) {
		if (_log.isDebugEnabled())
			_log.debug("hidePlayerFor: " + comp);
		QTMovieLayeredPane player = (QTMovieLayeredPane) _activePlayers
				.get(comp);
		if (player != null) {
			try {
				// Stops playback without refreshing the snapshot, so the pattern still shows the
				// frame captured during setup.
				player._movie.stop();
			} catch (StdQTException e) {
				_log.warn("Caught quicktime exception on update: " + e);
			}
			player._qtComponent.setVisible(false);
			player._testPattern.setVisible(true);
		}
	}

	/**
	 * Show the player that is in a frame and hide the test pattern.
	 * 
	 * @param comp
	 *            the Component that contains the player.
	 */
	public static void showPlayerFor(Component comp) {
		if (_log.isDebugEnabled())
			_log.debug("showPlayerFor: " + comp);
		QTMovieLayeredPane player = (QTMovieLayeredPane) _activePlayers
				.get(comp);
		if (player != null) {
			// Only swaps visibility; playback is not restarted here.
			player._testPattern.setVisible(false);
			player._qtComponent.setVisible(true);
		}
	}

	/**
	 * Show the wait cursor for the specified comp
	 *  
	 */
	public static void showWaitCursorFor(Component comp, boolean show) {
		if (_log.isDebugEnabled())
			_log.debug("showWaitCursorFor: " + comp);
		QTMovieLayeredPane player = (QTMovieLayeredPane) _activePlayers
				.get(comp);
		if (player != null) {
			if (show) {
				player.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			} else {
				player.setCursor(Cursor.getDefaultCursor());
			}
		}
	}

	/**
	 * Test harness that plays the file path given as the first argument, using the frame as the
	 * parent key; the button alternates showPlayerFor and hidePlayerFor, starting with show.
	 */
	public static void main(String[] args) {
		final JFrame frame = new JFrame();
		frame.getContentPane().setLayout(
				new BoxLayout(frame.getContentPane(), BoxLayout.PAGE_AXIS));
		QTMovieLayeredPane layeredPane = new QTMovieLayeredPane(frame, null);
		layeredPane.setMovieToPlay(args[0]);

		frame.getContentPane().add(layeredPane);

		JButton button = new JButton("Switch");

		button.addActionListener(new ActionListener() {
			boolean bit = false;

			public void actionPerformed(ActionEvent e) {
				if (!bit) {
					System.out.println("showing");
					showPlayerFor(frame);
					bit = true;
				} else {
					System.out.println("hiding");
					hidePlayerFor(frame);
					bit = false;
				}
			}
		});
		frame.getContentPane().add(button);
		frame.pack();
		frame.show();
	}
}
