package com.elmerel.search2.core;

import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.identifiers.BaseContentIdentifier;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Specifies a query against multiple libraries
 * 
 */
public class MultiLibraryQueryDescriptor
extends BaseContentIdentifier
implements ContentIdentifier
{
	public MultiLibraryQueryDescriptor(QueryDescriptor q, String[] libraryList)
	{
		// Arrays.asList keeps the array as the backing store, so later writes to the array show
		// through in the libraries.
		this(q,Arrays.asList(libraryList));
	}
	
	public MultiLibraryQueryDescriptor(QueryDescriptor q, List libraryList)
	{
		// q must be non-null and have no library; this check runs before the libraries are stored.
		setQueryDescriptor(q);
		setLibraries(libraryList);
	}

    /*
     (non-Javadoc)
     @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals(Object that)
    {
        boolean equals = false;
        if(that instanceof MultiLibraryQueryDescriptor)
        {
            equals = equals((MultiLibraryQueryDescriptor)that);
        }
        return equals;
    }

    /**
     * Implement 'downcast' to this objectt type version of equals
     * @param that -- ojbect used to compare equality
     * @return <code>boolean</code> tru if types are the same and the query descriptor objects and lists are considered equal
     */
    protected boolean equals(MultiLibraryQueryDescriptor that)
    {
        // List equality depends on order, so the same libraries in a different order are not
        // equal.
        return
            (
            (null != that) 
            && nullOrEqual(this.getQueryDescriptor(),that.getQueryDescriptor())
            && nullOrEqual(this.getLibraries(),that.getLibraries())
            );
    }
	        
    // implementation supports instance comparisison of nulls
    private final boolean nullOrEqual(Object a, Object b)
    { return (null == a) ? null == b : a.equals(b); }
    
	/*
	 (non-Javadoc)
	 @see java.lang.Object#hashCode()
	*/
	public int hashCode()
	{
		// Starts from the class name hash, then shifts by 2 before the libraries are mixed in, as
		// BaseHitList does.
		int hash = this.getClass().getName().hashCode();
		if(null != this.getQueryDescriptor())
		{
			hash = hash ^ getQueryDescriptor().hashCode();
		}
		hash=hash << 2;
		if(null != this.getLibraries())
		{
			hash = hash ^ this.getLibraries().hashCode();
		}			
		return hash;
	}
		
	/*
	 * (non-Javadoc) 
	 * @see java.lang.Object#toString()
	 */
	public String toString()
	{
		StringBuffer buf = new StringBuffer();
		
		buf.append("<");
		buf.append(this.getClass().getName());		
		buf.append(":QueryDescriptor=")
				.append(this.getQueryDescriptor())
				.append(";");
		
		buf.append("libraries=")
			 .append(this.getLibraries().toString())
			 .append(">");
		
		return buf.toString();
		}

/**
 * Generates a <code>QueryDescriptor</code> for each library of this <code>MultiLibraryQueryDescriptor</code> 
 * @return Iterator for list of queries
 */
public Iterator generateQueryDescriptors()
	{
	List qdList = new ArrayList();
	
	// One descriptor per library, in list order; a library listed twice yields two descriptors.
	for(Iterator iter = this.getLibraries().iterator(); iter.hasNext();)
		{
		String library = (String)iter.next();
		QueryDescriptor qd = new QueryDescriptor(this.getQueryDescriptor());
		// Each library gets its own QueryDescriptor built from the wrapped one, which keeps a null
		// library as setQueryDescriptor requires.
		qd.setLibrary(library);
		qdList.add(qd);
		}
	
	// The iterator cannot remove elements.
	return Collections.unmodifiableList(qdList).iterator();
	}
	
	/**
	 * @return unmodifiable view of the libraries
	 */
	public List getLibraries()
	{
		// The view is read-only, but it still shows changes made through the list passed to
		// setLibraries.
		return Collections.unmodifiableList(_libraries);
	}

	public void setLibraries(List libraries)
	{
		_libraries = libraries;
	}

	public QueryDescriptor getQueryDescriptor()
	{
		return _qd;
	}

	// the wrapped QueryDescriptor must not have a library set
	public void setQueryDescriptor(QueryDescriptor qd) {
		if (qd.getLibrary() != null) throw new IllegalArgumentException("Libary must be null.");
		_qd = qd;		
	}
	
	private QueryDescriptor _qd = null;
	private List _libraries = null; 
	static final long serialVersionUID = 19L;
}
