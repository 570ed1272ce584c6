/*
 * Stand-in for TheBrain BFC's Thought: a node of a brain.
 */
package com.thebrain.bfc.model;

import com.thebrain.bfc.id.ID;

/**
 * A thought: its ID and the name shown on its label.
 */
public class Thought {
    private ID _id;
    private String _name;

    public Thought() {
    }

    public Thought(ID id) {
        _id = id;
    }

    public Thought(ID id, String name) {
        _id = id;
        _name = name;
    }

    public ID getID() {
        return _id;
    }

    public void setID(ID id) {
        _id = id;
    }

    /** The name shown; the ID's text when no name was given. */
    public String getName() {
        if (_name != null) {
            return _name;
        }
        return getID() == null ? "" : getID().toString();
    }

    public void setName(String name) {
        _name = name;
    }

    public String toString() {
        return getName();
    }
}
