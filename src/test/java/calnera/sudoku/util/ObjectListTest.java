/*
 * Checks that ObjectList keeps its order, size and last item correct after removals by index and
 * by value, and that removing past the end throws.
 */
package calnera.sudoku.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import org.junit.Test;

public class ObjectListTest {

   @Test
   public void removalAtHeadMiddleAndTailKeepsTheLinks() {
      ObjectList list = new ObjectList();
      list.add("a");
      list.add("b");
      list.add("c");
      list.add("d");
      list.add("e");
      assertEquals("a", list.removeAt(0));
      assertEquals("c", list.remove("c"));
      // After two removals the list is b, d, e, so index 2 is the tail e, and d becomes the last
      // item.
      assertEquals("e", list.removeAt(2));
      assertEquals("d", list.last());
      list.add("f");
      assertEquals("[b,d,f]", list.toString());
      assertEquals(3, list.size());
      // Removing a value that is not in the list returns null rather than throwing.
      assertNull(list.remove("x"));
   }

   @Test
   public void removingTheOnlyItemEmptiesTheList() {
      ObjectList list = new ObjectList();
      list.add("a");
      list.removeAt(0);
      assertEquals(0, list.size());
      list.add("b");
      assertEquals("b", list.last());
      assertEquals("[b]", list.toString());
      try {
         list.removeAt(1);
         fail("removed past the end");
      } catch (ArrayIndexOutOfBoundsException expected) {
      }
   }
}
