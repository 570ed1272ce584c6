/*
 * Variant of LaunchBrowserAction whose launchBrowser leaves spaces in the URL alone. Only when the
 * browser-launch system property names a command does it make the URL absolute, by prefixing the
 * working directory before building that command. It keeps its own copy of buildCommand because
 * the parent's copy is private.
 */
package com.elmerel.cd.gui.actions;

import com.elmerel.cd.util.BrowserLauncher;

import java.awt.Toolkit;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.Action;

public class LaunchRelativeBrowserAction extends LaunchBrowserAction
{
	private LaunchRelativeBrowserAction()
	{
        this("LaunchRelativeBrowserAction");
	}

    protected LaunchRelativeBrowserAction(String actionCommand)
    {
        super(actionCommand);
    }
    
	public void launchBrowser(String url)
	{
        String launch ;

		if (null != url)
		{
			launch = System.getProperty("britannica.browserlaunch");
            
            try
			{
				if (null == launch || launch.length() == 0)
				{
					// With no custom command, the relative URL goes to BrowserLauncher unchanged.
					BrowserLauncher.openURL(url);
                }
				else
				{

                    // For example, working directory appdir, separator / and url html/x.html give
                    // appdir/html/x.html.
                    url = System.getProperty("user.dir") + System.getProperty("file.separator") + url;
                    
					Runtime.getRuntime().exec(buildCommand(launch, url));
				}
			}
			catch (IOException iox)
			{
				Toolkit tk = Toolkit.getDefaultToolkit();
				tk.beep();
            }
        }
    }
    
	/**
	 * Splits the command on whitespace and fills the first %1 in the first token containing it; if
	 * no token has one, the path is appended as the last argument.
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
	
	private final static LaunchRelativeBrowserAction _INSTANCE = new LaunchRelativeBrowserAction();
}
