/*
 * Reports milliseconds passed since this clock was made, using System.currentTimeMillis.
 */
package calnera.sudoku.util;

public final class SystemClock {
   private long startMillis = System.currentTimeMillis();

   public final long elapsedMillis() {
      return System.currentTimeMillis() - startMillis;
   }
}
