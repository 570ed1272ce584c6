/*
 * Wraps a procedure so the shared wait-cursor count is raised by a first step and lowered by the
 * step set as the sequence's finally procedure.
 */
package com.elmerel.cd.model;

import com.elmerel.cd.util.Procedure;
import com.elmerel.cd.util.ProcedureSequence;

public class WaitCursorProcedure extends ProcedureSequence {
    
    public WaitCursorProcedure(Procedure procedure) {
	super(false);
	addProcedure(new BusyProcedure());
	addProcedure(procedure);
	setFinallyProcedure(new UnBusyProcedure());
    }
    
    private static class BusyProcedure extends Procedure {
	
	private BusyProcedure() {
	}
	
	protected void execute() throws Exception {
	    WaitCursorState.getInstance().addBusy();
	}
    }
    
    private static class UnBusyProcedure extends Procedure {
	private UnBusyProcedure() {
	}
	
	protected void execute() throws Exception {
	    WaitCursorState.getInstance().addUnBusy();
	}
    }
}
