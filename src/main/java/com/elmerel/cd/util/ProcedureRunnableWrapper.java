package com.elmerel.cd.util;

/**
 * Responsible for running a procedure.
 */
public class ProcedureRunnableWrapper extends Procedure {

    private Runnable _runnable;

    /**
    * Constructor.
    * <p>
    */
    public ProcedureRunnableWrapper(Runnable run) {
        _runnable = run;
    }

    protected void execute() throws Exception {
       // Runtime exceptions thrown by the Runnable are stored by Procedure.run.
       _runnable.run();
    }

}
