/*
 * Checks the entered serial number and, when it is valid, picks brand- and country-specific values
 * using indicators taken from the SID. Brand and country are resolved the same way. The SID's
 * indicator is used if it appears in the installer's list of allowed indicators, otherwise the
 * default indicator is used. That indicator is then appended to a variable name to look up the
 * value.
 */
package com.elmerel.cd.install;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

public class EvaluateSerialNumberAction extends CustomCodeAction implements
		InstallerVariables
{

	public void install(InstallerProxy ip)
	{
		String sidStr = ip.substitute("$USER_INPUT_SID_1$");
		SID sid = new SID(sidStr);
		ip.setVariable("$VALID_SERIAL_NUMBER$", String.valueOf(sid.isValid()));
		if (!sid.isValid()) return;

		// set brand
		String allBrandIds = ip.substitute("$ALL_BRAND_INDICATORS$")
				.toUpperCase();
		String defaultBrandId = ip.substitute("$DEFAULT_BRAND_INDICATOR$")
				.toUpperCase();
		String brandIdFromSID = sid.getBrandIndicator();

		String brandId = defaultBrandId;
		// The allowed list is upper-cased and searched as a substring, so with "ABC" and brand
		// "B", $PRODUCT_PID$ takes $PRODUCT_PID_B$; brand "Z" falls back to the default, and an
		// empty indicator matches any list.
		if (allBrandIds.indexOf(brandIdFromSID) != -1)
		{
			brandId = brandIdFromSID;
		}

		ip.setVariable("$PRODUCT_PID$", ip.substitute("$PRODUCT_PID_"
				+ brandId + "$"));
		ip.setVariable("$PRODUCT_NAME$", ip.substitute("$PRODUCT_NAME_"
				+ brandId + "$"));
		ip.setVariable("$PRODUCT_NAME_LONG$", ip
				.substitute("$PRODUCT_NAME_LONG_" + brandId + "$"));

		// set country
		String allCountryIds = ip.substitute("$ALL_COUNTRY_INDICATORS$")
				.toUpperCase();
		String defaultCountryId = ip.substitute(
				"$DEFAULT_COUNTRY_INDICATOR$").toUpperCase();
		String countryIdFromSID = sid.getCountryIndicator();

		String countryId = defaultCountryId;
		// Same rule as for the brand: with country "F" allowed, $USER_COUNTRY$ takes the value of
		// $USER_COUNTRY_F$.
		if (allCountryIds.indexOf(countryIdFromSID) != -1)
		{
			countryId = countryIdFromSID;
		}
		ip.setVariable("$USER_COUNTRY$", ip.substitute("$USER_COUNTRY_"
				+ countryId + "$"));
	}

	public void uninstall(UninstallerProxy up)
	{
	}

	public String getInstallStatusMessage()
	{
		return "Evaluating Serial Number";
	}

	public String getUninstallStatusMessage()
	{
		return "";
	}

}
