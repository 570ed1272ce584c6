/*
 * Wraps a collection as a commons-collections Predicate, such as the condition of a
 * TernaryStringFunction.
 */
package com.elmerel.search2.lucene.core.analysis;

import java.util.Collection;

import org.apache.commons.collections.Predicate;

/**
 * True for an object the given collection contains.
 */
public class InCollectionPredicate implements Predicate {

    private final Collection _collection;

    public InCollectionPredicate(Collection collection) {
        _collection = collection;
    }

    public boolean evaluate(Object o) {
        // A null collection makes the predicate false for every object.
        return _collection != null && _collection.contains(o);
    }
}
