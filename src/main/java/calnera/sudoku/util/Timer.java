/*
 * Base for PulseTimer: elapsed gives the milliseconds since construction, as the difference
 * between two readings of its own SystemClock.
 */
package calnera.sudoku.util;

public class Timer {
   private SystemClock clock;
   private long startTime = 0L;

   public Timer() {
      this(new SystemClock());
   }

   private Timer(SystemClock clock) {
      this.clock = clock;
      startTime = this.clock.elapsedMillis();
   }

   public final long elapsed() {
      return clock.elapsedMillis() - startTime;
   }
}
