/*
 * Finds every classpath resource with a given name, parses each as a validated content bundle XML
 * file and builds one ContentBundle per file. ContentBundlerHandler collects the bundle name and
 * config locations during the SAX parse; this class then loads each config through
 * ContentFactoryFactory. Content factories are appended to a ContentFactoryChain in document
 * order. An optional search chain is paired, by position, with the hitlist search names.
 */
package com.elmerel.contentbundle;

import com.elmerel.contentfactory.ContentFactory;
import com.elmerel.contentfactory.ContentFactoryFactory;
import com.elmerel.contentfactory.factories.ContentFactoryChain;

import java.io.IOException;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.log4j.Category;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class ContentBundleParser {
	private static final  Category _log =
		Category.getInstance(ContentBundleParser.class);

	public Set parseContentBundle(String classpathLocation) throws IOException
	{
		ClassLoader loader = getClass().getClassLoader();
		
		// getResources returns every match across the classpath, so several jars can each
		// contribute a bundle file; ContentBundle does not override equals, so the set keeps each
		// parsed bundle.
		Enumeration e = loader.getResources(classpathLocation);
		Set retval = new HashSet();
		while (e.hasMoreElements()) {
			URL url = (URL)e.nextElement();
			retval.add(parseContentBundleFromURL(url));
		}
		
		return retval;
	}

	protected ContentBundle parseContentBundleFromURL(URL url)
			throws IOException {
		SAXParserFactory saxFactory = SAXParserFactory.newInstance();
		// Validation needs the DTD, which the entity resolver serves from the classpath for the
		// ContentBundle public id; the handler's error method rethrows, so any validation error
		// aborts the parse.
		saxFactory.setValidating(true);

		InputSource source = new InputSource(url.toExternalForm());

		ContentBundlerHandler handler = new ContentBundlerHandler();
		try {
			SAXParser parser = saxFactory.newSAXParser();
			XMLReader reader = parser.getXMLReader();

			reader.setEntityResolver(new ContentBundleEntityResolver());

			reader.setErrorHandler(handler);
			reader.setContentHandler(handler);
			reader.parse(source);

		} catch (ParserConfigurationException e) {
			// Parser setup and parse failures are wrapped as IOException with the original as
			// cause, keeping one checked exception for callers.
			IOException ioe = new IOException();
			ioe.initCause(e);
			throw ioe;

		} catch (SAXException e) {
			IOException ioe = new IOException();
			ioe.initCause(e);
			throw ioe;
		}

		// Configure the basic bundle
		ContentBundle bundle = new ContentBundle();
		bundle.setBundleName(handler.getBundleName());

		// Set up the chain of factories for .getContentElement()
		List factoriesClasses = handler.getFactoriesConfigClassNames();
		
		// With no contentFactories elements the chain stays empty but non-null.
		ContentFactoryChain contentChain = new ContentFactoryChain();
		bundle.setChainedContentFactory(contentChain);
		
		for(int i = 0; i < factoriesClasses.size(); i++) {
			String factoriesClass = (String)factoriesClasses.get(i);
			ContentFactory factory =
				ContentFactoryFactory.loadFactoryFromClasspath(factoriesClass);
			contentChain.addFactory(factory);
		}
		
		// Set up the mapping of search names to 
		// hitlist ContentFactories
		String searchFactoriesClass =
			handler.getHitlistFactoriesConfigClassName();
		if(_log.isDebugEnabled()) {
			_log.debug("search factories class = " + searchFactoriesClass);
		}
		// Without a hitlistFactories element the bundle has no search chain and an empty hitlist
		// map.
		if(searchFactoriesClass == null) return bundle;

		ContentFactoryChain searchChain = (ContentFactoryChain)
			ContentFactoryFactory.loadFactoryFromClasspath(
				searchFactoriesClass);
		
		List hitlistFactoryNames = handler.getHitlistFactoryNames();
		
		// Names map to chain entries by index, e.g. names [a, b] give a to factory 0 and b to
		// factory 1; a repeated name keeps the later factory.
		if(hitlistFactoryNames.size() != searchChain.getSize()) {
			throw new IOException("search factory chain must have same" +
				" length as the number of search factory names");
		}
		
		bundle.setChainedSearchContentFactory(searchChain);
		for(int i = 0; i < hitlistFactoryNames.size(); i++) {
			String factoryName = (String)hitlistFactoryNames.get(i);
			ContentFactory factory = searchChain.getFactory(i);
			if(_log.isDebugEnabled()) {
				_log.debug("adding factory name=" + factoryName +
					"; factory=" + factory);
			}

			bundle.addSearchHitListFactory(factoryName, factory);
		}

		return bundle;
	}

}
