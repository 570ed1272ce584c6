package com.elmerel.cd.gui;

import javax.swing.JButton;

import junit.extensions.jfcunit.TestHelper;
import junit.extensions.jfcunit.eventdata.MouseEventData;
import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestSuite;

public class AboutDialogTester extends BaseGuiTest {

    /**
     * Construct the test case
     * @param test The name of the test case class
     */
    public AboutDialogTester(String test) {
        super(test);
    }

    /**
     * Get the test suite.
     * @return the test suite
     */
    public static Test suite() {
        return new TestSuite(AboutDialogTester.class);
    }

    /**
     * Set up for this test case.
     * @exception Exception if the base's setup throws one
     */
    public void setUp() throws Exception {
        super.setUp();
    }

    /**
     * Cleans up after this test case by delegating to the
     * base's teardown.
     * @exception Exception if the base's teardown throws one
     */
    public void tearDown() throws Exception {
        super.tearDown();
    }

    /**
     * Test that the About Dialog looks and functions as we expect
     * @throws Exception if we can't perform the test
     */
    public void testAboutDialog() throws Exception {
        // Non-modal, so show() returns and the test can drive the dialog.
        AboutDialog about = new AboutDialog(null, false);
        about.show();
        Assert.assertTrue("Dialog should be showing", about.isVisible());

        // The lookup matches button text, so it relies on the English resource strings.
        JButton button1 = (JButton) TestHelper.findNamedComponent("Credits...", about, 0);
        Assert.assertNotNull("Credits buttons should be found", button1);
        Assert.assertEquals("Credits button text should be correct", "Credits...", button1.getText());
        // Each click flips the card and the button text, so two clicks restore the original label.
        getJFCHelper().enterClickAndLeave(new MouseEventData(this, button1));
        Assert.assertEquals("About button text should be correct", "About...", button1.getText());
        getJFCHelper().enterClickAndLeave(new MouseEventData(this, button1));
        Assert.assertEquals("Credits button text should be correct", "Credits...", button1.getText());

        JButton button2 = (JButton) TestHelper.findNamedComponent("OK", about, 0);
        getJFCHelper().enterClickAndLeave(new MouseEventData(this, button2));
        // The OK listener disposes the dialog, which makes it invisible.
        Assert.assertTrue("Dialog should not be showing", !about.isVisible());
    }
}
