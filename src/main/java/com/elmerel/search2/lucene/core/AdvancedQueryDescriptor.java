package com.elmerel.search2.lucene.core;

import com.elmerel.search2.core.QueryDescriptor;

/**
 * The AdvancedQueryDescriptor is tailored to work with the advanced query
 * search parser.  It is an encapsulation of the search criteria for a
 * standard user search: query string, searchType, searchTarget, library.
 */
public class AdvancedQueryDescriptor
    extends QueryDescriptor {

    //------------------------------------------------------------------------
    // searchType values
    //------------------------------------------------------------------------

    public static final int SEARCH_TYPE_ANY_TERM   = 0;
    /**
     * The setters accept any value from SEARCH_TYPE_ANY_TERM through SEARCH_TYPE_PHRASE. A new
     * search type must keep the values contiguous and either come last or move the upper bound in
     * setSearchType.
     */
    public static final int SEARCH_TYPE_ALL_TERMS  = 1;
    public static final int SEARCH_TYPE_PHRASE     = 2;

    //------------------------------------------------------------------------
    // searchTarget values
    //------------------------------------------------------------------------

    public static final int SEARCH_TARGET_ALL_FIELDS   = 0;
    /**
     * setSearchTarget checks the range SEARCH_TARGET_ALL_FIELDS through SEARCH_TARGET_TITLE_FIELD.
     * A new target must keep the values contiguous and update that upper bound.
     */
    public static final int SEARCH_TARGET_TITLE_FIELD  = 1;

	/** Class version id */
    static final long serialVersionUID = 823983703589745198L;

	//------------------------------------------------------------------------
	// Private fields
	//------------------------------------------------------------------------

    private int _searchType;
    private int _searchTarget;

	//------------------------------------------------------------------------
	// Constructor(s)
	//------------------------------------------------------------------------

    /**
     * Constructs an empty AdvancedQueryDescriptor.
     */
    public AdvancedQueryDescriptor() {
        // Null query and library, with any-term search over all fields, offset 0 and limit -1.
        this( null, (String) null );
    }
    
    /**
     * Constructs an AdvancedQueryDescriptor for the specified query
     * and library with no offset and an unlimited result size.
     * @param query the query string.
     * @param library the library identifier.
     */
    public AdvancedQueryDescriptor( String query, String library ) {
        this( query, library, SEARCH_TYPE_ANY_TERM, SEARCH_TARGET_ALL_FIELDS );
    }

    /**
     * Constructs an AdvancedQueryDescriptor with the specified parameters.
     * @param query the query string.
     * @param library the library identifier.
     * @param searchType the type of search to be performed. Values may be 
     * one of <code>SEARCH_TYPE_ANY_TERM</code>,
     * <code>SEARCH_TYPE_ALL_TERMS</code>,
     * or <code>SEARCH_TYPE_PHRASE</code>.
     * @param searchTarget the fields to be searched. Values may be one of
     * <code>SEARCH_TARGET_ALL_FIELDS</code> or
     * <code>SEARCH_TARGET_TITLE_FIELD</code>.
     */
    public AdvancedQueryDescriptor( String query, String library,
    		int searchType, int searchTarget ) {
        // A limit of -1 is what makeHitList in BaseLuceneSearchContentFactory treats as "no
        // limit", taking every hit after the offset.
        this( query, library, searchType, searchTarget, 0, -1 );
    }


    /**
     * Constructs an AdvancedQueryDescriptor with the specified parameters.
     * @param query the query string.
     * @param library the library identifier.
     * @param searchType the type of search to be performed. Values may be 
     * one of <code>SEARCH_TYPE_ANY_TERM</code>,
     * <code>SEARCH_TYPE_ALL_TERMS</code>,
     * or <code>SEARCH_TYPE_PHRASE</code>.
     * @param searchTarget the fields to be searched. Values may be one of
     * <code>SEARCH_TARGET_ALL_FIELDS</code> or
     * <code>SEARCH_TARGET_TITLE_FIELD</code>.
     * @param offset the offset within the result set from which to start.
     * @param limit the maximum number of results to return.
     */
    public AdvancedQueryDescriptor( String query, String library,
    		int searchType, int searchTarget, int offset, int limit ) {
        // Fuzzy matching and the implicit OR operator both default to off.
        this( query, library, searchType, searchTarget, offset, limit, false, false );
    }
    
    /**
     * Constructs an AdvancedQueryDescriptor with the specified parameters.
     * @param query the query string.
     * @param library the library identifier.
     * @param searchType the type of search to be performed. Values may be 
     * one of <code>SEARCH_TYPE_ANY_TERM</code>,
     * <code>SEARCH_TYPE_ALL_TERMS</code>,
     * or <code>SEARCH_TYPE_PHRASE</code>.
     * @param searchTarget the fields to be searched. Values may be one of
     * <code>SEARCH_TARGET_ALL_FIELDS</code> or
     * <code>SEARCH_TARGET_TITLE_FIELD</code>.
     * @param offset the offset within the result set from which to start.
     * @param limit the maximum number of results to return.
     * @param isFuzzy true if fuzzy querying is activated.
     * @param isImplicitOr true if the implicit operator between terms is an OR.
     */
    public AdvancedQueryDescriptor( String query, String library,
    		int searchType, int searchTarget, int offset, int limit, 
    		boolean isFuzzy, boolean isImplicitOr ) {
        // The setters validate, so an out-of-range type or target throws IllegalArgumentException
        // from the constructor.
        super( query, library, offset, limit, isFuzzy, isImplicitOr );
        setSearchType( searchType );
        setSearchTarget( searchTarget );
    }

    /**
     * Constructs an AdvancedQueryDescriptor from another AdvancedQueryDescriptor.
     * @param qd the AdvancedQueryDescriptor to copy.
     */
    public AdvancedQueryDescriptor( AdvancedQueryDescriptor qd ) {
        // Copies the shared criteria through the getters. A null argument fails with
        // NullPointerException.
        super( qd.getQuery(), qd.getLibrary(), qd.getOffset(), qd.getLimit(), qd.isFuzzyQuery(), qd.isImplicitOr() );
        setSearchType( qd.getSearchType() );
        setSearchTarget( qd.getSearchTarget() );
    }

	//------------------------------------------------------------------------
	// Public methods
	//------------------------------------------------------------------------

    /**
     * Sets the type of search to be performed.
     * Values may be one of <code>SEARCH_TYPE_ANY_TERM</code>,
     * <code>SEARCH_TYPE_ALL_TERMS</code>, or <code>SEARCH_TYPE_PHRASE</code>.
     * @param searchType the type of search to be performed.
     * @exception IllegalArgumentException if the searchType is not valid.
     */
    public void setSearchType( int searchType ) {
        // Both bounds are checked, so negative values are rejected as well as values past
        // SEARCH_TYPE_PHRASE.
        if ( searchType < SEARCH_TYPE_ANY_TERM ||
             searchType > SEARCH_TYPE_PHRASE ) {
            throw new IllegalArgumentException( "invalid search type: " + searchType );
        }
        _searchType = searchType;
    }

    /**
     * Gets the type of search to be performed.
     * @return the value of the search type field.
     */
    public int getSearchType() {
        return _searchType;
    }

    /**
     * Sets the search target.
     * Values may be one of
     * <code>SEARCH_TARGET_ALL_FIELDS</code> or
     * <code>SEARCH_TARGET_TITLE_FIELD</code>.
     * @param searchTarget the search target.
     * @exception IllegalArgumentException if the searchTarget is not valid.
     */
    public void setSearchTarget( int searchTarget ) {
        if ( searchTarget < SEARCH_TARGET_ALL_FIELDS ||
             searchTarget > SEARCH_TARGET_TITLE_FIELD ) {
            throw new IllegalArgumentException( "invalid search target: " + searchTarget );
        }
        _searchTarget = searchTarget;
    }

    /**
     * Gets the search target.
     * @return the value of the search target field.
     */
    public int getSearchTarget() {
        return _searchTarget;
    }

    /**
     * Shifts the query to the specified offset and limit.
     * @param offset the offset to shift the query to.
     * @param limit the result limit for the query.
     * @return the shifted query descriptor.
     */
    public QueryDescriptor shiftQueryDescriptor( int offset, int limit ) {
        // Builds a new descriptor and leaves this one unchanged. Type, target, fuzzy and
        // implicit-OR settings carry over, so paging keeps the same search semantics.
        return new AdvancedQueryDescriptor( getQuery(), getLibrary(), getSearchType(), getSearchTarget(),
                                            offset, limit, isFuzzyQuery(), isImplicitOr() );
    }

    //------------------------------------------------------------------------
    // Overriden methods
    //------------------------------------------------------------------------

    /**
     * @return this AdvancedQueryDescriptor's hash code.
     */
    public int hashCode() {
        // Each field is shifted two bits before the XOR, because type (0..2) and target (0..1) fit
        // in two bits. For example, a super hash of 5 becomes 20, then 22 for a phrase search,
        // then 88, then 89 for a title search. High bits shift out silently.
        int hash = super.hashCode();

        hash <<= 2;
        hash ^= getSearchType();

        hash <<= 2;
        hash ^= getSearchTarget();

        return hash;
    }

    /**
     * @return true if the specified object is equal to this object.
     */
    public boolean equals( Object that ) {
        // The instanceof test also rejects null. The cast selects the private overload below, not
        // this method again.
        return that instanceof AdvancedQueryDescriptor &&
               this.equals( (AdvancedQueryDescriptor) that );
    }

    /**
     * @return true if the specified object is equal to this object.
     */
    private boolean equals( AdvancedQueryDescriptor that ) {
        // The shared criteria are compared by the superclass. This adds the two fields that
        // hashCode also mixes in, so equal descriptors hash alike.
        return super.equals( that ) &&
               this.getSearchType() == that.getSearchType() &&
               this.getSearchTarget() == that.getSearchTarget();
    }

    /**
     * @return the string representation of this descriptor.
     */
    public String toString() {
        // A null query or library prints as "null".
        StringBuffer buf = new StringBuffer();

        buf.append( "<" );
        buf.append( this.getClass().getName() );
        buf.append( ":query=" ).append( getQuery() ).append( ";" );
        buf.append( "library=" ).append( getLibrary() ).append( ";" );
        buf.append( "type=" ).append( getSearchType() ).append( ";" );
        buf.append( "target=" ).append( getSearchTarget() ).append( ";" );
        buf.append( "offset=" ).append( getOffset() ).append( ";" );
        buf.append( "limit=" ).append( getLimit() ).append( ";" );
        buf.append( "fuzzy=" ).append( isFuzzyQuery() ).append( ";" );
        buf.append( "implicitOr=" ).append( isImplicitOr() ).append( ";" );
        buf.append( ">" );

        return buf.toString();
    }

} // AdvancedQueryDescriptor
