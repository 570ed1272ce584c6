package com.elmerel.cd.model;

import com.elmerel.search2.core.QueryDescriptor;

import java.util.List;

import org.apache.log4j.Category;

/**
 * A model for holding a group HitListWrapper Objects.
 */
public class HitListGroup {

    private final static Category _LOG = Category.getInstance( HitListGroup.class );

    /** The group of hitList wrappers */
	  private List _hitlists;

    ///////////////////////////////////////////////////////////////////////////////
    //
    // Constructors.
    //
    ///////////////////////////////////////////////////////////////////////////////

    /**
     * Initializes this object.
     */
    public HitListGroup(List results) {
      // The list is stored as given, so later changes by the caller show through
      // getHitListWrappers.
      _hitlists = results;
    }

    ///////////////////////////////////////////////////////////////////////////////
    //
    // The primary library's hitlist touch point.
    //
    ///////////////////////////////////////////////////////////////////////////////

    /**
     * Determines whether this model contains at least one (1) search result.
     */
    public boolean containsResults() {
        return( _hitlists.size() > 0 );
    }

    /**
     * Only the first wrapper is consulted: the group counts as fuzzy when its first hit list came
     * from a fuzzy query. An empty group returns false.
     */
    public boolean containsNoExactResults() {
        if ( _hitlists.size() == 0 )
	    return false;

        // Each hit list's content identifier must be a QueryDescriptor, or this cast throws
        // ClassCastException.
        return ((QueryDescriptor)((HitListWrapper) _hitlists.get( 0 )).getHitListContent().getContentIdentifier()).isFuzzyQuery();
    }

    ///////////////////////////////////////////////////////////////////////////////
    //
    // Access methods for child HitListWrapper objects.
    //
    ///////////////////////////////////////////////////////////////////////////////

    public List getHitListWrappers() {
	return _hitlists;
    }


}
