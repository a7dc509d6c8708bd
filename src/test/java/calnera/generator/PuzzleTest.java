/*
 * Exercises Puzzle on the sample board: marking and clearing conflicts, a reset back to the
 * sample, solve time that stops growing once the puzzle is completed, and a write and read round
 * trip of a played board through data streams.
 */
package calnera.generator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;

import org.junit.Test;

public class PuzzleTest {

   @Test
   public void conflictsFlagBothCellsOfEachClashInRowColumnAndBox() {
      Puzzle p = Puzzle.createSample();
      p.setCell(40, (byte) 6); // row 4 holds a given 6 at 44
      p.setCell(31, (byte) 1); // column 4 holds a given 1 at 58
      p.setCell(30, (byte) 8); // the centre box holds a given 8 at 41
      p.markConflicts();
      assertTrue(p.hasConflicts());
      for (int i = 0; i < 81; i++) {
         // Each entered cell and the given it repeats must both be flagged, and no other cell may
         // be.
         boolean clash = i == 40 || i == 44 || i == 31 || i == 58 || i == 30 || i == 41;
         assertEquals("cell " + i, clash, p.isError(i));
      }

      p.clearErrors();
      assertFalse(p.hasConflicts());
      assertFalse(p.isError(40));
   }

   @Test
   public void resetKeepsGivensAndSolutionAndClearsThePlay() {
      Puzzle p = played();
      p.reset();
      // Matching a fresh sample's text shows that the 8 entered at 40 is gone.
      assertEquals(Puzzle.createSample().toString(), p.toString());
      assertFalse(p.hasCandidates(39));
      assertFalse(p.hasConflicts());
      assertEquals(0, p.getSolveTime());
   }

   @Test
   public void completionCountsTimeOnlyOnce() {
      Puzzle p = new Puzzle(81);
      p.addTime(300);
      // Time added before completion and the completion time both count, 300 + 200 = 500; the
      // second complete and the later addTime must change nothing.
      p.complete(200);
      p.complete(50);
      p.addTime(10);
      assertTrue(p.isCompleted());
      assertEquals(500, p.getSolveTime());
   }

   @Test
   public void readGivesBackWhatWriteStored() throws IOException {
      Puzzle p = played();
      p.setUnique(true);
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      p.write(new DataOutputStream(bytes));
      // A played puzzle with the unique flag set must take exactly 671 bytes, so any change to the
      // stored fields changes this count.
      assertEquals(671, bytes.size());

      Puzzle q = new Puzzle(81);
      q.read(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
      assertEquals(p.toString(), q.toString());
      assertTrue(q.hasCandidate(39, 5));
      assertTrue(q.hasConflicts());
      assertEquals(1234, q.getSolveTime());

      try {
         // Cutting off the last byte must make read fail with EOFException rather than return a
         // partial puzzle.
         q.read(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray(), 0, 670)));
         fail("read a short stream");
      } catch (EOFException expected) {
      }
   }

   /**
    * The sample with a clashing 8 entered at 40, a mark at 39, and completed in 1234 ms.
    */
   private static Puzzle played() {
      Puzzle p = Puzzle.createSample();
      p.setCell(40, (byte) 8);
      p.setCandidate(39, 5, true);
      p.markConflicts();
      p.complete(1234);
      return p;
   }
}
