/*
 * Names a quotation by a single quote id, which is passed to the constructor or set afterwards.
 */
package com.elmerel.oec2.identifier;

import com.elmerel.contentfactory.identifiers.BaseSimpleContentIdentifier;

/**
 * A quotation, by its id.
 */
public class QuoteIdentifier extends BaseSimpleContentIdentifier {

    /**
     * Leaves the quote id at 0 until setQuoteId runs.
     */
    public QuoteIdentifier() {
    }

    public QuoteIdentifier(int quoteId) {
        _quoteId = quoteId;
    }

    public int getQuoteId() {
        return _quoteId;
    }

    public void setQuoteId(int quoteId) {
        _quoteId = quoteId;
    }

    private int _quoteId;
}
