/*
 * Exercises the serial-number actions on 16-character test serials. The base-class run checks the
 * validity flag, product, brand and country variables set by CheckSerialNumberAction, then stores
 * the serial with StoreSIDAction and reads it back from sid.txt. The other tests each build a
 * fresh proxy and call single actions directly. They pin down the length rule, the brand and
 * country lookups from product settings or from indicator variables, and the results for short
 * serials.
 */
package com.elmerel.cd.install;

import com.elmerel.cd.test.AbstractTestCustomCodeAction;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallerProxy;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * Serial number: the check sets validity, the brand's product settings (test product TEST2007,
 * brand letter at index 8) and the country (first letter); then the serial is stored for the
 * program. The serials here are test values shaped by the checks' own rules (16 characters).
 */
public class SerialNumberActionsTest extends AbstractTestCustomCodeAction {
    /**
     * First letter b is expected to give UK, and c at index 8 to give TESTC and Test Brand C;
     * every other position is X.
     */
    private static final String SERIAL = "bXXXXXXXcXXXXXXX";

    /**
     * Created only inside validateInstall; tearDown's delete accepts null if the test failed
     * before that.
     */
    private File _folder;

    public SerialNumberActionsTest(String name) {
        super(name);
    }

    protected CustomCodeAction createAction() {
        return new CheckSerialNumberAction();
    }

    protected String getExpectedInstallMessage() {
        return "Checking Serial Number";
    }

    protected void tearDown() throws Exception {
        InstallerTestSupport.delete(_folder);
        super.tearDown();
    }

    protected void setupInstaller(InstallerProxy installer) {
        installer.setVariable("$PRODUCT_CODE$", "TEST2007");
        installer.setVariable("$USER_INPUT_SID_1$", SERIAL);
    }

    protected void validateInstall(InstallerProxy installer) {
        assertEquals("true", installer.substitute("$VALID_SERIAL_NUMBER$"));
        assertEquals("TESTC", installer.substitute("$PRODUCT_PID$"));
        assertEquals("Test Brand C", installer.substitute("$BRAND_NAME$"));
        assertEquals("Test Brand C 2007", installer.substitute("$BRAND_NAME_LONG$"));
        assertEquals("UK", installer.substitute("$USER_COUNTRY$"));
        try {
            _folder = InstallerTestSupport.tempDir();
            // StoreSIDAction writes sid.txt under $USER_MAGIC_FOLDER_1$, so the variable must
            // point at the temporary folder before it runs; the file's first line must be the
            // serial unchanged.
            installer.setVariable("$USER_MAGIC_FOLDER_1$", _folder.getPath());
            new StoreSIDAction().install(installer);
            BufferedReader in = new BufferedReader(new FileReader(new File(_folder, "sid.txt")));
            try {
                assertEquals(SERIAL, in.readLine());
            } finally {
                in.close();
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public void testShortSerialIsInvalid() throws Exception {
        InstallerProxy installer = InstallerTestSupport.proxy();
        installer.setVariable("$PRODUCT_CODE$", "TEST2007");
        // At 5 characters the check fails, and the test expects the text null for $PRODUCT_PID$,
        // meaning no product settings were applied.
        installer.setVariable("$USER_INPUT_SID_1$", "b1234");
        getAction().install(installer);
        assertEquals("false", installer.substitute("$VALID_SERIAL_NUMBER$"));
        assertEquals("null", installer.substitute("$PRODUCT_PID$"));

        // Running the evaluate action on the same proxy must leave the serial invalid too.
        new EvaluateSerialNumberAction().install(installer);
        assertEquals("false", installer.substitute("$VALID_SERIAL_NUMBER$"));
    }

    public void testLengthRule() {
        InstallerProxy installer = InstallerTestSupport.proxy();
        // 15 characters, one short of SERIAL, fails while SERIAL's 16 passes. Reusing the proxy
        // shows that a later valid input turns the flag back to true.
        installer.setVariable("$USER_INPUT_SID_1$", "bXXXXXXXcXXXXXX");
        new VerifySerialNumberLength().install(installer);
        assertEquals("false", installer.substitute("$VALID_SERIAL_NUMBER$"));
        installer.setVariable("$USER_INPUT_SID_1$", SERIAL);
        new VerifySerialNumberLength().install(installer);
        assertEquals("true", installer.substitute("$VALID_SERIAL_NUMBER$"));
    }

    public void testBrandLetterWithoutPidGivesProductCode() throws Exception {
        InstallerProxy installer = InstallerTestSupport.proxy();
        installer.setVariable("$PRODUCT_CODE$", "TEST2007");
        // The test expects brand letter e at index 8 to fall back to the product code itself for
        // $PRODUCT_PID$ and to give the base product name, while first letter a gives AUSTRALIA.
        installer.setVariable("$USER_INPUT_SID_1$", "aXXXXXXXeXXXXXXX");
        getAction().install(installer);
        assertEquals("TEST2007", installer.substitute("$PRODUCT_PID$"));
        assertEquals("Test Library", installer.substitute("$PRODUCT_NAME$"));
        assertEquals("AUSTRALIA", installer.substitute("$USER_COUNTRY$"));
    }

    public void testEvaluateFromIndicatorLists() {
        InstallerProxy installer = InstallerTestSupport.proxy();
        // Here the settings come from variables instead of a product code. Index 8 is b, which is
        // in $ALL_BRAND_INDICATORS$ ab, so the _B variables are used. First letter z is not in ab,
        // so the country falls to default indicator b, and $USER_COUNTRY_B$ gives UK.
        installer.setVariable("$USER_INPUT_SID_1$", "zXXXXXXXbXXXXXXX");
        installer.setVariable("$ALL_BRAND_INDICATORS$", "ab");
        installer.setVariable("$DEFAULT_BRAND_INDICATOR$", "a");
        installer.setVariable("$PRODUCT_PID_B$", "PID-B");
        installer.setVariable("$PRODUCT_NAME_B$", "Name B");
        installer.setVariable("$PRODUCT_NAME_LONG_B$", "Long Name B");
        installer.setVariable("$ALL_COUNTRY_INDICATORS$", "ab");
        installer.setVariable("$DEFAULT_COUNTRY_INDICATOR$", "b");
        installer.setVariable("$USER_COUNTRY_B$", "UK");
        new EvaluateSerialNumberAction().install(installer);
        assertEquals("true", installer.substitute("$VALID_SERIAL_NUMBER$"));
        assertEquals("PID-B", installer.substitute("$PRODUCT_PID$"));
        assertEquals("Long Name B", installer.substitute("$PRODUCT_NAME_LONG$"));
        assertEquals("UK", installer.substitute("$USER_COUNTRY$"));
    }

    public void testCountryFromFirstLetter() throws Exception {
        // Each of the three actions gets a fresh proxy and must give the same answers; the class
        // name in each assertion message shows which one failed.
        CustomCodeAction[] actions = {new ProcessSerialNumberAction(), new UpdateCountryAction(), new SampleAction()};
        for (int i = 0; i < actions.length; i++) {
            InstallerProxy installer = InstallerTestSupport.proxy();
            installer.setVariable("$USER_INPUT_SID_1$", "eXXXXXXXbXXXXXXX");
            actions[i].install(installer);
            assertEquals(actions[i].getClass().getName(), "KOREA", installer.substitute("$USER_COUNTRY$"));
            // At 14 characters the same first letter e must give US instead of KOREA, so the
            // letter is used only for a full-length serial.
            installer.setVariable("$USER_INPUT_SID_1$", "eXXXXXXXbXXXXX");
            actions[i].install(installer);
            assertEquals(actions[i].getClass().getName(), "US", installer.substitute("$USER_COUNTRY$"));
        }
    }
}
