/*
 * Builds a find dialog whose content pane is a JOptionPane holding an editable combo box of past
 * terms and two check boxes, match case and wrap search. Wrap search starts selected, and the
 * labels come from the FindDialog bundle for the current locale. The Find button, or Enter in the
 * combo's editor, calls findText. findText broadcasts a FindMessage with the term and both flags,
 * then adds the term to the combo if no stored term matches it ignoring case. Cancel, Escape and
 * close all go through dispose, which only hides the dialog and resets it, so the same instance
 * and its term history can be shown again.
 */
package com.elmerel.cd.core.gui;

import com.elmerel.cd.gui.CenteredDialog;
import com.elmerel.cd.i18n.LocaleModel;
import com.elmerel.cd.message.FindMessage;
import com.elmerel.cd.util.LangUtil;
import com.elmerel.message.Broadcaster;

import java.awt.Component;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.text.JTextComponent;

import org.apache.log4j.Category;

public class FindTextDialog extends CenteredDialog implements KeyListener {


    public FindTextDialog(Frame parentFrame) {
        super(parentFrame);
	    Locale loc = LocaleModel.instance().getLocale();
        // ResourceBundle.getBundle throws MissingResourceException if no FindDialog bundle can be
        // found.
        _labels = ResourceBundle.getBundle("FindDialog",loc);
        setTitle((String)_labels.getObject("find.dialog.title"));
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        createOptionPane();
        setResizable(false);
        this.setSize(getPreferredSize());
        // pack() runs after setSize, so the final size is the packed preferred size.
        pack();
        focusTextInput();
    }

   public void createOptionPane(){
        /* make the panel's components */
        createFindPanelComponents();

        /* create option pane */
        Object[] array = { _searchTermComboBox, _matchCaseCheckBox, _wrapSearchCheckBox};
        Object[] optionNames = { (String)_labels.getObject("find.dialog.findButton")
           , (String)_labels.getObject("find.dialog.cancelButton")
        };
        // The buttons are label strings, so getValue later returns one of these strings, and that
        // is compared with the bundle labels.
        _optionPane = new JOptionPane(array, JOptionPane.PLAIN_MESSAGE,JOptionPane.OK_CANCEL_OPTION,null,optionNames,null);
        setWrapSearch(true);

        //handle option selections
        _optionPane.addPropertyChangeListener(new PropertyChangeListener(){
			public void propertyChange(PropertyChangeEvent e){
                String prop = e.getPropertyName();

                if (e.getSource() == _optionPane && (prop.equals(JOptionPane.VALUE_PROPERTY))) {
                    // Escape sets the Integer CLOSED_OPTION rather than a button label.
                    if (_optionPane.getValue() instanceof Integer) {
                        dispose();
                        return;
                    }
                    String value = (String)_optionPane.getValue();
                    // The setValue(UNINITIALIZED_VALUE) calls below and in reset fire this
                    // listener again; this return ignores those echoes.
                    if (value == null || value.equals(JOptionPane.UNINITIALIZED_VALUE)) {
                        return;
                    }
                    //cancel was selected
                    if(value.equals((String)_labels.getObject("find.dialog.cancelButton"))) {
                        dispose();
                    }
                    else { //find was selected
                        findText();
                        // Clearing the value matters: a property change only fires when the value
                        // changes, so without this a second press of Find would do nothing.
                        _optionPane.setValue(JOptionPane.UNINITIALIZED_VALUE);
                        focusTextInput();
                    }
                }

			}
		});
       setContentPane(_optionPane);
    }

	public void createFindPanelComponents() {
        _searchTermComboBox = new JComboBox();
        _searchTermComboBox.setEditable(true);
        _searchTermComboBox.setFont(_searchTermComboBox.getFont().deriveFont(Font.PLAIN, 10f));
        Component c = _searchTermComboBox.getEditor().getEditorComponent();
        _searchTermComboBox.setAlignmentX(JComboBox.LEFT_ALIGNMENT);
        // The listener goes on the editor component, because typed keys reach the editor and not
        // the combo box itself.
        c.addKeyListener(this);

        _matchCaseCheckBox = new JCheckBox((String)_labels.getObject("find.dialog.case.sensitive"));
        _matchCaseCheckBox.setAlignmentX(JCheckBox.LEFT_ALIGNMENT);
        _wrapSearchCheckBox = new JCheckBox((String)_labels.getObject("find.dialog.wrap.search"));
        _wrapSearchCheckBox.setAlignmentX(JCheckBox.LEFT_ALIGNMENT);

	}

    public void dispose(){
        // Overridden to hide and reset without releasing the window, which keeps the combo's term
        // history for the next time it is shown.
        super.hide();
        reset();
    }


    /*Method that actually carries out the operation */
    public void findText(){
        if(LOG.isDebugEnabled()){
            LOG.debug("findText() for term:"+getStringToFind());
        }

        FindMessage message = new FindMessage(getStringToFind(), getMatchCase(), getWrapSearch());
        // The message is broadcast even when the term is empty; only storing it is skipped.
        Broadcaster.get().broadcastMessage(message);

        if(!LangUtil.nullOrEmpty(getStringToFind())){
             //save search term for later
            if(!searchTermStored(getStringToFind())){
                String queryText = getStringToFind();
                // Inserting at getItemCount() appends the term. The editor text is then set back
                // to the query so the field still shows what was searched.
                _searchTermComboBox.insertItemAt(queryText, _searchTermComboBox.getItemCount());
                ((JTextComponent)_searchTermComboBox.getEditor().getEditorComponent()).setText(queryText);
            }
        }
    }


    public String getStringToFind(){
        return  ((JTextComponent)_searchTermComboBox.getEditor().getEditorComponent()).getText();
    }

    /**
     * Passing null, as reset does, clears the editor text.
     */
    protected void setStringToFind(String findStr){
         ((JTextComponent)_searchTermComboBox.getEditor().getEditorComponent()).setText(findStr);
    }

    public boolean getMatchCase(){
        return  _matchCaseCheckBox.isSelected();
    }

    protected void setMatchCase(boolean matchCase){
        _matchCaseCheckBox.setSelected(matchCase);
    }

    public boolean getWrapSearch(){
        return  _wrapSearchCheckBox.isSelected();
    }

    protected void setWrapSearch(boolean wrapSearch) {
        _wrapSearchCheckBox.setSelected(wrapSearch);
    }

    public void showAlert(String alertText){
        JOptionPane.showMessageDialog(this, alertText);
    }

    /**
     * Replaces the whole history. Items must be Strings, because searchTermStored casts each one.
     */
    public void setTermList(List termList){
        _searchTermComboBox.removeAllItems();
        if(termList.size()>0){
            Iterator iter = termList.iterator();
            while(iter.hasNext()){
                _searchTermComboBox.addItem(iter.next());
            }
        }
        // Selecting the editor text lets the next keystroke replace the shown term.
        _searchTermComboBox.getEditor().selectAll();
    }

    public void keyPressed(KeyEvent e){
        // Enter calls findText directly, without going through the option pane's value round trip.
        if(e.getKeyCode() == KeyEvent.VK_ENTER){
            findText();
        }
        else if(e.getKeyCode() == KeyEvent.VK_ESCAPE){
            dispose();
        }
    }

    public void keyTyped(KeyEvent e){
    }


    public void keyReleased(KeyEvent e){
    }

    public void focusTextInput(){
        ((JTextComponent)_searchTermComboBox.getEditor().getEditorComponent()).requestFocus();
    }


    protected void reset(){
        _optionPane.setValue(JOptionPane.UNINITIALIZED_VALUE);
        setStringToFind(null);
    }

    private boolean searchTermStored(String searchTerm){
        int searchTermsSize = _searchTermComboBox.getItemCount();
        for(int i=0; i<searchTermsSize; i++){
            // Each stored item is cast to String; a non-String item added through setTermList
            // would throw ClassCastException here.
            String storedTerm = (String)_searchTermComboBox.getItemAt(i);
            if(storedTerm.equalsIgnoreCase(searchTerm)){
                return true;
            }
         }
        return false;
    } //end searchTermStored()



    JPanel _comboBoxPanel = new JPanel();
    private JComboBox _searchTermComboBox;
    private JCheckBox _matchCaseCheckBox;
    private JCheckBox _wrapSearchCheckBox;
    private JOptionPane _optionPane;
    private ResourceBundle _labels;

    static Class ownClass;
    static Category LOG = Category.getInstance(ownClass == null ? ( ownClass =loadClass("com.elmerel.cd.core.gui.FindTextDialog")):ownClass);
    static Class loadClass (String className) {
                try {
                        return Class.forName (className);
                } catch(ClassNotFoundException e) {
                        throw new NoClassDefFoundError (e.getMessage());
                }
        }

}
