/*
 * Common entry point of BacktrackSolver and Propagator, returning solved puzzles as an array.
 */
package calnera.generator;

public interface Solver {

   Puzzle[] solve(Puzzle puzzle);
}
