package com.elmerel.spellcheck;

import com.elmerel.bloom.Bloom;

import java.io.InputStream;
import java.io.ObjectInputStream;

/**
 * Provides spell checking facility.
 */
public class SpellingChecker {

	/**
	 * Create an instance
	 */
	protected SpellingChecker(Bloom filter) {
		_filter = filter;
	}

	/**
	 * Returns true if the spelling is likely correct
	 */
	public boolean test(String word) {
		// A null filter, left by a failed load, makes every word count as correctly spelled.
		if (null == _filter)
			return true;
		return _filter.contains(word);
	}

	/**
	 * Load a spellcheck.dictionary using the default set of
	 * resources.
	 * 
	 * @return a SpellingChecker
	 */
	public static SpellingChecker load() {
		return load(DEFAULT_RESOURCE_NAME);
	}

	/**
	 * Loads the named resource as a spellcheck.dictionary.
	 * 
	 * @param name
	 *            Identifies the resource to load
	 * @return An initialized SpellingChecker
	 */
	public static SpellingChecker load(String name) {
		// The class is looked up once and kept in spellingCheckerClass for later loads.
		ClassLoader loader = (spellingCheckerClass == null ? (spellingCheckerClass = classForName("com.elmerel.spellcheck.SpellingChecker")) : spellingCheckerClass)
				.getClassLoader();

		return load(name, loader);
	}

	private static SpellingChecker load(String name, ClassLoader loader) {
		SpellingChecker checker = null;
		InputStream in = loader.getResourceAsStream(name);
		try {
			checker = load(in);
		} finally {
			// A missing resource gives a null stream; closing it then throws, which is ignored
			// because the read has already failed.
			try {
				in.close();
			} catch (Exception e) {
			}
		}
		return checker;
	}

	private static SpellingChecker load(InputStream in) {
		Bloom filter = null;
		// Any failure reading or casting the stream is swallowed, leaving the filter null so the
		// checker accepts all words.
		try {
			ObjectInputStream oin = new ObjectInputStream(in);
			filter = (Bloom) oin.readObject();
		} catch (Exception e) {
		}
		SpellingChecker sp = new SpellingChecker(filter);
		return sp;
	}

	static Class classForName(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	private Bloom _filter = null;
	private static final String DEFAULT_RESOURCE_NAME = "spellcheck.dictionary";
	static Class spellingCheckerClass;
}
