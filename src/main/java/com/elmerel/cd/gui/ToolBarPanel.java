package com.elmerel.cd.gui;

import com.elmerel.cd.message.LibraryChanged;
import com.elmerel.cd.util.LangUtil;
import com.elmerel.jelly.JellyInvoker;
import com.elmerel.message.Broadcaster;
import com.elmerel.message.Message;
import com.elmerel.message.MessageListener;

import java.awt.Color;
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
 * Application ToolBar implementation.
 * 
 * <p>
 * ToolBarPanel lays out its child components horizontally in a <code>BoxLayout</code>;
 * the children are built by a Jelly script.
 *
 */
public class ToolBarPanel extends LibraryGradientPanel 
{
  /**
   * Names the system property that, when set to a non-empty value, replaces the default toolbar
   * script name.
   */
  public static final String PROPERTIES_FILE_PROPERTY = "com.elmerel.cd.gui.toolbar.properties";
  public static final String DEFAULT_PROPERTIES_FILE = "toolbar.jelly";

  /**
   * Logger; the constructor uses it while resolving and running the toolbar script.
   */
  private static final Category _log = Category.getInstance(ToolBarPanel.class);

  private ButtonGroup _navigatorButtonGroup = new ButtonGroup();
  private Map _navigatorIcons = new HashMap();

  /**
   * Constructs a new ToolBarPanel.
   */
  public ToolBarPanel()
  {
    this.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

    this.setOpaque(true);
    this.setTopEdgeVisible(true);
    this.setBottomEdgeVisible(true);
    this.setRightEdgeVisible(true);
    this.setTopRightCornerCurved(true);
    this.setBottomRightCornerCurved(true);
    this.setCornerRadius(8F);

    // Set up the JellyContext
    JellyContext context = new JellyContext();
    // The script reaches this panel, the navigator button group and the icon map only through
    // these variable names, so renaming one breaks the script.
    context.setVariable("toolbar", this);
    context.setVariable("navigatorButtonGroup", _navigatorButtonGroup);
    context.setVariable("navigatorIconMap", _navigatorIcons);

    String propFile = System.getProperty(PROPERTIES_FILE_PROPERTY);

    // An unset or empty property both fall back to the default script.
    if (LangUtil.nullOrEmpty(propFile))
    {
      propFile = DEFAULT_PROPERTIES_FILE;
    }

    try
    {
      // The class loader resolves the name from the classpath root, not relative to this package.
      URL url = ToolBarPanel.class.getClassLoader().getResource(propFile);

      // A missing script is logged only, so the panel is still built, with no children.
      if (url == null)
      {
        _log.error("Could not find Jelly script");
      }
      else
      {
        _log.debug("executing jelly script: " + url);

        JellyInvoker invoker = new JellyInvoker();
        invoker.processScript(url, context);
      }
    }
    catch (JellyException jex)
    {
      jex.printStackTrace();

      _log.error("error loading menu bar properties", jex);
    }
    
    // Registered for the panel's lifetime; on every library change the panel repaints and re-lays
    // out its children.
    Broadcaster.get().registerListener(LibraryChanged.INSTANCEOF, new MessageListener() {
      public void handleMessage(Message msg)
      {
        if(_log.isDebugEnabled())
        {
          _log.debug("In event dispatching Thread" + SwingUtilities.isEventDispatchThread());
        }
        
        repaint();
        revalidate();
      }
    });
    
  }

  /**
   * Get the background color of this tool bar panel.
   * @return the "Library.darkBackground" color from the UIManager
   */
  public Color getBackground()
  {
    //TODO: need to extract this into an access method
    return UIManager.getColor("Library.darkBackground");
  }

}

// end of class
