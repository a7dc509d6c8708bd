/*
 * Holds a square grid of digits in row-major order, with 0 for empty, plus one bit mask per cell
 * of the digits still possible there. computeCandidates builds the masks from scratch and
 * placeDigit narrows them after a cell is filled. The solvers read the masks through hasCandidate,
 * isSoleCandidate and conflicts. Row and column arithmetic uses side, while box arithmetic uses
 * fixed 3x3 boxes, which match side 9, that is 81 cells.
 */
package calnera.generator;

import calnera.sudoku.util.ObjectList;

public class Board {
   protected byte[] cells;
   // per cell a bit mask: bit d is set while digit d is still possible
   protected int[] candidates;
   /**
    * Row and column length, taken as the square root of the cell count: 81 cells give 9.
    */
   protected int side;

   public Board(int count) {
      cells = new byte[count];
      candidates = new int[count];
      side = (int) Math.sqrt(count);
   }

   public final int cellCount() {
      return cells.length;
   }

   /**
    * Row-major: with side 9, index(4, 2) is 22, and column(22) and row(22) give back 4 and 2.
    */
   public final int index(int c, int row) {
      return row * side + c;
   }

   public final int column(int i) {
      return i % side;
   }

   public final int row(int i) {
      return i / side;
   }

   public final byte getCell(int idx) {
      return cells[idx];
   }

   public final byte valueAt(int c, int row) {
      return cells[index(c, row)];
   }

   public final void setCell(int i, byte digit) {
      cells[i] = digit;
   }

   public final boolean isEmpty(int i) {
      return cells[i] == 0;
   }

   public final boolean hasCandidates(int i) {
      return candidates[i] != 0;
   }

   /**
    * Hidden-single test for an empty cell: true if idx has digit as a candidate and no other empty
    * cell of its column, or else of its row, or else of its 3x3 box, still has it. Each count
    * includes idx itself, so a count of 1 means idx is the only place; counting stops at 2.
    */
   public final boolean isSoleCandidate(int idx, byte digit) {
      if (!hasCandidate(idx, digit)) {
         return false;
      }

      int count = 0;
      int c = idx % side;
      for (int r = 0; r < side; r++) {
         int i = index(c, r);
         if (cells[i] != 0) {
            continue;
         }

         if (!hasCandidate(i, digit)) {
            continue;
         }

         count++;
         if (count > 1) {
            break;
         }
      }

      if (count == 1) {
         return true;
      }

      count = 0;
      int r = idx / side;
      for (int cl = 0; cl < side; cl++) {
         int i = index(cl, r);
         if (cells[i] != 0) {
            continue;
         }

         if (!hasCandidate(i, digit)) {
            continue;
         }

         count++;
         if (count > 1) {
            break;
         }
      }

      if (count == 1) {
         return true;
      }

      count = 0;
      // Top-left corner of the box, e.g. column 7 and row 4 give the corner (6, 3).
      int cb = c - c % 3;
      int rb = r - r % 3;
      for (int x = 0; x < 3; x++) {
         for (int y = 0; y < 3; y++) {
            int i = index(cb + x, rb + y);
            if (cells[i] != 0) {
               continue;
            }

            if (!hasCandidate(i, digit)) {
               continue;
            }

            count++;
            if (count > 1) {
               return false;
            }
         }
      }

      return count == 1;
   }

   /**
    * Tests bit digit of the mask, e.g. digit 4 checks 1 << 4, which is 16.
    */
   public final boolean hasCandidate(int i, int digit) {
      return (candidates[i] & (1 << digit)) != 0;
   }

   /**
    * Removes digit from the mask at idx and at each empty cell sharing its row, column or box;
    * other bits at idx stay, and the masks of filled peers are left alone.
    */
   public final void placeDigit(int idx, byte digit) {
      setCandidate(idx, digit, false);
      int c = idx % side;
      int r = idx / side;
      for (int i = 0; i < side; i++) {
         if (i != r) {
            int id = index(c, i);
            if (cells[id] == 0) {
               setCandidate(id, digit, false);
            }
         }

         if (i != c) {
            int id = index(i, r);
            if (cells[id] == 0) {
               setCandidate(id, digit, false);
            }
         }
      }

      int cb = c - c % 3;
      int rb = r - r % 3;
      for (int cl = 0; cl < 3; cl++) {
         for (int rl = 0; rl < 3; rl++) {
            int cc = cb + cl;
            int cr = rb + rl;
            if (cc == c && cr == r) {
               continue;
            }

            int i = index(cc, cr);
            if (cells[i] == 0) {
               setCandidate(i, digit, false);
            }
         }
      }
   }

   /**
    * True if another cell of the row, column or box already holds digit; the cell idx itself is
    * ignored, and 0 never conflicts.
    */
   final boolean conflicts(int idx, byte digit) {
      if (digit == 0) {
         return false;
      }

      int c = idx % side;
      int r = idx / side;
      for (int i = 0; i < side; i++) {
         int id = index(c, i);
         if (cells[id] == digit && i != r) {
            return true;
         }

         id = index(i, r);
         if (cells[id] == digit && i != c) {
            return true;
         }
      }

      int cb = c - c % 3;
      int rb = r - r % 3;
      for (int cl = 0; cl < 3; cl++) {
         for (int il = 0; il < 3; il++) {
            int cc = cb + cl;
            int rr = rb + il;
            if (cc == c && rr == r) {
               continue;
            }

            int i = index(cc, rr);
            if (cells[i] == digit) {
               return true;
            }
         }
      }

      return false;
   }

   public final void setCandidate(int i, int digit, boolean v) {
      if (v) {
         candidates[i] |= 1 << digit;
      } else {
         candidates[i] &= ~(1 << digit);
      }
   }

   /**
    * Rebuilds every mask from the digits alone: filled cells get 0, and an empty cell gets bit d
    * for each digit 1 to 9 held by none of its peers. E.g. with 3 and 5 in its row and 9 in its
    * column, bits 1, 2, 4, 6, 7 and 8 remain, giving mask 470; bit 0 is never used.
    */
   public final void computeCandidates() {
      int size = candidates.length;
      for (int i = 0; i < size; i++) {
         candidates[i] = 0;
         if (cells[i] != 0) {
            continue;
         }

         int col = i % side;
         int row = i / side;
         for (int digit = 1; digit <= 9; digit++) {
            boolean blocked = false;
            for (int k = 0; k < side; k++) {
               if (valueAt(col, k) == digit && k != row) {
                  blocked = true;
                  break;
               }
               if (valueAt(k, row) == digit && k != col) {
                  blocked = true;
                  break;
               }
            }

            if (blocked) {
               continue;
            }

            int boxCol = col - col % 3;
            int boxRow = row - row % 3;
            // The inner break only leaves the by loop, so the !blocked test in the outer loop ends
            // the box scan.
            for (int bx = 0; bx < 3 && !blocked; bx++) {
               for (int by = 0; by < 3; by++) {
                  int c = boxCol + bx;
                  int r = boxRow + by;
                  if (c != col || r != row) {
                     if (valueAt(c, r) == digit) {
                        blocked = true;
                        break;
                     }
                  }
               }
            }

            if (blocked) {
               continue;
            }

            setCandidate(i, digit, true);
         }
      }
   }

   public final void clearCandidates() {
      int size = candidates.length;
      for (int i = 0; i < size; i++) {
         candidates[i] = 0;
      }
   }

   public final boolean isFull() {
      int size = cells.length;
      for (int i = 0; i < size; i++) {
         if (cells[i] == 0) {
            return false;
         }
      }
      return true;
   }

   /**
    * Indices of the filled cells in ascending order, boxed as Integer.
    */
   final ObjectList filledCellIndices() {
      ObjectList indices = new ObjectList();
      int size = cells.length;
      for (int i = 0; i < size; i++) {
         if (isEmpty(i)) {
            continue;
         }

         indices.add(new Integer(i));
      }
      return indices;
   }

   /**
    * Copies digits and candidate masks only; src must have at least as many cells as this board.
    */
   public final void copyCellsFrom(Board src) {
      int count = cells.length;
      System.arraycopy(src.cells, 0, cells, 0, count);
      System.arraycopy(src.candidates, 0, candidates, 0, count);
   }

   /**
    * Returns a Puzzle rather than a plain Board, holding this board's digits and masks; its other
    * Puzzle fields keep their defaults.
    */
   public final Board duplicate() {
      Puzzle p = new Puzzle(cells.length);
      p.copyCellsFrom(this);
      return p;
   }
}
