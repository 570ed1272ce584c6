/*
 * Stand-in for TheBrain BFC's Brain: a brain open on a store, with its active thought.
 */
package com.thebrain.bfc.model;

import com.thebrain.bfc.id.ID;
import com.thebrain.bfc.store.BrainStore;

import java.util.ArrayList;
import java.util.List;

/**
 * A brain read from a store. Activating a thought loads its parents, children and jumps, and
 * tells the brain's observers (the panel showing it).
 */
public class Brain {
    private final BrainStore _store;
    private final List _observers = new ArrayList();
    private String _root;
    private BrainData _data;
    private Generations _generations;
    private Thought _active;

    public Brain(BrainStore store) {
        _store = store;
    }

    /** The ID text of the home thought, opened by open(null). */
    public void setRoot(String rootId) {
        _root = rootId;
    }

    public String getRoot() {
        return _root;
    }

    /** Opens the store at a thought (the root when null) and activates it. */
    public void open(String thoughtId) throws Exception {
        String id = thoughtId != null ? thoughtId : _root;
        _data = id != null ? _store.open(id) : _store.open();
        activate(_data.active);
    }

    /** The data of the opened brain, or null before open. */
    public BrainData getBrainData() {
        return _data;
    }

    /** Makes the thought of that ID the active one. */
    public void setActiveThought(ID id) {
        try {
            activate(id);
        } catch (Exception e) {
            throw new IllegalStateException("the store could not load thought " + id + ": " + e);
        }
    }

    private void activate(ID id) throws Exception {
        Generations g = _store.getGenerations(id, 1, true, true, true);
        List active = g.getThoughtsOfType(Generations.ACTIVE);
        synchronized (this) {
            _generations = g;
            _active = active.isEmpty() ? new Thought(id) : (Thought) active.get(0);
        }
        Object[] observers;
        synchronized (_observers) {
            observers = _observers.toArray();
        }
        for (int i = 0; i < observers.length; i++) {
            ((Runnable) observers[i]).run();
        }
    }

    public synchronized Thought getActiveThought() {
        return _active;
    }

    /** The active thought with its neighbours, or null before open. */
    public synchronized Generations getGenerations() {
        return _generations;
    }

    /** Runs the observer after each activation. */
    public void addObserver(Runnable observer) {
        synchronized (_observers) {
            _observers.add(observer);
        }
    }
}
