package com.elmerel.jelly;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.commons.jelly.JellyContext;
import org.apache.commons.jelly.JellyException;
import org.apache.commons.jelly.Script;
import org.apache.commons.jelly.XMLOutput;
import org.apache.commons.jelly.parser.XMLParser;
import org.xml.sax.SAXException;

/**
 * Runs a Jelly script (commons-jelly 1.0) in the caller's context, so that the variables the
 * script's tags set can be read from that context afterwards. Tag libraries are named in the
 * script by namespace, "jelly:" followed by the TagLibrary class name, and loaded with this
 * class's class loader. Text the script outputs is dropped.
 */
public class JellyInvoker {

	private String _defaultNamespaceURI = null;

	public JellyInvoker() {
	}

	/**
	 * Namespace given to the script's elements that have no namespace of their own, e.g.
	 * "jelly:com.elmerel.cd.contentupdate.jelly.ContentUpdateTagLibrary".
	 */
	public void setDefaultNamespaceURI(String uri) {
		_defaultNamespaceURI = uri;
	}

	/**
	 * Parses and runs the script at the given URL.
	 *
	 * @throws MalformedURLException if url is not a URL
	 * @throws JellyException if the script cannot be read or parsed, or a tag fails
	 */
	public void processScript(String url, JellyContext context) throws MalformedURLException, JellyException {
		processScript(new URL(url), context);
	}

	/**
	 * Parses and runs the script at the given URL.
	 *
	 * @throws JellyException if the script cannot be read or parsed, or a tag fails
	 */
	public void processScript(URL url, JellyContext context) throws JellyException {
		XMLParser parser = new XMLParser();
		parser.setContext(context);
		parser.setClassLoader(JellyInvoker.class.getClassLoader());
		if (_defaultNamespaceURI != null) {
			parser.setDefaultNamespaceURI(_defaultNamespaceURI);
		}
		Script script;
		try {
			script = parser.parse(url).compile();
		} catch (IOException e) {
			throw new JellyException("could not read Jelly script " + url, e);
		} catch (SAXException e) {
			throw new JellyException("could not parse Jelly script " + url, e);
		}
		try {
			// Relative URIs inside the script resolve against the script's own folder.
			URL base = new URL(url, ".");
			if (context.getRootURL() == null) {
				context.setRootURL(base);
			}
			context.setCurrentURL(base);
		} catch (MalformedURLException e) {
			// the script runs without a base URL
		}
		script.run(context, XMLOutput.createDummyXMLOutput());
	}
}
