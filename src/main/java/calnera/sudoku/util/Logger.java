/*
 * Receiver for info and error messages, each tagged with an optional sender.
 */
package calnera.sudoku.util;

public interface Logger {

   void info(Object sender, String s);

   void error(Object sender, String s);
}
