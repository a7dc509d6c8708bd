/*
 * Timer whose phase falls from 1 to 0 during even-numbered periods since construction and rises
 * back during odd ones; a period of 0 or less is rejected.
 */
package calnera.sudoku.util;

public final class PulseTimer extends Timer {
   private long period = 1000L;

   public PulseTimer(long period) {
      if (period <= 0) {
         throw new IllegalArgumentException("negativ time:" + -period);
      }
      this.period = period;
   }

   // sweeps between 0 and 1, changing direction after every period
   public final float phase() {
      long time = elapsed() % period;
      float phase = time / (float) period;
      // With period 1000, phase is 1.0 at 0 ms, 0.75 at 250 ms, 0.25 at 1250 ms and 0.75 again at
      // 2250 ms.
      boolean forward = ((elapsed() / period) & 1L) == 1;
      if (forward) {
         return phase;
      } else {
         return 1.0f - phase;
      }
   }
}
