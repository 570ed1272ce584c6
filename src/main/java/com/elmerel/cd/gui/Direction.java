package com.elmerel.cd.gui;

/**
 * The four compass directions, e.g. the way an {@link ArrowBullet} points. Instances are
 * constants and compare by identity.
 */
public final class Direction {
    public static final Direction NORTH = new Direction("NORTH");
    public static final Direction SOUTH = new Direction("SOUTH");
    public static final Direction EAST = new Direction("EAST");
    public static final Direction WEST = new Direction("WEST");

    private final String _name;

    private Direction(String name) {
        _name = name;
    }

    public String toString() {
        return _name;
    }
}
