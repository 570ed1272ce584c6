package com.elmerel.cd.contentupdate;

import static com.elmerel.SwingTestSupport.button;
import static com.elmerel.SwingTestSupport.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elmerel.cd.autocomplete.BrowseAutoCompleteIndex;
import com.elmerel.cd.autocomplete.contentfactory.BrowseAutoCompleteIndexElement;
import com.elmerel.cd.autocomplete.contentfactory.BrowseAutoCompleteIndexIdentifier;
import com.elmerel.cd.gui.ContentUpdateDialogFactory;
import com.elmerel.cd.gui.ContentUpdateInProgressDialog;
import com.elmerel.cd.gui.ContentUpdateProxyDialog;
import com.elmerel.cd.gui.ContentUpdateWaitDialog;
import com.elmerel.cd.gui.actions.ShowProxySettingsDialogAction;
import com.elmerel.cd.i18n.LocaleModel;
import com.elmerel.contentbundle.ContentManager;
import com.elmerel.contentfactory.ContentFactoryFactory;
import com.elmerel.contentfactory.elements.HtmlElement;
import com.elmerel.contentfactory.identifiers.PageIdentifier;
import com.elmerel.oec2.identifier.ArticleIdentifier;
import com.elmerel.search2.core.HitList;
import com.elmerel.search2.core.QueryDescriptor;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.RepaintManager;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Content updates as the programs run them: the content update dialog's OK starts the update
 * thread, which shows the wait, message, progress and outcome dialogs. Each run is a program of
 * its own (a new JVM, so that the success path may end it) with a copy of the content folder as
 * working directory and settings whose update URL names a file server on the loopback (the
 * sample update of src/test/resources/contentupdate). The program's dialogs are answered as a
 * user would (OK, Close, Close Program) and listed on its output.
 */
public class ContentUpdateTest {

    private static final String SETTINGS = "contentupdate-test.properties";

    private File _dir;
    private File _content;
    private File _settings;
    private int _exit;

    @Before
    public void copyContentFolder() throws IOException {
        _dir = File.createTempFile("contentupdate", "");
        _dir.delete();
        _content = new File(_dir, "content");
        _settings = new File(_dir, "settings");
        _settings.mkdirs();
        copy(new File(".").getCanonicalFile(), _content);
    }

    @After
    public void deleteCopy() {
        delete(_dir);
    }

    @Test
    public void theSampleUpdateAddsItsArticleEndsTheProgramAndIsNotOfferedAgain() throws Exception {
        SampleUpdateServer server = new SampleUpdateServer("sample");
        try {
            writeSettings(server.getUpdateURL());
            new File(_content, "html/retired").mkdirs();
            new File(_content, "html/retired/old.html").createNewFile();

            String out = run("update");
            assertEquals(out, 0, _exit);
            assertEquals(Arrays.asList(new String[] {
                text("contentUpdate.start.message"),
                ContentUpdateWaitDialog.class.getName(),
                "This update adds the article Porto and revises the article Lisbon.",
                ContentUpdateInProgressDialog.class.getName(),
                text("contentUpdate.sucessful.message") }), dialogs(out));
            assertFalse("the success dialog ends the program", out.indexOf("update thread ended") >= 0);
            assertFalse(out, out.indexOf("off the event thread") >= 0);
            assertEquals("1", settings().getProperty("com.elmerel.cd.contentUpdateLevel"));
            assertTrue(new File(_content, "html/contentUpdate.html").isFile());
            assertFalse(new File(_content, "html/retired").exists());

            // the program started anew opens and finds the new article and the revised one
            out = run("check");
            assertEquals(out, 0, _exit);
            assertTrue(out, out.indexOf("article 7004: true") >= 0);
            assertTrue(out, out.indexOf("porto: [9007004]") >= 0);
            assertTrue(out, out.indexOf("pombal: [9007003]") >= 0);
            assertTrue(out, out.indexOf("lisbon: [9007003]") >= 0);
            assertTrue(out, out.indexOf("a-z: 5 Porto 9007004") >= 0);

            // installed, the update is not offered again; its message still is
            out = run("update");
            assertEquals(Arrays.asList(new String[] {
                text("contentUpdate.start.message"),
                ContentUpdateWaitDialog.class.getName(),
                "This update adds the article Porto and revises the article Lisbon.",
                text("contentUpdate.notAvailable.message") }), dialogs(out));
            assertTrue(out, out.indexOf("update thread ended") >= 0);
        } finally {
            server.stop();
        }
    }

    @Test
    public void aServerWithoutUpdateShowsNotAvailable() throws Exception {
        SampleUpdateServer server = new SampleUpdateServer("none");
        try {
            writeSettings(server.getUpdateURL());
            String out = run("update");
            assertEquals(Arrays.asList(new String[] {
                text("contentUpdate.start.message"),
                ContentUpdateWaitDialog.class.getName(),
                text("contentUpdate.notAvailable.message") }), dialogs(out));
            assertTrue(out, out.indexOf("update thread ended") >= 0);
            assertEquals("0", settings().getProperty("com.elmerel.cd.contentUpdateLevel"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void anUnreachableServerShowsFailed() throws Exception {
        ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        int port = socket.getLocalPort();
        socket.close();
        writeSettings("http://127.0.0.1:" + port + "/update");
        String out = run("update");
        assertEquals(Arrays.asList(new String[] {
            text("contentUpdate.start.message"),
            ContentUpdateWaitDialog.class.getName(),
            text("contentUpdate.failed.message") }), dialogs(out));
        assertTrue(out, out.indexOf("update thread ended") >= 0);
    }

    @Test
    public void proxySettingsAreSavedAndUsedForTheUpdate() throws Exception {
        SampleUpdateServer server = new SampleUpdateServer("none");
        try {
            writeSettings(server.getUpdateURL());
            // a proxy on the loopback: the loopback itself is reached directly
            String out = run("proxy", "127.0.0.1", "3128");
            assertEquals(out, 0, _exit);
            assertEquals("127.0.0.1", settings().getProperty("com.elmerel.cd.httpProxyHost"));
            assertEquals("3128", settings().getProperty("com.elmerel.cd.httpProxyPort"));
            assertTrue(out, out.indexOf("http proxy 127.0.0.1:3128") >= 0);
        } finally {
            server.stop();
        }
    }

    private static String text(String key) {
        return LocaleModel.instance().getResourceBundle("ContentUpdate").getString(key);
    }

    private static List dialogs(String out) {
        List dialogs = new ArrayList();
        String[] lines = out.split("\n");
        for (int i = 0; i < lines.length; i++) {
            if (lines[i].startsWith("dialog: ")) {
                dialogs.add(lines[i].substring("dialog: ".length()).replace('\u0001', '\n'));
            }
        }
        return dialogs;
    }

    private void writeSettings(String updateURL) throws IOException {
        Properties settings = new Properties();
        InputStream in = getClass().getClassLoader().getResourceAsStream("environment.properties");
        settings.load(in);
        in.close();
        settings.setProperty("com.elmerel.cd.updateURL", updateURL);
        OutputStream out = new FileOutputStream(new File(_settings, SETTINGS));
        settings.store(out, "settings of a ContentUpdateTest run");
        out.close();
    }

    private Properties settings() throws IOException {
        Properties settings = new Properties();
        InputStream in = new FileInputStream(new File(_settings, SETTINGS));
        settings.load(in);
        in.close();
        return settings;
    }

    /** Runs {@link Program} in the content folder copy; returns its output. */
    private String run(String mode) throws Exception {
        return run(new String[] { mode });
    }

    private String run(String mode, String host, String port) throws Exception {
        return run(new String[] { mode, host, port });
    }

    private String run(String[] args) throws Exception {
        List command = new ArrayList(Arrays.asList(new String[] {
            new File(System.getProperty("java.home"), "bin/java").getPath(),
            "-cp", _settings.getPath() + File.pathSeparator + System.getProperty("java.class.path"),
            "-Dcom.elmerel.configurator.configuratorPropFile=" + SETTINGS,
            Program.class.getName() }));
        command.addAll(Arrays.asList(args));
        ProcessBuilder builder = new ProcessBuilder(command);
        builder.directory(_content);
        builder.redirectErrorStream(true);
        Process process = builder.start();
        StringBuffer out = new StringBuffer();
        BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"));
        for (String line = reader.readLine(); line != null; line = reader.readLine()) {
            out.append(line).append('\n');
        }
        if (!process.waitFor(120, TimeUnit.SECONDS)) {
            process.destroyForcibly();
        }
        _exit = process.exitValue();
        return out.toString();
    }

    private static void copy(File from, File to) throws IOException {
        if (from.isDirectory()) {
            to.mkdirs();
            String[] names = from.list();
            for (int i = 0; i < names.length; i++) {
                if (!names[i].equals("patch")) {
                    copy(new File(from, names[i]), new File(to, names[i]));
                }
            }
        } else {
            InputStream in = new FileInputStream(from);
            OutputStream out = new FileOutputStream(to);
            byte[] buffer = new byte[8192];
            for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
                out.write(buffer, 0, n);
            }
            in.close();
            out.close();
        }
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            delete(children[i]);
        }
        file.delete();
    }

    /**
     * The program of a run: "update" answers the content update dialogs as a user would and waits
     * for the update thread; "check" opens and searches the sample update's articles; "proxy
     * HOST PORT" enters the proxy settings in their dialog, then looks for an update.
     */
    public static class Program {

        public static void main(String[] args) throws Exception {
            // the event thread is the program's, not the update's
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                }
            });
            if (args[0].equals("update")) {
                update();
            } else if (args[0].equals("check")) {
                check();
            } else {
                proxy(args[1], args[2]);
            }
            System.exit(0);
        }

        private static void update() throws Exception {
            // the dialogs are Swing's: any change to one from the update thread is printed
            RepaintManager.setCurrentManager(new RepaintManager() {
                public void addInvalidComponent(JComponent c) {
                    offTheEventThread(c);
                    super.addInvalidComponent(c);
                }

                public void addDirtyRegion(JComponent c, int x, int y, int w, int h) {
                    offTheEventThread(c);
                    super.addDirtyRegion(c, x, y, w, h);
                }
            });
            ResourceBundle bundle = LocaleModel.instance().getResourceBundle("ContentUpdate");
            answerDialogs(Arrays.asList(new String[] {
                UIManager.getString("OptionPane.okButtonText"),
                bundle.getString("contentUpdate.close"),
                bundle.getString("contentUpdate.closeProgram") }));
            // started the way the programs' ContentUpdateDialogMessage listeners start it; the
            // update thread it starts is in this thread's group
            ThreadGroup group = new ThreadGroup("content update");
            launcher = new Thread(group, new Runnable() {
                public void run() {
                    ContentUpdateDialogFactory.launchContentUpdateDialog(null);
                }
            });
            launcher.start();
            launcher.join();
            long end = System.currentTimeMillis() + 90000;
            while (liveThreads(group) > 0 && System.currentTimeMillis() < end) {
                Thread.sleep(50);
            }
            System.out.println("update thread ended");
        }

        /** Stands for the event thread, on which the programs launch the first dialog. */
        private static Thread launcher;

        private static void offTheEventThread(JComponent c) {
            if (!SwingUtilities.isEventDispatchThread() && Thread.currentThread() != launcher
                && !(c instanceof JProgressBar)) {
                System.out.println("off the event thread: " + c.getClass().getName());
            }
        }

        private static int liveThreads(ThreadGroup group) {
            Thread[] threads = new Thread[group.activeCount() + 10];
            int count = group.enumerate(threads);
            int live = 0;
            for (int i = 0; i < count; i++) {
                if (threads[i].isAlive() && !threads[i].isDaemon()) {
                    live++;
                }
            }
            return live;
        }

        /**
         * Lists every window opened (option panes by their message, others by their class) and
         * presses the first of the given buttons that an option pane has.
         */
        private static void answerDialogs(final List buttons) {
            Toolkit.getDefaultToolkit().addAWTEventListener(new AWTEventListener() {
                public void eventDispatched(AWTEvent event) {
                    if (event.getID() != WindowEvent.WINDOW_OPENED) {
                        return;
                    }
                    Window window = ((WindowEvent) event).getWindow();
                    final JOptionPane pane = window.getClass() == JDialog.class
                        ? (JOptionPane) find(window, JOptionPane.class) : null;
                    System.out.println("dialog: " + (pane == null ? window.getClass().getName()
                        : text(pane.getMessage()).replace('\n', '\u0001')));
                    if (pane != null) {
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                for (int i = 0; i < buttons.size(); i++) {
                                    AbstractButton button = button(pane, (String) buttons.get(i));
                                    if (button != null) {
                                        button.doClick();
                                        return;
                                    }
                                }
                            }
                        });
                    }
                }
            }, AWTEvent.WINDOW_EVENT_MASK);
        }

        private static String text(Object message) {
            if (message instanceof Component) {
                return ((JTextComponent) find((Component) message, JTextComponent.class)).getText();
            }
            return String.valueOf(message);
        }

        private static void findAll(Component component, Class type, List found) {
            if (type.isInstance(component)) {
                found.add(component);
            }
            if (component instanceof Container) {
                Component[] children = ((Container) component).getComponents();
                for (int i = 0; i < children.length; i++) {
                    findAll(children[i], type, found);
                }
            }
        }

        private static void check() throws Exception {
            HtmlElement article = (HtmlElement) ContentManager.getInstance().getContentBundle("EB")
                .getChainedContentFactory().getContentElement(new PageIdentifier(new ArticleIdentifier(7004)));
            System.out.println("article 7004: " + (article.getAsString().indexOf("Porto is the second city of Portugal") >= 0));
            System.out.println("porto: " + search("Porto"));
            System.out.println("pombal: " + search("Pombal"));
            System.out.println("lisbon: " + search("Lisbon"));
            BrowseAutoCompleteIndex index = ((BrowseAutoCompleteIndexElement) ContentFactoryFactory
                .loadFactoryFromClasspath("com/elmerel/contentbundle/eb-factories.jelly")
                .getContentElement(new BrowseAutoCompleteIndexIdentifier())).getBrowseAutoCompleteIndex();
            int porto = index.getIndexOf("por");
            System.out.println("a-z: " + index.getSize() + " " + index.getNodeAt(porto).getTitle() + " "
                + index.getNodeAt(porto).getTocId());
        }

        /** The TOC ids of the EB hits of the query. */
        private static List search(String query) throws Exception {
            HitList hits = (HitList) ContentFactoryFactory.get("search").getContentElement(new QueryDescriptor(query, "eb"));
            List ids = new ArrayList();
            for (int i = 0; i < hits.getWindowSize(); i++) {
                ids.add(new Integer(((ArticleIdentifier) hits.getLocalHit(i)).getTocId()));
            }
            return ids;
        }

        private static void proxy(final String host, final String port) throws Exception {
            ShowProxySettingsDialogAction.INSTANCE.actionPerformed(new ActionEvent(Program.class, 0, "proxy"));
            final ContentUpdateProxyDialog[] dialog = new ContentUpdateProxyDialog[1];
            long end = System.currentTimeMillis() + 30000;
            while (dialog[0] == null && System.currentTimeMillis() < end) {
                Thread.sleep(50);
                Window[] windows = Window.getWindows();
                for (int i = 0; i < windows.length; i++) {
                    if (windows[i] instanceof ContentUpdateProxyDialog && windows[i].isShowing()) {
                        dialog[0] = (ContentUpdateProxyDialog) windows[i];
                    }
                }
            }
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    List fields = new ArrayList();
                    findAll(dialog[0], JTextField.class, fields);
                    ((JTextField) fields.get(0)).setText(host);
                    ((JTextField) fields.get(1)).setText(port);
                    button(dialog[0], LocaleModel.instance().getResourceBundle("ProxySettings").getString("proxy.apply")).doClick();
                }
            });
            new UpdateFactory().createUpdate();
            System.out.println("http proxy " + System.getProperty("http.proxyHost") + ":" + System.getProperty("http.proxyPort"));
        }
    }
}
