/*
 * Combo box entry pairing the text shown in the list with the text it stands for; toString returns
 * the display text, which is what the default renderer draws.
 */
package com.elmerel.cd.gui;

public class ComboBoxElementObject {
    public String _displayText;
    public String _text;

    public ComboBoxElementObject(String displayText, String text) {
        _displayText = displayText;
        _text = text;
    }

    public String getText() {
        return _text;
    }

    public String getDisplayText() {
        return _displayText;
    }

    public String toString() {
        return _displayText;
    }
}
