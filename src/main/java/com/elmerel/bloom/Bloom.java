package com.elmerel.bloom;

import java.io.Serializable;
import java.util.AbstractCollection;
import java.util.BitSet;
import java.util.Iterator;

/**
 * A Bloom filter over strings: a compact set that answers "contains" without ever missing a word
 * that was added, and wrongly says yes for a word not added only rarely (about 0.6^bitsPerToken
 * while no more than numTokens words are in it). It cannot list or remove its words.
 * <p>
 * It is a Collection so that word lists load into it like into any set, and Serializable so that a
 * filled filter (the spell-check dictionary) can be shipped as a file.
 */
public class Bloom extends AbstractCollection implements Serializable {

    private static final long serialVersionUID = 1L;

    private final BitSet _bits;
    private final int _numBits;
    private final int _numHashes;
    private int _size = 0;

    /**
     * @param bitsPerToken bits given to each word; more bits, fewer false yeses.
     * @param numTokens the number of words the filter is made for.
     */
    public Bloom(int bitsPerToken, int numTokens) {
        if (bitsPerToken < 1 || numTokens < 1) {
            throw new IllegalArgumentException("bitsPerToken and numTokens must be positive");
        }
        _numBits = bitsPerToken * numTokens;
        _bits = new BitSet(_numBits);
        // k = m/n * ln 2 hash functions give the fewest false yeses.
        _numHashes = Math.max(1, (int) Math.round(bitsPerToken * Math.log(2)));
    }

    /**
     * Adds a word (the object's string form).
     * @return true if the filter changed, i.e. the word was surely not in it before.
     */
    public boolean add(Object o) {
        if (o == null) {
            throw new NullPointerException("Bloom holds no null");
        }
        String s = o.toString();
        int h1 = s.hashCode();
        int h2 = secondHash(s);
        boolean changed = false;
        for (int i = 0; i < _numHashes; i++) {
            int bit = index(h1, h2, i);
            if (!_bits.get(bit)) {
                _bits.set(bit);
                changed = true;
            }
        }
        if (changed) {
            _size++;
        }
        return changed;
    }

    /**
     * @return true if the word (the object's string form) was probably added; false if it surely
     *         was not.
     */
    public boolean contains(Object o) {
        if (o == null) {
            return false;
        }
        String s = o.toString();
        int h1 = s.hashCode();
        int h2 = secondHash(s);
        for (int i = 0; i < _numHashes; i++) {
            if (!_bits.get(index(h1, h2, i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * @return the number of words added (words that left the filter unchanged are not counted).
     */
    public int size() {
        return _size;
    }

    /**
     * A Bloom filter cannot list its words.
     * @throws UnsupportedOperationException always.
     */
    public Iterator iterator() {
        throw new UnsupportedOperationException("a Bloom filter cannot list its words");
    }

    public String toString() {
        return "Bloom[bits=" + _numBits + ", hashes=" + _numHashes + ", size=" + _size + "]";
    }

    private int index(int h1, int h2, int i) {
        int h = h1 + i * h2;
        return (h & 0x7fffffff) % _numBits;
    }

    /**
     * FNV-1a over the characters, made odd so that the probe steps differ for every hash.
     */
    private static int secondHash(String s) {
        int h = 0x811c9dc5;
        for (int i = 0; i < s.length(); i++) {
            h ^= s.charAt(i);
            h *= 0x01000193;
        }
        return h | 1;
    }
}
