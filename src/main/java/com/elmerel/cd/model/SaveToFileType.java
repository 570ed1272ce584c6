/*
 * A single named constant, SAVE, made through a private constructor, so it is the only instance.
 * Its hash and text form come from the name "save".
 */
package com.elmerel.cd.model;

public class SaveToFileType {
    private String _name;

    private SaveToFileType(String name) {
        _name = name;
    }

    public String getName() {
        return _name;
    }

    public int hashCode() {
        return _name.hashCode();
    }

    public String toString() {
        // SAVE prints as SaveToFileType<save>.
        return new StringBuffer().append("SaveToFileType<").append(_name).append(">").toString();
    }

    ////////////////////////  objects ///////////////////////////////////

    public final static SaveToFileType SAVE = new SaveToFileType("save");
}
