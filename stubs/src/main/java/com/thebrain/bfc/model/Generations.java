/*
 * Stand-in for TheBrain BFC's Generations: a thought with its neighbours, as a store returns it.
 */
package com.thebrain.bfc.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The thoughts around one thought, by type: ACTIVE (the thought itself), CHILD, PARENT, JUMP;
 * and the links between them.
 */
public class Generations {
    public static final int ACTIVE = 0;
    public static final int CHILD = 1;
    public static final int PARENT = 2;
    public static final int JUMP = 3;

    private final List _thoughts = new ArrayList();
    private final List _thoughtTypes = new ArrayList();
    private final List _links = new ArrayList();

    public void addThoughtOfType(Thought thought, int type) {
        _thoughts.add(thought);
        _thoughtTypes.add(new Integer(type));
    }

    public void addLinkOfType(Link link, byte type) {
        _links.add(link);
    }

    /** The thoughts of a type, in the order added. */
    public List getThoughtsOfType(int type) {
        List found = new ArrayList();
        for (int i = 0; i < _thoughts.size(); i++) {
            if (((Integer) _thoughtTypes.get(i)).intValue() == type) {
                found.add(_thoughts.get(i));
            }
        }
        return found;
    }

    /** All links, in the order added. */
    public List getLinks() {
        return new ArrayList(_links);
    }
}
