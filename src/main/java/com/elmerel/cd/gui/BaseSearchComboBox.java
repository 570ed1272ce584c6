/*
 * Abstract editable combo box for search queries that keeps its editor text and a search model in
 * step with broadcast query-change requests. The constructor installs the subclass's model, makes
 * the box editable and registers the listener. Each SearchQueryChangeRequest goes through
 * setQuery, which raises a flag that subclasses read through isSettingQuery to tell set text from
 * typed text.
 */
package com.elmerel.cd.gui;

import com.elmerel.cd.message.SearchQueryChangeRequest;
import com.elmerel.cd.model.BaseSearchModel;
import com.elmerel.message.Broadcaster;
import com.elmerel.message.Message;
import com.elmerel.message.MessageListener;

import javax.swing.ComboBoxModel;
import javax.swing.JTextField;

import org.apache.log4j.Category;

/**
 * Base class for the search text field
 *
 */
public abstract class BaseSearchComboBox extends EditableComboBox {
    private static final Category LOG = Category.getInstance(BaseSearchComboBox.class);

    private boolean _isSettingQuery = false;

    /**
     * createComboBoxModel runs from this constructor, before subclass fields are initialised, so
     * overrides must not depend on their own instance state.
     */
    protected BaseSearchComboBox() {
        setModel(createComboBoxModel());

        setEditable(true);
        putClientProperty("JComboBox.lightweightKeyboardNavigation", "Lightweight");

        registerListeners();
    }

    /**
     * Each box registers its own listener with the global broadcaster.
     */
    protected void registerListeners() {
        Broadcaster.get().registerListener(SearchQueryChangeRequest.INSTANCEOF,
                new MessageListener() {
                    public void handleMessage(Message msg) {
                        String query = ((SearchQueryChangeRequest) msg).getQuery();

                        if (LOG.isDebugEnabled()) {
                            LOG.debug("search query change message recieved, setting editor and search model text to "
                                    + query);
                        }

                        setQuery(query);
                    }
                });
    }

    /**
     * Once the model's selected item is null, this returns -1 even if the superclass would report
     * an index.
     */
    public int getSelectedIndex() {
        // report no selection once the combo box model has no selected item
        return (getModel().getSelectedItem() == null) ? -1 : super.getSelectedIndex();
    }

    protected abstract BaseSearchModel getSearchModel();

    protected abstract ComboBoxModel createComboBoxModel();

    protected JTextField getEditorComponent() {
        return (getEditor() == null) ? null : (JTextField) getEditor().getEditorComponent();
    }

    /**
     * The flag stays true while both the editor and the model change, so listeners fired by
     * setText can see the change is not from typing.
     */
    protected void setQuery(String query) {
        _isSettingQuery = true;
        getEditorComponent().setText(query);
        getSearchModel().setQuery(query);
        _isSettingQuery = false;
    }

    protected boolean isSettingQuery() {
        return _isSettingQuery;
    }
}
