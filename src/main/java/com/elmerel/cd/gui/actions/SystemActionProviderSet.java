/*
 * Lets callers treat any number of registered SystemActionProvider instances as a single provider.
 * Providers are appended in registration order, and that order alone decides which one answers
 * when several handle the same type. Each method runs under the provider list's own monitor, so
 * registration and lookup can happen on different threads without an iteration overlapping a
 * change to the list.
 */
package com.elmerel.cd.gui.actions;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Action;

import org.apache.log4j.Category;

/**
 * A composite (in the "Gang of Four" sense) implementation of
 * {@link SystemActionProvider} which delegates to a dynamic set of
 * sub-providers. Each query is answered by the first action provider that
 * reports the action as enabled (or, for {@link #hasAction}, as present).
 *
 */
public class SystemActionProviderSet
    implements SystemActionProvider
{
    private static final Category LOG = Category.getInstance(SystemActionProviderSet.class);

    /**
     * Registration order is priority order. Duplicates are not filtered, so adding the same
     * provider twice simply lists it twice.
     */
    private List _actionProviders = new ArrayList();


    public void addActionProvider(SystemActionProvider actionProvider)
    {
        if (LOG.isDebugEnabled())
        {
            LOG.debug("adding action provider: " + actionProvider);
        }

        synchronized (_actionProviders)
        {
            _actionProviders.add(actionProvider);
        }
    }


    /**
     * A provider that has the action but reports it disabled is skipped, so the returned action
     * always comes from an enabled provider. With no providers, or none enabling the type, the
     * result is null. The chosen provider's getAction runs while the list lock is held.
     */
    public Action getAction(SystemActionType type)
    {
        synchronized (_actionProviders)
        {
            for (Iterator itr = _actionProviders.iterator(); itr.hasNext();)
            {
                SystemActionProvider actionProvider = (SystemActionProvider)itr.next();
                if (actionProvider.isActionEnabled(type)) {
                    return actionProvider.getAction(type);
                }
            }

            return null;
        }
    }

    /**
     * Returns true at the first provider that enables the type, and false for an empty set.
     */
    public boolean isActionEnabled(SystemActionType type)
    {
        synchronized (_actionProviders)
        {
            for (Iterator itr = _actionProviders.iterator(); itr.hasNext();)
            {
                SystemActionProvider actionProvider = (SystemActionProvider)itr.next();
                if (actionProvider.isActionEnabled(type)) {
                    return true;
                }
            }

            return false;
        }
    }

    /**
     * This checks presence only, so it can return true while isActionEnabled returns false for the
     * same type.
     */
    public boolean hasAction(SystemActionType type)
    {
        synchronized (_actionProviders)
        {
            for (Iterator itr = _actionProviders.iterator(); itr.hasNext();)
            {
                SystemActionProvider actionProvider = (SystemActionProvider)itr.next();
                if (actionProvider.hasAction(type)) {
                    return true;
                }
            }

            return false;
        }
    }

}
