/*
 * Runs a product version check as the installer action under test, then three patch steps in order
 * against a temporary install folder that holds a britannica.ini. setupInstaller writes that ini
 * and points the first user folder variable at the folder. validateInstall checks the last version
 * the action read, runs the steps and reads the ini back to check the version and both database
 * URLs. tearDown deletes the folder.
 */
package com.elmerel.cd.patch;

import com.elmerel.cd.contentupdate.UpdateConfiguration;
import com.elmerel.cd.contentupdate.UpdateProductContentVersion;
import com.elmerel.cd.install.InstallerTestSupport;
import com.elmerel.cd.test.AbstractTestCustomCodeAction;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallerProxy;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * Patch steps of the content update installer, in their order: the installed version is read from
 * britannica.ini, its content update level becomes 01, the new version is written back, and the
 * two database URLs are put behind the update database.
 */
public class PatchStepsTest extends AbstractTestCustomCodeAction {
    /**
     * The temporary folder of one test, made in setupInstaller and deleted in tearDown.
     */
    private File _dir;

    public PatchStepsTest(String name) {
        super(name);
    }

    protected CustomCodeAction createAction() {
        // The version check is the action under test, and the version it reads is checked through
        // the $LAST_VERSION$ variable.
        return new VerifyProductVersion();
    }

    protected void tearDown() throws Exception {
        InstallerTestSupport.delete(_dir);
        super.tearDown();
    }

    protected void setupInstaller(InstallerProxy installer) {
        try {
            _dir = InstallerTestSupport.tempDir();
            // In version 2007.01.00.000000003 the third field, 00, is the content update level
            // that the steps raise to 01; the two URLs are the ones to be put behind the proxy.
            InstallerTestSupport.write(new File(_dir, "britannica.ini"),
                "AppVersionNumber=2007.01.00.000000003\n"
                + "com.elmerel.oec.sql.dbURL=jdbc:axiondb:oecdb:data/oecx\n"
                + "com.elmerel.search.sql.dbURL=jdbc:axiondb:searchdb:data/searchdb\n");
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        // The steps find the install folder through this installer variable.
        installer.setVariable("$USER_MAGIC_FOLDER_1$", _dir.getPath());
    }

    protected void validateInstall(InstallerProxy installer) {
        assertEquals("2007.01.00.000000003", installer.substitute("$LAST_VERSION$"));
        try {
            // In this order, the steps write the version 2007.01.01.000000003 and give each
            // database URL the proxy prefix.
            new UpdateProductContentVersion().install(installer);
            new NewProductVersion().install(installer);
            new UpdateConfiguration().install(installer);
            Properties ini = new Properties();
            FileInputStream in = new FileInputStream(new File(_dir, "britannica.ini"));
            try {
                ini.load(in);
            } finally {
                in.close();
            }
            assertEquals("2007.01.01.000000003", ini.getProperty("AppVersionNumber"));
            // The prefix names the proxy, then the update database URL and a semicolon, and the
            // original URL follows unchanged.
            String proxy = "jdbc:britannica:proxy:jdbc:axiondb:updatedb:./update/data/oecx;";
            assertEquals(proxy + "jdbc:axiondb:oecdb:data/oecx", ini.getProperty("com.elmerel.oec.sql.dbURL"));
            assertEquals(proxy + "jdbc:axiondb:searchdb:data/searchdb", ini.getProperty("com.elmerel.search.sql.dbURL"));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
