/*
 * Two constants named back and forward, made through a private constructor. equals is inherited,
 * so two values are equal only when they are the same constant.
 */
package com.elmerel.cd.model;

public class NavigationType {
    private String _name;

    private NavigationType(String name) {
        _name = name;
    }

    public String getName() {
        return _name;
    }

    public int hashCode() {
        return _name.hashCode();
    }

    public String toString() {
        // FORWARD prints as NavigationType<forward>.
        return new StringBuffer().append("NavigationType<").append(_name).append(">").toString();
    }

    ////////////////////////  objects ///////////////////////////////////

    public final static NavigationType BACK = new NavigationType("back");

    public final static NavigationType FORWARD = new NavigationType("forward");
}
