package com.elmerel.entities;

import java.io.IOException;
import java.net.URL;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Resolves the OEC entity sets that content XML names in its DOCTYPE, such as
 * <code>http://www.elmerel.com/entities/oec/default</code>, from the class path instead of the
 * network. Any host is accepted; the last path segment names the set, read from
 * <code>com/elmerel/entities/oec/&lt;name&gt;.ent</code> ("default" and "ascii" are shipped).
 * Other system ids are left to the parser.
 */
public class BritannicaEntityResolver implements EntityResolver {

	private static final String ENTITY_SET_PATH = "/entities/oec/";
	private static final String RESOURCE_PREFIX = "com/elmerel/entities/oec/";
	private static final String RESOURCE_SUFFIX = ".ent";

	public BritannicaEntityResolver() {
	}

	/**
	 * @return the local entity set, or null for a system id that is not an OEC entity set
	 * @throws SAXException for an OEC entity set that is not on the class path
	 */
	public InputSource resolveEntity(String publicId, String systemId) throws SAXException, IOException {
		if (systemId == null) {
			return null;
		}
		int at = systemId.indexOf(ENTITY_SET_PATH);
		if (at < 0 || !systemId.startsWith("http")) {
			return null;
		}
		String name = systemId.substring(at + ENTITY_SET_PATH.length());
		if (name.length() == 0 || name.indexOf('/') >= 0) {
			return null;
		}
		URL url = BritannicaEntityResolver.class.getClassLoader().getResource(RESOURCE_PREFIX + name + RESOURCE_SUFFIX);
		if (url == null) {
			throw new SAXException("no local copy of entity set " + systemId);
		}
		InputSource source = new InputSource(url.openStream());
		source.setPublicId(publicId);
		source.setSystemId(url.toExternalForm());
		return source;
	}
}
