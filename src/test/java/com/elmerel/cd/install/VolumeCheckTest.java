/*
 * Runs two disc checks. The base-class run writes a test file under a temporary DISC1 folder and
 * expects CheckVolumeAction to set $VOLUME_FOUND$ true. testCancelOnDriveCheck names a volume that
 * does not exist, and a helper thread plays the user while CheckVolumeOnDriveAction runs on the
 * test thread. The helper and the action meet only through the window list: the helper finds the
 * showing MessageDialog's Cancel button and clicks it, after which the test expects false.
 */
package com.elmerel.cd.install;

import com.elmerel.cd.test.AbstractTestCustomCodeAction;
import com.elmerel.cd.util.MessageDialog;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallerProxy;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.IOException;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

/**
 * Disc checks: the volume's test file is found (here on a system that is neither Windows nor Mac,
 * where the test path is taken as given); and with the disc missing, the user's Cancel in the
 * retry dialog ends the drive check with $VOLUME_FOUND$ false. Opens a window: run under Xvfb.
 */
public class VolumeCheckTest extends AbstractTestCustomCodeAction {
    /**
     * Temporary folder from setupInstaller, removed in tearDown.
     */
    private File _dir;

    public VolumeCheckTest(String name) {
        super(name);
    }

    protected CustomCodeAction createAction() {
        return new CheckVolumeAction();
    }

    protected String getExpectedInstallMessage() {
        return "Checking for Disc...";
    }

    protected void tearDown() throws Exception {
        InstallerTestSupport.delete(_dir);
        super.tearDown();
    }

    protected void setupInstaller(InstallerProxy installer) {
        try {
            _dir = InstallerTestSupport.tempDir();
            // write makes DISC1 first, so the file exists at the path stored in
            // $VOLUME_TEST_FILE$.
            File test = InstallerTestSupport.write(new File(_dir, "DISC1/disc1.txt"), "disc 1\n");
            installer.setVariable("$VOLUME_TEST_FILE$", test.getPath());
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        installer.setVariable("$VOLUME_NAME$", "DISC1");
        installer.setVariable("$DISC_NAME$", "Disc 1");
        installer.setVariable("$INSTALLER_DRIVE_ROOT$", "D:\\");
    }

    protected void validateInstall(InstallerProxy installer) {
        assertEquals("true", installer.substitute("$VOLUME_FOUND$"));
    }

    public void testCancelOnDriveCheck() throws Exception {
        InstallerProxy installer = InstallerTestSupport.proxy();
        installer.setVariable("$VOLUME_NAME$", "NO_SUCH_DISC");
        installer.setVariable("$DISC_NAME$", "Disc 1");
        installer.setVariable("$INSTALLER_DRIVE_ROOT$", "D:\\");
        Thread user = new Thread() {
            public void run() {
                // Up to 200 rounds of 100 ms, about 20 seconds, for the dialog to appear; after
                // that the helper gives up and the join below returns.
                for (int i = 0; i < 200; i++) {
                    Window[] windows = Window.getWindows();
                    for (int w = 0; w < windows.length; w++) {
                        // Only a showing MessageDialog counts, so hidden dialogs and other windows
                        // are skipped.
                        final AbstractButton cancel = windows[w] instanceof MessageDialog && windows[w].isShowing()
                            ? findButton(windows[w], "Cancel") : null;
                        if (cancel != null) {
                            // The click is posted to the event thread, where Swing components are
                            // meant to be used, and the helper returns without waiting for it.
                            SwingUtilities.invokeLater(new Runnable() {
                                public void run() {
                                    cancel.doClick();
                                }
                            });
                            return;
                        }
                    }
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        };
        user.start();
        // install returns once the dialog is cancelled; join then makes sure the helper has ended
        // before the result is checked.
        new CheckVolumeOnDriveAction().install(installer);
        user.join();
        assertEquals("false", installer.substitute("$VOLUME_FOUND$"));
    }

    /**
     * Depth-first search for the first button whose text equals the given text, descending into
     * nested containers; returns null if there is none.
     */
    private static AbstractButton findButton(Container c, String text) {
        Component[] children = c.getComponents();
        for (int i = 0; i < children.length; i++) {
            if (children[i] instanceof AbstractButton && text.equals(((AbstractButton) children[i]).getText())) {
                return (AbstractButton) children[i];
            }
            if (children[i] instanceof Container) {
                AbstractButton b = findButton((Container) children[i], text);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }
}
