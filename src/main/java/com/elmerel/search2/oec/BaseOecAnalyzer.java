/*
 * Common base for the OEC analyzers. When a subclass is built, it loads the unstemmed-word list
 * resource into the inherited BasicAnalyzer.
 */
package com.elmerel.search2.oec;

import com.elmerel.search2.lucene.core.analysis.en.BasicAnalyzer;

import java.io.IOException;

import org.apache.log4j.Category;

/** Base OEC analyzer */
public abstract class BaseOecAnalyzer extends BasicAnalyzer {

    protected BaseOecAnalyzer() {
        super();
        // If loading the resource throws IOException, the error is logged and construction still
        // finishes. The analyzer then exists without the unstemmed-word list applied.
        try {
            super.setUnstemmedWordsResource(
                    "com.elmerel.search2.oec.UnstemmedWordList");
        }
        catch(IOException ioX) {
            _LOG.error("Exception setting unstemmed words.", ioX);
        }
    }

    /** logger */
    private static final Category _LOG = Category.getInstance(BaseOecAnalyzer.class.getName());

}
