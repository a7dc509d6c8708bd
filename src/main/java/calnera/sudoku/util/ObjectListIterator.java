/*
 * Walks an ObjectList from the head node captured at construction and returns each value once.
 * next must follow a true hasNext, and an iterator made on an empty list stays empty.
 */
package calnera.sudoku.util;

final class ObjectListIterator implements ItemIterator {
   private ObjectList owner;
   private ListNode   current;
   private int index = -1;

   ObjectListIterator(ObjectList target) {
      owner = target;
      current = owner.head;
   }

   public final boolean hasNext() {
      if (current == null) {
         return false;
      }
      return true;
   }

   public final Object next() {
      Object obj = current.value;
      current = current.next;
      index++;
      return obj;
   }
}
