import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.elmerel.SwingTestSupport;
import com.elmerel.cd.configurator.CdConfigurator;
import com.elmerel.cd.core.gui.HitListPanel;
import com.elmerel.cd.core.gui.SearchHeaderPanel;
import com.elmerel.cd.model.Library;
import com.elmerel.cd.model.LibraryModel;
import com.elmerel.cd.plaf.BritannicaLookAndFeel;
import com.elmerel.message.Broadcaster;
import com.elmerel.message.MessageBroadcasterSavepoint;
import com.webrenderer.IMozillaBrowserCanvas;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.Callable;
import java.util.prefs.Preferences;

import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The tabbed program's remote control port as EBFrame.main starts it: a search line sent to the
 * loopback port named in the preferences is answered OK and its hits show on the search card; a
 * show line is answered OK and its article shows in a tab.
 */
public class RemoteControlSearchTest {

  private static final String SETTINGS_KEY = "com.elmerel.configurator.configuratorPropFile";
  private static final String SETTINGS = "remote-test-environment.properties";
  private static final String PORT_KEY = "com.elmerel.cd.remotecontrol.ListenerDaemon.port";

  private static MessageBroadcasterSavepoint _savepoint;
  private static LookAndFeel _lookAndFeel;
  private static String _oldPort;
  private static int _port;

  /** Reaches the settings instance that the program reads. */
  static class Settings extends CdConfigurator {
    static void use(CdConfigurator configurator) {
      setInstance(configurator);
    }
  }

  @BeforeClass
  public static void ownSettingsAndPort() throws Exception {
    File dir = new File(RemoteControlSearchTest.class.getProtectionDomain().getCodeSource().getLocation().toURI());
    InputStream in = RemoteControlSearchTest.class.getClassLoader().getResourceAsStream("environment.properties");
    OutputStream out = new FileOutputStream(new File(dir, SETTINGS));
    byte[] buf = new byte[8192];
    for (int n; (n = in.read(buf)) > 0;) {
      out.write(buf, 0, n);
    }
    in.close();
    out.close();
    System.setProperty(SETTINGS_KEY, SETTINGS);
    Settings.use(new CdConfigurator());
    _savepoint = Broadcaster.get().getSavepoint();
    _lookAndFeel = UIManager.getLookAndFeel();
    _oldPort = Preferences.userRoot().get(PORT_KEY, null);
    ServerSocket probe = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
    _port = probe.getLocalPort();
    probe.close();
    Preferences.userRoot().put(PORT_KEY, String.valueOf(_port));
    CdConfigurator.getInstance().setUserSerialNumber("TEST-ONLY");
    EBFrame.main(new String[0]);
  }

  @AfterClass
  public static void restore() throws Exception {
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        Window[] windows = Window.getWindows();
        for (int i = 0; i < windows.length; i++) {
          windows[i].dispose();
        }
      }
    });
    Broadcaster.get().restoreFromSavepoint(_savepoint);
    UIManager.setLookAndFeel(_lookAndFeel);
    System.getProperties().remove(SETTINGS_KEY);
    Settings.use(null);
    if (_oldPort == null) {
      Preferences.userRoot().remove(PORT_KEY);
    } else {
      Preferences.userRoot().put(PORT_KEY, _oldPort);
    }
  }

  @Test
  public void aRemoteSearchLineShowsItsHitsOnTheSearchCard() throws Exception {
    final EBFrame frame = EBFrame.instance();

    assertEquals("OK", send("search\tEB\telephant"));
    HitListPanel shown = (HitListPanel) SwingTestSupport.waitFor(new Callable() {
      public Object call() {
        return shownHitList(frame.getContentPane());
      }
    });
    assertTrue(shown.getHitListWrapper().getHitListContent().getTotalResultCount() > 0);
  }

  @Test
  public void aRemoteShowLineOpensTheArticleInATab() throws Exception {
    assertEquals("OK", send("show\tebcid:com.elmerel.oec2.identifier.ArticleIdentifier?articleId=5644"));
    SwingTestSupport.waitFor(new Callable() {
      public Object call() {
        IMozillaBrowserCanvas c = EBFrame.instance()._contentPanelController.getActiveBrowserCanvas();
        return c != null && c.getURL() != null && c.getURL().indexOf("articleId=5644") != -1
            && c.getDocument() != null && c.getDocument().getElementById("articleBody") != null ? c : null;
      }
    });
  }

  @Test
  public void aLibraryChangeSwitchesTheLookToThatLibrarysTheme() throws Exception {
    Library was = LibraryModel.instance().getLibrary();
    Library other = was == Library.EBI ? Library.EBK : Library.EBI;
    Color before = UIManager.getColor("Library.darkBackground");
    try {
      LibraryModel.instance().setLibrary(other);
      assertEquals(other.getId(), BritannicaLookAndFeel.instance().getTheme());
      assertSame(BritannicaLookAndFeel.instance(), UIManager.getLookAndFeel());
      Color after = UIManager.getColor("Library.darkBackground");
      assertFalse(before.equals(after));
      SearchHeaderPanel header = (SearchHeaderPanel) SwingTestSupport.find(EBFrame.instance(), SearchHeaderPanel.class);
      assertEquals(after, header.getBackground());
    } finally {
      LibraryModel.instance().setLibrary(was);
    }
    assertEquals(was.getId(), BritannicaLookAndFeel.instance().getTheme());
    assertEquals(before, UIManager.getColor("Library.darkBackground"));
  }

  /** A hit-list panel that is visible up to the window, on the card the control panel shows. */
  private static Component shownHitList(Container parent) {
    Component[] children = parent.getComponents();
    for (int i = 0; i < children.length; i++) {
      if (!children[i].isVisible()) {
        continue;
      }
      if (children[i] instanceof HitListPanel) {
        return children[i];
      }
      if (children[i] instanceof Container) {
        Component found = shownHitList((Container) children[i]);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  /** Sends one line to the port; returns the answer after the greeting. */
  private static String send(String line) throws Exception {
    Socket socket = null;
    for (int i = 0; socket == null; i++) {
      try {
        socket = new Socket(InetAddress.getLoopbackAddress(), _port);
      } catch (java.net.ConnectException e) {
        if (i > 100) {
          throw e;
        }
        Thread.sleep(100);
      }
    }
    try {
      socket.setSoTimeout(10000);
      BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
      OutputStream out = socket.getOutputStream();
      assertEquals("EB06", in.readLine());
      out.write((line + "\n").getBytes());
      out.flush();
      return in.readLine();
    } finally {
      socket.close();
    }
  }
}
