/*
 * Forward-only walk over ObjectList items: check hasNext before each next.
 */
package calnera.sudoku.util;

public interface ItemIterator {

   boolean hasNext();

   Object next();
}
