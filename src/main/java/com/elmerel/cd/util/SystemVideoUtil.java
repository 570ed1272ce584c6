/*
 * Reports whether the default screen is at least 1024 pixels wide and 768 high; both must hold, so
 * a 1280x720 screen fails on height.
 */
package com.elmerel.cd.util;

import java.awt.Dimension;
import java.awt.Toolkit;

/**
 * Determines if our screen meets minimum resolution requirements.
 */
public class SystemVideoUtil {
	
	public static final double DESIRED_WIDTH = 1024;
	public static final double DESIRED_HEIGHT = 768;
	
	public static boolean hasValidResolution() {	
		
		boolean hasValidResolution = false;
		Dimension screenDim = Toolkit.getDefaultToolkit().getScreenSize();
		
		if ((screenDim.getWidth() >= DESIRED_WIDTH ) &&
			  (screenDim.getHeight() >= DESIRED_HEIGHT )){
				hasValidResolution = true;
			}
		return hasValidResolution;
	
	}
}
