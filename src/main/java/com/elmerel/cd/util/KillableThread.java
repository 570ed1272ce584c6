package com.elmerel.cd.util;

/**
 * A thread that can be terminated through a kill method.
 */
public abstract class KillableThread extends Thread
{
   // Control
   private volatile boolean _run;

   /**
    * Constructor.
    */
   public KillableThread()
   {
      _run = true;
   }

   /**
    * Run the thread.
    * <p>
    */
   public void run()
   {
      while (shouldRun() && doWork());

      // Notify them we are dead
      synchronized (this)
      {
         // Wakes any thread blocked in kill. The loop above ends as soon as shouldRun or doWork
         // returns false.
         notifyAll();
      }
   }

   /**
    * Kill this thread, this method will typically only return when the thread
    * has been killed otherwise bad things like hanging will occur
    * <p>
    */
   public void kill()
   {
      // Checked by shouldRun between units of work. A doWork already in progress still completes.
      _run = false;

      // The interrupt breaks doWork out of a blocking sleep or wait, so the cleared flag is seen
      // promptly.
      this.interrupt();

      // Wait for the thread complete
      while (this.isAlive())
      {
         // Must not be called from this thread itself, because isAlive stays true and the wait
         // never ends. Interrupts of the caller are ignored so that it keeps waiting.
         try
         {
            synchronized (this)
            {
               this.wait();
            }
         }
         catch (InterruptedException e)
         {
         }
      }

      // Allow the thread to clean up after itself
      cleanUp();
   }

   /**
    * Allow the thread to do work at this point in its cycle before completing
    * its unit of work. This can be used to stop the thread maybe after some
    * number of cycles or it could be used to pause the thread for a particular
    * reason.
    * <p>
    * 
    * @return return true if the thread should keep running, otherwise the
    *               thread will die. If a thread "pauses" with this method (i.e.
    *               does not return) be sure to use a notify of some kind to
    *               continue.
    */
   protected boolean shouldRun()
   {
      return _run;
   }

   /**
    * Do some sort of unit of work.
    * <p>
    * 
    * @return return true if the thread should keep running, otherwise the
    *               thread will die.
    */
   protected abstract boolean doWork();

   /**
    * Allow the thread to clean up anything after it finished after being
    * terminated externally.
    * <p>
    */
   protected void cleanUp()
   {
      // The derived class has the opportunity to clean up.
   }
}
