package calnera.sudoku.util;

/**
 * Writes both levels to standard output; errors differ only by the ERROR: prefix.
 */
final class ConsoleLogger implements Logger {
   public final void info(Object sender, String s) {
      StringBuffer buf = new StringBuffer();
      appendSource(buf, sender);
      buf.append(s);
      System.out.println(buf.toString());
   }

   public final void error(Object sender, String s) {
      StringBuffer buf = new StringBuffer();
      buf.append("ERROR: ");
      appendSource(buf, sender);
      buf.append(s);
      System.out.println(buf.toString());
   }

   /**
    * The prefix is the sender's Class text, for example "[class calnera.generator.Board] ". A null
    * sender adds nothing.
    */
   private static void appendSource(StringBuffer buf, Object sender) {
      if (sender != null) {
         buf.append('[');
         buf.append(sender.getClass());
         buf.append("] ");
      }
   }
}
