/*
 * Opens a URL in an external browser. actionPerformed takes the URL from the event's action
 * command. launchBrowser then either hands the URL to BrowserLauncher or, when the browser-launch
 * system property holds a command, runs that command with the URL inserted by buildCommand.
 */
package com.elmerel.cd.gui.actions;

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
	private LaunchBrowserAction()
	{
        this("LaunchBrowserAction");
	}

    protected LaunchBrowserAction(String actionCommand)
    {
        super(actionCommand);
    }
    
	public void actionPerformed(ActionEvent evt)
	{
		// The URL comes from the event's action command, so whatever fires this action must set
		// that command to the URL.
		String param = evt.getActionCommand();
		
        launchBrowser(param);
	}

	public void launchBrowser(String url)
	{
        String launch ;

		// A null URL does nothing.
		if (null != url)
		{
            // Only strings containing "http" anywhere are trimmed and have their spaces turned
            // into plus signs; for example, " http a b " becomes "http+a+b".
            if ( url.indexOf("http")!=-1)
            {
                url = url.trim().replaceAll(" ", "+");
            }
            
			// The property is read on each launch, so a change made at runtime applies to the next
			// launch.
			launch = System.getProperty("britannica.browserlaunch");

			try
			{
				if (null == launch || launch.length() == 0)
				{
					BrowserLauncher.openURL(url);
                }
				else
				{
					// "%1" in the launch command marks where the URL goes
					Runtime.getRuntime().exec(buildCommand(launch, url));
				}
			}
			catch (IOException iox)
			{
				// An IOException from either launch path only sounds a beep; any other exception
				// propagates.
				Toolkit tk = Toolkit.getDefaultToolkit();
				tk.beep();
            }
        }
    }
    
	/**
	 * Splits the launch command on whitespace and puts the URL into the first token that holds %1,
	 * replacing only its first %1; otherwise it appends the URL as the last argument. For example,
	 * "viewer --open=%1 -x" gives viewer, --open=page, -x. Because the URL is inserted after
	 * splitting, it stays one argument even if it contains spaces.
	 */
	private static String[] buildCommand(String launch, String url)
	{
		List args = new ArrayList();
		boolean placed = false;
		StringTokenizer st = new StringTokenizer(launch);
		while (st.hasMoreTokens())
		{
			String token = st.nextToken();
			int urlLoc = token.indexOf("%1");
			if (!placed && urlLoc >= 0)
			{
				token = token.substring(0, urlLoc) + url + token.substring(urlLoc + 2);
				placed = true;
			}
			args.add(token);
		}
		if (!placed)
		{
			args.add(url);
		}
		return (String[]) args.toArray(new String[args.size()]);
	}

	public static Action getInstance()
	{
		return _INSTANCE;
	}
	
	private final static LaunchBrowserAction _INSTANCE = new LaunchBrowserAction();
}
