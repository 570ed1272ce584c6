/*
 * Installer action that reads the version from QuickTimeChecker and publishes it as $QTVERSION$.
 * It sets $INSTALL_QUICKTIME$ to "false" when that version is at least MIN_VERSION and to "true"
 * otherwise; uninstall does nothing.
 */
package com.elmerel.cd.install;

import com.elmerel.cd.qtcheck.QuickTimeChecker;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

public class QuickTimeCheckerForInstall extends CustomCodeAction
{
  // lowest installed QuickTime version that does not need a reinstall
  public static float MIN_VERSION = 7.0f;

  public QuickTimeCheckerForInstall()
  {
  }

  public void install(InstallerProxy ip)
  {
    float currentVersion = QuickTimeChecker.getQuickTimeVersion();

    ip.setVariable("$QTVERSION$", Float.toString(currentVersion));

    // The check is inclusive: a reported 7.0 gives "false", while 6.5 gives "true".
    if (currentVersion >= MIN_VERSION)
    {
      ip.setVariable("$INSTALL_QUICKTIME$", "false");
    }
    else
    {
      ip.setVariable("$INSTALL_QUICKTIME$", "true");
    }
  }


  public void uninstall(UninstallerProxy up)
  {
  }


  public String getInstallStatusMessage()
  {
    return "";
  }


  public String getUninstallStatusMessage()
  {
    return "";
  }


}
