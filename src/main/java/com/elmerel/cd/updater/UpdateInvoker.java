/*
 * Starts one update run on a new background thread and returns immediately.
 */
package com.elmerel.cd.updater;

public class UpdateInvoker
{
    public UpdateInvoker()
    {
    }

    public void invoke()
    {
        UpdateRunnable runnable = new UpdateRunnable();
        Thread thread = new Thread(runnable);
        thread.start();
   }
}
