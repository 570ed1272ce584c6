/*
 * Collects the util package's aggregate suite as the local half of the combined SharedTestAll
 * suite. Running this class's main runs the combined suite, not just this part.
 */
package com.elmerel.cd;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class SharedTestLocal extends TestCase
{

  public SharedTestLocal( String name )
  {
    super( name );
  }

  public static void main( String args[ ] )
  {
    // Runs the whole com.elmerel.cd.SharedTestAll suite, which contains this suite along with
    // the external tests.
    TestRunner.main(
      new String[ ] { ( sharedTestAllClass == null ? ( sharedTestAllClass = loadClass( "com.elmerel.cd.SharedTestAll" ) ) : sharedTestAllClass ).getName( ) } );
  }
  public static Test suite( )
  {
    TestSuite testSuite = new TestSuite( );
    // The fully qualified name picks the util package's SharedTestAll, not this package's, which
    // contains this suite and would recurse back into it.
    testSuite.addTest( com.elmerel.cd.util.SharedTestAll.suite() );
    return testSuite;
  }

  static Class sharedTestAllClass;

  static Class loadClass( String elementPath )
  { try { return Class.forName( elementPath ); } catch ( ClassNotFoundException x ) { throw new NoClassDefFoundError( x.getMessage( ) ); } }
}
