package com.elmerel.cd.install;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.util.StringTokenizer;

public class AdditionalInstallerSizeAction extends CustomCodeAction{

	public void install(InstallerProxy ip)
	{
		String chosenInstallBundleList = ip.substitute("$CHOSEN_INSTALL_BUNDLE_LIST$");
		String minimalInstallAdditionalSpace = ip.substitute("$DEVELOPER_DISK_SPACE_ADDITIONAL$");
		// Long.valueOf throws NumberFormatException, uncaught here, if the variable is not a whole
		// number.
		_additionalSpace = Long.valueOf(minimalInstallAdditionalSpace);
		String space=evaluateAdditionalSpaceRequired(chosenInstallBundleList);
		ip.setVariable("$DEVELOPER_DISK_SPACE_ADDITIONAL$",space);
	}

	public void uninstall(UninstallerProxy up)
	{
	}

	public String getInstallStatusMessage()
	{
		return "Evaluating Installer Size";
	}

	public String getUninstallStatusMessage()
	{
		return "";
	}


	// Adds the sizes of all comma separated bundles to the configured additional space
	private String evaluateAdditionalSpaceRequired(String bundleList)
	{
		StringTokenizer st = new StringTokenizer(bundleList, ",");
		// The total starts from the configured space that install read. An empty list gives that
		// space, and StringTokenizer skips empty items such as the gap in "a,,b".
		while (st.hasMoreElements())
			_additionalSpace+=IComponent.getSize(st.nextToken().trim());

	    return String.valueOf(_additionalSpace);
	}

	private long _additionalSpace = 0;
}
