/*
 * Stand-in for TheBrain BFC's BrainPanel: the view of a brain. Instead of the animated graph it
 * is a plain panel: the active thought in the middle, parents above, children below and jumps to
 * the left, each a clickable label.
 */
package com.thebrain.bfc.view;

import com.thebrain.bfc.control.BrainEvent;
import com.thebrain.bfc.control.BrainListener;
import com.thebrain.bfc.id.ID;
import com.thebrain.bfc.model.Brain;
import com.thebrain.bfc.model.BrainData;
import com.thebrain.bfc.model.Generations;
import com.thebrain.bfc.model.Link;
import com.thebrain.bfc.model.Thought;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * Shows the brain set on it. Clicking a thought's label tells the brain listeners (target
 * BrainEvent.TARGET_THOUGHT) and makes it the active thought; the accessories added as internal
 * listeners see mouse input first. Visuals are drawn in the order added, the thoughts at the
 * plex order among them.
 */
public class BrainPanel extends JPanel {
    private static final int PAST_HEIGHT = 22;
    private static final int GAP = 12;
    private static final int MAX_TEXT = 160;
    private static final int ICON = 16;

    private final BrainContext _context = new BrainContext(this);
    private final List _brainListeners = new ArrayList();
    private final List _visuals = new ArrayList();
    private final List _internal = new ArrayList();
    private Brain _brain;
    private boolean _initialized;
    private boolean _showLogo = true;
    private boolean _showMessage = true;
    private int _plexOrder;
    private Timer _clock;
    private List _labels = new ArrayList();
    private Object _laidOutFor;
    private Label _hover;

    /** One thought's label as laid out. */
    private static final class Label {
        Thought thought;
        int type;
        ThoughtRepProperties props;
        String[] lines;
        Rectangle box;
    }

    public BrainPanel() {
        setPreferredSize(new Dimension(500, 350));
        MouseAdapter mouse = new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                for (int i = 0; i < _internal.size(); i++) {
                    if (((InternalListener) _internal.get(i)).mouseClicked(e, _context)) {
                        return;
                    }
                }
                Label l = labelAt(e.getPoint());
                clicked(l == null ? null : l.thought, l == null ? BrainEvent.TARGET_NONE : BrainEvent.TARGET_THOUGHT);
            }

            public void mouseMoved(MouseEvent e) {
                Label l = labelAt(e.getPoint());
                if (l != _hover) {
                    _hover = l;
                    setCursor(Cursor.getPredefinedCursor(l == null ? Cursor.DEFAULT_CURSOR : Cursor.HAND_CURSOR));
                    repaint();
                }
            }

            public void mouseWheelMoved(MouseWheelEvent e) {
                for (int i = 0; i < _internal.size(); i++) {
                    ((InternalListener) _internal.get(i)).mouseWheelMoved(e, _context);
                }
            }
        };
        addMouseListener(mouse);
        addMouseMotionListener(mouse);
        addMouseWheelListener(mouse);
    }

    /** Draws the opened brain's name in the upper right corner. */
    public void showDefaultBrainLogo(boolean show) {
        _showLogo = show;
    }

    /** Draws a message while no brain is shown. */
    public void showDefaultMessage(boolean show) {
        _showMessage = show;
    }

    public BrainContext getBrainContext() {
        return _context;
    }

    public void addBrainListener(BrainListener l) {
        _brainListeners.add(l);
    }

    public void addVisual(Visual v) {
        _visuals.add(v);
    }

    public void addInternalListener(InternalListener l) {
        _internal.add(l);
    }

    /** The region of the thoughts (BrainContext.REGION_PLEX). */
    public int getPlex() {
        return BrainContext.REGION_PLEX;
    }

    /** Where among the visuals the thoughts are drawn: before the visual of that index. */
    public void setPlexOrder(int order) {
        _plexOrder = order;
    }

    /** Starts the panel's clock, which gives each visual a tick ten times a second. */
    public void start() {
        if (_clock == null) {
            _clock = new Timer(100, new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    for (int i = 0; i < _visuals.size(); i++) {
                        ((Visual) _visuals.get(i)).animate(_context);
                    }
                }
            });
        }
        _clock.start();
    }

    public void removeNotify() {
        if (_clock != null) {
            _clock.stop();
        }
        super.removeNotify();
    }

    public void addNotify() {
        super.addNotify();
        if (_clock != null) {
            _clock.start();
        }
    }

    /** Shows this brain; each later activation of one of its thoughts is shown too. */
    public void setBrain(Brain brain) {
        _brain = brain;
        brain.addObserver(new Runnable() {
            public void run() {
                if (SwingUtilities.isEventDispatchThread()) {
                    activated(_brain);
                } else {
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            activated(_brain);
                        }
                    });
                }
            }
        });
    }

    /** Shows the brain's active thought and tells the listeners the brain is ready. */
    public void initComponents() {
        _initialized = true;
        Thought active = _brain == null ? null : _brain.getActiveThought();
        if (active != null) {
            for (int i = 0; i < _internal.size(); i++) {
                ((InternalListener) _internal.get(i)).thoughtActivated(active, _context);
            }
        }
        BrainEvent e = new BrainEvent(this, active, BrainEvent.TARGET_NONE);
        Object[] listeners = _brainListeners.toArray();
        for (int i = 0; i < listeners.length; i++) {
            ((BrainListener) listeners[i]).onBrainInitialized(e);
        }
        repaint();
    }

    private void activated(Brain brain) {
        if (brain != _brain || !_initialized) {
            return;
        }
        Thought active = brain.getActiveThought();
        for (int i = 0; i < _internal.size(); i++) {
            ((InternalListener) _internal.get(i)).thoughtActivated(active, _context);
        }
        BrainEvent e = new BrainEvent(this, active, BrainEvent.TARGET_NONE);
        Object[] listeners = _brainListeners.toArray();
        for (int i = 0; i < listeners.length; i++) {
            ((BrainListener) listeners[i]).onThoughtActivated(e);
        }
        _hover = null;
        repaint();
    }

    /** A click on a thought (or on nothing): tells the listeners, then activates the thought. */
    void clicked(Thought thought, int target) {
        BrainEvent e = new BrainEvent(this, thought, target);
        Object[] listeners = _brainListeners.toArray();
        for (int i = 0; i < listeners.length; i++) {
            ((BrainListener) listeners[i]).onMouseClicked(e);
        }
        if (thought != null && _brain != null) {
            Thought active = _brain.getActiveThought();
            if (active == null || !same(active.getID(), thought.getID())) {
                _brain.setActiveThought(thought.getID());
            }
        }
    }

    private static boolean same(ID a, ID b) {
        return a == null ? b == null : a.equals(b);
    }

    private Label labelAt(Point p) {
        for (int i = 0; i < _labels.size(); i++) {
            Label l = (Label) _labels.get(i);
            if (l.box.contains(p)) {
                return l;
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ painting

    protected void paintComponent(Graphics g) {
        int w = getWidth();
        int h = getHeight();
        Rectangle plex = new Rectangle(0, 0, w, Math.max(0, h - PAST_HEIGHT));
        _context.setRectangle(BrainContext.REGION_CONTENT, new Rectangle(0, 0, w, h));
        _context.setRectangle(BrainContext.REGION_PLEX, plex);
        _context.setRectangle(BrainContext.REGION_PAST_THOUGHTS, new Rectangle(0, h - PAST_HEIGHT, w, PAST_HEIGHT));
        Graphics2D g2 = (Graphics2D) g;
        g2.setColor(_context.getColor(BrainContext.COLOR_BACKGROUND, new Color(62, 105, 148)));
        g2.fillRect(0, 0, w, h);
        g2.setFont(getFont());
        g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        boolean plexDrawn = false;
        for (int i = 0; i < _visuals.size(); i++) {
            if (i == _plexOrder) {
                drawPlex(g2, plex);
                plexDrawn = true;
            }
            ((Visual) _visuals.get(i)).draw(g2, _context);
        }
        if (!plexDrawn) {
            drawPlex(g2, plex);
        }
        Generations gens = _brain == null ? null : _brain.getGenerations();
        if (gens == null && _showMessage) {
            g2.setColor(Color.white);
            String text = "No brain is open";
            g2.drawString(text, (w - g2.getFontMetrics().stringWidth(text)) / 2, h / 2);
        }
        BrainData data = _brain == null ? null : _brain.getBrainData();
        if (_showLogo && data != null && data.name != null) {
            g2.setColor(Color.white);
            g2.drawString(data.name, w - g2.getFontMetrics().stringWidth(data.name) - 8, 16);
        }
    }

    private void drawPlex(Graphics2D g, Rectangle plex) {
        Generations gens = _brain == null || !_initialized ? null : _brain.getGenerations();
        if (gens == null) {
            _labels = new ArrayList();
            return;
        }
        layout(gens, plex, g.getFontMetrics());
        Label active = null;
        for (int i = 0; i < _labels.size(); i++) {
            if (((Label) _labels.get(i)).type == Generations.ACTIVE) {
                active = (Label) _labels.get(i);
            }
        }
        Graphics2D clip = (Graphics2D) g.create(plex.x, plex.y, plex.width, plex.height);
        clip.translate(-plex.x, -plex.y);
        List links = gens.getLinks();
        for (int i = 0; i < links.size(); i++) {
            Link link = (Link) links.get(i);
            Label from = labelFor(link.getSourceID());
            Label to = labelFor(link.getDestinationID());
            if (from != null && to != null) {
                clip.setColor(linkColor(link.getType()));
                clip.drawLine((int) from.box.getCenterX(), (int) from.box.getCenterY(),
                              (int) to.box.getCenterX(), (int) to.box.getCenterY());
            }
        }
        for (int i = 0; i < _labels.size(); i++) {
            drawLabel(clip, (Label) _labels.get(i), (Label) _labels.get(i) == active);
        }
        clip.dispose();
    }

    private Color linkColor(int type) {
        if (type == Generations.PARENT) {
            return _context.getColor(BrainContext.COLOR_PARENT_LINK, Color.red);
        }
        if (type == Generations.JUMP) {
            return _context.getColor(BrainContext.COLOR_JUMP_LINK, Color.lightGray);
        }
        return _context.getColor(BrainContext.COLOR_CHILD_LINK, Color.green);
    }

    private Label labelFor(ID id) {
        for (int i = 0; i < _labels.size(); i++) {
            Label l = (Label) _labels.get(i);
            if (same(l.thought.getID(), id)) {
                return l;
            }
        }
        return null;
    }

    private void drawLabel(Graphics2D g, Label l, boolean active) {
        Rectangle b = l.box;
        g.setColor(_context.getColor(BrainContext.COLOR_BACKGROUND, new Color(62, 105, 148)));
        g.fillRoundRect(b.x, b.y, b.width, b.height, 8, 8);
        Color outline = l == _hover ? _context.getColor(BrainContext.COLOR_MOUSE_OVER, Color.yellow)
                        : active ? _context.getColor(BrainContext.COLOR_ACTIVE, Color.yellow)
                        : _context.getColor(BrainContext.COLOR_OUTLINE, Color.black);
        g.setColor(outline);
        g.drawRoundRect(b.x, b.y, b.width - 1, b.height - 1, 8, 8);
        int x = b.x + 5;
        Image icon = l.props.getIconImage();
        if (icon != null) {
            g.drawImage(icon, x, b.y + (b.height - ICON) / 2, ICON, ICON, this);
            x += ICON + 3;
        }
        FontMetrics fm = g.getFontMetrics();
        g.setColor(active ? l.props.getTextActivatedColor() : l.props.getDefaultTextColor());
        int y = b.y + 3 + fm.getAscent();
        for (int i = 0; i < l.lines.length; i++) {
            g.drawString(l.lines[i], x, y);
            y += fm.getHeight();
        }
    }

    /** Places the labels: active in the middle, parents above, jumps left, children below. */
    private void layout(Generations gens, Rectangle plex, FontMetrics fm) {
        int scroll = _context.getScroll(BrainContext.REGION_PLEX);
        List key = new ArrayList();
        key.add(gens);
        key.add(plex);
        key.add(new Integer(scroll));
        key.add(Boolean.valueOf(_context.getBooleanPref(BrainContext.PREF_WRAP_NAMES)));
        if (key.equals(_laidOutFor)) {
            return;
        }
        List labels = new ArrayList();
        List active = labels(gens, Generations.ACTIVE, fm);
        List parents = labels(gens, Generations.PARENT, fm);
        List children = labels(gens, Generations.CHILD, fm);
        List jumps = labels(gens, Generations.JUMP, fm);
        int usable = Math.max(100, plex.width - 2 * GAP - 8);
        int bottom = rows(parents, plex.x + GAP, plex.y + GAP, usable);
        int centerY = Math.max(bottom + 3 * GAP, plex.y + plex.height / 3);
        if (!active.isEmpty()) {
            Label a = (Label) active.get(0);
            a.box.setLocation(plex.x + (plex.width - a.box.width) / 2, centerY - a.box.height / 2);
            bottom = a.box.y + a.box.height;
        }
        int jumpHeight = 0;
        for (int i = 0; i < jumps.size(); i++) {
            jumpHeight += ((Label) jumps.get(i)).box.height + 4;
        }
        int y = Math.max(plex.y + GAP, centerY - jumpHeight / 2);
        for (int i = 0; i < jumps.size(); i++) {
            Label l = (Label) jumps.get(i);
            l.box.setLocation(plex.x + GAP, y);
            y += l.box.height + 4;
        }
        bottom = rows(children, plex.x + GAP, Math.max(bottom, y - 4) + 3 * GAP, usable);
        labels.addAll(parents);
        labels.addAll(jumps);
        labels.addAll(children);
        labels.addAll(active);
        _context.setExtent(BrainContext.REGION_PLEX, bottom + GAP - plex.y);
        for (int i = 0; i < labels.size(); i++) {
            ((Label) labels.get(i)).box.translate(0, -scroll);
        }
        _labels = labels;
        _laidOutFor = key;
    }

    /** Lays the labels out in centred rows from (x, y) within width; returns the bottom. */
    private static int rows(List labels, int x, int y, int width) {
        int i = 0;
        int bottom = y;
        while (i < labels.size()) {
            int rowWidth = 0;
            int rowHeight = 0;
            int j = i;
            while (j < labels.size()) {
                Rectangle b = ((Label) labels.get(j)).box;
                if (j > i && rowWidth + GAP + b.width > width) {
                    break;
                }
                rowWidth += (j > i ? GAP : 0) + b.width;
                rowHeight = Math.max(rowHeight, b.height);
                j++;
            }
            int left = x + (width - rowWidth) / 2;
            for (int k = i; k < j; k++) {
                Rectangle b = ((Label) labels.get(k)).box;
                b.setLocation(left, y);
                left += b.width + GAP;
            }
            y += rowHeight + GAP / 2;
            bottom = y;
            i = j;
        }
        return bottom;
    }

    /** The sized labels of one type of thought, sorted when its properties ask for it. */
    private List labels(Generations gens, int type, FontMetrics fm) {
        List thoughts = gens.getThoughtsOfType(type);
        List labels = new ArrayList();
        for (int i = 0; i < thoughts.size(); i++) {
            Label l = new Label();
            l.thought = (Thought) thoughts.get(i);
            l.type = type;
            l.props = _context.createThoughtRepProperties(l.thought);
            l.lines = lines(l.thought.getName(), fm);
            int textWidth = 0;
            for (int k = 0; k < l.lines.length; k++) {
                textWidth = Math.max(textWidth, fm.stringWidth(l.lines[k]));
            }
            int iconWidth = l.props.getIconImage() != null ? ICON + 3 : 0;
            l.box = new Rectangle(0, 0, textWidth + iconWidth + 10,
                                  Math.max(ICON, fm.getHeight() * l.lines.length) + 6);
            labels.add(l);
        }
        if (!labels.isEmpty() && ((Label) labels.get(0)).props.getSorted()) {
            for (int i = 1; i < labels.size(); i++) {
                for (int j = i; j > 0; j--) {
                    Label a = (Label) labels.get(j - 1);
                    Label b = (Label) labels.get(j);
                    if (a.props.compareTo(b.props) <= 0) {
                        break;
                    }
                    labels.set(j - 1, b);
                    labels.set(j, a);
                }
            }
        }
        return labels;
    }

    /** The name as it fits: on two lines when wrapping is on, else cut with "...". */
    private String[] lines(String name, FontMetrics fm) {
        if (fm.stringWidth(name) <= MAX_TEXT) {
            return new String[] {name};
        }
        if (_context.getBooleanPref(BrainContext.PREF_WRAP_NAMES)) {
            int cut = name.lastIndexOf(' ', name.length() / 2 + 8);
            if (cut > 0) {
                return new String[] {name.substring(0, cut), cutToFit(name.substring(cut + 1), fm)};
            }
        }
        return new String[] {cutToFit(name, fm)};
    }

    private static String cutToFit(String text, FontMetrics fm) {
        String t = text;
        while (t.length() > 1 && fm.stringWidth(t + "...") > MAX_TEXT) {
            t = t.substring(0, t.length() - 1);
        }
        return t.length() < text.length() ? t + "..." : t;
    }
}
