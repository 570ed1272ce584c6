package com.elmerel.search2.core;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import junit.framework.Assert;
import junit.framework.TestCase;

/**
 * Base class for Tests to ensure unit tests preserve equals contracte 
 * 
 * <p>Traditionally JUnit tests for the {@link Object#equals(Object)}, typically 
 * implemented something like ...</p>
 * 
 * <pre>
 * 		assertEquals(makeXYZ(), makeXYZ());
 * </pre>
 * 
 * <p>..In-House, we typically use
 * <pre>
 * 		assertEquals(makeXYZ(), serializeDeserialize(makeXYZ())); 
 * </pre>
 * where the serializeDeserialize() marshals the object into an ObjectOutputStream 
 * and unmarshals it back to an ObjectInputStream </p> 
 * 
 * <p>However we can get somewhat stronger protection against changing 
 * the serialize object if tests comparing match to a "cannonical" 
 * serialized ojbect
 * 
 * <p>In the example above, makeXYZ() is the cannonical object.
 * <p>To generate a file copy of the cannonical object, call
 * {@link #serializeToFile()}.
 */
public abstract class BaseTestCanonicalSerializedForm 
	extends TestCase
	{
	
	/** 
	 * Constructor sets <code>testName</code> for the {@link TestCase} 
	 * 
	 * @param testName
	 */
    public BaseTestCanonicalSerializedForm(String testName) 
        { super(testName); }
	
 	public void setUp() throws Exception { super.setUp(); }
    public void tearDown() throws Exception { super.tearDown(); }
    

	/**
	 * tests that the cannoncial object is eqaul to both itself 
	 * and to a newly created object
	 *   
     */
    public void testBaseEquals() throws Exception
		{
		// assert self equality
		Object obj = makeCannonicalObject();
		assertEquals(obj, obj); 
		
		// assert null !=
		assertTrue(!obj.equals(null));
        // Comparing with a String checks that equals returns false for an unrelated type instead
        // of throwing.
        assertTrue(!obj.equals("foo"));        
		
		// assert eqauls to a newly created one ...
        Object obj2 = makeCannonicalObject();
		// Checking both directions tests symmetry, and equal objects must have equal hash codes.
		assertEquals(obj, obj2); 
		assertEquals(obj2, obj);
		assertEquals(obj.hashCode(), obj2.hashCode());
		
		// assert self equals to a serialized one ...
		assertEquals(obj, serializeDeserialize(obj)); 
		// The round trip needs the canonical object and everything it refers to to be
		// Serializable. Otherwise writeObject throws NotSerializableException.
		assertEquals(serializeDeserialize(obj),obj);
		assertEquals(obj.hashCode(), serializeDeserialize(obj).hashCode());
    
		}
	
	
	/**
	 * An in-memory round trip: the copy read back is a separate instance, so the assertions rely
	 * on equals rather than identity.
	 */
	protected Object serializeDeserialize(Object obj) throws Exception
		{
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(buffer);
		out.writeObject(obj); 
        final ObjectInputStream in = 
            new ObjectInputStream(new ByteArrayInputStream(buffer.toByteArray()));
		return in.readObject();
		}		
	
	/**
	 * Returns stream loaded from serialized form of object cannoical object
	 * <p>The resource is named after the class of the cannonical object
	 * with a ".ser" suffix and is loaded through the class loader.
	 * @see ClassLoader#getResourceAsStream(String)
	 * @return InputStream loaded from canonical serial stream
	 */
	protected InputStream getCannonicalSerializedFormStream() 
		{
		// For example "com.elmerel.search2.core.ListHitList.ser", looked up from the class
		// loader root. The stream is null when no such resource exists.
		String name = makeCannonicalObject().getClass().getName() + ".ser";
		return getClass().getClassLoader().getResourceAsStream(name); 		
		}
		
	protected void serializeToFile() throws Exception
		{
		Object o = makeCannonicalObject();
		// The path is relative to the working directory, and the directory must already exist, or
		// FileOutputStream throws FileNotFoundException.
		String fname = "./test/resource/" + o.getClass().getName() + ".ser";
		FileOutputStream fos = new FileOutputStream(fname);
		try
			{
			ObjectOutputStream oos =  new ObjectOutputStream(fos);
			oos.writeObject(o);
			oos.close();
			}
		finally
			{
			fos.close();
			}
		}

	
	/**
	 * Must return a new, equal object on every call, because testBaseEquals compares the results
	 * of two calls.
	 */
	protected abstract Object makeCannonicalObject();
	}
