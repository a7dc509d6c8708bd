/*
 * Checks that BoardGenerator builds puzzles at each level whose givens equal the solution and
 * whose other cells are empty. The number of givens must lie near a target for the rating, and
 * Propagator must solve the puzzle by singles to that same solution.
 */
package calnera.generator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class BoardGeneratorTest
{
    @Test
    public void eachLevelLeavesItsGivensAndSolvesBySinglesToItsSolution()
    {
        final int[] givens = {41, 33, 25};
        final BoardGenerator generator = new BoardGenerator();
        // level 3 is out of range and falls back to 1
        for (int level = 0; level <= 3; level++)
        {
            // The rating, not the level, indexes givens, so level 3 is checked against 33 and must
            // have between 32 and 37 fixed cells.
            final int rating = level < 3 ? level : 1;
            final Puzzle p = generate(generator, level);
            assertEquals(rating, p.getRating());

            int fixed = 0;
            for (int i = 0; i < 81; i++)
            {
                if (p.isFixed(i))
                {
                    fixed++;
                    assertEquals(p.getSolution(i), p.getCell(i));
                }
                else
                {
                    assertEquals(0, p.getCell(i));
                }
            }
            assertTrue("level " + level + " has " + fixed + " givens",
                       fixed >= givens[rating] - 1 && fixed <= givens[rating] + 4);

            final Puzzle[] solved = new Propagator().solve(p);
            assertEquals(1, solved.length);
            SolverTest.assertSolved(p, solved[0]);
        }
    }

    private static Puzzle generate(final BoardGenerator generator, final int level)
    {
        // Tries seeds 1, 2, 3 and on until generate returns a puzzle rather than null; the loop
        // has no bound, so a level that always gave null would hang the test.
        for (long seed = 1;; seed++)
        {
            final Puzzle p = generator.generate(seed, level);
            if (p != null)
            {
                return p;
            }
        }
    }
}
