/*
 * Holds the five text inputs of an advanced search (all terms, exact phrase, any terms, excluded
 * terms, near terms), together with the library, offset and limit kept by the QueryDescriptor
 * superclass. Constructors fill every field in one call, and setters allow later changes. equals
 * and hashCode both compare all eight values, so two descriptors built from the same inputs count
 * as one key.
 */
package com.elmerel.search2.lucene.core;

import com.elmerel.search2.core.QueryDescriptor;

public class BolAdvancedSearchQueryDescriptor extends QueryDescriptor
{
    public BolAdvancedSearchQueryDescriptor()
    {
    }

    /**
     * Passes null as the superclass's first argument along with library, then stores each of the
     * five strings as given, nulls included.
     */
    public BolAdvancedSearchQueryDescriptor(String allTerms, String exactPhrase,
            String anyTerms, String excludeTerms, String nearTerms,
            String library)
    {
        super(null, library);

        setAllTermsQuery(allTerms);
        setExactPhraseQuery(exactPhrase);
        setAnyTermsQuery(anyTerms);
        setExcludeTermsQuery(excludeTerms);
        setNearTermsQuery(nearTerms);
    }

    /**
     * Same as the constructor above, but also hands offset and limit to the superclass; equals and
     * hashCode compare both.
     */
    public BolAdvancedSearchQueryDescriptor(String allTerms, String exactPhrase,
            String anyTerms, String excludeTerms, String nearTerms,
            String library, int offset, int limit)
    {
        super(null, library, offset, limit);

        setAllTermsQuery(allTerms);
        setExactPhraseQuery(exactPhrase);
        setAnyTermsQuery(anyTerms);
        setExcludeTermsQuery(excludeTerms);
        setNearTermsQuery(nearTerms);
    }

    public void setAllTermsQuery(String query)
    {
        _allTermsQuery = query;
    }

    public String getAllTermsQuery()
    {
        return _allTermsQuery;
    }

    public void setAnyTermsQuery(String query)
    {
        _anyTermsQuery = query;
    }

    public String getAnyTermsQuery()
    {
        return _anyTermsQuery;
    }

    public void setExactPhraseQuery(String query)
    {
        _exactPhraseQuery = query;
    }

    public String getExactPhraseQuery()
    {
        return _exactPhraseQuery;
    }

    public void setExcludeTermsQuery(String query)
    {
        _excludeTermsQuery = query;
    }

    public String getExcludeTermsQuery()
    {
        return _excludeTermsQuery;
    }

    public void setNearTermsQuery(String query)
    {
        _nearTermsQuery = query;
    }

    public String getNearTermsQuery()
    {
        return _nearTermsQuery;
    }

    /**
     * Starts from the hash of the class name, then for each non-null string shifts left one bit
     * and XORs in that string's hash. For example, with only allTerms "a" set, the result is
     * (nameHash << 1) ^ 97 before offset and limit are mixed in. Bits shifted past 32 are lost.
     */
    public int hashCode()
    {
        int result = BolAdvancedSearchQueryDescriptor.class.getName().hashCode();

        if (getAllTermsQuery() != null)
        {
            result <<= 1;
            result ^= getAllTermsQuery().hashCode();
        }

        if (getExactPhraseQuery() != null)
        {
            result <<= 1;
            result ^= getExactPhraseQuery().hashCode();
        }

        if (getAnyTermsQuery() != null)
        {
            result <<= 1;
            result ^= getAnyTermsQuery().hashCode();
        }

        if (getExcludeTermsQuery() != null)
        {
            result <<= 1;
            result ^= getExcludeTermsQuery().hashCode();
        }

        if (getNearTermsQuery() != null)
        {
            result <<= 1;
            result ^= getNearTermsQuery().hashCode();
        }

        if (getLibrary() != null)
        {
            result <<= 1;
            result ^= getLibrary().hashCode();
        }

        // Offset and limit are mixed in even when they are zero, so descriptors that differ only
        // in paging usually hash differently.
        result <<= 1;
        result ^= getOffset();

        result <<= 1;
        result ^= getLimit();

        return result;
    }

    /**
     * Only another BolAdvancedSearchQueryDescriptor, or an instance of a subclass, can be equal;
     * anything else, null included, gives false.
     */
    public boolean equals(Object that)
    {
        if (that instanceof BolAdvancedSearchQueryDescriptor)
        {
            return equals((BolAdvancedSearchQueryDescriptor) that);
        }
        return false;
    }

    public String toString()
    {
        StringBuffer buf = new StringBuffer();
        buf.append(getClass().getName()).append(" { ");
        buf.append("allTermsQuery=").append(getAllTermsQuery()).append(",");
        buf.append("exactPhraseQuery=").append(getExactPhraseQuery()).append(
                ",");
        buf.append("anyTermsQuery=").append(getAnyTermsQuery()).append(",");
        buf.append("excludeTermsQuery=").append(getExcludeTermsQuery()).append(
                ",");
        buf.append("nearTermsQuery=").append(getNearTermsQuery()).append(",");
        buf.append("library=").append(getLibrary()).append(",");
        buf.append("offset=").append(getOffset()).append(",");
        buf.append("limit=").append(getLimit()).append(",");
        buf.append(" }");
        return buf.toString();
    }

    /**
     * Compares every string field with null-aware equality, then compares offset and limit by
     * value.
     */
    private boolean equals(BolAdvancedSearchQueryDescriptor that)
    {
        return nullOrEqual(getAllTermsQuery(), that.getAllTermsQuery())
                && nullOrEqual(getExactPhraseQuery(), that.getExactPhraseQuery())
                && nullOrEqual(getAnyTermsQuery(), that.getAnyTermsQuery())
                && nullOrEqual(getExcludeTermsQuery(), that
                        .getExcludeTermsQuery())
                && nullOrEqual(getNearTermsQuery(), that.getNearTermsQuery())
                && nullOrEqual(getLibrary(), that.getLibrary())
                && getOffset() == that.getOffset()
                && getLimit() == that.getLimit();
    }

    /**
     * Two nulls count as equal; a null and a non-null never do.
     */
    private boolean nullOrEqual(Object a, Object b)
    {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * Each field stays null until set; hashCode skips a null field, and equals matches a null
     * field only against another null.
     */
    private String _allTermsQuery = null,
              _anyTermsQuery = null,
              _exactPhraseQuery = null,
              _excludeTermsQuery = null,
              _nearTermsQuery = null;

    /**
     * A fixed value keeps serialized descriptors readable while the class keeps the same fields.
     */
    static final long serialVersionUID = 897156578934789238L;
}
