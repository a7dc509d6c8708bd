/*
 * Builds a Sudoku puzzle from a seed and a difficulty rating, returning null when any stage fails.
 * generate fills the three diagonal boxes with shuffled digits, lets the solver complete the grid,
 * and then hides cells at random. It first hides a batch of hideLimit cells, then hides cells in
 * pairs, keeping each pair only if isSolvable can still fill the grid using naked and hidden
 * singles alone. The single Random field is reseeded at the start of each call, so every random
 * choice below follows from the seed.
 */
package calnera.generator;

import java.util.Random;

import calnera.sudoku.util.Log;
import calnera.sudoku.util.ObjectList;

public final class BoardGenerator
{
    /**
     * Number of filled cells to keep, indexed by rating; for example, rating 1 keeps 33 givens.
     */
    private static final int[] GIVENS_BY_LEVEL = new int[] { 41, 33, 25 };
    /**
     * Boxed digits, where DIGITS[0] holds 1 and DIGITS[8] holds 9; each diagonal box copies them
     * into its own list to draw from.
     */
    private static final Byte[] DIGITS = new Byte[9];
    static
    {
        for (byte n = 1; n < 10; n++)
        {
            DIGITS[n - 1] = new Byte(n);
        }
    }

    private Random random = new Random();
    /**
     * Size of the first batch of hidden cells, which is checked only once after the whole batch is
     * hidden.
     */
    private int hideLimit = 32;

    private Solver solver;

    public BoardGenerator()
    {
        this(32);
    }

    /**
     * Sets up a backtracking solver created with 1 and a first hiding batch of 32 cells.
     */
    private BoardGenerator(final int progressionStrategy)
    {
        solver = new BacktrackSolver(1);
        hideLimit = 32;
    }

    public final Puzzle generate(final long seed, int rating)
    {
        // Ratings outside 0..2 fall back to 1 instead of being rejected.
        if (rating < 0 || rating >= GIVENS_BY_LEVEL.length)
        {
            rating = 1;
        }
        int given = GIVENS_BY_LEVEL[rating];
        random.setSeed(seed);

        // generate a semi random board

        Puzzle b = new Puzzle(81);
        // fill the three boxes on the diagonal
        for (int y = 0; y < 3; y++)
        {
            // collection of all the digits
            ObjectList availableDigits = new ObjectList();
            // Each box gets a fresh list of all nine digits, so it holds 1 to 9 exactly once; the
            // diagonal boxes share no row or column, so this fill cannot conflict.
            for (int i = 0; i < DIGITS.length; i++)
            {
                availableDigits.add(DIGITS[i]);
            }
            // take the digits one by one to inject a random number
            for (byte boxy = (byte) (3 * y), j = boxy; j < boxy + 3; j++)
            {
                // Both loops start at 3*y; for example, y = 1 covers rows and columns 3..5, which
                // is the centre box.
                for (byte x = (byte) (3 * y), i = x; i < x + 3; i++)
                {
                    byte number = removeRandomDigit(availableDigits);
                    b.setCell(b.index(j, i), number);
                }
            }
        }

        // solve the semi random board
        b.markGivens();
        // Only the first solution is used, and an empty array counts as failure.
        Puzzle[] solutions = solver.solve(b);
        b = solutions.length == 0 ? null : solutions[0];
        if (b == null)
        {
            Log.info(this, "couldn't solve random board");
            return null;
        }
        b.resetSolution();
        Log.info(this, "got a solution");

        // starting with a solution now hide numbers
        ObjectList cellIndices = new ObjectList();
        // prepare all the cell indices
        for (int indexCount = b.cellCount(), i = 0; i < indexCount; i++)
        {
            // Indices 0..cellCount-1 are the hiding candidates; removeRandomCells deletes each one
            // it picks, so no cell is hidden twice.
            cellIndices.add(new Integer(i));
        }
        // If the board is no longer solvable by singles after this batch, the whole generation
        // returns null rather than retrying.
        removeRandomCells(b, cellIndices, hideLimit);
        b = isSolvable(b) ? b : null;
        if (b == null)
        {
            Log.info(this, "couldn't hide numbers");
            return null;
        }

        // Further hiding draws only from cells still filled; for example, 81 - 32 leaves 49, and
        // rating 1 then needs 49 - 33 = 16 more hidden.
        ObjectList filledIndices = b.filledCellIndices();
        int left = filledIndices.size();
        int numbersLeft2Hide = left - given;
        Log.info(this, "numbersLeft2Hide: " + numbersLeft2Hide + " left:" + left + " given:" + given);

        if (numbersLeft2Hide > 0)
        {
            b = hideNumbers(b, numbersLeft2Hide, filledIndices);
        }
        if (b == null)
        {
            Log.info(this, "couldn't hide additional numbers");
            return null;
        }

        b.clearErrors();
        b.clearCandidates();
        b.markGivens();
        b.setSeed(seed);
        b.setRating(rating);
        return b;
    }

    private byte removeRandomDigit(final ObjectList digits)
    {
        int size = digits.size();
        if (size == 0)
        {
            // An empty list yields 0, which the nine draws per box never reach.
            return 0;
        }
        int index = Math.abs(random.nextInt()) % size;
        Byte digit = (Byte) digits.get(index);
        digits.removeAt(index);
        return digit.byteValue();
    }

    /**
     * Returns true, if the board can be completely filled by naked and hidden singles.
     */
    private static boolean isSolvable(final Puzzle board)
    {
        int n;
        // Propagation works on a copy so the caller's board keeps its holes; candidates are
        // recomputed each pass because each fill changes them, until a pass fills nothing.
        Puzzle currentBoard = board.copy();
        do
        {
            currentBoard.computeCandidates();
            n = Propagator.fillNakedSingles(currentBoard);
            n += Propagator.fillHiddenSingles(currentBoard);
        } while (n != 0);

        return currentBoard.isFull();
    }

    private Puzzle hideNumbers(final Puzzle board, int n, ObjectList cellIndices)
    {
        Log.info(this, "hiding " + n + " numbers");
        while (n > 0 && cellIndices.size() > 0)
        {
            // Snapshot before each pair so a pair that breaks solvability can be undone with
            // copyFrom.
            Puzzle saved = board.copy();
            // Picked indices leave cellIndices even when the board is restored, so a rejected cell
            // is never tried again, which makes the loop end.
            int hidden = removeRandomCells(board, cellIndices, 2);
            if (hidden == 0)
            {
                return null;
            }

            if (isSolvable(board))
            {
                // n can drop below zero; for example, n = 1 minus a hidden pair gives -1, one cell
                // more than asked.
                n -= hidden;
            }
            else
            {
                board.copyFrom(saved);
            }
        }

        Log.info(this, "numbers left to hide: " + n);

        // accept at most 4 numbers left to hide
        if (n > 4)
        {
            return null;
        }

        return board;
    }

    private int removeRandomCells(final Puzzle b, final ObjectList cellIndices, final int count)
    {
        int hidden = 0;

        for (int i = 0; i < count; i++)
        {
            int size = cellIndices.size();
            if (size == 0)
            {
                return hidden;
            }
            int index = Math.abs(random.nextInt()) % size;
            Integer choosenIndex = (Integer) cellIndices.get(index);
            cellIndices.removeAt(index);
            b.setCell(choosenIndex.intValue(), (byte) 0);
            hidden++;
        }
        return hidden;
    }
}
