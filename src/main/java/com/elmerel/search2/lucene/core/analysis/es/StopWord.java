/*
 * Holds a fixed array of Spanish function words in lower case, some also in an unaccented form,
 * for a stop-word filter to test tokens against.
 */
package com.elmerel.search2.lucene.core.analysis.es;

/**
 * Spanish stop words, dropped from Spanish text before stemming.
 */
public final class StopWord {

    private StopWord() {
    }

    /**
     * Entries match only token text of the same case and accents, so "segun" is listed beside
     * "según".
     */
    public static final String[] ARRAY = { "a", "al", "algo", "ante", "con", "contra", "de", "del", "desde",
            "durante", "e", "el", "ella", "ellas", "ellos", "en", "entre", "era", "es", "esa", "esas", "ese",
            "eso", "esos", "esta", "estas", "este", "esto", "estos", "fue", "ha", "hacia", "han", "hasta",
            "la", "las", "le", "les", "lo", "los", "mas", "me", "mi", "muy", "ni", "no", "nos", "o", "para",
            "pero", "por", "que", "se", "según", "segun", "ser", "si", "sin", "sobre", "son", "su", "sus",
            "también", "tambien", "te", "tras", "u", "un", "una", "unas", "uno", "unos", "y", "ya" };
}
