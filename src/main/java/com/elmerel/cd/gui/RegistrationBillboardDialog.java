/*
 * Shows a registration prompt: an image above a row of three buttons. "Register Online!" and
 * "Register by Mail!" each carry a URL as their action command and have a registration action
 * attached, and they also call this dialog's actionPerformed, which records the attempt and closes
 * the dialog. "Remind me Later" only closes it. The addButton override places each button after
 * the first before the last button already in the row.
 */
package com.elmerel.cd.gui;

import com.elmerel.cd.configurator.CdConfigurator;
import com.elmerel.cd.gui.actions.RegistrationAttemptAction;
import com.elmerel.cd.gui.actions.RegistrationByMailAttemptAction;
import com.elmerel.cd.util.Platform;
import com.elmerel.cd.util.ResourceUtil;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.WindowConstants;

import org.apache.log4j.Category;

public class RegistrationBillboardDialog extends BritannicaDialog
    implements ActionListener
{

    private static final Category LOG = Category
        .getInstance( RegistrationBillboardDialog.class );

    //constructor
    public RegistrationBillboardDialog(Frame parent)
    {
        // The title is a fixed English string and does not come from a resource bundle.
        super(parent, "Product Registration");

        // The window's close control only hides the dialog; the buttons dispose of it.
        setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);

        setResizable(false);

        addBillboardContent();
        addRemindLaterButton();
        addRegisterOnlineButton();
        addRegisterByMailButton();
        // On Linux the dialog gets a fixed 470×400 size; on other platforms it keeps its default
        // size.
        if (Platform.instance().isLinux())
        {
            setSize(470, 400);
        }
    }

    private void addBillboardContent()
    {
        getUpperPanel().setBorder(BorderFactory.createEmptyBorder(14, 24, 14, 24));
        JLabel billboardContent = new JLabel
            ( ResourceUtil.instance().
                getImageIconResource( "RegistrationBillboard.displayImage" ) );
        getUpperPanel().add(billboardContent);
    }

    private void addRegisterOnlineButton()
    {
        JButton registerOnlineButton = new JButton("Register Online!");
        // Makes the online button the root pane's default button, so Enter triggers it.
        getLayeredPane().getRootPane().setDefaultButton(registerOnlineButton);

        // The registration URL travels as the action command to the attached listeners.
        registerOnlineButton.setActionCommand(
            CdConfigurator.getInstance().getRegistrationURL());

        registerOnlineButton.addActionListener(
            RegistrationAttemptAction.getInstance());

        registerOnlineButton.addActionListener(this);

        addButton(registerOnlineButton);
    }

    private void addRegisterByMailButton(){
        JButton registerByMailButton = new JButton("Register by Mail!");

        registerByMailButton.setActionCommand(
            CdConfigurator.getInstance().getRegistrationByMailLocalURL());

        registerByMailButton.addActionListener(
            new RegistrationByMailAttemptAction());

        registerByMailButton.addActionListener(this);
        addButton(registerByMailButton);
    }

    private void addRemindLaterButton()
    {
        JButton remindLaterButton = new JButton("Remind me Later");

        remindLaterButton.addActionListener(
            new ActionListener(){
                public void actionPerformed(ActionEvent e)
                {
                    dispose();
                }
            });

        addButton(remindLaterButton);
    }

    /**
     * Shared by the online and mail buttons. A write failure is only logged, and the dialog closes
     * either way.
     */
    public void actionPerformed(ActionEvent e)
    {

        try
        {
            CdConfigurator.getInstance().setHasAttemptedRegistration();
        }
        catch(IOException ex)
        {
            LOG.error("couldn't write into property file",ex);
        }

        dispose();
    }

    /**
     * Adds the first button normally and inserts each later one at count−1. With one button
     * present the index is 0, and with two it is 1.
     */
    public JButton addButton(JButton button)
    {
        int numButtons = getButtonCount();

        if(numButtons <= 0){
            super.addButton(button);
        }else{
            super.addButton(numButtons-1,button);
        }

        return button;
    }

}
