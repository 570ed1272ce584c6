package com.elmerel.cd.olympics.gui;

/**
 * Helper Utility class. Contains both the text you want to display and the text or code you really want.  
 *
 */
class ComboBoxElementObject {
	public String _displayText;
	/**
	 * Code passed to the query; the frame parses it as an int for every box except country and
	 * gender.
	 */
	public String _text;
	public ComboBoxElementObject(String displayText, String text){
		this._displayText = displayText;
		this._text = text;
	}
	
	public String getText(){
		return this._text;
	}
	
	public String getDisplayText() {
	    return this._displayText;
	}
	
	/* If this element is placed into a JComboBox, then this method will be invoked
	 * to display the readable part. */
	public String toString(){
		return _displayText;
	}
}
