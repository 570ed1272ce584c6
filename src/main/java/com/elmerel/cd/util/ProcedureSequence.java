package com.elmerel.cd.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Category;

/**
 * <code>ProcedureSequence</code> is a <code>Procedure</code> composite that
 * contains an ordered collection of <code>Procedure</code>s to execute.
 *
 * @see Procedure
 */
public class ProcedureSequence extends Procedure
{
   /** Logging for this class only */
   private static final Category LOG =
      Category.getInstance(ProcedureSequence.class);

   private List _procedures;

   /**
    * Typed as Runnable but set only through setFinallyProcedure, so it is always a Procedure whose
    * run catches its own exceptions.
    */
   private Runnable _finallyProcedure = null;

   /**
    * When false, every procedure runs and only the first failure is kept on this sequence.
    */
   private boolean _stopOnException;

   /**
    * Constructor. Constructs a <code>ProcedureSequence</code> that will stop
    * on a <code>Procedure</code> exception.
    */
   public ProcedureSequence()
   {
      // By default the sequence stops at the first failing procedure.
      this(true);
   }

   /**
    * Constructor. Allows the altering of the exception handling behavior.
    *
    * @param stopOnException if true an exception that happens during the
    *        execution of the sequence halts the execution of the sequence
    */
   public ProcedureSequence(boolean stopOnException)
   {
      _stopOnException = stopOnException;
      _procedures = new ArrayList();
   }

   /**
    * Add a <code>Procedure</code> to this sequence.
    *
    * @param proc the procedure to run sequentially
    */
   public void addProcedure(Procedure proc)
   {
      // A null entry stops execute there with a NullPointerException, stored as this sequence's
      // exception whatever stopOnException says.
      _procedures.add(proc);
   }

   /**
    * Sets the <code>Procedure</code> to run in the "finally" clause.
    *
    * @param proc the procedure to run in the "finally" clause
    */
   public void setFinallyProcedure(Procedure proc)
   {
      _finallyProcedure = proc;
   }

   /**
    * Returns <code>true</code> if this <code>ProcedureSequence</code> will stop
    * upon an exception, <code>false</code> otherwise.
    *
    * @return <code>true</code> if this <code>ProcedureSequence</code> will stop
    *        upon an exception, <code>false</code> otherwise
    */
   public boolean isStopOnException()
   {
      return _stopOnException;
   }

   /**
    * Set whether this <code>ProcedureSequence</code> will stop upon an
    * exception.
    *
    * @param stopOnException <code>true</code> to set to stop upon an exception,
    *        <code>false</code> otherwise
    */
   public void setStopOnException(boolean stopOnException)
   {
      _stopOnException = stopOnException;
   }

   /**
    * Procedures run in insertion order. An empty sequence runs only the finally procedure.
    */
   protected void execute() throws Exception
   {
      /*
       * The idea is to execute each <code>Procedure</code>, in order, until
       * completed or an exception is thrown by one of the procedures.
       */
      try
      {
         // Iterate over all the <code>Procedure</code>s...
         Iterator itr = _procedures.iterator();
         while (itr.hasNext())
         {
            // An <code>Procedure</code> to execute
            Procedure proc = (Procedure)itr.next();
            if (LOG.isDebugEnabled())
            {
               LOG.debug("running procedure: " + proc);
            }

            // Run the procedure
            proc.run();

            // Check status.
            if (proc.isException())
            {
               // Rethrown so that Procedure.run records it on this sequence, and the remaining
               // procedures are skipped. Otherwise later failures after the first are dropped.
               if (isStopOnException())
               {
                  // Just rethrow it.
                  throw proc.getException();
               }
               else if (!isException())
               {
                  // Hold onto the first only for now.
                  setException(proc.getException());
               }
            }
         }
      }
      finally
      {
         // Always run the finally procedure if we got this far.
         if (null != _finallyProcedure)
         {
            // Runs even when a failure was rethrown. Its own failure stays on that procedure and
            // does not reach this sequence.
            _finallyProcedure.run();
         }
      }
   }
}
