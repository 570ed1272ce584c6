package com.elmerel.cd.gui.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * Simple proxy for {@link Action} objects which enable and disable an action
 * based on the facilities of a {@link SystemActionProvider}.
 *
 */
public class SystemActionProxy
    extends AbstractAction
{
    private SystemActionProvider _provider;
    private SystemActionType _actionType;


    public SystemActionProxy(SystemActionProvider provider, SystemActionType actionType)
    {
        _provider = provider;
        _actionType = actionType;
    }


    /**
     * Asks the provider on every call and stores the answer through setEnabled, so listeners get
     * an "enabled" property change whenever the provider's state has moved since the last query.
     */
    public boolean isEnabled()
    {
        boolean isWrappedEnabled = _provider.isActionEnabled(_actionType);
        setEnabled(isWrappedEnabled);
        return isWrappedEnabled;
    }

    /**
     * Does nothing when the provider returns no action for this type.
     */
    public void actionPerformed(ActionEvent e)
    {
        Action action = _provider.getAction(_actionType);
        if (action != null) {
            action.actionPerformed(e);
        }
    }

}
