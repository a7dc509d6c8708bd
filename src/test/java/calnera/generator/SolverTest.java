/*
 * Checks both solvers on the sample and on edge cases: BacktrackSolver built with 2 returns no
 * more than two solutions, and Propagator either solves fully or returns none.
 */
package calnera.generator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class SolverTest {

   @Test
   public void backtrackingFindsTheOneSolutionOfTheSample() {
      Puzzle sample = Puzzle.createSample();
      Puzzle[] found = new BacktrackSolver(2).solve(sample);
      assertEquals(1, found.length);
      assertSolved(sample, found[0]);
   }

   @Test
   public void backtrackingStopsAtItsLimitOnAnOpenGrid() {
      Puzzle[] found = new BacktrackSolver(2).solve(new Puzzle(81));
      assertEquals(2, found.length);
      for (int i = 0; i < found.length; i++) {
         // Each grid found for the empty board is checked for clashes by marking conflicts on it,
         // and the two grids must differ.
         found[i].markConflicts();
         assertFalse(found[i].hasConflicts());
      }
      assertFalse(found[0].toString().equals(found[1].toString()));
   }

   @Test
   public void backtrackingFindsNoneWhenACellHasNoDigitLeft() {
      Puzzle p = new Puzzle(81);
      // cell 0 sees 1 to 8 in its row and 9 in its column
      for (byte digit = 1; digit < 9; digit++) {
         p.setCell(digit, digit);
      }
      // Cell 36 is in column 0, nine cells per row, so this 9 takes the last digit away from cell
      // 0.
      p.setCell(36, (byte) 9);
      assertEquals(0, new BacktrackSolver(2).solve(p).length);
   }

   @Test
   public void propagationSolvesTheSampleBySinglesAndLeavesItAsItWas() {
      Puzzle sample = Puzzle.createSample();
      Puzzle[] solved = new Propagator().solve(sample);
      assertEquals(1, solved.length);
      assertSolved(sample, solved[0]);
      // solve must leave the puzzle it was given with the same text as the sample.
      assertEquals(Puzzle.createSample().toString(), sample.toString());
   }

   @Test
   public void propagationStallsWhereNoCellHasASingle() {
      assertEquals(0, new Propagator().solve(new Puzzle(81)).length);
   }

   /**
    * Compares every cell of the solved grid with the solution held by the original puzzle;
    * BoardGeneratorTest uses it too.
    */
   static void assertSolved(Puzzle puzzle, Puzzle solved) {
      for (int i = 0; i < 81; i++) {
         assertEquals("cell " + i, puzzle.getSolution(i), solved.getCell(i));
      }
   }
}
