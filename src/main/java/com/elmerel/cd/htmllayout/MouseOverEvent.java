package com.elmerel.cd.htmllayout;

import com.elmerel.contentfactory.ContentIdentifier;

import java.awt.Point;

/**
 * What lies under the mouse: the point, the link and image identifiers and the alt text of the
 * item (each may be null).
 */
public class MouseOverEvent {
    private Point _point;
    private ContentIdentifier _linkIdentifier;
    private ContentIdentifier _imageIdentifier;
    private String _altText;

    public Point getPoint() {
        return _point;
    }

    public void setPoint(Point point) {
        _point = point;
    }

    public ContentIdentifier getLinkIdentifier() {
        return _linkIdentifier;
    }

    public void setLinkIdentifier(ContentIdentifier linkIdentifier) {
        _linkIdentifier = linkIdentifier;
    }

    public ContentIdentifier getImageIdentifier() {
        return _imageIdentifier;
    }

    public void setImageIdentifier(ContentIdentifier imageIdentifier) {
        _imageIdentifier = imageIdentifier;
    }

    public String getAltText() {
        return _altText;
    }

    public void setAltText(String altText) {
        _altText = altText;
    }
}
