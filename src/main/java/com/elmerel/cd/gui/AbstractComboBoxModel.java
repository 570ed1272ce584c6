/*
 * Combo box model base that keeps the selected item itself and takes its size and elements from
 * the list a subclass returns from getItems.
 */
package com.elmerel.cd.gui;

import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

public abstract class AbstractComboBoxModel extends AbstractListModel implements ComboBoxModel {
    private Object _selectedItem;

    public void setSelectedItem(Object item) {
        _selectedItem = item;
    }

    public Object getSelectedItem() {
        return _selectedItem;
    }

    public int getSize() {
        // A null list counts as empty, so a subclass may return null before it has data.
        return getItems() == null ? 0 : getItems().size();
    }

    public Object getElementAt(int index) {
        return getItems().get(index);
    }

    protected abstract List getItems();
}
