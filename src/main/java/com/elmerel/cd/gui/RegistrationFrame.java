/*
 * Builds a modal registration dialog entirely from images on its layered pane: a background label
 * on layer 0 and two graphic buttons on layer 1 at fixed pixel positions. The first button
 * launches the registration URL, records the attempt through actionPerformed and closes. The
 * second records that the registration button was clicked and closes. The window is sized from the
 * background icon, and setBounds keeps x from going below zero.
 */
package com.elmerel.cd.gui;

import com.elmerel.cd.configurator.CdConfigurator;
import com.elmerel.cd.gui.actions.LaunchBrowserAction;
import com.elmerel.cd.util.ResourceUtil;

import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.WindowConstants;

import org.apache.log4j.Category;

public class RegistrationFrame extends JDialog
    implements ActionListener
{
    private static final Category LOG = Category.getInstance(RegistrationFrame.class);
    /**
     * Read once when the class is initialized, so the configurator must be usable before the first
     * RegistrationFrame is loaded.
     */
    private static final String TITLE = CdConfigurator.getInstance().getProductName ();

    private JLayeredPane _regPanel = null;

    public RegistrationFrame(Frame parentFrame)
    {
		super(parentFrame, TITLE, true);

		// Closing through the window control only hides the dialog; both buttons dispose of it.
		setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);

		_regPanel = getLayeredPane();

		//UI
		JLabel backgroundPanel = new JLabel(getIcon("bg"));

        // Each button has normal, pressed and rollover images, all looked up through getIcon.
        GraphicButton bttn1 = new GraphicButton(getIcon("bttn1"));
        bttn1.setPressedIcon(getIcon("bttn1_dep"));
        bttn1.setRolloverIcon(getIcon("bttn1_ro"));
        bttn1.setBorder(BorderFactory.createEmptyBorder());
        // The registration URL is passed as the action command to LaunchBrowserAction.
        bttn1.setActionCommand(CdConfigurator.getInstance().getRegistrationURL());
        bttn1.addActionListener(LaunchBrowserAction.getInstance());
        bttn1.addActionListener(this);

        GraphicButton bttn2 = new GraphicButton(getIcon("bttn2"));
        bttn2.setPressedIcon(getIcon("bttn2_dep"));
        bttn2.setRolloverIcon(getIcon("bttn2_ro"));
        bttn2.setBorder(BorderFactory.createEmptyBorder());
        bttn2.addActionListener(
            new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    try
                    {
                        CdConfigurator.getInstance().setClickedRegistrationButton();
                    }
                    catch(IOException ex)
                    {
                        // A failed write is logged, and the dialog still closes.
                        LOG.error("couldn't write into property file",ex);
                    }
                    dispose();
                }

             });

        // The layered pane has no layout manager arranging these components, so each one gets
        // explicit bounds; the background sits at the origin at its image size.
        backgroundPanel.setBounds(
            0,
            0,
            getIcon("bg").getIconWidth(),
            getIcon("bg").getIconHeight() );

        // Both buttons share x = 438 and sit 73 pixels apart vertically (111 and 184).
        bttn1.setBounds(
            438, 111, getIcon("bttn1").getIconWidth(), getIcon("bttn1").getIconHeight() );

        bttn2.setBounds(
            438, 184, getIcon("bttn2").getIconWidth(), getIcon("bttn2").getIconHeight() );

        _regPanel.setMinimumSize(backgroundPanel.getPreferredSize());
        _regPanel.setMaximumSize(backgroundPanel.getPreferredSize());
        _regPanel.setPreferredSize(backgroundPanel.getPreferredSize());

        // Layer 0 holds the background and layer 1 the buttons, so the buttons paint above it.
        // Position 0 puts each button at the front of its layer.
        _regPanel.add(backgroundPanel, new Integer(0));
        _regPanel.add(bttn1, new Integer(1), 0);
        _regPanel.add(bttn2, new Integer(1), 0);

        // The window is the background's size plus 20 pixels of height.
        setBounds(0, 0 ,getIcon("bg").getIconWidth(),getIcon("bg").getIconHeight() + 20);

		setResizable(false);
    }


    /**
     * Only x is clamped: setBounds(-50, 10, w, h) becomes (0, 10, w, h), while a negative y passes
     * through unchanged.
     */
    public void setBounds(int x, int y, int w, int h)
    {
        //hack to make sure that it shows up on primary display.
        super.setBounds( (x < 0) ? 0 : x, y ,w, h);
    }

    public String getWindowMenuName() { return getTitle(); }


    /**
     * Handles the first button. A failed write beeps instead of logging, and the dialog closes
     * either way.
     */
    public void actionPerformed(ActionEvent e)
    {
        try
        {
            CdConfigurator.getInstance().setHasAttemptedRegistration();
        }
        catch (IOException ex)
        {
            Toolkit.getDefaultToolkit().beep();
        }

        dispose();
    }


    /**
     * Prefixes the key with the class name, so "bg" looks up the resource "RegistrationFrame.bg".
     */
    private ImageIcon getIcon(String whichIcon)
    {
        String fullString =
            "RegistrationFrame." + whichIcon;

        return ResourceUtil.instance().getImageIconResource(fullString);
    }

}
