package com.elmerel.message;

/**
 * Defines an abstract savepoint for saving broadcaster state. This object should be used as an opaque handle for
 * savepointing operations. At minimum, implementations of this interface should include the connections.  
 */
public interface MessageBroadcasterSavepoint { }
