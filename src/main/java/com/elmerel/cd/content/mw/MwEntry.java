package com.elmerel.cd.content.mw;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents a parsed entry from the Master Data file.
 * 
 */
public class MwEntry {

	/**
	 * The "main" headword, that is, the one people would search on.
	 */
	private MwHeadword _primaryHeadword;
	
	/**
	 * A List of MwHeadwords, representing alternate headwords for this entry.
	 */
	private List _alternateHeadwords;
	
	/**
	 * A String containing the XML fragment for this entry
	 */
	private String _entryXml;
	

	/**
	 * Create a MwEntry instance.
	 */
	public MwEntry() {
		// The list is created up front so getAlternateHeadwords never returns null and adding
		// never needs a null check.
		_alternateHeadwords = new ArrayList();
	}
	
	/**
	 * Get the primary Headword for this MwEntry.
	 * 
	 * @return The MwHeadword
	 */
	public MwHeadword getPrimaryHeadword() {
		return _primaryHeadword;
	}
	
	/**
	 * Set the primary Headword for this MwEntry.
	 * 
	 * @param hw - The MwHeadword
	 */
	public void setPrimaryHeadword(MwHeadword hw) {
		_primaryHeadword = hw;
	}
	
	/**
	 * Get the alternate headwords for this MEntry.
	 * 
	 * @return A List of MwHeadwords.
	 */
	public List getAlternateHeadwords() {
		// This returns the live list, not a copy, so changes made by callers alter this entry.
		return _alternateHeadwords;
	}
	
	/**
	 * Add an alternate headword to this MwEntry.
	 * 
	 * @param headword - An alternate MwHeadword.
	 */
	public void addAlternateHeadword(MwHeadword headword) {
		_alternateHeadwords.add(headword);
	}
	
	/**
	 * Get the XML fragment associated with this MwEntry.
	 * 
	 * @return The XML fragment associated with this MwEntry.
	 */
	public String getEntryXml() {
		return _entryXml;
	}
	
	/**
	 * Set the XML fragment associated with this MwEntry.
	 * 
	 * @param xml - The XML fragment associated with this MwEntry.
	 */
	public void setEntryXml(String xml) {
		_entryXml = xml;
	}

	public String toString() {
		// A missing primary headword prints as "MwEntry<null>".
		return new StringBuffer().append("MwEntry<").append(getPrimaryHeadword()).append(">").toString();
	}
}
