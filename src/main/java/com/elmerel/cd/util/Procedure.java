package com.elmerel.cd.util;

/**
 * <code>Procedure</code> is an abstract class for easily running processing
 * asynchronously.  Clients implement the <code>execute()</code> method to
 * perform the desired processing.  Unlike with <code>Runnable</code>s,
 * exceptions thrown during execution are stored and can later be retrieved
 * and handled.
 *
 * @see Runnable
 */
public abstract class Procedure implements Runnable
{

   /**
    * Stays null until execute fails. run never clears it, so a later successful run keeps the
    * earlier exception.
    */
   private Exception _exception; // null

   /**
    * Returns <code>true</code> if an exception occurred while running this
    * <code>Procedure</code>.
    *
    * @return <code>true</code> if an exception occurred while running this
    * <code>Procedure</code>, <code>false</code> otherwise
    */
   public boolean isException()
   {
      return (_exception != null);
   }

   /**
    * Convenience method for getting any exception thrown while running this
    * <code>Procedure</code>.
    *
    * @return the exception or <code>null</code> if no exception occurred
    */
   public Exception getException()
   {
      return _exception;
   }

   /**
    * Sets the Exception.
    *
    * @param ex the Exception
    */
   protected void setException(Exception ex)
   {
      // Overwrites any exception stored earlier.
      _exception = ex;
   }

   /**
    * Executes this <code>Procedure</code>, catching any exception that is
    * thrown during execution for later retrieval if desired.
    */
   public void run()
   {
      try
      {
         // Checked and runtime exceptions are both stored. Errors are not caught and propagate to
         // the caller.
         execute();
      }
      catch (Exception ex)
      {
         setException(ex);
      }
   }

   /**
    * Executes this <code>Procedure</code>.  Any exception thrown is stored
    * for later retrieval.
    *
    * @throws Exception
    */
   protected abstract void execute() throws Exception;

}
