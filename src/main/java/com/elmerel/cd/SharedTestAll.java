/*
 * Builds one JUnit suite from the local and external shared suites and runs it through the text
 * runner. main resolves this class by name through a cached Class field before passing the class
 * name to TestRunner.
 */
package com.elmerel.cd;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class SharedTestAll extends TestCase
{

  public SharedTestAll( String name )
  {
    super( name );
  }

  public static void main( String args[ ] )
  {
    TestRunner.main(
      new String[ ] { ( sharedTestAllClass == null ? ( sharedTestAllClass = loadClass( "com.elmerel.cd.SharedTestAll" ) ) : sharedTestAllClass ).getName( ) } );
  }
  public static Test suite( )
  {
    TestSuite testSuite = new TestSuite( );
    // Local tests run before external ones because TestSuite keeps the order in which tests are
    // added.
    testSuite.addTest( com.elmerel.cd.SharedTestLocal.suite() );
    testSuite.addTest( com.elmerel.cd.SharedTestExternal.suite() );
    return testSuite;
  }

  static Class sharedTestAllClass;

  static Class loadClass( String elementPath )
  { try { return Class.forName( elementPath ); } catch ( ClassNotFoundException x ) { throw new NoClassDefFoundError( x.getMessage( ) ); } }
}
