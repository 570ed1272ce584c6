package com.elmerel.cd.htmllayout;

import com.elmerel.contentfactory.elements.BinaryElement;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;

import javax.imageio.ImageIO;

import org.apache.log4j.Category;

/**
 * An image of a laid out page, decoded from a binary content element. The image is decoded in
 * full on first use, so its width and height are known; bytes that cannot be decoded give a
 * blank placeholder image.
 */
public class LayoutImage {
    private static final Category _log = Category.getInstance(LayoutImage.class);
    private static final int PLACEHOLDER_SIZE = 16;

    private final BinaryElement _element;
    private Image _image;

    public LayoutImage(BinaryElement element) {
        _element = element;
    }

    public synchronized Image getImage() {
        if (_image == null) {
            try {
                _image = ImageIO.read(new ByteArrayInputStream(_element.getAsByteArray()));
            } catch (Exception e) {
                _log.error("cannot decode image " + _element.getContentIdentifier(), e);
            }
            if (_image == null) {
                _log.warn("no image decoded, using a blank placeholder: " + _element.getContentIdentifier());
                _image = new BufferedImage(PLACEHOLDER_SIZE, PLACEHOLDER_SIZE, BufferedImage.TYPE_INT_ARGB);
            }
        }
        return _image;
    }

    public BinaryElement getContentElement() {
        return _element;
    }
}
