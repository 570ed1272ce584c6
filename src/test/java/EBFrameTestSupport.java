import static com.elmerel.SwingTestSupport.click;
import static com.elmerel.SwingTestSupport.clickLater;
import static com.elmerel.SwingTestSupport.disposeWindows;
import static com.elmerel.SwingTestSupport.onSwing;
import static com.elmerel.SwingTestSupport.waitFor;
import static com.elmerel.SwingTestSupport.clickText;
import static com.elmerel.SwingTestSupport.pageText;
import static com.elmerel.SwingTestSupport.waitForWindow;

import com.elmerel.cd.configurator.CdConfigurator;
import com.elmerel.cd.core.gui.LibrarySelectionDialog;
import com.elmerel.cd.core.gui.MainMenuBar;
import com.elmerel.cd.message.OpenUrlMessage;
import com.elmerel.message.Broadcaster;
import com.elmerel.message.MessageBroadcasterSavepoint;
import com.webrenderer.IBrowserCanvas;
import com.webrenderer.IMozillaBrowserCanvas;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JMenuItem;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * What the tests of the tabbed program share: its start by EBFrame.main on the test's own copy of
 * the settings, behind the test-only serial number; the clean-up after; and the helpers that find
 * its windows, buttons, menu items and the page of the active tab (the general ones are in
 * com.elmerel.SwingTestSupport). The test classes extend it to call these by their short names, as
 * a class of the default package cannot be imported.
 */
abstract class EBFrameTestSupport {

  private static final String SETTINGS_KEY = "com.elmerel.configurator.configuratorPropFile";

  private static MessageBroadcasterSavepoint _savepoint;
  private static LookAndFeel _lookAndFeel;

  /** Reaches the settings instance that the program reads. */
  static class Settings extends CdConfigurator {
    static void use(CdConfigurator configurator) {
      setInstance(configurator);
    }
  }

  /**
   * Copies environment.properties into the settings file of the name beside the test classes,
   * makes it the settings the program reads, and keeps the message receivers and the look to
   * restore.
   */
  static void ownSettings(String name) throws Exception {
    File dir = new File(EBFrameTestSupport.class.getProtectionDomain().getCodeSource().getLocation().toURI());
    InputStream in = EBFrameTestSupport.class.getClassLoader().getResourceAsStream("environment.properties");
    OutputStream out = new FileOutputStream(new File(dir, name));
    byte[] buf = new byte[8192];
    for (int n; (n = in.read(buf)) > 0;) {
      out.write(buf, 0, n);
    }
    in.close();
    out.close();
    System.setProperty(SETTINGS_KEY, name);
    Settings.use(new CdConfigurator());
    _savepoint = Broadcaster.get().getSavepoint();
    _lookAndFeel = UIManager.getLookAndFeel();
  }

  /** Sets the serial number the licence check reads (allowed in tests only) and starts the program. */
  static void startProgram() throws Exception {
    CdConfigurator.getInstance().setUserSerialNumber("TEST-ONLY");
    EBFrame.main(new String[0]);
  }

  /** Clicks the library's button in the selection window the start shows. */
  static void chooseLibrary(final String id) throws Exception {
    final AbstractButton button = (AbstractButton) waitFor(new Callable() {
      public Object call() {
        Window[] windows = Window.getWindows();
        for (int i = 0; i < windows.length; i++) {
          if (windows[i] instanceof LibrarySelectionDialog && windows[i].isShowing()) {
            return named(windows[i], id);
          }
        }
        return null;
      }
    });
    click(button);
  }

  /** Disposes every window, then restores what ownSettings changed. */
  static void stop() throws Exception {
    disposeWindows();
    restoreSettings();
  }

  /** Restores what ownSettings changed. */
  static void restoreSettings() throws Exception {
    Broadcaster.get().restoreFromSavepoint(_savepoint);
    UIManager.setLookAndFeel(_lookAndFeel);
    System.getProperties().remove(SETTINGS_KEY);
    Settings.use(null);
  }

  static IMozillaBrowserCanvas activeCanvas() {
    return EBFrame.instance()._contentPanelController.getActiveBrowserCanvas();
  }

  /** Asks for the URL in a new tab, as a link does. */
  static void openInNewTab(String url) {
    OpenUrlMessage message = new OpenUrlMessage(url);
    message.setOpenInNewTab(true);
    message.setOverridePreference(true);
    Broadcaster.get().broadcastMessage(message);
  }

  /** The active canvas once it has loaded the page whose URL holds the part and whose title is given. */
  static IMozillaBrowserCanvas waitForPage(final String urlPart, final String title) throws Exception {
    return (IMozillaBrowserCanvas) waitFor(new Callable() {
      public Object call() {
        IMozillaBrowserCanvas c = activeCanvas();
        return c != null && c.getURL() != null && c.getURL().indexOf(urlPart) != -1
            && c.getDocument() != null && title.equals(c.getDocument().getTitle()) ? c : null;
      }
    });
  }

  /** The active canvas once it shows an article page whose URL holds the part. */
  static IMozillaBrowserCanvas waitForArticle(final String urlPart) throws Exception {
    return (IMozillaBrowserCanvas) waitFor(new Callable() {
      public Object call() {
        IMozillaBrowserCanvas c = activeCanvas();
        return c != null && c.getURL() != null && c.getURL().indexOf(urlPart) != -1 && c.getDocument() != null
            && c.getDocument().getElementById("articleBody") != null ? c : null;
      }
    });
  }

  /** The first shown window of the type with the title. */
  static Window waitForTitled(final Class type, final String title) throws Exception {
    return (Window) waitFor(new Callable() {
      public Object call() {
        Window[] windows = Window.getWindows();
        for (int i = 0; i < windows.length; i++) {
          if (type.isInstance(windows[i]) && windows[i].isShowing() && title.equals(title(windows[i]))) {
            return windows[i];
          }
        }
        return null;
      }
    });
  }

  private static String title(Window w) {
    return w instanceof Dialog ? ((Dialog) w).getTitle() : w instanceof Frame ? ((Frame) w).getTitle() : null;
  }

  /** The first button inside the parent with the component name, or null. */
  static AbstractButton named(Container parent, String name) {
    Component[] children = parent.getComponents();
    for (int i = 0; i < children.length; i++) {
      if (children[i] instanceof AbstractButton && name.equals(children[i].getName())) {
        return (AbstractButton) children[i];
      }
      if (children[i] instanceof Container) {
        AbstractButton found = named((Container) children[i], name);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  /** The item of the program's menu bar registered under the id. */
  static JMenuItem menuBarItem(String id) {
    return ((MainMenuBar) EBFrame.instance().getJMenuBar()).getMenuItem(id);
  }

  /** Runs the action on the Swing thread, as the program's frame fires it. */
  static void performAction(final Action action) throws Exception {
    onSwing(new Callable() {
      public Object call() {
        action.actionPerformed(new ActionEvent(EBFrame.instance(), 0, null));
        return null;
      }
    });
  }

  /** The text of the first page inside the component, or "" where there is none. */
  static String text(Component c) throws Exception {
    return pageText(c);
  }

  /** The content canvas shown in the tabbed program once it shows the text. */
  static IMozillaBrowserCanvas waitForTab(final String text) throws Exception {
    return (IMozillaBrowserCanvas) waitFor(new Callable() {
      public Object call() throws Exception {
        IMozillaBrowserCanvas canvas = activeCanvas();
        return canvas != null && text(canvas.getCanvas()).indexOf(text) != -1 ? canvas : null;
      }
    });
  }

  /** Clicks the first place of the canvas's page that shows the text (a link or button), in the shown frame. */
  static void clickLink(final IBrowserCanvas canvas, final String link) throws Exception {
    waitFor(link + " is not on the page", new Callable() {
      public Object call() throws Exception {
        // as the library selection dialog of the start leaves it
        EBFrame.instance().setVisible(true);
        return canvas.getCanvas().isShowing() && clickText(canvas.getCanvas(), link, 1) ? canvas : null;
      }
    });
  }

  /** Chooses the library in the window of File > Select Library (later: the window is modal). */
  static void selectLibrary(final String id) throws Exception {
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        menuBarItem("selectLibrary").doClick();
      }
    });
    final Window dialog = waitForWindow(com.elmerel.cd.gui.LibrarySelectionDialog.class);
    clickLater((AbstractButton) onSwing(new Callable() {
      public Object call() {
        return named(dialog, id);
      }
    }));
  }
}
