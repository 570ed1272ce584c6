/*
 * Maps each Jelly tag name used in plaf scripts to its tag class. The classes are loaded by fully
 * qualified name when the library is constructed.
 */
package com.elmerel.cd.plaf.jelly;

import org.apache.commons.jelly.TagLibrary;

public class PlafTagLibrary extends TagLibrary{

	public PlafTagLibrary(){
		registerTag( "plaf", loadClass("com.elmerel.cd.plaf.jelly.PlafTag") );
		registerTag( "theme", loadClass("com.elmerel.cd.plaf.jelly.ThemeTag") );
		registerTag( "property-list", loadClass("com.elmerel.cd.plaf.jelly.PropertyListTag") );
		registerTag( "input-map", loadClass("com.elmerel.cd.plaf.jelly.InputMapTag") );
		registerTag( "simple-property", loadClass("com.elmerel.cd.plaf.jelly.SimplePropertyTag") );
		registerTag( "field-property", loadClass("com.elmerel.cd.plaf.jelly.FieldPropertyTag") );
		registerTag( "color-property", loadClass("com.elmerel.cd.plaf.jelly.ColorPropertyTag") );
		registerTag( "font-property", loadClass("com.elmerel.cd.plaf.jelly.FontPropertyTag") );

	}

	/**
	 * A ClassNotFoundException is rethrown as NoClassDefFoundError, so a misspelled name stops
	 * construction of the library instead of registering a null class.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		}
		catch (ClassNotFoundException x) {
			throw new NoClassDefFoundError(x.getMessage());
		}
	}

}
