/*
 * Saves the serial number entered in the installer to a sid.txt file in the folder named by
 * $USER_MAGIC_FOLDER_1$. install resolves both installer variables, storeSID builds the path with
 * the platform file separator, and writeStringAsFile replaces any existing file with the text.
 */
package com.elmerel.cd.install;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Writes the currently entered SID String to the products magic folder.
 */
public class StoreSIDAction extends CustomCodeAction {
    public void install(InstallerProxy ip) {
        String userInstallDir = ip.substitute("$USER_MAGIC_FOLDER_1$");
        String strSID = ip.substitute("$USER_INPUT_SID_1$");
        storeSID(userInstallDir, strSID);
    }

    public void uninstall(UninstallerProxy up) {}

    public String getInstallStatusMessage() {
        return "Storing Serial Number";
    }

    public String getUninstallStatusMessage() {
        return "";
    }
    
    public void storeSID(String strFilePath, String strSID) {
        String fileSep = System.getProperty("file.separator");
        File f = new File( strFilePath + fileSep + "sid.txt" );
        StoreSIDAction.writeStringAsFile(strSID,f);
    }
    
    /**
     * Returns true after a successful write and close, or false on IOException; writer is set to
     * null after its close succeeds, so the finally block closes it again only when the write or
     * the close failed.
     */
    public static boolean writeStringAsFile(String content, File dest) {
      BufferedWriter writer = null;
      try {
         writer = new BufferedWriter(new FileWriter(dest));
         writer.write(content);
         writer.close();
         writer = null;
      }
      catch (IOException ioe) {
          return false;
      }
      finally {
         if (writer != null) {
            try {
               writer.close();
            } catch (Exception ex) {}
         }
      }
      return true;
   }
}
