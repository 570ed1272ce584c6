/*
 * Starts the application before each test, then drives the main frame's search navigator with
 * simulated mouse and keyboard events. It finds the navigator and the first text component inside
 * it, clicks the field, types a word, deletes one character and checks the text after each step,
 * then looks for a button named "go!". Each event is followed by awtSleep so the event queue has
 * handled it before the assertion reads component state.
 */
package com.elmerel.cd.gui;

import com.elmerel.cd.AppMain;

import java.awt.Container;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.text.JTextComponent;

import junit.extensions.jfcunit.TestHelper;
import junit.extensions.jfcunit.eventdata.KeyEventData;
import junit.extensions.jfcunit.eventdata.MouseEventData;
import junit.extensions.jfcunit.eventdata.StringEventData;
import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestSuite;

/**
 * JFCUnit test of the main frame's search navigator.
 */

public class MainFrameTester extends BaseGuiTest {

	public MainFrameTester(String s) {
		super(s);
	}

	public static Test suite() {
		// Builds the suite by reflection from the test methods of this class, caching the Class
		// object in a static field on first use.
		return new TestSuite(mainFrameTesterClass == null ? (mainFrameTesterClass = classForName("com.elmerel.cd.gui.MainFrameTester")) : mainFrameTesterClass);
	}

	public void setUp() throws Exception {
		super.setUp();
		// The test expects the main frame to exist and be visible once this returns; awtSleep lets
		// pending events settle first.
		AppMain.instance().start(false);
		awtSleep();
	}

	public void tearDown() throws Exception {
		super.tearDown();
	}

	public void testMainFrame() throws Exception {
		MainFrame mainFrame = AppMain.instance().getMainFrame();
		Assert.assertTrue("MainFrame should be visible", mainFrame.isVisible());
		
		Container contentPane = mainFrame.getContentPane();
		SearchNavigator nav = (SearchNavigator) TestHelper.findComponent((searchNavigatorClass == null ? (searchNavigatorClass = classForName("com.elmerel.cd.gui.SearchNavigator")) : searchNavigatorClass), contentPane, 0);
		Assert.assertNotNull("SearchNavigator should not be null", nav);

		JTextComponent text = (JTextComponent) TestHelper.findComponent((jTextComponentClass == null ? (jTextComponentClass = classForName("javax.swing.text.JTextComponent")) : jTextComponentClass), nav, 0);
		Assert.assertNotNull("text should not be null", text);
		
		// simulate text field interaction
		getJFCHelper().enterClickAndLeave(new MouseEventData(this, text));
		awtSleep();
		Assert.assertTrue("text should have focus", text.hasFocus());
		getJFCHelper().sendString(new StringEventData(this, text, "search"));
		awtSleep();
		Assert.assertEquals("Text should match", "search", text.getText());

		// simulate deleting one character
		getJFCHelper().sendKeyAction(new KeyEventData(this, text, KeyEvent.VK_BACK_SPACE));
		awtSleep();
		// Backspace removes the last character, so "search" becomes "searc".
		Assert.assertEquals("Text should match", "searc", text.getText());

		// now test button
		JButton goButton = (JButton) TestHelper.findNamedComponent("go!", nav, 0);
		// The button is found by component name and only checked for presence; it is not clicked.
		Assert.assertNotNull("goButton should not be null", goButton);
	}
	
	static Class mainFrameTesterClass;

    static Class searchNavigatorClass;

    static Class jTextComponentClass;

    static Class classForName(String s) {
        try {
            return Class.forName(s);
        }
        catch(ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
