/*
 * Stand-in for TheBrain BFC's ScrollBarManager: scrolls one region of a brain panel.
 */
package com.thebrain.bfc.view;

import com.thebrain.bfc.model.Thought;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;

/**
 * Scrolls a region whose content is longer than the region: the mouse wheel over it, or a click
 * on its bar. Draws the bar (along the right edge, or the bottom edge of a flat region) only
 * when there is something to scroll.
 */
public class ScrollBarManager implements Visual, InternalListener {
    private static final int BAR = 5;
    private static final int STEP = 24;

    private final BrainContext _context;
    private final int _region;
    private ScrollListener _listener;

    public ScrollBarManager(BrainContext context, int region) {
        _context = context;
        _region = region;
    }

    /** Tells the listener each new offset. */
    public void setListener(ScrollListener listener) {
        _listener = listener;
    }

    private boolean flat(Rectangle r) {
        return r.width > 4 * r.height;
    }

    private int size(Rectangle r) {
        return flat(r) ? r.width : r.height;
    }

    private Rectangle bar(Rectangle r) {
        return flat(r) ? new Rectangle(r.x, r.y + r.height - BAR, r.width, BAR)
                       : new Rectangle(r.x + r.width - BAR, r.y, BAR, r.height);
    }

    public void draw(Graphics g, BrainContext context) {
        Rectangle r = context.getRectangle(_region);
        int extent = context.getExtent(_region);
        if (extent <= size(r) || size(r) == 0) {
            return;
        }
        Rectangle bar = bar(r);
        Color old = g.getColor();
        g.setColor(context.getColor(BrainContext.COLOR_SCROLLBAR, Color.lightGray));
        g.drawRect(bar.x, bar.y, bar.width - 1, bar.height - 1);
        int length = size(r) * size(r) / extent;
        int start = context.getScroll(_region) * size(r) / extent;
        if (flat(r)) {
            g.fillRect(bar.x + start, bar.y, length, bar.height);
        } else {
            g.fillRect(bar.x, bar.y + start, bar.width, length);
        }
        g.setColor(old);
    }

    /** The bar does not move by itself. */
    public void animate(BrainContext context) {
    }

    public boolean mouseClicked(MouseEvent e, BrainContext context) {
        Rectangle r = context.getRectangle(_region);
        int extent = context.getExtent(_region);
        if (extent <= size(r) || !bar(r).contains(e.getPoint())) {
            return false;
        }
        int along = flat(r) ? e.getX() - r.x : e.getY() - r.y;
        scrollTo(along * extent / size(r) - size(r) / 2, context);
        return true;
    }

    public void mouseWheelMoved(MouseWheelEvent e, BrainContext context) {
        if (context.getRectangle(_region).contains(e.getPoint())) {
            scrollTo(context.getScroll(_region) + e.getWheelRotation() * STEP, context);
        }
    }

    public void thoughtActivated(Thought thought, BrainContext context) {
        if (_region == BrainContext.REGION_PLEX) {
            scrollTo(0, context);
        }
    }

    private void scrollTo(int offset, BrainContext context) {
        int max = Math.max(0, context.getExtent(_region) - size(context.getRectangle(_region)));
        int o = Math.max(0, Math.min(max, offset));
        context.setScroll(_region, o);
        if (_listener != null) {
            _listener.scrolled(o);
        }
        context.repaint();
    }
}
