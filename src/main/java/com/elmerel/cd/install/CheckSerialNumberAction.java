/*
 * Checks the serial number the user typed and, when it is valid, sets brand, product and country
 * variables from it. install wraps the input in a SID and records whether it is valid. It then
 * loads the ProductConfiguration for the product code and the SID's brand indicator, and fills the
 * name and PID variables from it. The country comes from mapping the SID's country indicator
 * through a fixed table, with US as the fallback.
 */
package com.elmerel.cd.install;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.util.HashMap;

public class CheckSerialNumberAction extends CustomCodeAction {

	private static final String _COUNTRY_AU = "AUSTRALIA";
	private static final String _COUNTRY_US = "US";
	private static final String _COUNTRY_UK = "UK";
	private static final String _COUNTRY_IN = "INDIA";
	private static final String _COUNTRY_KR = "KOREA";
	private static final String _COUNTRY_JP = "JAPAN";

	private static final String _DEFAULT_COUNTRY = _COUNTRY_US;

	/**
	 * Maps one-letter country indicators to country names; US has no entry here and is reached
	 * only through the default.
	 */
	private static final HashMap _COUNTRIES = new HashMap();

	static {
		_COUNTRIES.put("A" , _COUNTRY_AU);
		_COUNTRIES.put("B" , _COUNTRY_UK);
		_COUNTRIES.put("D" , _COUNTRY_IN);
		_COUNTRIES.put("E" , _COUNTRY_KR);
		_COUNTRIES.put("F" , _COUNTRY_JP);
	}

	public void install(InstallerProxy ip) {
		String strSID = ip.substitute("$USER_INPUT_SID_1$");
		SID sid = new SID(strSID);
		// An invalid serial stops here: its indicators may not exist.
		ip.setVariable("$VALID_SERIAL_NUMBER$", String.valueOf(sid.isValid()));
		if (!sid.isValid()) return;

		String brandId = sid.getBrandIndicator();
		String code = ip.substitute("$PRODUCT_CODE$");
		System.out.println("Getting product configuration for "+code);
		// The brand indicator from the serial number picks which brand's titles and PID the
		// configuration supplies.
		ProductConfiguration config = new ProductConfiguration(code,brandId);

		System.out.println("Setting product configuration variables...");
		String brandName =config.getTitle();
		String longBrandName = config.getLongTitle();
		String pid = config.getPID();

		System.out.println("Setting brand name="+brandName);
		System.out.println("Setting shortcut="+longBrandName);
		System.out.println("Setting pid="+pid);

		ip.setVariable("$BRAND_NAME$", brandName);
		// The product name and the brand name both get the configuration's short title.
		ip.setVariable("$PRODUCT_NAME$", brandName);
		ip.setVariable("$BRAND_NAME_LONG$", longBrandName);
		ip.setVariable("$PRODUCT_PID$", pid);

		System.out.println("brand name=" + ip.substitute("$BRAND_NAME$"));
		System.out.println("shortcut=" + ip.substitute("$BRAND_NAME_LONG$"));
		System.out.println("pid=" + ip.substitute("$PRODUCT_PID$"));

		// An indicator missing from the table, such as "C", gives null and falls back to "US".
		String country = (String) _COUNTRIES.get(sid.getCountryIndicator());

		if (country == null) {
			country = _DEFAULT_COUNTRY;
		}
		
		System.out.println("Setting country="+country);

		ip.setVariable("$USER_COUNTRY$", country);
		System.out.println("country="+ ip.substitute("$USER_COUNTRY$"));
	}

	public void uninstall(UninstallerProxy up) {
	}

	public String getInstallStatusMessage() {
		return "Checking Serial Number";
	}

	public String getUninstallStatusMessage() {
		return "";
	}

}
