/*
 * Wraps the configurator tests as the external half of the combined SharedTestAll suite. Running
 * this class's main launches the whole combined suite, not this one alone.
 */
package com.elmerel.cd;

import com.elmerel.cd.configurator.SharedCdConfiguratorTest;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class SharedTestExternal extends TestCase
{

  public SharedTestExternal( String name )
  {
    super( name );
  }

  public static void main( String args[ ] )
  {
    // Runs the whole com.elmerel.cd.SharedTestAll suite, which contains this suite along with
    // the local tests.
    TestRunner.main(
      new String[ ] { ( sharedTestAllClass == null ? ( sharedTestAllClass = loadClass( "com.elmerel.cd.SharedTestAll" ) ) : sharedTestAllClass ).getName( ) } );
  }
  public static Test suite( )
  {
    TestSuite testSuite = new TestSuite( );
    testSuite.addTest( SharedCdConfiguratorTest.suite() );
    return testSuite;
  }

  /**
   * main sets this field the first time it runs and reuses it after that; loadClass rethrows
   * ClassNotFoundException as NoClassDefFoundError.
   */
  static Class sharedTestAllClass;

  static Class loadClass( String elementPath )
  { try { return Class.forName( elementPath ); } catch ( ClassNotFoundException x ) { throw new NoClassDefFoundError( x.getMessage( ) ); } }
}
