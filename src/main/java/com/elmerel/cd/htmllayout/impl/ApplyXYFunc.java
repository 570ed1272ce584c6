package com.elmerel.cd.htmllayout.impl;

/**
  * Callback interface for logic to apply to a Layout during a traversal
  * of the layout.
  *
  */
public abstract class ApplyXYFunc {

    /**
      * Method which is called on each container in the layout.
      * <p>
      *
      * @param c the current container
      * @param x x location of the current container
      * @param y y location of the current container
      * @return the resulting container, or null
      */
    abstract public LayoutContainer apply (LayoutContainer c, int x, int y);

    /**
      * Method which is called on each container to determine
      * if the traversal should continue for this branch of the tree
      * of containers.
      * <p>
      * @param c the current container
      * @param x x location of the current container
      * @param y y location of the current container
      * @return true to abort traversal of this branch of tree
      */
    public boolean prune (LayoutContainer c, int x, int y) {
        return false;
    } 

    /**
      * Called to determine if traversal should be top-down or bottom-up.
      * top-down (true) means call <code>apply()</code> on the parent container
      * before applying to the children.  bottom-up (false - the default)
      * means call apply() on the children before applying to the parent.
      * @return true for top down
      */
    public boolean topDown () { 
        return false; 
    }

    /**
      * Increase the depth (called just before entering a branch)
      */
    public void nest () { _depth++; }

    /**
      * Decrease the depth (called just after finishing a branch)
      */
    public void unnest () { _depth--; }

    public LayoutContainer [] findTextString( int x, int y, LayoutContainer c ) {
        return null;
    }   
    
    private int _depth;
    
    public void findLastSelectedContainer (LayoutContainer c) {};
    
    protected int getDepth () {
        return _depth;
    }   
    
}
