/*
 * Static front for logging: messages go to a ConsoleLogger unless enabled is false. info without a
 * sender passes null, so no sender prefix is printed.
 */
package calnera.sudoku.util;

public final class Log {
   private static boolean enabled = true;
   private static Logger logger = new ConsoleLogger();

   public static void info(String msg) {
      info(null, msg);
   }

   public static void info(Object sender, String msg) {
      if (!enabled) {
         return;
      }
      logger.info(sender, msg);
   }

   public static void error(Object sender, String msg) {
      if (!enabled) {
         return;
      }
      logger.error(sender, msg);
   }
}
