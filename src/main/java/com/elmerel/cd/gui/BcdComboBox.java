/*
 * JComboBox that is drawn by the UI delegate under the BcdComboBoxUI class ID and carries a
 * library name string.
 */
package com.elmerel.cd.gui;

import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

public class BcdComboBox extends JComboBox {
    /**
     * Only stored and returned here; nothing in this class reads it.
     */
    private String _libraryName;

    public BcdComboBox(ComboBoxModel aModel) {
        super(aModel);
    }

    public BcdComboBox(Object[] items) {
        super(items);
    }

    public BcdComboBox(Vector items) {
        super(items);
    }

    public BcdComboBox() {
        super();
    }

    public String getUIClassID() {
        return "BcdComboBoxUI";
    }

    public String getLibraryName() {
        return _libraryName;
    }

    public void setLibraryName(String libraryName) {
        _libraryName = libraryName;
    }
}
