package com.elmerel.cd.plaf.bcd;

import com.elmerel.cd.plaf.BritannicaLookAndFeel;

import javax.swing.JComponent;
import javax.swing.JTextPane;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicTextPaneUI;

import org.apache.log4j.Category;

//////////////////////////////////////////////////////////////////////////////
/**
 * This class is the text pane UI for the Britannica CD look and feel.
 */
public class BcdTextPaneUI extends BasicTextPaneUI {

	//////////////////////////////////////////////////////////////////////////////
    //
    //  Static Fields
    //
    //////////////////////////////////////////////////////////////////////////////

    /** Class Logger */
    private static final Category LOG =
        Category.getInstance(BcdTextPaneUI.class);

    //////////////////////////////////////////////////////////////////////////////
    //
    //  Static Methods
    //
    //////////////////////////////////////////////////////////////////////////////

    /**
     * This method creates the user interface delegate for the given component.
     * The returned UI delegate is unique to the component.
     * 
     * @param component   the text pane to create the UI delegate for.
     * 
     * @return the UI delegate.
     */
    public static ComponentUI createUI(final JComponent component) {
        // Each text pane gets its own delegate because BasicTextPaneUI keeps state for the editor
        // it is installed on.
        return new BcdTextPaneUI();
    }

    //////////////////////////////////////////////////////////////////////////////
    //
    //  Methods
    //
    //////////////////////////////////////////////////////////////////////////////
    
    /**
     * This method configures this text pane UI for the workspace.
     * 
     * @param component   the text pane to install the UI on.
     */
    public void installUI(final JComponent component) {
        // The basic UI installs its defaults first, so the selection color set afterwards replaces
        // the one it installed. The component must be a JTextPane or the cast fails.
        super.installUI(component);
        BritannicaLookAndFeel.instance().registerComponent(component);
        
        ((JTextPane) component).setSelectionColor(UIManager.getDefaults().getColor("TextPane.selectionBackground"));
    }
    
    /**
     * This method de-configures this text pane UI for the workspace.
     * 
     * @param component   the text pane to uninstall the UI from.
     */
    public void uninstallUI(final JComponent component) {
        super.uninstallUI(component);
        // Deregistration mirrors the registerComponent call in installUI; keep the two paired so
        // every installed pane is deregistered once.
        BritannicaLookAndFeel.instance().deregisterComponent(component);
    }
}
