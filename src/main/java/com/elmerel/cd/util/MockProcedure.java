package com.elmerel.cd.util;

/**
 * Mock implementation of {@link Procedure}.
 */
public class MockProcedure extends Procedure
{

   private boolean _executed;

   private boolean _throwException;

   /**
    * Returns <code>true</code> if method <code>execute()</code> has been
    * executed.
    * 
    * @return <code>true</code> if method <code>execute()</code> has been
    *         executed, <code>false</code> otherwise
    */
   public boolean isExecuted()
   {
      return _executed;
   }

   /**
    * Constructs a new instance of {@link MockProcedure}.
    * 
    * @param throwException whether <code>execute()</code> should throw
    */
   public MockProcedure(boolean throwException)
   {
      _executed = false;
      _throwException = throwException;
   }

   protected void execute() throws Exception
   {
      // Set before throwing, so isExecuted is true even when execute fails.
      _executed = true;

      if (_throwException)
      {
         // A bare Exception with no message. Procedure.run stores it for getException.
         throw new Exception();
      }
   }

}
