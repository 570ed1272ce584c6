package com.elmerel.cd.util;

import org.apache.log4j.Category;

/**
 * Utility class for timing execution during debug and development.
 * Logging only happens when debug logging is enabled.
 * <p>
 * Create a <code>DebugTimer</code>, call <code>start()</code> to start,
 * then call <code>mark()</code> at points of interest in execution.
 * <code>mark()</code> returns milliseconds since the last mark or start
 * if this is the first. To get milliseconds since start, call
 * <code>overall()</code>.
 * <p>
 * The <code>mark()</code> and <code>overall()</code> methods are
 * overloaded to write to the provided <code>Category</code> with an
 * optional message. The time value is substituted for the string
 * "{time}" in the log message if present.
 *
 */
public class DebugTimer {

  /** Resolution of milliseconds. */
  public static final Resolution MILLISECOND = new Resolution("Millisecond");
  
  /** Resolution in seconds. */
  public static final Resolution SECOND = new Resolution("Second");

  /** Resolution in minutes. */
  public static final Resolution MINUTE = new Resolution("Minute");
  
  /** Resolution in hours. */
  public static final Resolution HOUR = new Resolution("Hour");
  
  /** Logger for logging timing results. */
  private Category _log;
  
  /** Start time. */
  private long _start;
  
  /** Mark. */
  private long _mark;
  
  /** Is the timer running? */
  private boolean _started = false;
  
  /**
   * Construct a DebugTimer that will log results to
   * the supplied Category.
   */
  public DebugTimer(Category log) {
    _log = log;
  }

  /**
   * Start the timer unless already started.
   */
  public void start() {
  
    // A timer can only be started once, because nothing resets _started.
    if (isStarted()) {
      throw new RuntimeException("timer already started");
    }
    
    _started = true;
    _start = System.currentTimeMillis();
    _mark = _start;
  }
  
  /**
   * Is the timer running?
   *
   * @return <code>true</code> if <code>start()</code> has been
   *   called.
   */
  public boolean isStarted() {
    return _started;
  }
  
  /**
   * Return the milliseconds since <code>start()</code>. 
   */
  public long overall(String message) {
    return overall(message, MILLISECOND);
  }
  
  /**
   * Return the milliseconds since <code>start()</code>.
   *
   * @param res resolution
   */
  public long overall(String message, Resolution res) {

    // This also moves the mark, so the next mark() measures from this call rather than from the
    // previous mark.
    mark();
    long overall = _mark-_start;

    log(message, overall, res);
      
    return overall;  
  }
  
  /**
   * Return the milliseconds since last call to mark()
   * or start() if this is the first call to mark.
   */
  public long mark() {
  
    checkStarted();
    
    long stop = System.currentTimeMillis();
    long time = stop-_mark;
    _mark = stop;
    return time;
  }
    
  /**
   * Return the milliseconds since last call to mark()
   * or start() if this is the first call to mark.
   *
   * @param message the message to log, with {time}
   *   replaced with milliseconds.
   */
  public long mark(String message)
  {
    return mark(message, MILLISECOND);
  }
  /**
   * Return the milliseconds since last call to mark()
   * or start() if this is the first call to mark.
   *
   * @param message the message to log, with {time}
   *   replaced with the time in the given resolution.
   * @param res the resolution
   */
  public long mark(String message, Resolution res)
  {
    checkStarted();

    long time = mark();
    log(message, time, res);
    return time;
  }
    
  private void log(String message, long time, Resolution res) {
  
    // When debug logging is off, nothing is formatted, but the time is still measured and
    // returned.
    if (_log.isDebugEnabled()) {
    
      // Resolutions are compared by reference. Only the four constants are recognised, and any
      // other instance makes convert throw, but only while debug logging is enabled.
      String timeValue = (res == MILLISECOND ?
        String.valueOf(time) : String.valueOf(convert(time, res)));
      
      final String substitute = "{time}";
      
      int index = message.indexOf(substitute);
      if (index >= 0) {
        // 6 is the length of "{time}", and only the first occurrence is replaced. "took {time} ms"
        // with 250 becomes "took 250 ms".
        message = message.substring(0, index) + timeValue + message.substring(index+6, message.length());
      }
      
      _log.debug(message);
    }
  }
  
  private double convert(long milliseconds, Resolution res) {
    if (res == MILLISECOND) {
      return milliseconds;
    } else if (res == SECOND) {
      // For example, 90000 ms becomes 90.0 seconds or 1.5 minutes.
      return milliseconds/1000.0;
    } else if (res == MINUTE) {
      return milliseconds/60000.0;
    } else if (res == HOUR) {
      return milliseconds/3600000.0;
    } else {
      throw new IllegalArgumentException("unknown resolution");
    }
  }
  
  private void checkStarted() {
    if (!_started) {
      throw new RuntimeException("DebugTimer has not been started");
    }
  }
  
  /**
   * equals is inherited from Object, so two Resolutions with the same name are still distinct. Use
   * the shared constants.
   */
  public static class Resolution {
    private String _name;
    
    public Resolution(String name) {
      _name = name;
    }
    
    public String getName() {
      return _name;
    }
  
    public int hashCode() {
      return _name.hashCode();
    }
    
    public String toString() {
      return "Resolution<" + getName() + ">";
    }
  }
}
