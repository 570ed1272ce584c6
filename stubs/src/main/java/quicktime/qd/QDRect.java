/*
 * Stand-in for QuickTime for Java's QDRect: a movie's box.
 */
package quicktime.qd;

/**
 * A rectangle in pixels.
 */
public class QDRect {
    private final float _x;
    private final float _y;
    private final float _width;
    private final float _height;

    public QDRect(float x, float y, float width, float height) {
        _x = x;
        _y = y;
        _width = width;
        _height = height;
    }

    public int getX() {
        return (int) _x;
    }

    public int getY() {
        return (int) _y;
    }

    public int getWidth() {
        return Math.round(_width);
    }

    public int getHeight() {
        return Math.round(_height);
    }

    public float getWidthF() {
        return _width;
    }

    public float getHeightF() {
        return _height;
    }

    public String toString() {
        return "QDRect[" + _x + "," + _y + "," + _width + "x" + _height + "]";
    }
}
