/*
 * Test fixture that installs a freshly built BritannicaLookAndFeel for each test and restores the
 * previous look and feel, with its theme, afterward.
 */
package com.elmerel.cd.plaf;

import com.elmerel.cd.SystemPropertyTestHelper;

import javax.swing.LookAndFeel;
import javax.swing.UIManager;

public class PlafTestHelper extends SystemPropertyTestHelper
{

	private LookAndFeel _origLaf;
	/**
	 * Null when no theme was saved, or the original look had none selected; neither is set again.
	 */
	private String _origTheme;

	public PlafTestHelper()
	{
		super();
	}

	public PlafTestHelper(String propertiesFile)
	{
		super();
		addProperty(BritannicaLookAndFeel.PROPERTIES_FILE_PROPERTY, propertiesFile);
	}

	public void setUp() throws Exception
	{
		super.setUp();
		_origLaf = UIManager.getLookAndFeel();
		if(_origLaf instanceof BritannicaLookAndFeel)
		{
			_origTheme = ((BritannicaLookAndFeel)_origLaf).getTheme();
		}
		// Dropping the cached instance makes instance() build a new one under the current system
		// properties.
		BritannicaLookAndFeel.clearInstance();
		UIManager.setLookAndFeel(BritannicaLookAndFeel.instance());
	}
	
	public void tearDown() throws Exception
	{
		super.tearDown();
		BritannicaLookAndFeel.clearInstance();
		if(_origLaf instanceof BritannicaLookAndFeel)
		{
			// The original instance was cleared, so a new one is built and given the saved theme.
			_origLaf = BritannicaLookAndFeel.instance();
			if(_origTheme != null)
			{
				((BritannicaLookAndFeel)_origLaf).setTheme(_origTheme);
			}
		}
		UIManager.setLookAndFeel(_origLaf);		
	}
}
