package com.elmerel.xml.transform;

import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

import javax.xml.transform.Source;
import javax.xml.transform.TransformerException;
import javax.xml.transform.URIResolver;
import javax.xml.transform.stream.StreamSource;

/**
 * Resolves xsl:include, xsl:import and document() URIs against stylesheets read from the class
 * path. A stylesheet's system id is "classpath:/" plus its resource name; a relative href is
 * resolved against it and read through the thread's context class loader. Other URIs are left
 * to the processor.
 */
public class ResourceUriResolver implements URIResolver {
	public static final String CLASSPATH_SCHEME = "classpath";

	public Source resolve(String href, String base) throws TransformerException {
		URI uri;
		try {
			uri = (base == null || base.length() == 0) ? new URI(href) : new URI(base).resolve(href);
		} catch (URISyntaxException e) {
			throw new TransformerException("cannot resolve '" + href + "' against '" + base + "': " + e.getMessage());
		}
		if (!CLASSPATH_SCHEME.equals(uri.getScheme())) {
			return null;
		}
		String resourceName = uri.getPath();
		while (resourceName.startsWith("/"))
			resourceName = resourceName.substring(1);
		URL url = Thread.currentThread().getContextClassLoader().getResource(resourceName);
		if (url == null)
			throw new TransformerException("could not find stylesheet resource '" + resourceName + "'");
		try {
			InputStream in = url.openStream();
			StreamSource source = new StreamSource(in);
			// Keeps the classpath system id so that includes inside this one resolve here too.
			source.setSystemId(CLASSPATH_SCHEME + ":/" + resourceName);
			return source;
		} catch (java.io.IOException e) {
			throw new TransformerException("could not read stylesheet resource '" + resourceName + "': " + e.getMessage());
		}
	}
}
