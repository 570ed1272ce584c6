/*
 * Builds a horizontal tool bar whose contents are created by a Jelly script run from the
 * constructor. The script receives this panel, a shared button group and an icon map as context
 * variables, so it can add components and wire them together. The script name comes from a system
 * property, falls back to a default, and is looked up on the classpath. After running the script,
 * the panel subscribes to library-change broadcasts so it can repaint and relayout. Painting draws
 * a one-pixel light line along the bottom edge over a background taken from the look and feel.
 */
package com.elmerel.cd.gui;

import com.elmerel.cd.message.LibraryChanged;
import com.elmerel.cd.util.LangUtil;
import com.elmerel.jelly.JellyInvoker;
import com.elmerel.message.Broadcaster;
import com.elmerel.message.Message;
import com.elmerel.message.MessageListener;

import java.awt.Color;
import java.awt.Graphics;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.apache.commons.jelly.JellyContext;
import org.apache.commons.jelly.JellyException;
import org.apache.log4j.Category;

/**
 * Tool bar panel whose contents are built by a Jelly script.
 */
public class ToolBarPanel extends LibraryGradientPanel {

  /** property that determines which jelly script to invoke */
  public static final String PROPERTIES_FILE_PROPERTY = "com.elmerel.cd.gui.toolbar.properties";

  /** default jelly script */
  public static final String DEFAULT_PROPERTIES_FILE = "toolbar.jelly";

  private static final Category _log = Category.getInstance(ToolBarPanel.class);

  /**
   * Exposed to the script as navigatorButtonGroup, so the navigator buttons it adds allow at most
   * one selection at a time.
   */
  private ButtonGroup _navigatorButtonGroup = new ButtonGroup();
  /**
   * This class only hands the map to the script, under navigatorIconMap.
   */
  private Map _navigatorIcons = new HashMap();

  public ToolBarPanel() {
    super();

    // Set this to use a horizontal boxlayout
    this.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
    this.setOpaque(true);

    JellyContext context = new JellyContext();
    context.setVariable("toolbar", this);
    context.setVariable("navigatorButtonGroup", _navigatorButtonGroup);
    context.setVariable("navigatorIconMap", _navigatorIcons);

    // A null or empty property value both fall back to the default script name.
    String propFile = System.getProperty(PROPERTIES_FILE_PROPERTY);
    if (LangUtil.nullOrEmpty(propFile)) {
      propFile = DEFAULT_PROPERTIES_FILE;
    }

    try {
      // Resolved through the class loader, so the name is relative to the classpath root, not to
      // this package.
      URL url = ToolBarPanel.class.getClassLoader().getResource(propFile);
      // A missing script is only logged, so construction still finishes with an empty tool bar and
      // the listener is still registered.
      if (url == null) {
        _log.error("Could not find Jelly script");
      } else {
        _log.debug("executing jelly script: " + url);
        JellyInvoker jellyInvoker = new JellyInvoker();
        jellyInvoker.processScript(url, context);
      }
    } catch (JellyException ex) {
      ex.printStackTrace();
      _log.error("error loading menu bar properties", ex);
    }

    // register with the library changed event
    Broadcaster.get().registerListener(
      LibraryChanged.INSTANCEOF,
      new MessageListener() {
        public void handleMessage(Message msg) {
          // The broadcast may arrive on any thread, so the Swing calls are posted to the event
          // dispatch thread.
          SwingUtilities.invokeLater(
            new Runnable() {
              public void run() {
                repaint();
                revalidate();
              }
            }
          );
        }
      }
    );
  }

  /**
   * Paint - it's flat color with a line on the bottom
   */
  public void paint(Graphics g) {
    super.paint(g);
    int w = this.getWidth();
    int h = this.getHeight();
    g.setColor(new Color(0xe5, 0xe5, 0xe5));
    // The line sits on row h - 1, the last visible row; for example, a height of 30 puts it at y =
    // 29.
    g.drawLine(0, h - 1, w - 1, h - 1);
  }

  /**
   * The colour is read from UIManager on every call, so a changed look-and-feel value applies on
   * the next paint.
   */
  public Color getBackground() {
    return UIManager.getColor("Library.darkBackground");
  }

}
