package com.elmerel.contentbundle;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

public class ContentBundlerHandler extends DefaultHandler {
	/**
	 * Character data from the elements is appended here. It is read only when a bundleName element
	 * closes.
	 */
	private StringBuffer _charBuffer = null;
	private List _factoriesConfigClassNames = null;
	private String _hitlistFactoriesConfigClassName = null;
	private List _hitlistFactoryNames = null;
	private String _bundleName = null;
	
	/**
	 * This SAX handler will parse through the ContentBundle XML file
	 * and extract the bundle name, hitlist factory names (and associated 
	 * config classes) as well as as the factories config classes.
	 * 
	 * Use the getX() methods to extract this information after
	 * the parse() method has been called on the XMLReader.
	 */
	public ContentBundlerHandler() {
		_charBuffer = new StringBuffer();
		_hitlistFactoryNames = new ArrayList();
		_factoriesConfigClassNames = new ArrayList();
	}

	/**
	 * @return Returns the hitlistFactoryNames.
	 */
	public List getHitlistFactoryNames() {
		return _hitlistFactoryNames;
	}

	/**
	 * @param hitlistFactoryNames The hitlistFactoryNames to set.
	 */
	public void setHitlistFactoryNames(List hitlistFactoryNames) {
		_hitlistFactoryNames = hitlistFactoryNames;
	}

	/**
	 * @return Returns the hitlistFactoriesConfigClassName.
	 */
	public String getHitlistFactoriesConfigClassName() {
		return _hitlistFactoriesConfigClassName;
	}

	/**
	 * @param hitlistFactoriesConfigClassName The hitlistFactoriesConfigClassName to set.
	 */
	public void setHitlistFactoriesConfigClassName(
			String hitlistFactoriesConfigClassName) {
		_hitlistFactoriesConfigClassName = hitlistFactoriesConfigClassName;
	}

	/**
	 * 
	 * @return the factories config class names
	 */
	public List getFactoriesConfigClassNames() {
		return _factoriesConfigClassNames;
	}
	
	/**
	 * Add a factories config class name to the list.
	 */
	public void addFactoriesConfigClassName(String factoriesConfig) {
		_factoriesConfigClassNames.add(factoriesConfig);
	}
	
	/**
	 * @return Returns the bundleName.
	 */
	public String getBundleName() {
		return _bundleName;
	}

	/**
	 * @param bundleName The bundleName to set.
	 */
	public void setBundleName(String bundleName) {
		_bundleName = bundleName;
	}

	/**
	 * Collect the character data encountered in the document
	 */
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// SAX may deliver one element's text across several calls, so each piece is appended
		// rather than assigned.
		_charBuffer.append(ch, start, length);
	}

	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if (qName.equals("bundleName")) {
			setBundleName(_charBuffer.toString().trim());
		}
	}

	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// Elements are matched by qualified name, so a namespace prefix on these names would stop
		// them from matching.
		if (qName.equals("contentFactories")) {

			// Relative to CONTENT_BUNDLE_PACKAGE. For example, "foo.xml" becomes
			// "com/elmerel/contentbundle/foo.xml".
			String location = attributes.getValue("config");
			String classpathLocation =
				ContentBundle.CONTENT_BUNDLE_PACKAGE + location;
			
			// Each contentFactories element adds one entry, kept in document order.
			addFactoriesConfigClassName(classpathLocation);

		} else if (qName.equals("hitlistFactory")) {

			String libraryName = attributes.getValue("searchName");
			// Order matters here, because ContentBundleParser pairs these names with the search
			// chain by index.
			getHitlistFactoryNames().add(libraryName);

		} else if (qName.equals("hitlistFactories")) {

			String location = attributes.getValue("config");
			String classpathLocation =
				ContentBundle.CONTENT_BUNDLE_PACKAGE + location;

			// Only one config is kept. A later hitlistFactories element overwrites an earlier one.
			setHitlistFactoriesConfigClassName(classpathLocation);

		}
	}
	
	/**
	 * Do not tolerate errors..
	 */
	public void error(SAXParseException e) throws SAXException {
		// DefaultHandler ignores recoverable errors. Rethrowing them makes any validation error
		// stop the parse.
		throw e;
	}

}
