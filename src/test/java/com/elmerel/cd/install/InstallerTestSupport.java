package com.elmerel.cd.install;

import com.elmerel.cd.test.MockI18NAccess;
import com.elmerel.cd.test.MockInstallerAccess;
import com.elmerel.cd.test.MockInstallerControl;
import com.elmerel.cd.test.MockResourceAccess;
import com.elmerel.cd.test.MockVariableAccess;
import com.zerog.ia.api.pub.InstallerControl;
import com.zerog.ia.api.pub.InstallerProxy;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Shared pieces of the installer action tests: proxies built from the first commit's mocks, as
 * AbstractTestCustomCodeAction builds them, and temporary folders standing for the installer's
 * folders.
 */
public final class InstallerTestSupport {
    private InstallerTestSupport() {
    }

    /** A fresh installer proxy on the mocks, with no variables set. */
    public static InstallerProxy proxy() {
        return proxy(new MockInstallerControl());
    }

    public static InstallerProxy proxy(InstallerControl control) {
        return new InstallerProxy(new MockResourceAccess(), new MockVariableAccess(), new MockI18NAccess(),
                                  new MockInstallerAccess(), control);
    }

    public static File tempDir() throws IOException {
        return Files.createTempDirectory("installer-test").toFile();
    }

    /** Writes text to the file, making its folders. */
    public static File write(File file, String text) throws IOException {
        file.getParentFile().mkdirs();
        FileWriter out = new FileWriter(file);
        try {
            out.write(text);
        } finally {
            out.close();
        }
        return file;
    }

    public static void delete(File file) {
        if (file == null) {
            return;
        }
        File[] children = file.listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            delete(children[i]);
        }
        file.delete();
    }
}
