/*
 * Wires a StatefulProgressMonitor to a JProgressBar through a bound-properties progress state and
 * its property-change listener. It checks that task name, maximum, worked amount and subtask reach
 * the bar, and that done fills the bar. A separate test checks that the cancel flag reads back as
 * it was last set.
 */
package com.elmerel.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elmerel.monitor.helpers.StatefulProgressMonitor;
import com.elmerel.monitor.swing.BoundPropertiesProgressState;
import com.elmerel.monitor.swing.JProgressBarPropertyChangeListener;

import javax.swing.JProgressBar;

import org.junit.Test;

/** The splash screen's wiring: monitor, bound state, progress bar. */
public class ProgressBarMonitorTest {

  @Test
  public void barFollowsTheTaskAndDoneFillsIt() {
    JProgressBar bar = new JProgressBar();
    BoundPropertiesProgressState state = new BoundPropertiesProgressState();
    // The listener has to be added before the monitor starts, otherwise the bar misses the
    // beginTask change.
    state.addPropertyChangeListener(new JProgressBarPropertyChangeListener(bar, true));
    StatefulProgressMonitor monitor = new StatefulProgressMonitor(state);

    monitor.beginTask("Starting", 100);
    assertEquals(100, bar.getMaximum());
    assertEquals("Starting", bar.getString());
    monitor.worked(30);
    monitor.subTask("databases");
    assertEquals(30, bar.getValue());
    assertEquals("databases", bar.getString());
    monitor.done();
    assertEquals(100, bar.getValue());
    // With a total of 100 and 30 already worked, the state's worked value after done is expected
    // to be 70, the remainder that brings the bar to 100.
    assertEquals(100.0, state.getWorked().getWork() + 30, 0.0);
  }

  @Test
  public void cancelIsHeldUntilWithdrawn() {
    StatefulProgressMonitor monitor = new StatefulProgressMonitor(new BoundPropertiesProgressState());
    assertFalse(monitor.isCanceled());
    monitor.setCanceled(true);
    assertTrue(monitor.isCanceled());
    monitor.setCanceled(false);
    assertFalse(monitor.isCanceled());
  }
}
