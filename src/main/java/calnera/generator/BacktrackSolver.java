/*
 * Finds up to maxSolutions completions of a puzzle by a depth-first search over the cells in index
 * order. The working Board is copied from the puzzle once and its candidates are computed once. It
 * is then filled and cleared in place, and each full grid is duplicated and at the end copied into
 * a new Puzzle.
 */
package calnera.generator;

import calnera.sudoku.util.ObjectList;

public final class BacktrackSolver implements Solver {
   private int maxSolutions;
   private ObjectList solutions = new ObjectList();
   private Puzzle puzzle;

   public BacktrackSolver(int maxSolutions) {
      this.maxSolutions = maxSolutions;
   }

   public final Puzzle[] solve(Puzzle p) {
      puzzle = p;
      Board board = new Board(p.cellCount());
      board.copyCellsFrom(p);
      board.computeCandidates();
      solutions.clear();
      search(board, 0);
      int size = solutions.size();
      Puzzle[] puzzles = new Puzzle[size];
      for (int i = 0; i < size; i++) {
         Board b = (Board) solutions.get(i);
         Puzzle sol = new Puzzle(b.cellCount());
         sol.copyCellsFrom(b);
         puzzles[i] = sol;
      }
      return puzzles;
   }

   private void search(Board board, int idx) {
      if (solutions.size() >= maxSolutions) {
         return;
      }

      // Index 81 means every cell holds a digit; the board keeps changing after this point, so the
      // grid is stored as a copy.
      if (idx >= 9 * 9) {
         solutions.add(board.duplicate());
         return;
      }

      if (!puzzle.isEmpty(idx)) {
         search(board, idx + 1);
         return;
      }

      for (byte digit = 1; digit <= 9; digit++) {
         if (!board.hasCandidate(idx, digit)) {
            continue;
         }

         // Candidate masks reflect only the starting grid, so digits placed during the search are
         // checked here instead.
         if (board.conflicts(idx, digit)) {
            continue;
         }

         board.setCell(idx, digit);
         search(board, idx + 1);
         // With maxSolutions 2, a result of length 1 means the whole tree was searched and only
         // one solution exists.
         if (solutions.size() >= maxSolutions) {
            return;
         }

         // Clearing the trial digit keeps conflicts from seeing it when later cells and digits are
         // tried.
         board.setCell(idx, (byte) 0);
      }
   }
}
