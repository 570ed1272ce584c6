/*
 * A combo box whose editable field drives a dictionary search model. Typing pushes the editor text
 * into the model as the query, Enter runs the search, and the drop-down list is filled from the
 * model's recent searches. The list model reads those searches through the combo box's
 * getSearchModel, and updateUI adds the editor wiring after the superclass refreshes its UI.
 */
package com.elmerel.cd.gui;

import com.elmerel.cd.model.BaseSearchModel;
import com.elmerel.cd.model.DictionarySearchModel;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.ComboBoxModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

public class DictionarySearchComboBox extends BcdComboBox {

  private DictionarySearchModel _searchModel;

  
  public DictionarySearchComboBox(DictionarySearchModel searchModel) {
    super();
    
    _searchModel = searchModel;
  }

  protected BaseSearchModel getSearchModel() {
    return _searchModel;
  }

  protected ComboBoxModel createComboBoxModel() {
    return new DictionarySearchComboBoxModel(this);
  }

  private static class DictionarySearchComboBoxModel extends AbstractComboBoxModel {

    private final DictionarySearchComboBox comboBox;

    
    private DictionarySearchComboBoxModel(DictionarySearchComboBox comboBox) {
      super();
      
      this.comboBox = comboBox;
    }

    /**
     * Yields null while no search model is set; otherwise the model's recent searches are read on
     * each call, not cached.
     */
    protected List getItems() {
      return (comboBox.getSearchModel() == null) ? 
          null : comboBox.getSearchModel().getRecentSearches();
    }
  }

  public void updateUI() {
    super.updateUI();

    // The cast requires the editor component to be a text component.
    final JTextComponent editorComponent = 
        (JTextComponent)getEditor().getEditorComponent();
    editorComponent.addKeyListener(
        new KeyAdapter() {
          public void keyPressed(KeyEvent ev) {
            if (ev.getKeyCode() == KeyEvent.VK_ENTER) {
              getSearchModel().search();
            }
          }
        });

    // Remove the editor's default border.
    editorComponent.setBorder(null);

    editorComponent.getDocument().addDocumentListener(
        new DocumentListener() {
          // Attribute-only changes leave the text unchanged, so there is nothing to send to the
          // model.
          public void changedUpdate(DocumentEvent e) {
          }

          // Both insert and remove send the whole current text, not the changed fragment, so the
          // query always matches the field.
          public void insertUpdate(DocumentEvent ev) {
            getSearchModel().setQuery(editorComponent.getText());
          }

          public void removeUpdate(DocumentEvent e) {
            getSearchModel().setQuery(editorComponent.getText());
          }
        });
  }
}
