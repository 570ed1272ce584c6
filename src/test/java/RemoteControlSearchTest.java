import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.elmerel.SwingTestSupport;
import com.elmerel.cd.core.gui.HitListPanel;
import com.elmerel.cd.model.Library;
import com.elmerel.cd.model.LibraryModel;

import java.awt.Component;
import java.awt.Container;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.Callable;
import java.util.prefs.Preferences;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The tabbed program's remote control port as EBFrame.main starts it: a search line sent to the
 * loopback port named in the preferences is answered OK, searches the library it names and its
 * hits show on the search card and open with its words; a show line is answered OK and its
 * article shows in a tab.
 */
public class RemoteControlSearchTest extends EBFrameTestSupport {

  private static final String SETTINGS = "remote-test-environment.properties";
  private static final String PORT_KEY = "com.elmerel.cd.remotecontrol.ListenerDaemon.port";

  private static String _oldPort;
  private static int _port;

  @BeforeClass
  public static void ownSettingsAndPort() throws Exception {
    ownSettings(SETTINGS);
    _oldPort = Preferences.userRoot().get(PORT_KEY, null);
    ServerSocket probe = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
    _port = probe.getLocalPort();
    probe.close();
    Preferences.userRoot().put(PORT_KEY, String.valueOf(_port));
    startProgram();
  }

  @AfterClass
  public static void restore() throws Exception {
    stop();
    if (_oldPort == null) {
      Preferences.userRoot().remove(PORT_KEY);
    } else {
      Preferences.userRoot().put(PORT_KEY, _oldPort);
    }
  }

  @Test
  public void aRemoteSearchLineSearchesItsLibraryAndShowsTheHitsOnTheSearchCard() throws Exception {
    final EBFrame frame = EBFrame.instance();
    // EBK has no mammoth; its hits show on the search card when the next line names another library
    assertEquals("OK", send("search\tEBK\telephant"));
    waitForHits(frame, "elephant");
    assertEquals("OK", send("search\tEB\tmammoth"));
    HitListPanel shown = waitForHits(frame, "mammoth");
    assertTrue(shown.getHitListWrapper().getHitListContent().getTotalResultCount() > 0);
    assertSame(Library.EB, LibraryModel.instance().getLibrary());
    // the hit opens with the line's words, not an earlier search's
    clickLink(shown.getHitListCanvas(), "extinct mammal");
    waitForArticle("query=mammoth");
  }

  /** The hit list shown on the search card once its page shows the word. */
  private static HitListPanel waitForHits(final EBFrame frame, final String word) throws Exception {
    return (HitListPanel) SwingTestSupport.waitFor(new Callable() {
      public Object call() throws Exception {
        HitListPanel shown = (HitListPanel) shownHitList(frame.getContentPane());
        return shown != null && text(shown.getHitListCanvas().getCanvas()).indexOf(word) != -1 ? shown : null;
      }
    });
  }

  @Test
  public void aRemoteShowLineOpensTheArticleInATab() throws Exception {
    assertEquals("OK", send("show\tebcid:com.elmerel.oec2.identifier.ArticleIdentifier?articleId=5644"));
    waitForArticle("articleId=5644");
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
