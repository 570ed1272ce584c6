/*
 * Dispatches system action requests from the message broadcaster to registered providers while
 * started. start registers two listeners: one adds each announced provider to the inherited
 * provider set, and the other looks up the requested action type and fires that action if it is
 * enabled. stop clears the started flag and unregisters both listeners; both listeners also check
 * the flag, so messages delivered after stop are ignored.
 */
package com.elmerel.cd.gui.actions;

import com.elmerel.cd.message.SystemActionProviderAvailable;
import com.elmerel.cd.message.SystemActionRequest;
import com.elmerel.message.Broadcaster;
import com.elmerel.message.Message;
import com.elmerel.message.MessageListener;

import java.awt.event.ActionEvent;

import org.apache.log4j.Category;

public class SystemActionHandler extends SystemActionProviderSet
{
    
    public void start()
    {
        if (isStarted())
        {
            // A second start would register another pair of listeners and overwrite the fields
            // holding the first pair, so stop could no longer remove them.
            throw new RuntimeException("SystemActionHandler is already started");
        }

        if (LOG.isDebugEnabled())
        {
            LOG.debug("starting SystemActionHandler");
        }

        // XXX I think that the handler needs to keep track of the contributors here so that when we are shut down
        // they can be removed as well.  I'm not sure of the best way to do this, as otherwise we need to create a 
        // series of object just for disposal.
 
        _actionProviderAvailableListener = new MessageListener()
        {
            public void handleMessage(Message msg)
            {
                if(isStarted())
                {
                    final SystemActionProvider provider = ((SystemActionProviderAvailable)msg).getSystemActionProvider();    
                    
                    addActionProvider(provider);
                }
            }            
        };
        
        Broadcaster.get().registerListener(SystemActionProviderAvailable.INSTANCEOF,  _actionProviderAvailableListener);
        
        _actionRequestedListener = new MessageListener()
        {
            public void handleMessage(Message msg)
            {
                if(isStarted())
                {
                    final SystemActionType type = ((SystemActionRequest)msg).getSystemActionType();
                    
                    if(isActionEnabled(type))
                    {                    
                        // The action receives a synthetic event with id 0, no command string, and
                        // the anonymous listener as its source.
                        getAction(type).actionPerformed(new ActionEvent(this, 0, null));
                    }
                }
            }            
        };
        
        Broadcaster.get().registerListener(SystemActionRequest.INSTANCEOF , _actionRequestedListener);
        
        // Until this assignment both listeners ignore messages, so anything delivered while they
        // are being registered is dropped.
        _isStarted = true;
    
    }
    
    public void stop()
    {
        // Clearing the flag first turns any message still reaching the listeners into a no-op.
        _isStarted = false;
        
        Broadcaster.get().unregisterListener(_actionProviderAvailableListener );
        Broadcaster.get().unregisterListener(_actionRequestedListener);
        
        _actionProviderAvailableListener = null;
        _actionRequestedListener = null;  
    }
    
    public boolean isStarted()
    {
        return _isStarted;
    }
    
    private static final Category LOG = Category.getInstance(SystemActionHandler.class);
    
    private MessageListener _actionProviderAvailableListener;
    private MessageListener _actionRequestedListener;
    
    private boolean _isStarted = false;
}
