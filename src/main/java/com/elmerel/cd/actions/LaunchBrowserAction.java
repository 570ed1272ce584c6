/*
 * Swing action that opens the URL carried in an event's action command. If the launch system
 * property holds a command template, the URL is placed into that template and run as a process; if
 * the property is unset or empty, BrowserLauncher opens the URL instead. getInstance exposes one
 * shared instance, and an IOException on either route only sounds a beep.
 */
package com.elmerel.cd.actions;

import com.elmerel.cd.util.BrowserLauncher;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class LaunchBrowserAction extends AbstractAction
{
  //----------------------------------------------------------------
  // Constructor
  //----------------------------------------------------------------
  private LaunchBrowserAction()
  {
    this("LaunchBrowserAction");
  }

  protected LaunchBrowserAction(String name)
  {
    super(name);
  }


  //----------------------------------------------------------------
  // Abstract Action method implementations
  //----------------------------------------------------------------
  public void actionPerformed(ActionEvent e)
  {
    // The URL travels as the action command, so callers must set it on the event; a null command
    // does nothing.
    String url = e.getActionCommand();
    this.launchBrowser(url);
  }

  
  protected void launchBrowser(String url)
  {
    if (null != url) {
      String browserLaunchString = System.getProperty("britannica.browserlaunch");
      try {
        if ( (null != browserLaunchString) && (browserLaunchString.length() != 0) ) 
        {
          Runtime.getRuntime().exec(buildLaunchCommand(browserLaunchString, url));
        }
        else 
        {  
            BrowserLauncher.openURL(url);
        }

      }
      catch (IOException ex){
        Toolkit.getDefaultToolkit().beep();
      }
    }   
  }
  

  /**
   * Splits the template on whitespace and puts the URL in place of the first %1 only; for example,
   * "viewer -new %1" with url u gives [viewer, -new, u], "viewer --url=%1" gives [viewer,
   * --url=u], and "viewer" alone gives [viewer, u].
   */
  private static String[] buildLaunchCommand(String launchString, String url)
  {
    StringTokenizer tokens = new StringTokenizer(launchString);
    List args = new ArrayList();
    boolean placed = false;
    while (tokens.hasMoreTokens())
    {
      String token = tokens.nextToken();
      int urlLoc = token.indexOf("%1");
      if (!placed && urlLoc >= 0)
      {
        token = token.substring(0, urlLoc) + url + token.substring(urlLoc + 2);
        placed = true;
      }
      args.add(token);
    }
    if (!placed)
    { // no placeholder: append the url as the last argument
      args.add(url);
    }
    return (String[]) args.toArray(new String[args.size()]);
  }


  public static Action getInstance()
  {
    return _INSTANCE;
  }


  private static final LaunchBrowserAction _INSTANCE = new LaunchBrowserAction();
}
