/*
 * Tracks whether the control panel is shown, and what its state was before the last show or hide
 * request. The single instance is built when the class loads and registers listeners for show,
 * hide and homepage-toggle requests. Each actual visibility change is announced with
 * ControlPanelShown or ControlPanelHidden.
 */
package com.elmerel.cd.model;

import com.elmerel.cd.message.ControlPanelHidden;
import com.elmerel.cd.message.ControlPanelShown;
import com.elmerel.cd.message.HideControlPanelRequest;
import com.elmerel.cd.message.ShowControlPanelRequest;
import com.elmerel.message.Broadcaster;
import com.elmerel.message.Message;
import com.elmerel.message.MessageListener;
import com.elmerel.message.cd.gui.homepage.ToggleHomepageRequest;

/**
 * Model which tracks the visibility of the control panel
 */
public class ControlModel
{
    private boolean _controlPanelVisible;
    private boolean _previousControlPanelState;
    private static ControlModel _controlModel = new ControlModel();
    private boolean _homepageShowing = false;
    
    private ControlModel() {
        _controlPanelVisible = false;
        _previousControlPanelState = false;
        Broadcaster.get().registerListener(ShowControlPanelRequest.INSTANCEOF, new MessageListener() {
            public void handleMessage(final Message message) {
                // The state before the request is saved even when the panel is already shown, so a
                // second show request sets the previous state to true.
                setPreviousControlPanelState(isControlPanelVisible());
                setControlPanelVisible(true);                
            }
        });
        
        Broadcaster.get().registerListener(HideControlPanelRequest.INSTANCEOF, new MessageListener() {
            public void handleMessage(final Message message) {
                // The previous state is overwritten only while the panel is showing, so it becomes
                // true; hiding a panel that is already hidden keeps the older value. Example: from
                // shown, a hide gives previous true and hidden, and a second hide leaves previous
                // true and sends nothing.
                if (isControlPanelVisible()) { //current state visible
                    setPreviousControlPanelState(isControlPanelVisible());
                }
                setControlPanelVisible(false);                
            }
        });
        
        Broadcaster.get().registerListener(ToggleHomepageRequest.INSTANCEOF, new MessageListener() {
            public void handleMessage(final Message message) {
                // Records the current visibility only while the stored previous state is false and
                // _homepageShowing is false.
                if (!isPreviousControlPanelState() && !_homepageShowing) {
                    setPreviousControlPanelState(isControlPanelVisible());
                }
            }
        });
    }    
    
    public boolean isControlPanelVisible() {
        return _controlPanelVisible;
    }
    
    public static ControlModel instance() {
        return _controlModel;
    }
    
    
    private void setControlPanelVisible(boolean controlPanelVisible) {
        // Setting the value the panel already has sends no message.
        if (_controlPanelVisible != controlPanelVisible) {
            _controlPanelVisible = controlPanelVisible;
            if (_controlPanelVisible) {
                Broadcaster.get().broadcastMessage(ControlPanelShown.INSTANCE);
            } else {
                Broadcaster.get().broadcastMessage(ControlPanelHidden.INSTANCE);
            }
        }
    }
    
    public boolean isPreviousControlPanelState() {
        return _previousControlPanelState;
        
    }
    
    public void setPreviousControlPanelState(boolean controlPanelState) {
        _previousControlPanelState = controlPanelState;
    }
}
