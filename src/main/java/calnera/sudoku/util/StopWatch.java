/*
 * Measures milliseconds since construction: it takes a start reading from a fresh SystemClock, and
 * elapsedTime subtracts that reading from each new one.
 */
package calnera.sudoku.util;

public final class StopWatch {
   private SystemClock clock;
   private long startTime = 0L;

   public StopWatch() {
      this(new SystemClock());
   }

   private StopWatch(SystemClock clock) {
      this.clock = clock;
      startTime = this.clock.elapsedMillis();
   }

   public final long elapsedTime() {
      return clock.elapsedMillis() - startTime;
   }
}
