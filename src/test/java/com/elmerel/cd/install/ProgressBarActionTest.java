/*
 * Writes a folder-count file and matching files under a temporary folder, then runs the progress
 * action for a Custom install set with two bundles. It checks that the static map
 * ProgressBarInstall.folder_subNumber holds counts only for the chosen lines, and that a
 * ProgressBarInstall window ends up showing the finished message. Because the map is static, it is
 * cleared both before setup and in tearDown, and that class's windows are disposed.
 */
package com.elmerel.cd.install;

import com.elmerel.cd.test.AbstractTestCustomCodeAction;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallerProxy;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.io.File;
import java.io.IOException;

import javax.swing.JLabel;

/**
 * Copy-progress window: the folder counts of the chosen install set and bundles come from fc.txt
 * (the nested timeline folder written in the Windows form, as the rewrite expects), and the window
 * reports the end once every folder holds its count of files. Opens a window: run under Xvfb.
 */
public class ProgressBarActionTest extends AbstractTestCustomCodeAction {
    private File _dir;

    public ProgressBarActionTest(String name) {
        super(name);
    }

    protected CustomCodeAction createAction() {
        return new ProgressBarAction();
    }

    protected void tearDown() throws Exception {
        Frame[] frames = Frame.getFrames();
        for (int i = 0; i < frames.length; i++) {
            if (frames[i] instanceof ProgressBarInstall) {
                frames[i].dispose();
            }
        }
        ProgressBarInstall.folder_subNumber.clear();
        InstallerTestSupport.delete(_dir);
        super.tearDown();
    }

    protected void setupInstaller(InstallerProxy installer) {
        ProgressBarInstall.folder_subNumber.clear();
        try {
            _dir = InstallerTestSupport.tempDir();
            // Each line is a tag, a folder and a file count. The ARTI line is not chosen and must
            // stay out of the map. The timeline folder is quoted and has doubled backslashes in
            // the file text, while the test expects the key without quotes and with single
            // backslashes.
            InstallerTestSupport.write(new File(_dir, "fc.txt"),
                "MINI articles 2\nMINI data 1\n"
                + "TIME \"hostroot\\\\contextroot\\\\timelineData\" 1\nTIME data 1\n"
                + "ARTI notchosen 5\n");
            InstallerTestSupport.write(new File(_dir, "articles/a1.html"), "1");
            InstallerTestSupport.write(new File(_dir, "articles/sub/a2.html"), "2");
            InstallerTestSupport.write(new File(_dir, "data/d1"), "1");
            InstallerTestSupport.write(new File(_dir, "data/d2"), "2");
            InstallerTestSupport.write(new File(_dir, "hostroot/contextroot/timelineData/t1.xml"), "1");
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        installer.setVariable("$USER_MAGIC_FOLDER_1$", _dir.getPath());
        installer.setVariable("$CHOSEN_INSTALL_SET$", "Custom");
        installer.setVariable("$CHOSEN_INSTALL_BUNDLE_LIST$", "Application, timeline");
    }

    protected void validateInstall(InstallerProxy installer) {
        // Three keys: articles, data and the timeline folder. data is 2 because two chosen lines
        // each give it 1 and the counts are added.
        assertEquals(3, ProgressBarInstall.folder_subNumber.size());
        assertEquals(new Integer(2), ProgressBarInstall.folder_subNumber.get("data"));
        assertEquals(new Integer(1), ProgressBarInstall.folder_subNumber.get("hostroot\\contextroot\\timelineData"));
        String text = null;
        // Polls up to 100 times at 100 ms, about 10 seconds, because the window updates on its
        // own. text is reset each round, so a window that closed between polls cannot keep an old
        // value.
        for (int i = 0; i < 100 && !"All files are copied.".equals(text); i++) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                break;
            }
            text = null;
            Frame[] frames = Frame.getFrames();
            for (int f = 0; f < frames.length && text == null; f++) {
                // Only showing windows count, so a disposed window from an earlier test is
                // ignored.
                if (frames[f] instanceof ProgressBarInstall && frames[f].isShowing()) {
                    text = lastLabel(frames[f]);
                }
            }
        }
        assertEquals("All files are copied.", text);
    }

    /** The text of the last label: the window's status line. */
    private static String lastLabel(Container c) {
        // Walks children in order and keeps the last label text found, descending into containers.
        // A nested result replaces text only when it is not null, so an empty panel after the
        // label does not wipe it.
        String text = null;
        Component[] children = c.getComponents();
        for (int i = 0; i < children.length; i++) {
            if (children[i] instanceof JLabel) {
                text = ((JLabel) children[i]).getText();
            } else if (children[i] instanceof Container) {
                String inner = lastLabel((Container) children[i]);
                text = inner != null ? inner : text;
            }
        }
        return text;
    }
}
