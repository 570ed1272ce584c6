package com.elmerel.cd.util;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import org.apache.commons.collections.PriorityQueue;
import org.apache.log4j.Category;

/**
 * A trivial FIFO queue implementation.
 *   
 */
public class SimpleQueue extends AbstractCollection 
                                implements PriorityQueue, Cloneable {
    
    /**
     * Procedure interface implemented by callback objects.  This is an analogue
     * of the <code>java.util.Runnable</code> interface which allows one to pass
     * a parameter in.
     */
    public interface Procedure { void run(Object obj); }

    /** logger to use */
    private static final Category LOG = Category.getInstance(SimpleQueue.class);

    /** the starting size for the internal queue impl */
    private static final int STARTING_QUEUE_SIZE = 10;
    
    // the structure backing this queue
    private ArrayList _baseList;
    private List _queue;


    /*
     * CONSTRUCTORS
     */
    
    /**
     * Create a simple queue.
     */
    public SimpleQueue() {
        this(new ArrayList(STARTING_QUEUE_SIZE));
    }

    /*
     * PRIVATE CONSTRUCTORS
     */
    
    /**
     * For cloning.
     */
    private SimpleQueue(ArrayList baseList) {
        _baseList = baseList;
        // Every operation goes through this wrapper, whose lock is the wrapper itself; _baseList
        // is kept only so clone() can copy the ArrayList.
        _queue = Collections.synchronizedList(_baseList);
    }


    /*
     * PUBLIC API METHODS
     */
    
    /**
     * @see java.util.Collection#add(Object)
     */
    public boolean add(Object obj) {
        return _queue.add(obj);
    }
    
    /**
     * @see java.util.Collection#iterator()
     */
    public Iterator iterator() {
        return _queue.iterator();
    }
    
    /**
     * @see java.util.Collection#size()
     */
    public int size() {
        return _queue.size();
    }
    
    /**
     * @see java.util.Collection#clear()
     */
    public void clear() {
        _queue.clear();
    }

    /**
     * @see org.apache.commons.collections.PriorityQueue#insert(Object)
     */
    public void insert(Object obj) {
        add(obj);
    }

    /**
     * @see org.apache.commons.collections.PriorityQueue#peek()
     */
    public Object peek() throws NoSuchElementException {
        // Holding the wrapper's lock makes the emptiness check and the read a single step; on an
        // empty queue null is returned rather than an exception.
        synchronized(_queue) {
            return isEmpty() ? null : (_queue.get(0));
        }
    }

    /**
     * @see org.apache.commons.collections.PriorityQueue#pop()
     */
    public Object pop() throws NoSuchElementException {
        synchronized(_queue) {
            // Removing index 0 shifts the remaining elements down, so each pop costs time linear
            // in the queue size.
            return isEmpty() ? null : (_queue.remove(0));
        }
    }
    
    /**
     * @see java.lang.Object#hashCode()
     */
    public int hashCode() {
        return _queue.hashCode();
    }
    
    /**
     * @see java.lang.Object#equals(Object)
     */
    public boolean equals(Object that) {
        // Equal when both hold equal elements in the same order, which matches hashCode().
        return (that instanceof SimpleQueue) && (((SimpleQueue) that)._queue.equals(_queue));
    }
    
    /**
     * A shallow copy
     * @see java.lang.Object#clone()
     */
    public Object clone() throws CloneNotSupportedException {
        // Shallow copy: the elements are shared, but the copy gets its own list and its own lock.
        synchronized(_queue) {
            return new SimpleQueue((ArrayList) _baseList.clone());
        }
    }

    // --------

    /**
     * Perform the given procedure on all objects that are (or will be present)
     * in the queue, removing each one from the queue.
     */
    public void doAll(Procedure procedure) {
        // The lock is held for the whole drain, so adds from other threads wait until it ends,
        // while items the procedure adds on this thread are drained too. The procedure must not
        // wait on another thread that uses this queue.
        synchronized(_queue) {
            while(!isEmpty()) {
                Object obj = pop();
                if(LOG.isDebugEnabled())
                    LOG.debug("SimpleQueue.doAll(): calling procedure on object " + obj);
                procedure.run(obj);
            }
        }
    }
}
