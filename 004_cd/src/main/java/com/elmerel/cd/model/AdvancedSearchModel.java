/*
 * Holds advanced-search settings: a field code limited to 0 or 1, a type code limited to 0 to 2,
 * and an active flag. A setter given an out-of-range code throws IllegalArgumentException and
 * keeps the old value.
 */
package com.elmerel.cd.model;

public class AdvancedSearchModel {
    public short getField() {
        return _field;
    }
    public void setField(short field) {
        // For example, setField(2) throws "Found 2" and _field stays as it was.
        if (field != 0 &&
            field != 1) {
            throw new IllegalArgumentException("Found " + field);
        }
        _field = field;
    }

    public byte getType() {
        return _type;
    }
    public void setType(byte type) {
        if (type != 0 &&
            type != 1 &&
            type != 2) {
            throw new IllegalArgumentException("Found " + type);
        }
        _type = type;
    }

    public void setActive(boolean active)
    {
        _active = active;
    }

    public boolean isActive()
    {
        return _active;
    }

    private short _field = 0;
    /**
     * Starts with field 0, type 1 and the model inactive.
     */
    private byte _type = 1;
    private boolean _active = false;
}
