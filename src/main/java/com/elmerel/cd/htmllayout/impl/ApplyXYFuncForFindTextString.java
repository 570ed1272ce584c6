/*
 * Searches a tree of layout containers for a string in the text of LayoutTextContainer nodes,
 * relative to the current selection. The constructor walks the tree top-down to record the first
 * selected text container and a second one that marks the end of the selection. findTextString
 * then runs this object as the traversal callback: apply builds up the text of consecutive
 * containers and checks it, and prune stops the walk once the match is settled. The result is a
 * two-element array holding the start and end containers of the match.
 */
package com.elmerel.cd.htmllayout.impl;

import org.apache.log4j.Category;

/**
  * Searches the text containers of a layout for a string, starting
  * from the current selection.
  */
public class ApplyXYFuncForFindTextString extends ApplyXYFunc {
    
    private static final Category _log = Category.getInstance(ApplyXYFuncForFindTextString.class);

    /**
     * Element 0 is the container where the current candidate run of text begins, or null when no
     * run is open; element 1 is where a match ended.
     */
    private LayoutContainer [] containerArray =  { null, null };
    /**
     * Reported start and end of a match; findTextString returns this same array object, not a
     * copy.
     */
    private LayoutContainer [] resultContainerArray =  { null, null };
    private String _searchString;
    private boolean _wholeTermSearch;
    private boolean _isTextSelected;
    private LayoutContainer _rootContainer;
    private boolean _searchForward;
    /**
     * Trimmed, lowercased text of the containers from containerArray[0] up to the current one,
     * joined without separators.
     */
    private StringBuffer buf = new StringBuffer();
    private LayoutContainer _firstSelectedContainer;
    /**
     * Selection bounds found by the constructor; the last one falls back to the first when only
     * one selected text container exists.
     */
    private LayoutContainer _lastSelectedContainer;
    
    
    public ApplyXYFuncForFindTextString(
        LayoutContainer lc, 
        String searchString,
        boolean wholeTermSearch,
        boolean searchForward
        ) 
    {
        _rootContainer = lc;
        _searchString = searchString;
        _wholeTermSearch = wholeTermSearch;
        _searchForward = searchForward;
        
        // The first selected container must be found first, because the second search skips it and
        // falls back to it.
        findFirstSelectedContainer();
        if ( _firstSelectedContainer != null ) {
            _isTextSelected = true;
            findLastSelectedContainer();
        }
        
    }
    
    /**
     * Progress flags for the traversal, reset by each findTextString call.
     */
    boolean _reachedFirstSelectedContainer = false;
    boolean _reachedLastSelectedContainer = false;

    public LayoutContainer [] findTextString (int x, int y, LayoutContainer c) {
        // A forward search starts matching only after it passes the end of the selection; with
        // nothing selected it matches from the start of the tree.
        if ( _isTextSelected ) {
            _reachedLastSelectedContainer = false;            
        }
        else {
            _reachedLastSelectedContainer = true;
        }
        
        _reachedFirstSelectedContainer = false;
        
        c.applyWithXYUntil (x, y, this);
        
        if (_log.isDebugEnabled()) {
            
            if ( resultContainerArray[0] != null )
                _log.debug ("result text 0: " + 
                    ((LayoutTextContainer)resultContainerArray[0]).getText() );
            if ( resultContainerArray[1] != null )
                _log.debug ("result text 1: " + 
                    ((LayoutTextContainer)resultContainerArray[1]).getText() );
        
        }
        
        return resultContainerArray;
    } 
  
    
    public void findLastSelectedContainer () {
        if ( _firstSelectedContainer != null ) {
            // Takes the first selected text container other than the first one, in the same
            // top-down order, and prunes every branch once one is found.
            _rootContainer.applyWithXYUntil ( 0, 0, new ApplyXYFunc() {
                
                public LayoutContainer apply (LayoutContainer c, int x, int y) {

                    if ( _lastSelectedContainer == null &&
                         c.isSelected() &&
                         c instanceof LayoutTextContainer &&
                         c != _firstSelectedContainer ) {
                        _lastSelectedContainer = c;
                    }

                    return null;
                }

                public boolean prune (LayoutContainer c, int x, int y) {
                    if ( _lastSelectedContainer != null ) {
                        return true;
                    }
                    else {
                        return false;
                    }
                }

                public boolean topDown () { return true; }
            } );
            
            if ( _lastSelectedContainer == null ) {
                _lastSelectedContainer = _firstSelectedContainer;
            }
            
            if ( _log.isDebugEnabled() && _lastSelectedContainer != null )
                _log.debug ("Last selected text is: '" + 
                    ((LayoutTextContainer)_lastSelectedContainer).getText() +
                    "'" );
            
        }
    }
    
    public void findFirstSelectedContainer () {
        
        // Top-down walk that keeps the earliest selected text container and prunes the rest of the
        // tree once one is found.
        _rootContainer.applyWithXYUntil ( 0, 0, new ApplyXYFunc() {
            
            public LayoutContainer apply (LayoutContainer c, int x, int y) {

                if ( _firstSelectedContainer == null &&
                     c.isSelected() &&
                     c instanceof LayoutTextContainer ) {
                    _firstSelectedContainer = c;
                }

                return null;
            }

            public boolean prune (LayoutContainer c, int x, int y) {
                if ( _firstSelectedContainer != null ) {
                    return true;
                }
                else {
                    return false;
                }
            }

            public boolean topDown () { return true; }

        } );
        
        
        if ( _log.isDebugEnabled() && _firstSelectedContainer != null )
            _log.debug ("First selected text is: '" + 
                ((LayoutTextContainer)_firstSelectedContainer).getText() +
                "'" );
        
    }
    
    public LayoutContainer apply( LayoutContainer c, int x, int y ) {
        // Guard so that no further containers are examined once prune reports the search is done,
        // even if the traversal still calls apply.
        if (prune(c,x,y))
            return null;
        
        if ( _searchForward ) {
            
            // Containers up to and including the last selected one are skipped, so a forward
            // search finds text after the selection.
            if ( !_reachedLastSelectedContainer ) {
                if ( c == _lastSelectedContainer ) {
                    _reachedLastSelectedContainer = true;
                    _log.debug ("Reached last selected container");
                }
                return null;
            }
        }
        else {
            // reverse
            if ( !_reachedFirstSelectedContainer ) {
                // In reverse, containers before the first selected one are searched; prune does
                // not stop on a match here, so each later match overwrites the result and the
                // match closest before the selection is kept.
                if ( c == _firstSelectedContainer ) {
                    _reachedFirstSelectedContainer = true;
                    _log.debug ("Reached first selected container");
                    return null;
                }
            }
        }

        if ( c instanceof LayoutTextContainer ) {
            
            // Container text is trimmed and lowercased; the search string is compared as given.
            String currentString = ((LayoutTextContainer) c).getText().trim().toLowerCase();
            
            int index;

            if ( containerArray[0] == null ) {
                // An empty container cannot start a candidate run.
                if ( currentString.length() <= 0 ) {
                    return null;
                }
                
                buf.setLength(0);
                containerArray[0] = c;
            }

            buf.append( currentString );
            
            boolean stillPossible;
            String stringToCheck = buf.toString();

            if ( ! _wholeTermSearch ) {
            
                if ((index = stringToCheck.indexOf(_searchString)) >= 0) {
                    if (_log.isDebugEnabled())
                        _log.debug ("Found term: " + _searchString + 
                            " found in string: " + stringToCheck + " at: " + index );
                    containerArray[1] = c;
                    // If the match begins inside the current container's text, it starts there
                    // too. With buf "foo"+"bar"="foobar" and search "bar", index 3 >= 6-3, so both
                    // ends are the current container; search "oba" gives index 2 and keeps the
                    // earlier start.
                    if ( index >= stringToCheck.length() - currentString.length() ) {
                        containerArray[0] = c;
                    }
                    resultContainerArray[0] = containerArray[0];
                    resultContainerArray[1] = containerArray[1];
                    containerArray[0] = null;
                    return null;
                }

                stillPossible = false;
                // The candidate stays open only if buf ends with a proper prefix of the search
                // string: search "hello" with buf "say he" keeps it open, since more text may
                // complete the term.
                for (int j = 1; j <_searchString.length(); j++) {
                    if (stringToCheck.endsWith(_searchString.substring(0,j))) {
                        if (_log.isDebugEnabled())
                            _log.debug ("Still possible to find: " + _searchString + 
                                " in string: " + stringToCheck);
                        stillPossible = true;
                        break;
                    }
                }
                if ( ! stillPossible ) {
                    containerArray[0] = null;
                }
                return null;

            }
            else {
                // Whole-term mode needs the joined run to equal the search string exactly:
                // containers "ab" then "c" with search "abc" match as a span from the first
                // container to the second.
                if (stringToCheck.equals(_searchString)) {
                    resultContainerArray[0] = containerArray[0];
                    resultContainerArray[1] = c;
                    
                    if (_log.isDebugEnabled()) {
                        _log.debug ("Found whole term: " + _searchString + " found");
                        if ( resultContainerArray[0] != null )
                            _log.debug ("found string: result text 0: " + 
                                ((LayoutTextContainer)resultContainerArray[0]).getText() );
                        if ( resultContainerArray[1] != null )                            
                            _log.debug ("found string: result text 1: " + 
                                ((LayoutTextContainer)resultContainerArray[1]).getText() );
                    }                
                    containerArray[0] = null;
                    return null;
                }
                else if (currentString.equals(_searchString)) {
                    resultContainerArray[0] = c;
                    resultContainerArray[1] = c;
                    if (_log.isDebugEnabled()) {
                        _log.debug ("Found whole term: " + _searchString + " found");
                        if ( resultContainerArray[0] != null ) 
                            _log.debug ("found string: result text 0: " + 
                                ((LayoutTextContainer)resultContainerArray[0]).getText() );
                        if ( resultContainerArray[1] != null )
                            _log.debug ("found string: result text 1: " + 
                                ((LayoutTextContainer)resultContainerArray[1]).getText() );
                    }
                    containerArray[0] = null;
                    return null;
                }

                // The run is dropped once the joined text can no longer grow into the search
                // string.
                if (!_searchString.startsWith(stringToCheck)) {
                    containerArray[0] = null;
                }
            }
        }
        return null;
    }
    
    public boolean prune ( LayoutContainer c, int x, int y ) {
        // A forward search ends at the first complete match; a reverse search ends only when it
        // reaches the first selected container.
        if ( _searchForward ) {
            if ( resultContainerArray[0] != null && resultContainerArray[1] != null )
                return true;
            else
                return false;
        }
        else {
            if ( _reachedFirstSelectedContainer )
                return true;
            else
                return false;
        }
    }
    
    
                               
    /**
     * Parents are visited before their children.
     */
    public boolean topDown () { return true; }

}
