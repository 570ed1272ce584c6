package com.elmerel.configurator;

import java.io.IOException;

/**
 * A PropertiesLoader that can also change a value and keep the change.
 */
public interface WritablePropertiesLoader extends PropertiesLoader
{
	void setProperty(String name, String value) throws IOException;
}
