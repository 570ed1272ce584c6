/*
 * Runs XSLT stylesheets found through the context class loader over XML input and returns the
 * output text together with a format code. String input is first parsed into a DOM by a
 * non-validating, non-namespace-aware Xerces builder that uses BritannicaEntityResolver. Each
 * stylesheet is compiled into Templates, held in a static map shared by every instance unless the
 * system property below turns caching off. Each transform gets a fresh Transformer from those
 * Templates, has its parameters applied, and writes into a string. Parse and load failures surface
 * as TransformerException carrying only the original message text.
 */
package com.elmerel.xml.transform;

import com.elmerel.entities.BritannicaEntityResolver;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Source;
import javax.xml.transform.Templates;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.log4j.Category;
import org.apache.xerces.jaxp.DocumentBuilderFactoryImpl;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class ClasspathTransformSupport {
	
	/**
	 * When this property is unset, caching is on; Boolean.valueOf makes any value other than
	 * "true" (any case) turn it off, so "yes" disables caching.
	 */
	protected static final String CACHESTYLESHEETS_PROP = "com.elmerel.xml.transform.cacheStylesheets";

	private static final Category _log = Category.getInstance(ClasspathTransformSupport.class);
	
	/**
	 * Keyed by classpath resource name and guarded by synchronizing on the map itself; nothing
	 * here ever removes an entry.
	 */
	private static Map _cacheTemplateMap = new HashMap();
	
	/**
	 * Returns the live shared map, so callers who read or change it should synchronize on it as
	 * the cache code does.
	 */
	public Map getCachedTemplateMap() {
		return _cacheTemplateMap;
	}
	
	public TransformResult transformXml(String xslClasspathLocation, String xml) throws TransformerException {
		return transformXml(xslClasspathLocation, xml, new HashMap());
	}
	
	public TransformResult transformXml(String xslClasspathLocation, String xml, Map params) throws TransformerException {
		Source source = createSource(new StringReader(xml));
		return transformXml(xslClasspathLocation, source, params);
	}
	
	/**
	 * A missing or unloadable stylesheet arrives here as IOException, including compile errors
	 * already rewrapped by createTransformerForXslResource.
	 */
	public TransformResult transformXml(String xslClasspathLocation, Source xml, Map params) throws TransformerException {
		try {
			return transformXml(createTransformerForXslResource(xslClasspathLocation), xml, params);
		} catch (IOException e) {
			throw new TransformerException(e.toString());
		}
	}

	/**
	 * The Transformer gets parameters set on it, so it must not be shared between concurrent
	 * calls; the public overloads build a new one each time.
	 */
	protected TransformResult transformXml(Transformer xformer, Source xml, Map params) throws TransformerException {
		if (_log.isDebugEnabled())
			_log.debug(xml);
		StringWriter writer = new StringWriter();
		setParameters(xformer, params);
		xformer.transform(xml, new StreamResult(writer));
		String format = xformer.getOutputProperty(OutputKeys.METHOD);
		TransformResult result = new TransformResult();
		result.setResult(writer.toString());
		if (_log.isDebugEnabled())
			_log.debug(result.getResult());
		// output format codes: 1 for html/xhtml, 2 for xml, 3 for any other method
		OutputFormat outputFormat = null;
		// METHOD is read after the transform; a "text" method or a null value falls to the last
		// branch and gives code 3.
		if ("html".equals(format) || "xhtml".equals(format))
			outputFormat = new OutputFormat(1);
		else if ("xml".equals(format))
			outputFormat = new OutputFormat(2);
		else
			outputFormat = new OutputFormat(3);
		result.setOutputFormat(outputFormat);
		return result;
	}
	
	/**
	 * Keys must be Strings or the cast fails; entries with null values are skipped, so the
	 * stylesheet's own default for that parameter stays in effect.
	 */
	private void setParameters(Transformer xformer, Map params) {
		Iterator keys = params.keySet().iterator();
		while (keys.hasNext()) {
			String key = (String)keys.next();
			if (params.get(key) != null)
				xformer.setParameter(key, params.get(key));
		}
	}
	
	protected Source createSource(Reader reader) throws TransformerException {
		try {
			DocumentBuilderFactory domFactory = new DocumentBuilderFactoryImpl();
			domFactory.setNamespaceAware(false);
			domFactory.setValidating(false);
			DocumentBuilder dom = domFactory.newDocumentBuilder();
			dom.setEntityResolver(new BritannicaEntityResolver());
			InputSource in = new InputSource(reader);
			DOMSource xml = new DOMSource(dom.parse(in));
			return xml;
		} catch (SAXException e) {
			throw new TransformerException(e.toString());
		} catch (ParserConfigurationException e) {
			throw new TransformerException(e.toString());
		} catch (IOException e) {
			throw new TransformerException(e.toString());
		}
	}
	
	/**
	 * TransformerConfigurationException becomes IOException here and is turned into
	 * TransformerException again by the caller.
	 */
	protected Transformer createTransformerForXslResource(String resourceName) throws IOException {
		try {
			Templates template = getTemplateForXslResource(resourceName);
			return template.newTransformer();
		} catch (TransformerConfigurationException e) {
			throw new IOException(e.toString());
		}
	}
	
	protected Templates getTemplateForXslResource(String resourceName) 
		throws TransformerConfigurationException, IOException {
		Templates template = null;
		boolean shouldCache = true;
		// The property is read on every call, so caching can be switched on or off while the
		// program runs.
		String cacheProp = System.getProperty(CACHESTYLESHEETS_PROP);
		if (cacheProp != null) {
			shouldCache = Boolean.valueOf(cacheProp).booleanValue();
		}
		if (shouldCache)
			template = getCachedTemplateForXslResource(resourceName);
		else
			template = createTemplateForXslResource(resourceName);
		return template;
	}
	
	protected Templates getCachedTemplateForXslResource(String resourceName) 
		throws TransformerConfigurationException, IOException {
		Templates template = null;
		// The lock is held while compiling, so two first requests for one resource compile it only
		// once, but compiles of different resources also wait on each other.
		synchronized (_cacheTemplateMap) {
			if (_cacheTemplateMap.containsKey(resourceName))
				template = (Templates)_cacheTemplateMap.get(resourceName);
			else {
				template = createTemplateForXslResource(resourceName);
				_cacheTemplateMap.put(resourceName, template);
			}
		}
		return template;
	}

	protected Templates createTemplateForXslResource(String resourceName) throws IOException, TransformerConfigurationException {
		TransformerFactory factory = TransformerFactory.newInstance();
		factory.setURIResolver(new ResourceUriResolver());
		if (_log.isDebugEnabled())
			_log.debug("searching for resource: " + resourceName);
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		URL url = loader.getResource(resourceName);
		if (url == null)
			throw new IOException("could not find stylesheet '" + resourceName + "'");
		InputStream in = url.openStream();
		Source xsl = new StreamSource(in);
		// The system id gives the stylesheet a base URI, against which ResourceUriResolver
		// receives its xsl:include and xsl:import hrefs.
		xsl.setSystemId("classpath:/" + resourceName);
		Templates template = null;
		try {
			template = factory.newTemplates(xsl);
		} finally {
			// The stream is closed even when compilation fails; the compiled Templates no longer
			// needs it.
			in.close();
		}
		return template;

	}
}
