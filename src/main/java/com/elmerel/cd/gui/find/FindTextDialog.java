/*
 * Find dialog built on a JOptionPane that holds an editable search-term combo box, a
 * Forward/Backward choice and a whole-term check box. It acts as the TextFinderView of a
 * TextFinder. The finder reads the term and options from these controls, pushes its remembered
 * term list and options back into them, and reports failures through showAlert. Find Next, or
 * Enter in the term field or dialog, runs a search; Cancel, Escape or closing the window disposes
 * the dialog.
 */
package com.elmerel.cd.gui.find;

import com.elmerel.cd.gui.CenteredDialog;
import com.elmerel.cd.gui.TextSearchable;

import java.awt.Component;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.text.JTextComponent;

public class FindTextDialog extends CenteredDialog implements TextFinderView, KeyListener {

    JPanel _radioButtonPanel = new JPanel();
    JPanel _comboBoxPanel = new JPanel();
    private JOptionPane _optionPane;
    private JComboBox _searchTermComboBox;
    private JCheckBox _matchCompleteCheckBox;
    private JRadioButton _forwardRadioButton;
    private JRadioButton _backwardRadioButton;
    private TextFinder _textFinder;

    public FindTextDialog(Frame parentFrame, TextSearchable component) {
        super(parentFrame, "Find");
        addKeyListener(this);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        // The components must exist before the content pane is set and the dialog is packed and
        // shown. The TextFinder is created last and fills the combo box and options from its
        // shared state.
        createOptionPane();
        setResizable(false);
        setSize(getPreferredSize());
        pack();
        showCentered();
        _textFinder = new TextFinder(this, component);
    }

    public void createOptionPane() {
        createFindPanelComponents();
        Object[] components = {_searchTermComboBox,
            _radioButtonPanel,
            _matchCompleteCheckBox};


        // These labels become the option pane's values, which the listener compares as strings.
        Object[] optionNames = {"Find Next", "Cancel"};

        // Create the JOptionPane.
        _optionPane = new JOptionPane(components,
                                      JOptionPane.PLAIN_MESSAGE,
                                      JOptionPane.OK_CANCEL_OPTION,
                                      null,
                                      optionNames,
                                      null);

        //Handle option pane value changes.
        _optionPane.addPropertyChangeListener(new PropertyChangeListener() {
                public void propertyChange(PropertyChangeEvent e) {
                    String prop = e.getPropertyName();

                    if ((e.getSource() == _optionPane)
                        && (prop.equals(JOptionPane.VALUE_PROPERTY))) {
                        // JOptionPane sets its value to the label of the pressed button, so both
                        // buttons produce a String here.
                        Object newValue = _optionPane.getValue();
                        if (!(newValue instanceof String)) {
                            // Escape sets an Integer close value rather than a button label.
                            dispose();
                            return;
                        }
                        String value = (String)newValue;

                        if (value.equals("Cancel")) {
                            dispose();
                        }
                        if (value.equals("Find Next")) {
                            findText();

                            // Reset the value so that pressing the button again is seen as a new change
                            _optionPane.setValue("");
                            // This event and the one from setValue above both re-enter this
                            // listener, but getValue() then returns "", which matches neither
                            // label, so they have no effect.
                            _optionPane.firePropertyChange(JOptionPane.VALUE_PROPERTY, JOptionPane.CANCEL_OPTION, JOptionPane.NO_OPTION);
                        }

                    }
                }
            });


        setContentPane(_optionPane);
    }

    public void createFindPanelComponents() {

        _searchTermComboBox = new JComboBox();
        _searchTermComboBox.setEditable(true);
        // The search field uses a plain 10-point version of the combo box's font.
        _searchTermComboBox.setFont(_searchTermComboBox.getFont().deriveFont(Font.PLAIN, 10));
        Component editorComponent = _searchTermComboBox.getEditor().getEditorComponent();
        _searchTermComboBox.setAlignmentX(JComponent.LEFT_ALIGNMENT);
        // The key listener is registered on the editor field as well as on the dialog, so Enter
        // and Escape work while the user is typing.
        editorComponent.addKeyListener(this);

        ButtonGroup buttonGroup = new ButtonGroup();
        _radioButtonPanel.setLayout(new BoxLayout(_radioButtonPanel, BoxLayout.Y_AXIS));
        _radioButtonPanel.setBorder(BorderFactory.createTitledBorder("Direction"));
        _forwardRadioButton = new JRadioButton("Forward");
        _forwardRadioButton.setContentAreaFilled(false);
        // Forward starts selected; the two buttons share a group, so only one direction can be
        // selected at a time.
        _forwardRadioButton.setSelected(true);
        _backwardRadioButton = new JRadioButton("Backward");
        _backwardRadioButton.setContentAreaFilled(false);
        buttonGroup.add(_forwardRadioButton);
        buttonGroup.add(_backwardRadioButton);
        _radioButtonPanel.add(_forwardRadioButton);
        _radioButtonPanel.add(_backwardRadioButton);
        _matchCompleteCheckBox = new JCheckBox("Match complete term only");
        _matchCompleteCheckBox.setAlignmentX(JComponent.LEFT_ALIGNMENT);

    }

    public void dispose() {
        super.dispose();
        // Also removes the static instance map's entry for the parent window.
        _instanceMap.remove(getParent());
    }

    public boolean findText() {
        return _textFinder.findText();

   }

    public String getStringToFind() {
        // Reads the editor's live text rather than the selected item, so a typed term is used
        // before it is committed to the list.
        return ((JTextComponent)_searchTermComboBox.getEditor().getEditorComponent()).getText();
    }

    public boolean getMatchWholeTerm() {
        return _matchCompleteCheckBox.isSelected();
    }

    public void setMatchWholeTerm(boolean matchWholeTerm) {
        _matchCompleteCheckBox.setSelected(matchWholeTerm);
    }

    public boolean getSearchForward() {
        return _forwardRadioButton.isSelected();
    }

    public void setSearchForward(boolean searchForward) {
        _forwardRadioButton.setSelected(searchForward);
    }

    public void showAlert(String alertText) {
        JOptionPane.showMessageDialog(this, alertText);
    }

    public void setTermList(List termList) {
        // Rebuilds the list in the given order. The first term added to the emptied model becomes
        // the current item, which is the most recent term. selectAll then highlights it, so new
        // typing replaces it.
        _searchTermComboBox.removeAllItems();
        if (termList.size() > 0) {
            Iterator iter = termList.iterator();
            while (iter.hasNext()) {
                _searchTermComboBox.addItem(iter.next()); 
            }
        }
        _searchTermComboBox.getEditor().selectAll();
    }

    public void keyPressed(KeyEvent e) {
        // Enter searches with the current term and options; Escape closes the dialog.
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
           findText();
        } else if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
            dispose();
        }
    }
    public void keyTyped(KeyEvent e) {}
    public void keyReleased(KeyEvent e) {}

    private static Map _instanceMap = new HashMap();
}
