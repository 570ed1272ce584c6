/*
 * Test descriptor adding a fixed two-entry properties update to the inherited download fields.
 */
package com.elmerel.cd.contentupdate.descriptors;

import java.util.Properties;

/**
 * A <code>MockPropertiesDescriptor</code> is used in unit testing.
 */
public class MockPropertiesDescriptor extends BaseSingleDownloadDescriptor
{
	public Properties getPropertiesUpdate()
	{
		// A new set per call, so changes don't carry over.
		Properties props = new Properties();
		props.setProperty( "foo2", "bar2");
		props.setProperty( "foo3", "bar3");
		return props;
	}
}
