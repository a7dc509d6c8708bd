/*
 * Extends Board with game state: which cells are givens, which are flagged as clashing, a stored
 * solution, timing, a rating, a seed and a uniqueness flag. markGivens fixes the current digits as
 * givens. After that, reset empties only the other cells and markConflicts starts only from them.
 * copy and copyFrom duplicate every array and field, and write and read stream all of this state
 * in one fixed order.
 */
package calnera.generator;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class Puzzle extends Board {

   /**
    * 1 marks a given cell, as set by markGivens; reset empties only cells marked 0.
    */
   private byte[] fixed;
   /**
    * 1 marks a cell caught in a clash by markConflicts; clearErrors and reset set every entry back
    * to 0.
    */
   private byte[] errors;
   /**
    * Set when markConflicts flags any cell; cleared by clearErrors and reset.
    */
   private boolean conflictFound;
   private byte[] solution;
   private boolean completed;
   private int rating;
   private long seed;
   /**
    * Sum of the times passed to addTime and complete; it stops growing once completed is set.
    */
   private long solveTime;
   private boolean unique;

   public Puzzle(int count) {
      super(count);
      fixed = new byte[count];
      errors = new byte[count];
      solution = new byte[count];
   }

   public final int getRating() {
      return rating;
   }

   public final void setRating(int rating) {
      this.rating = rating;
   }

   public final void setSeed(long seed) {
      this.seed = seed;
   }

   public final void setUnique(boolean unique) {
      this.unique = unique;
   }

   /**
    * Returns the grid to its givens: non-fixed cells become 0, all masks and error flags are
    * cleared, and timing and completion start over. Rating, seed, solution and unique are kept.
    */
   public final void reset() {
      int count = cellCount();
      for (int i = 0; i < count; i++) {
         candidates[i] = 0;
         errors[i] = 0;
         if (isFixed(i)) {
            continue;
         }
         cells[i] = 0;
      }
      conflictFound = false;
      solveTime = 0;
      completed = false;
   }

   public final boolean isFixed(int i) {
      return fixed[i] == 1;
   }

   /**
    * Adds the final time only once; after the first call, this method and addTime both ignore
    * further time.
    */
   public final void complete(long time) {
      if (completed) {
         return;
      }
      solveTime += time;
      completed = true;
   }

   /**
    * Fixes whatever digits are in the grid now, so it belongs after the givens are loaded and
    * before any other cell is filled.
    */
   public final void markGivens() {
      int count = cellCount();
      for (int i = 0; i < count; i++) {
         if (getCell(i) == 0) {
            fixed[i] = 0;
         } else {
            fixed[i] = 1;
         }
      }
   }

   public final boolean isError(int i) {
      return errors[i] == 1;
   }

   public final void addTime(long time) {
      if (completed) {
         return;
      }
      solveTime += time;
   }

   public final boolean hasConflicts() {
      return conflictFound;
   }

   public final byte getSolution(int idx) {
      return solution[idx];
   }

   public final void clearErrors() {
      conflictFound = false;
      int length = errors.length;
      for (int i = 0; i < length; i++) {
         errors[i] = 0;
      }
   }

   /**
    * For each filled cell that is not a given, flags that cell and every row, column or box peer
    * holding the same digit, whether a given or not. Flags are only ever set here, so clearErrors
    * must run first to drop stale ones.
    */
   public final void markConflicts() {
      int length = cells.length;
      for (int i = 0; i < length; i++) {
         if (isFixed(i)) {
            continue;
         }

         byte digit = getCell(i);
         if (digit == 0) {
            continue;
         }

         int col = column(i);
         int row = row(i);
         for (int k = 0; k < side; k++) {
            int id = index(col, k);
            if (getCell(id) == digit && k != row) {
               errors[id] = 1;
               errors[i] = 1;
               conflictFound = true;
            }

            id = index(k, row);
            if (getCell(id) == digit && k != col) {
               errors[id] = 1;
               errors[i] = 1;
               conflictFound = true;
            }
         }

         int colBox = col - col % 3;
         int rowBox = row - row % 3;
         for (int cl = 0; cl < 3; cl++) {
            for (int rl = 0; rl < 3; rl++) {
               int cc = colBox + cl;
               int cr = rowBox + rl;
               if (cc != col || cr != row) {
                  int id = index(cc, cr);
                  if (getCell(id) != digit) {
                     continue;
                  }

                  errors[id] = 1;
                  errors[i] = 1;
                  conflictFound = true;
               }
            }
         }
      }
   }

   public final boolean isCompleted() {
      return completed;
   }

   public final long getSolveTime() {
      return solveTime;
   }

   /**
    * Stores the current grid as the solution; copySolution copies as many values as cells holds.
    */
   final void resetSolution() {
      copySolution(cells);
   }

   private void copySolution(byte[] values) {
      int count = values.length;
      System.arraycopy(values, 0, solution, 0, count);
   }

   public final Puzzle copy() {
      Puzzle p = new Puzzle(cells.length);
      p.copyFrom(this);
      return p;
   }

   /**
    * Deep copy: every array is copied element by element, so later changes to src do not reach
    * this puzzle. Both puzzles must have the same cell count.
    */
   public final void copyFrom(Puzzle src) {
      super.copyCellsFrom(src);
      int count = cells.length;
      System.arraycopy(src.fixed, 0, fixed, 0, count);
      System.arraycopy(src.errors, 0, errors, 0, count);
      System.arraycopy(src.solution, 0, solution, 0, count);
      conflictFound = src.conflictFound;
      completed = src.completed;
      rating = src.rating;
      seed = src.seed;
      solveTime = src.solveTime;
      unique = src.unique;
   }

   /**
    * Givens of the built-in sample, row by row, with 0 for an empty cell.
    */
   private static byte[] SAMPLE_CELLS = {9, 0, 0, 0, 0, 0, 0, 0, 3,
         0, 0, 7, 0, 0, 4, 0, 0, 0,
         3, 0, 0, 0, 8, 0, 0, 5, 2,
         0, 4, 0, 0, 0, 0, 0, 2, 0,
         0, 9, 0, 0, 0, 8, 3, 0, 6,
         0, 0, 0, 0, 0, 0, 9, 0, 1,
         0, 0, 0, 0, 1, 0, 0, 0, 0,
         0, 0, 0, 6, 0, 3, 5, 0, 0,
         7, 8, 0, 0, 0, 9, 0, 0, 0,};

    /**
     * Complete grid that createSample copies into the sample's solution array.
     */
    private static byte[] SAMPLE_SOLUTION = {9, 6, 8, 5, 7, 2, 4, 1, 3,
          2, 5, 7, 1, 3, 4, 6, 9, 8,
          3, 1, 4, 9, 8, 6, 7, 5, 2,
          6, 4, 3, 7, 9, 1, 8, 2, 5,
          5, 9, 1, 4, 2, 8, 3, 7, 6,
          8, 7, 2, 3, 6, 5, 9, 4, 1,
          4, 3, 5, 8, 1, 7, 2, 6, 9,
          1, 2, 9, 6, 4, 3, 5, 8, 7,
          7, 8, 6, 2, 5, 9, 1, 3, 4,};

   static {
      byte[] altSolution = {9, 0, 8, 5, 7, 2, 4, 1, 3,
            2, 0, 7, 1, 3, 4, 6, 9, 8,
            3, 1, 4, 9, 8, 6, 7, 5, 2,
            6, 4, 3, 7, 9, 1, 8, 2, 5,
            5, 9, 1, 4, 2, 8, 3, 7, 6,
            8, 7, 2, 3, 6, 5, 9, 4, 1,
            4, 3, 5, 8, 1, 7, 2, 6, 9,
            1, 2, 9, 6, 4, 3, 5, 8, 7,
            7, 8, 6, 2, 5, 9, 1, 3, 4,};
   }

   /**
    * Builds the sample: the givens go into cells, the full grid into solution, and every nonzero
    * cell is marked fixed, with seed and rating set to fixed values. Candidate masks stay 0 until
    * computeCandidates runs.
    */
   public static Puzzle createSample() {
      Puzzle p = new Puzzle(SAMPLE_CELLS.length);

      System.arraycopy(SAMPLE_CELLS, 0, p.cells, 0, SAMPLE_CELLS.length);
      p.copySolution(SAMPLE_SOLUTION);
      p.markGivens();
      p.seed = 1153346174757L;
      p.rating = 5800;
      return p;
   }

   /**
    * One line per row, with 1 for a flagged cell and . for any other; the text begins with a line
    * break.
    */
   public final String formatErrors() {
      StringBuffer txt = new StringBuffer();
      appendGridCells(errors, txt, ".", "");
      return txt.toString();
   }

   private void appendGrid(byte[] grid, StringBuffer txt) {
      appendGridCells(grid, txt, ".", "");
   }

   /**
    * Starts a new line before each row. 0 prints as empty, and delim follows every cell.
    */
   private void appendGridCells(byte[] values, StringBuffer text, String empty, String delim) {
      // With side 9 and 81 values, i of 0, 9, ..., 72 each start a new line, which gives 9 lines
      // and a leading line break.
      for (int i = 0; i < values.length; i++) {
         if (i % side == 0) {
            text.append("\n");
         }

         int v = values[i];
         if (v == 0) {
            text.append(empty);
         } else {
            text.append(v);
         }
         text.append(delim);
      }
   }

   /**
    * Stream layout for 81 cells: 81 cell bytes, 324 bytes of masks, 81 fixed, 81 errors, 1 flag,
    * 81 solution, 1 flag, 4 rating, 8 seed, 8 time and 1 flag, 671 bytes in all; read must consume
    * the same order.
    */
   public final void write(DataOutputStream os) throws IOException {
      int size = cells.length;
      os.write(cells, 0, size);
      for (int i = 0; i < size; i++) {
         os.writeInt(candidates[i]);
      }
      os.write(fixed, 0, size);
      os.write(errors, 0, size);
      os.writeBoolean(conflictFound);
      os.write(solution, 0, size);
      os.writeBoolean(completed);
      os.writeInt(rating);
      os.writeLong(seed);
      os.writeLong(solveTime);
      os.writeBoolean(unique);
   }

   /**
    * Overwrites this puzzle in place; sizes are not stored in the stream, so its cell count must
    * equal the one that was written.
    */
   public final void read(DataInputStream is) throws IOException {
      int size = cells.length;
      is.readFully(cells, 0, size);
      for (int i = 0; i < size; i++) {
         candidates[i] = is.readInt();
      }
      is.readFully(fixed, 0, size);
      is.readFully(errors, 0, size);
      conflictFound = is.readBoolean();
      is.readFully(solution, 0, size);
      completed = is.readBoolean();
      rating = is.readInt();
      seed = is.readLong();
      solveTime = is.readLong();
      unique = is.readBoolean();
   }

   /**
    * Debug text: rating and seed, then the cell, fixed, error and solution grids with . for 0,
    * then completed and unique.
    */
   public final String toString() {
      StringBuffer txt = new StringBuffer();
      txt.append("rating:");
      txt.append(rating);
      txt.append(" seed:");
      txt.append(seed);
      txt.append("\n");
      txt.append("puzzle:");
      appendGrid(cells, txt);
      txt.append("\n");
      txt.append("immutable:");
      appendGrid(fixed, txt);
      txt.append("\n");
      txt.append("error:");
      appendGrid(errors, txt);
      txt.append("solution:");
      appendGrid(solution, txt);
      txt.append("\ncompleted:");
      txt.append(completed);
      txt.append("\nunique:");
      txt.append(unique);
      return txt.toString();
   }
}
