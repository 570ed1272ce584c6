/*
 * Works out the extra disk space beyond the reported size, plus megabyte display sizes, from byte
 * counts already held in installer variables. install parses the actual and reported byte counts
 * and totals the comma-separated image and media lists with addAll. It passes these to
 * calculateAdditional and writes the result, without separators, to
 * $DEVELOPER_DISK_SPACE_ADDITIONAL$. It then takes the application size as the full size minus
 * images and media, and turns all three sizes into megabyte strings with toDisplayString.
 */
package com.elmerel.cd.install;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.text.DecimalFormat;

public class CalculateRequiredDiskSpaceAction extends CustomCodeAction implements InstallerVariables {
	
	/**
	 * _NOCOMMA writes whole numbers with no grouping, for variable values and log lines; _MB
	 * groups thousands and adds the literal suffix " MB".
	 */
	private static final DecimalFormat _NOCOMMA = new DecimalFormat("########################################");
	private static final DecimalFormat _MB = new DecimalFormat("##,### MB");
	
	public void install(InstallerProxy ip) {
		String chosenBundles = ip.substitute("$CHOSEN_INSTALL_BUNDLE_LIST$");
		System.out.println("$CHOSEN_INSTALL_BUNDLE_LIST$ = '" + chosenBundles +"'");

		boolean includesImages = chosenBundles.indexOf("Image") != -1;
		boolean includesMedia = chosenBundles.indexOf("Multimed") != -1;

		// Double.parseDouble throws NumberFormatException on a non-numeric value, which ends the
		// action before any variable is set.
		double full = Double.parseDouble(ip.substitute("$ACTUAL_BYTES$"));
		double estimated = Double.parseDouble(ip.substitute("$REPORTED_BYTES$"));
		double iamges = addAll(ip.substitute("$IMAGE_BYTES$"));
		double media = addAll(ip.substitute("$MEDIA_BYTES$"));
		
		System.out.println("full=" + full);
		System.out.println("est=" + estimated);
		System.out.println("iamges=" + iamges);
		System.out.println("media=" + media);

		double additional = calculateAdditional(full, estimated, iamges, media, includesImages,includesMedia);
		String value = _NOCOMMA.format(additional);

		ip.setVariable("$DEVELOPER_DISK_SPACE_ADDITIONAL$", value);
		System.out.println("add'tl="+ ip.substitute("$DEVELOPER_DISK_SPACE_ADDITIONAL$"));
		
		// This does not depend on the bundle choice: 10485760 full minus 2097152 images minus
		// 1048576 media leaves 7340032 bytes, shown as "7 MB".
		double app = full - iamges - media;
		String appDisplay = toDisplayString(app);
		String imageDisplay = toDisplayString(iamges);
		String mediaDisplay = toDisplayString(media);
		
		ip.setVariable("$APP_DISPLAY_SIZE$", appDisplay);
		ip.setVariable("$IMAGES_DISPLAY_SIZE$", imageDisplay);
		ip.setVariable("$MEDIA_DISPLAY_SIZE$", mediaDisplay);
	}

	/**
	 * Splits on commas and trims each piece, so "100, 200,300" totals 600; an empty string or an
	 * empty middle piece such as "1,,2" throws NumberFormatException.
	 */
	static double addAll(String numList) {
		String[] nums = numList.split(",");
		double total = 0;
		for (int i = 0; i < nums.length; i++) {
			total += Double.parseDouble(nums[i].trim());
		}
		return total;
	}
	
	static double calculateAdditional(
			double full, 
			double estimated, 
			double iamges, 
			double media,
			boolean includesImages,
			boolean includesMedia) {

		// Only sets that were not chosen are subtracted; chosen ones are assumed to be covered by
		// the extra amount.
		double imageSubtraction = includesImages ? 0 : iamges;
		double mediaSubtraction = includesMedia ? 0 : media;
		
		System.out.println(_NOCOMMA.format(full)
					+" - "+_NOCOMMA.format(estimated) 
					+" - "+_NOCOMMA.format(imageSubtraction) 
					+" - "+_NOCOMMA.format(mediaSubtraction));
			return full - estimated - imageSubtraction - mediaSubtraction;
	}

	static String toDisplayString(double bytes) {
		// Divides by 1048576 bytes per MB; 1572864 bytes is 1.5, which the whole-number pattern
		// rounds half-even to "2 MB", and 2500 MB is shown as "2,500 MB".
		double answer = bytes / (1024*1024);
		String result = _MB.format(answer); 
		
		return result;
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
