/*
 * Shows an undecorated startup window with a splash image on top and a progress bar below, driven
 * by application state messages. initProgressBar links a monitor and a progress bar through one
 * shared bound-properties state and registers a broadcaster listener. init must call it before
 * beginTask, because it creates the monitor. Each message is applied on the Swing event thread:
 * non-zero work advances the monitor, and zero work ends it and, on Windows, swaps the splash
 * image.
 */
package com.elmerel.cd.core.gui;

import com.elmerel.cd.message.ApplicationStateMessage;
import com.elmerel.cd.util.Platform;
import com.elmerel.cd.util.ResourceUtil;
import com.elmerel.message.Broadcaster;
import com.elmerel.message.Message;
import com.elmerel.message.MessageListener;
import com.elmerel.monitor.helpers.StatefulProgressMonitor;
import com.elmerel.monitor.swing.BoundPropertiesProgressState;
import com.elmerel.monitor.swing.JProgressBarPropertyChangeListener;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

public class Splash extends JWindow 
{

    private JProgressBar _progressBar;
    private StatefulProgressMonitor _monitor;
    private JLabel _splashImageLabel;

    public Splash()
    {
        // Switches to the native look and feel before any component is built; a failure is ignored
        // and the current look and feel stays in place.
        String nativeLF = UIManager.getSystemLookAndFeelClassName();
        try {
            UIManager.setLookAndFeel(nativeLF);
        }
        catch (InstantiationException ie) {}
        catch (ClassNotFoundException cnfe) {}
        catch (UnsupportedLookAndFeelException ulfe) {}
        catch (IllegalAccessException iae) {}

        init();
    }

    private void init()
    {
        ImageIcon splashIcon = ResourceUtil.instance().getImageIconResource("Splash.image_filename");
        _splashImageLabel = new JLabel();

        // One-pixel white matte border on all four sides of the image.
        _splashImageLabel.setBorder(BorderFactory.createMatteBorder(1,1,1,1,Color.white));
        _splashImageLabel.setIcon(splashIcon);

        getContentPane().setLayout(new BorderLayout());

        getContentPane().add(_splashImageLabel, BorderLayout.NORTH);

        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.add(Box.createVerticalStrut(10));

        initProgressBar();
        panel.add(_progressBar);
        panel.add(Box.createVerticalStrut(10));

        getContentPane().add(panel,BorderLayout.SOUTH);
        getContentPane().validate();
        // Begins a task of 100 work units that later messages advance through worked until one
        // with zero work calls done.
        _monitor.beginTask("Starting application...", 100);
    }

    private JProgressBar createProgressBar(BoundPropertiesProgressState state)
    {
        JProgressBar progressBar = new JProgressBar();
        progressBar.setStringPainted(true);
        // The listener copies the state's property changes onto this bar, so the bar depends only
        // on the state, not on the monitor.
        JProgressBarPropertyChangeListener changeListener = new JProgressBarPropertyChangeListener(progressBar, true);
        state.addPropertyChangeListener(changeListener);
        return progressBar;
    }

    private void initProgressBar()
    {
        BoundPropertiesProgressState state = new BoundPropertiesProgressState();
        _monitor = new StatefulProgressMonitor(state);
        _progressBar = createProgressBar(state);

        Broadcaster.get().registerListener(ApplicationStateMessage.INSTANCE, new MessageListener()
        {
            public void handleMessage(final Message msg)
            {
                // Posting to the event thread keeps the monitor and component updates off the
                // sender's thread.
                SwingUtilities.invokeLater(new Runnable()
                {
                    public void run()
                    {
                        ApplicationStateMessage m = (ApplicationStateMessage) msg;
                        _monitor.subTask(m.getStatus());
                        // Zero work is the completion signal; a message with work 30 advances the
                        // monitor by 30 of the 100 units.
                        if (m.getWork() != 0)
                        {
                            _monitor.worked(m.getWork());
                        }
                        else
                        {
                            _monitor.done();
                            if (Platform.instance().isWindows())
                            {
                                // startup finished: swap in the final splash image
                                ImageIcon mmIcon =
                                    ResourceUtil.instance().getImageIconResource("Splash.mm.icon");

                                _splashImageLabel.setIcon(mmIcon);

                                // Adding the same label again at NORTH and validating makes the
                                // layout take up the new image's size.
                                getContentPane().add(_splashImageLabel, BorderLayout.NORTH);
                                getContentPane().validate();
                            }
                        }
                    }
                });
            }
        });
    }
}
