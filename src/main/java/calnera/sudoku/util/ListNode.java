/*
 * One link of ObjectList's chain: a value and the next node, null at the tail.
 */
package calnera.sudoku.util;

public final class ListNode {
   ListNode next;
   Object   value;

   ListNode(Object obj) {
      value = obj;
   }
}
