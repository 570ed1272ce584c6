/*
 * Tracks whether the current query holds a misspelled word and broadcasts a message when that
 * state flips. The query is lowercased and split on whitespace and punctuation; tokens shorter
 * than four characters or containing a digit are skipped, and the first remaining token the
 * checker rejects marks the query misspelled.
 */
package com.elmerel.cd.model;

import com.elmerel.cd.message.SearchQuerySpelledCorrectly;
import com.elmerel.cd.message.SearchQuerySpelledIncorrectly;
import com.elmerel.message.Broadcaster;
import com.elmerel.spellcheck.SpellingChecker;

import java.util.StringTokenizer;

final class SpellcheckModel {
	protected SpellcheckModel() {
	}
	
	protected void setQuery(String query) {

		// Clearing the flag first means a null query ends up correct; if the previous query was
		// misspelled and the new one is too, both the correct and the incorrect message go out in
		// turn.
		setQueryMisspelled(false);
		if (null != query) {
			spellCheckQuery(query);
		}
	}

	protected void spellCheckQuery(String query) {
		setQueryMisspelled(containsMisspelling(query.toLowerCase()));
	}

	private boolean containsMisspelling(String query) {
		// Hyphens and other punctuation split words, so "well-known" is checked as "well" and
		// "known".
		StringTokenizer toker = new StringTokenizer(query, " \t\n\r\f-+_^&*%$#@~!?.,;\"()[]{}");
		while (toker.hasMoreTokens()) {
			String s = toker.nextToken();
			if (spellcheckable(s) && !_spellChecker.test(s)) {
				return true;
			}
		}
		return false;
	}

	private boolean spellcheckable(String str) {
		char[] c = str.toCharArray();
		// For example, "cat" has three characters and is never checked.
		if (c.length < MIN_CHARS_FOR_SPELL_CHECK) {
			return false;
		}
		// words containing digits are not spell checked.
		for (int i = 0; i < c.length; i++) {
			switch (c[i]) {
				case '0':
				case '1':
				case '2':
				case '3':
				case '4':
				case '5':
				case '6':
				case '7':
				case '8':
				case '9':
					return false;
			}
		}
		return true;
	}

	private void setQueryMisspelled(boolean misspelled) {
		// Only a change of state broadcasts, so repeated calls with the same value send nothing.
		if (_misspelled != misspelled) {
			_misspelled = misspelled;
			if (_misspelled) {
				Broadcaster.get().broadcastMessage(SearchQuerySpelledIncorrectly.INSTANCE);
			} else {
				Broadcaster.get().broadcastMessage(SearchQuerySpelledCorrectly.INSTANCE);
			}
		}
	}

	void setQueryMisspelled() {
		// Sets the flag without a broadcast, so a later setQuery that clears it sends the correct
		// message.
		_misspelled = true;
	}

	/**
	 * The spelling checker is loaded once for each instance, when it is constructed.
	 */
	private SpellingChecker _spellChecker = SpellingChecker.load();
	private boolean _misspelled = false;

	private static final int MIN_CHARS_FOR_SPELL_CHECK = 4;
}
