/*
 * Combo box model that holds several keyed sub-models and forwards items and selection to the one
 * the current key names, so a single combo box can switch lists by changing the key.
 */
package com.elmerel.cd.gui;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ComboBoxModelSet extends AbstractComboBoxModel {
    private Map _models;
    private Object _currentModelKey;

    public ComboBoxModelSet() {
        _models = new HashMap();
    }

    public void addModel(Object key, AbstractComboBoxModel model) {
        _models.put(key, model);
    }

    public void setCurrentModel(Object key) {
        _currentModelKey = key;
    }

    /**
     * Returns the current key, not the model.
     */
    public Object getCurrentModel() {
        return _currentModelKey;
    }

    public Object getSelectedItem() {
        return getSelectedModel() == null ? null : getSelectedModel().getSelectedItem();
    }

    public void setSelectedItem(Object item) {
        if (getSelectedModel() != null) {
            getSelectedModel().setSelectedItem(item);
        }
    }

    protected List getItems() {
        // With no key set, or a key that was never added, the list is empty, the selection is null
        // and setSelectedItem does nothing.
        return getSelectedModel() == null ? Collections.EMPTY_LIST : getSelectedModel().getItems();
    }

    private AbstractComboBoxModel getSelectedModel() {
        return _currentModelKey == null ? null : (AbstractComboBoxModel) _models.get(_currentModelKey);
    }
}
