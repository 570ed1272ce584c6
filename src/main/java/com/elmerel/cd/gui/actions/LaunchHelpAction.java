package com.elmerel.cd.gui.actions;

import com.elmerel.cd.configurator.CdConfigurator;
import com.elmerel.cd.util.Platform;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.io.IOException;

import javax.swing.AbstractAction;

/** Simply launches the appropriate platform specific help function
 */
public class LaunchHelpAction extends AbstractAction
{

  public LaunchHelpAction()
  {
    super("LaunchHelpAction");

  }

  public void actionPerformed(ActionEvent evt)
  {
    // Platforms other than Windows and Mac OS do nothing here.
    try
    {
      // TODO: the more platforms the more complicated this does, change to call a method here

      if( Platform.instance().isWindows() )
      {
        // The command path is relative to the working directory, and exec does not wait for the
        // help viewer.
        Runtime.getRuntime().exec("hh help/bcd/win/" + CdConfigurator.getInstance().getHelpfileName());
      }
      else if( Platform.instance().isMacOS())
      {
        Runtime.getRuntime().exec("help/bcd/mac/JavaHelp/launcher.bat" );

      }

    }
    catch (IOException io)
    {
      // A launch failure gives only a beep.
      Toolkit.getDefaultToolkit().beep();
    }
    
  }

  public static final LaunchHelpAction INSTANCE = new LaunchHelpAction();

}
