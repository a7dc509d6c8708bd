/*
 * A singly linked list of objects, with head, tail and count kept in step. add appends at the tail
 * in constant time, while get, remove and removeAt walk from the head. clear drops all nodes at
 * once, and iterator walks the chain through ObjectListIterator, which reads head directly.
 */
package calnera.sudoku.util;

public final class ObjectList {
   protected ListNode head;
   private ListNode   tail;
   private int  count;

   public ObjectList() {
      this(null);
   }

   private ObjectList(ObjectList right) {
   }

   public final void add(Object obj) {
      ListNode node = new ListNode(obj);
      count++;
      if (head == null) {
         head = node;
         tail = head;
      } else {
         tail.next = node;
         tail = node;
      }
   }

   public final Object last() {
      return tail.value;
   }

   /**
    * Follows i links from the head, so each call costs i steps.
    */
   public final Object get(int i) {
      ListNode node = head;
      for (int j = 0; j < i; j++) {
         node = node.next;
      }
      return node.value;
   }

   /**
    * Removes the first node whose stored value equals obj, tested with that value's equals, and
    * returns the stored value; returns null when no node matches.
    */
   public final Object remove(Object obj) {
       int i = -1;
      int index = -1;
      for (ListNode node = head; node != null; node = node.next) {
         i++;
         if (node.value.equals(obj)) {
            index = i;
            break;
         }
      }
      if (index < 0) {
         return null;
      } else {
         return removeAt(index);
      }
   }

   /**
    * Negative indexes fail too: -1 skips the walk, leaves i at 0 and throws with the message "-1
    * not found".
    */
   public final Object removeAt(int index) {
      if (count <= 0) {
         throw new ArrayIndexOutOfBoundsException("list is empty");
      }
      if (index >= count) {
         throw new ArrayIndexOutOfBoundsException(index + " >= " + count);
      }

      // Removing the only node goes through clear, so tail becomes null as well.
      if (index == 0) {
         Object obj = head.value;
         if (head.next == null) {
            clear();
         } else {
            head = head.next;
            count--;
         }
         return obj;
      }

      int i = 0;
      ListNode node = head;
      ListNode prev = head;
      while (i < index && node != null) {
         i++;
         prev = node;
         node = node.next;
      }

      if (index != i) {
         throw new ArrayIndexOutOfBoundsException(index + " not found");
      }

      // When the removed node is the last one, tail moves back to prev.
      if (node.next == null) {
         tail = prev;
         tail.next = null;
      } else {
         prev.next = node.next;
      }
      count--;
      return node.value;
   }

   public final int size() {
      return count;
   }

   public final void clear() {
      count = 0;
      head = null;
      tail = null;
   }

   public final ItemIterator iterator() {
      return new ObjectListIterator(this);
   }

   /**
    * Prints the list as [a,b,c], using each value's toString.
    */
   public final String toString() {
      StringBuffer buf = new StringBuffer();
      buf.append("[");
      for (ListNode n = head; n != null; n = n.next) {
         if (n != head) {
            buf.append(",");
         }
         buf.append(n.value.toString());
      }
      buf.append("]");
      return buf.toString();
   }
}
