/*
 * Contract for a source of Swing actions keyed by system action type.
 */
package com.elmerel.cd.gui.actions;

import javax.swing.Action;

public interface SystemActionProvider
{
    
    public boolean hasAction(SystemActionType type);
    
    public boolean isActionEnabled(SystemActionType type);
    
    public Action getAction(SystemActionType type);
}
