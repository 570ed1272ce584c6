/*
 * Stand-in for QuickTime for Java's QTImageProducer: an AWT image of a movie's current picture.
 */
package quicktime.app.view;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.awt.image.ImageConsumer;
import java.awt.image.ImageProducer;

import quicktime.QTException;

/**
 * Produces the movie's picture at a size: the image itself for a still, else the player's title
 * card (frames are not decoded).
 */
public class QTImageProducer implements ImageProducer {
    private final ImageProducer _source;

    public QTImageProducer(MoviePlayer player, Dimension size) throws QTException {
        BufferedImage picture = PlayerComponent.picture(player.getMovie(), Math.max(1, size.width),
                                                        Math.max(1, size.height));
        _source = picture.getSource();
    }

    public void addConsumer(ImageConsumer ic) {
        _source.addConsumer(ic);
    }

    public boolean isConsumer(ImageConsumer ic) {
        return _source.isConsumer(ic);
    }

    public void removeConsumer(ImageConsumer ic) {
        _source.removeConsumer(ic);
    }

    public void startProduction(ImageConsumer ic) {
        _source.startProduction(ic);
    }

    public void requestTopDownLeftRightResend(ImageConsumer ic) {
        _source.requestTopDownLeftRightResend(ic);
    }
}
