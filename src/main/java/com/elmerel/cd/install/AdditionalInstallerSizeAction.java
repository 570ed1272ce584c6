/*
 * Works out how many bytes must be added to the installer's disk-space estimate for the bundles
 * the user chose, and stores the result as a whole number in an installer variable. install reads
 * the chosen bundle list and the product code, and loads the byte totals for that code from
 * ProductConfiguration. calculateAdditional then subtracts the image and multimedia totals for any
 * of those sets that were not chosen.
 */
package com.elmerel.cd.install;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.text.DecimalFormat;

public class AdditionalInstallerSizeAction extends CustomCodeAction {

	public void install(InstallerProxy ip) {
		String chosenBundles = ip.substitute("$CHOSEN_INSTALL_BUNDLE_LIST$");
		System.out.println("$CHOSEN_INSTALL_BUNDLE_LIST$ = '" + chosenBundles +"'");
		
		// These are substring tests on the whole list, so any bundle name containing "Image" or
		// "Multimed" counts as chosen.
		boolean includesImages = chosenBundles.indexOf("Image") != -1;
		boolean includesMedia = chosenBundles.indexOf("Multimed") != -1;
		
		String productCode = ip.substitute("$PRODUCT_CODE$");
		
		// A missing or blank product code stops the action with IllegalStateException before any
		// configuration lookup.
		if (productCode == null || productCode.trim().length()==0) {
			System.err.println("$PRODUCT_CODE$ was not specified.");
			throw new IllegalStateException("$PRODUCT_CODE$ was not specified.");
		}
		ProductConfiguration config = new ProductConfiguration(productCode);
		
		double full = config.getActualBytes();
		double estimated = config.getEstimatedBytes();
		double images = config.getImageBytes();
		double multimedia = config.getMediaBytes();
		
		double additional = calculateAdditional(full, estimated, images, multimedia, includesImages, includesMedia);
		
		// The pattern has only '#' digits, no grouping and no decimal point, so 1536.7 is written
		// as "1537" with no separators.
		DecimalFormat format =  new DecimalFormat("########################");
		
		ip.setVariable("$DEVELOPER_DISK_SPACE_ADDITIONAL$", format.format(additional));
		System.out.println("Set to " + ip.substitute("$DEVELOPER_DISK_SPACE_ADDITIONAL$"));
	}

	static double calculateAdditional(
			double full, 
			double estimated, 
			double images, 
			double multimedia,
			boolean includesImages,
			boolean includesMedia) {

			// Example: full 1000, estimated 600, images 150 and multimedia 50, with images chosen
			// and multimedia not, gives 1000 - 600 - 0 - 50 = 350.
			double imageSubtraction = includesImages ? 0 : images;
			double mediaSubtraction = includesMedia ? 0 : multimedia;
			double additional =  full- estimated - imageSubtraction - mediaSubtraction;
			
			System.out.println(full
					+" - "+estimated 
					+" - "+imageSubtraction
					+" - "+mediaSubtraction
					+ " = "+additional);
			return additional;
	}

	public void uninstall(UninstallerProxy up) {
	}

	public String getInstallStatusMessage() {
		return "Calculating Installation Size";
	}

	public String getUninstallStatusMessage() {
		return "";
	}

}
