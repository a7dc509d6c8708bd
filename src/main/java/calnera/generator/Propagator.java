/*
 * Solves a copy of a puzzle by logic alone. Each pass recomputes all candidate masks, then fills
 * naked singles and then hidden singles, and passes repeat until one fills nothing. The result is
 * a one-element array when the grid ends full and an empty array otherwise, and the caller's
 * puzzle is left unchanged.
 */
package calnera.generator;

public final class Propagator implements Solver {

   public final Puzzle[] solve(Puzzle src) {
      Puzzle p = src.copy();
      int total;
      // Every pass with changes fills at least one empty cell, so there are at most as many passes
      // as empty cells plus one.
      do {
         p.computeCandidates();
         total = fillNakedSingles(p);
         total += fillHiddenSingles(p);
      } while (total != 0);

      Puzzle[] ps;
      if (!p.isFull()) {
         ps = new Puzzle[0];
      } else {
         ps = new Puzzle[1];
         ps[0] = p;
      }

      return ps;
   }

   public static int fillNakedSingles(Puzzle p) {
      int changes = 0;
      int count = p.cellCount();
      for (int i = 0; i < count; i++) {
         if (!p.isEmpty(i)) {
            continue;
         }

         // only keeps the first candidate found; a second candidate, or none at all, leaves 0, so
         // only cells with exactly one candidate are filled.
         byte only = 0;
         for (byte digit=1; digit < 10; digit++) {
            if (!p.hasCandidate(i, digit)) {
               continue;
            }
            if (only > 0) {
               only = 0;
               break;
            }
            only = digit;
         }

         if (only < 1) {
            continue;
         }

         changes++;
         p.setCell(i, only);
         // Peers' masks are narrowed at once, so later cells in the same pass already see this
         // digit.
         p.placeDigit(i, only);
      }
      return changes;
   }

   public static int fillHiddenSingles(Puzzle p) {
      int changes = 0;
      int size = p.cellCount();
      for (int i = 0; i < size; i++) {
         if (!p.isEmpty(i)) {
            continue;
         }

         // At most one digit is placed per cell: the first d that is a hidden single there.
         for (byte d = 1; d < 10; d++) {
            if (!p.isSoleCandidate(i, d)) {
               continue;
            }

            p.setCell(i, d);
            p.placeDigit(i, d);
            changes++;
            break;
         }
      }

      return changes;
   }
}
