/*
 * Gives each editor pane its own UI instance. Installing it registers the pane with the look and
 * feel and sets its selection colour from the UIManager defaults. Uninstalling it deregisters the
 * pane.
 */
package com.elmerel.cd.plaf.bcd;

import com.elmerel.cd.plaf.BritannicaLookAndFeel;

import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicEditorPaneUI;

import org.apache.log4j.Category;

public class BcdEditorPaneUI extends BasicEditorPaneUI {

    private static final Category LOG = Category.getInstance(BcdEditorPaneUI.class);


    public static ComponentUI createUI(final JComponent c) {
        // A new instance is made for each pane, unlike the shared singletons used for buttons and
        // panels.
        return new BcdEditorPaneUI();
    }
    
    public void installUI(final JComponent c) {
        super.installUI(c);
        BritannicaLookAndFeel.instance().registerComponent(c); 
        ((JEditorPane)c).setSelectionColor(UIManager.getDefaults().getColor("EditorPane.selectionBackground"));        
    }
    
    public void uninstallUI(final JComponent c) {
        super.uninstallUI(c);
        BritannicaLookAndFeel.instance().deregisterComponent(c);
    }
}
