package com.elmerel.cd.util;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

/**
 * Sets installer variables describing the user's operating system.
 */
public class CheckOSAction extends CustomCodeAction {
	
    /**
     * Uninstalls, backs out, or reverts this action.
     * Nothing to undo here.
     */
    public void uninstall(UninstallerProxy up){
        // install only sets installer variables, so there is nothing to revert.
        return;
    }   
   	
    /**
     * Provides a status message that is displayed on the splash/status screen during uninstall.
     */
    public String getUninstallStatusMessage(){
        return "";
    }
    
 
	 /**	 
     * Installs this action: sets $USER_OS$ and, on Mac, $IS_TIGER$.
     */
    public void install(InstallerProxy ip){  
    	
       	// A prefix test, so "Mac OS X" matches. On any other system besides Windows, neither
       	// variable is set.
       	if (System.getProperty( "os.name" ).startsWith( "Mac" )) {
       		// Also a prefix test: "10.4" and "10.4.11" both set $IS_TIGER$ to "1".
       		if (System.getProperty( "os.version" ).startsWith( "10.4" )) {
       			ip.setVariable( "$IS_TIGER$", "1" );
       		} else {
       			ip.setVariable( "$IS_TIGER$", "0" );
       		}
       		ip.setVariable( "$USER_OS$", "MAC" );
       	} else if (System.getProperty( "os.name" ).startsWith( "Win" )){
       		ip.setVariable( "$USER_OS$", "WIN" );
       	}
        return;
    }   

    /**
     * Provides a status message that is displayed on the splash/status screen during install.
     */
    public String getInstallStatusMessage(){       
        return "Operating System check";
    }
    
    
}
