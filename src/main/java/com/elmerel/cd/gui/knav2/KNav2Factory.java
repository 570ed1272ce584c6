package com.elmerel.cd.gui.knav2;

import java.awt.Frame;

/**
 * Sets up the BrainStormer dialogs of the desktop program: the listener that opens them when a
 * LaunchKNav2Message is broadcast.
 */
public final class KNav2Factory
{
    private static final KNav2Factory INSTANCE = new KNav2Factory();

    public static KNav2Factory getInstance()
    {
        return INSTANCE;
    }

    private KNav2Factory()
    {
    }

    /**
     * @param frame the owner of the BrainStormer dialogs
     */
    public void initListeners(Frame frame)
    {
        new KNav2MessageListener(frame).registerWithBroadcaster();
    }
}
