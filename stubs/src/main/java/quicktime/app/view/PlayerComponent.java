/*
 * Part of the stand-in for QuickTime for Java: the movie component QTFactory makes.
 */
package quicktime.app.view;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.Timer;

import quicktime.QTException;
import quicktime.std.StdQTException;
import quicktime.std.movies.Movie;
import quicktime.std.movies.MovieController;

/**
 * Shows a movie: its picture (the still, or a title card with the file name and duration) above
 * a control bar with play/stop and the movie's clock.
 */
final class PlayerComponent extends JPanel implements QTComponent {
    private static final int BAR_WIDTH = 240;

    private final MovieController _controller;
    private final Movie _movie;
    private final JButton _play = new JButton("Play");
    private final JLabel _clock = new JLabel();
    private final Timer _timer;

    PlayerComponent(MovieController controller) throws QTException {
        super(new BorderLayout());
        _controller = controller;
        _movie = controller.getMovie();
        final int width = _movie.getBounds().getWidth();
        final int height = _movie.getBounds().getHeight();
        JComponent screen = new JComponent() {
            protected void paintComponent(Graphics g) {
                if (getWidth() > 0 && getHeight() > 0) {
                    // Frames are not decoded here: the screen shows picture(), which is the
                    // movie's still or a title card scaled to the component's size, while a
                    // QuickTime movie component draws the movie's own frames.
                    g.drawImage(picture(_movie, getWidth(), getHeight()), 0, 0, null);
                }
            }
        };
        screen.setPreferredSize(new Dimension(width, height));
        add(screen, BorderLayout.CENTER);
        JPanel bar = new JPanel(new BorderLayout());
        bar.add(_play, BorderLayout.WEST);
        bar.add(_clock, BorderLayout.CENTER);
        bar.setVisible(_controller.getVisible());
        add(bar, BorderLayout.SOUTH);
        _play.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                toggle();
            }
        });
        setFocusable(_controller.getKeysEnabled());
        addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                if (_controller.getKeysEnabled() && e.getKeyCode() == KeyEvent.VK_SPACE) {
                    toggle();
                }
            }
        });
        _timer = new Timer(250, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                update();
            }
        });
        _timer.start();
        update();
        if (bar.isVisible() && width < BAR_WIDTH) {
            setPreferredSize(new Dimension(BAR_WIDTH, height + bar.getPreferredSize().height));
        }
    }

    public Component asComponent() {
        return this;
    }

    public Movie getMovie() {
        return _movie;
    }

    public void removeNotify() {
        _timer.stop();
        super.removeNotify();
    }

    public void addNotify() {
        super.addNotify();
        _timer.start();
    }

    private void toggle() {
        try {
            if (_movie.isPlaying()) {
                _controller.stop();
            } else {
                _controller.play();
            }
        } catch (StdQTException e) {
            _clock.setText(e.getMessage());
        }
        update();
    }

    private void update() {
        _play.setText(_movie.isPlaying() ? "Stop" : "Play");
        String time = clock(_movie.getTime());
        if (_movie.getDuration() > 0) {
            time += " / " + clock(_movie.getDuration());
        }
        _clock.setText(" " + time + "  " + _movie.getName());
    }

    private static String clock(double seconds) {
        int s = (int) seconds;
        return s / 60 + ":" + (s % 60 < 10 ? "0" : "") + s % 60;
    }

    /** The movie's picture at a size: the still scaled, else a card with name and duration. */
    static BufferedImage picture(Movie movie, int width, int height) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        if (movie.getStill() != null) {
            g.drawImage(movie.getStill(), 0, 0, width, height, null);
        } else {
            g.setColor(Color.darkGray);
            g.fillRect(0, 0, width, height);
            g.setColor(Color.white);
            g.setFont(new Font("SansSerif", Font.PLAIN, Math.max(9, Math.min(14, height / 8))));
            FontMetrics fm = g.getFontMetrics();
            String name = movie.getName();
            g.drawString(name, Math.max(2, (width - fm.stringWidth(name)) / 2), height / 2);
            if (movie.getDuration() > 0) {
                String length = clock(movie.getDuration());
                g.drawString(length, Math.max(2, (width - fm.stringWidth(length)) / 2),
                             height / 2 + fm.getHeight());
            }
        }
        g.dispose();
        return image;
    }
}
