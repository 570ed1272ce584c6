/*
 * Creates a Mozilla browser canvas through WebRenderer, setting its home directory and licence,
 * then granting pages from the listed URL schemes access to local file links.
 */
package com.elmerel.cd.core.webrenderer;

import com.webrenderer.BrowserFactory;
import com.webrenderer.IBrowserCanvas;

public class WebRendererFactory {
	
	public static IBrowserCanvas createWebRenderer() {
		// Set before spawning; "." resolves against the process's working directory.
		BrowserFactory.setHomeDirectory(".");		
		BrowserFactory.setCorecomponentsExtractOn("version2006");
		BrowserFactory.setLicenseData("LICENSEE_PLACEHOLDER","LICENSE_KEY_PLACEHOLDER");
		IBrowserCanvas browser = BrowserFactory.spawnMozilla();
		
		// Let the application's own URL schemes load local files
		browser.setPrefProperty("capability.policy.policynames", "localfilelinks");
	    // Space-separated scheme prefixes; only these sites get the localfilelinks policy.
	    browser.setPrefProperty("capability.policy.localfilelinks.sites", "annotate: articleUpdate: browse: ebcid: gist: message: home: mw: mwdt: openatlas: openbrowse: search: timeline:");
	    browser.setPrefProperty("capability.policy.localfilelinks.checkloaduri.enabled", "allAccess");
		
		return browser;
	}
}
