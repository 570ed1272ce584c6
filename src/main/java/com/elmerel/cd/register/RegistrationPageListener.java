package com.elmerel.cd.register;

import com.elmerel.cd.configurator.CdConfigurator;
import com.elmerel.cd.gui.actions.LaunchBrowserAction;
import com.elmerel.cd.message.RegisterByMailMessage;
import com.elmerel.cd.message.RegisterMessage;
import com.elmerel.message.Broadcaster;
import com.elmerel.message.Message;
import com.elmerel.message.MessageListener;

/**
 * Receiver of the registration requests (RegisterMessage, RegisterByMailMessage): opens the online
 * registration page, or the local register-by-mail page, in the web browser.
 */
public class RegistrationPageListener implements MessageListener
{
    /**
     * Registers one listener for both requests.
     */
    public static void registerWithBroadcaster()
    {
        RegistrationPageListener listener = new RegistrationPageListener();
        Broadcaster.get().registerListener(RegisterMessage.INSTANCEOF, listener);
        Broadcaster.get().registerListener(RegisterByMailMessage.INSTANCEOF, listener);
    }

    public void handleMessage(Message msg)
    {
        String url = (msg instanceof RegisterByMailMessage)
            ? CdConfigurator.getInstance().getRegistrationByMailLocalURL()
            : CdConfigurator.getInstance().getRegistrationURL();
        ((LaunchBrowserAction) LaunchBrowserAction.getInstance()).launchBrowser(url);
    }
}
