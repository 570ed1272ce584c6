/*
 * Stand-in for TheBrain BFC's PastThoughtListManager: the list of thoughts visited before, in
 * the strip at the bottom of a brain panel.
 */
package com.thebrain.bfc.view.accessories;

import com.thebrain.bfc.control.BrainEvent;
import com.thebrain.bfc.model.Thought;
import com.thebrain.bfc.view.BrainContext;
import com.thebrain.bfc.view.InternalListener;
import com.thebrain.bfc.view.ScrollListener;
import com.thebrain.bfc.view.Visual;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the thoughts active before the current one, latest first, in region 3; a click on one
 * activates it again.
 */
public class PastThoughtListManager implements Visual, InternalListener, ScrollListener {
    private static final int MAX = 30;
    private static final String SEPARATOR = "  <  ";

    private final List _past = new ArrayList();
    private final List _hits = new ArrayList();
    private Thought _current;
    private int _offset;

    public void draw(Graphics g, BrainContext context) {
        Rectangle r = context.getRectangle(BrainContext.REGION_PAST_THOUGHTS);
        _hits.clear();
        if (r.isEmpty()) {
            return;
        }
        FontMetrics fm = g.getFontMetrics();
        int baseline = r.y + (r.height + fm.getAscent() - fm.getDescent()) / 2;
        int x = r.x + 6 - _offset;
        Color old = g.getColor();
        Graphics clip = g.create(r.x, r.y, r.width, r.height);
        clip.translate(-r.x, -r.y);
        for (int i = 0; i < _past.size(); i++) {
            Thought t = (Thought) _past.get(i);
            if (i > 0) {
                clip.setColor(context.getColor(BrainContext.COLOR_SEPARATOR, Color.gray));
                clip.drawString(SEPARATOR, x, baseline);
                x += fm.stringWidth(SEPARATOR);
            }
            clip.setColor(context.getColor(BrainContext.COLOR_PAST_TEXT, Color.lightGray));
            clip.drawString(t.getName(), x, baseline);
            int w = fm.stringWidth(t.getName());
            _hits.add(new Object[] {new Rectangle(x, r.y, w, r.height), t});
            x += w;
        }
        clip.dispose();
        g.setColor(old);
        context.setExtent(BrainContext.REGION_PAST_THOUGHTS, x + _offset - r.x + 6);
    }

    /** The list does not move by itself. */
    public void animate(BrainContext context) {
    }

    public boolean mouseClicked(MouseEvent e, BrainContext context) {
        for (int i = 0; i < _hits.size(); i++) {
            Object[] hit = (Object[]) _hits.get(i);
            if (((Rectangle) hit[0]).contains(e.getPoint())) {
                context.activate((Thought) hit[1], BrainEvent.TARGET_PAST_THOUGHT);
                return true;
            }
        }
        return false;
    }

    public void mouseWheelMoved(MouseWheelEvent e, BrainContext context) {
        // scrolling is the ScrollBarManager's, which reports through scrolled
    }

    public void thoughtActivated(Thought thought, BrainContext context) {
        if (_current != null && !same(_current, thought)) {
            for (int i = _past.size() - 1; i >= 0; i--) {
                if (same((Thought) _past.get(i), _current) || same((Thought) _past.get(i), thought)) {
                    _past.remove(i);
                }
            }
            _past.add(0, _current);
            while (_past.size() > MAX) {
                _past.remove(_past.size() - 1);
            }
        }
        _current = thought;
    }

    public void scrolled(int offset) {
        _offset = offset;
    }

    private static boolean same(Thought a, Thought b) {
        return a.getID() == null ? a == b : a.getID().equals(b.getID());
    }
}
