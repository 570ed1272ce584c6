/*
 * Map-backed provider: registerAction stores one action per type, replacing any earlier one, and
 * lookups return null for unregistered types.
 */
package com.elmerel.cd.gui.actions;

import java.util.HashMap;
import java.util.Map;

import javax.swing.Action;

public class SystemActionProviderImpl implements SystemActionProvider
{
    
    public SystemActionProviderImpl()
    {
    
    }
    
    public void registerAction(SystemActionType type, Action action)
    {
        _actions.put(type, action);    
    }
  
    public Action getAction(SystemActionType type)
    {
        return (Action)_actions.get(type);
    }

    public boolean isActionEnabled(SystemActionType type)
    {
        
        // An action counts as enabled only if one is registered for the type and its own isEnabled
        // returns true.
        return hasAction(type) && getAction(type).isEnabled();
    }
    
    public boolean hasAction(SystemActionType type)
    {
        return null != getAction(type);
    }
    
    private Map _actions = new HashMap();
}
