/*
 * Stand-in for TheBrain BFC's ThoughtRepProperties: how a thought's label looks; subclassed to
 * style labels (BrainContext.setThoughtRepPropertiesName names the subclass).
 */
package com.thebrain.bfc.view;

import com.thebrain.bfc.model.Thought;

import java.awt.Color;
import java.awt.Image;

/**
 * The look of one thought's label: text colours, icon, and its order among its siblings. The
 * panel makes one per thought with the no-argument constructor.
 */
public class ThoughtRepProperties implements ThoughtRep {
    private Thought _thought;

    void setThought(Thought thought) {
        _thought = thought;
    }

    public Thought getThought() {
        return _thought;
    }

    /** The text colour of the label. */
    public Color getDefaultTextColor() {
        return Color.white;
    }

    /** The text colour of the label of the active thought. */
    public Color getTextActivatedColor() {
        return Color.yellow;
    }

    /** The icon drawn before the name, or null for none. */
    public Image getIconImage() {
        return null;
    }

    /** Order among siblings (used when getSorted is true): by name. */
    public int compareTo(ThoughtRep other) {
        return getThought().getName().compareToIgnoreCase(other.getThought().getName());
    }

    /** True to show siblings in compareTo order instead of the store's order. */
    public boolean getSorted() {
        return false;
    }
}
