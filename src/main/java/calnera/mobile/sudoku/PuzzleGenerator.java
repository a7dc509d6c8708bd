package calnera.mobile.sudoku;

import calnera.generator.BacktrackSolver;
import calnera.generator.BoardGenerator;
import calnera.generator.Puzzle;
import calnera.generator.Solver;
import calnera.sudoku.util.Log;

/**
 * Generates Sudoku puzzles using a pair of Generator and Solver
 * components on separate thread.
 */
public final class PuzzleGenerator extends Thread {
  
  // tool set
  private BoardGenerator generator = new BoardGenerator();
  private Solver solver = new BacktrackSolver(2);
  
  // thread status
  private boolean busy;
  private volatile boolean cancelled;
  private volatile boolean stopped;
  
  // callback
  private GameController listener;
  
  // context
  private int difficulty = 0;

  public PuzzleGenerator(final GameController listener) {
    super("Thinker");
    this.listener = listener;
  }
  
  public final synchronized boolean isBusy() {
    return busy;
  }
  
  /**
   * Also callable while a job runs: that job picks up the new difficulty on its next attempt, and
   * cancelled is cleared again.
   */
  public final synchronized void startGeneration(final int difficulty) {
    if (busy) Log.info(this, "still thinking...");
    this.difficulty = difficulty;
    busy = true;
    cancelled = false;
    notifyAll(); // awake!
  }
  
  public final synchronized void shutdown() {
    stopped = true;
    notifyAll(); // wake up!
  }

  /**
   * Ignored when idle. The flag is checked only between attempts, so a generate or solve call in
   * progress runs to its end.
   */
  public final synchronized void cancel() {
    if (!busy) return;
    cancelled = true;
  }
  
  public final void run() {
    
    while (!stopped) {
      
      // wait until invoked
      synchronized(this) {
        while (!busy && !stopped) {
          try {
            wait(); // wake up when startGeneration() or shutdown() is called
          } catch (InterruptedException ie) {
            // ignore
          }
        }
      }
      // A stop, whether idle or with a job pending, leaves before generating.
      if (stopped) break;
      
      // started: perform puzzle generation
      try {
        Log.info(this, "generation started");
        
        long now = System.currentTimeMillis();
        long start = now, dur = now;

        // A job ends after 15 attempts or once more than 60000 ms have passed since it started,
        // whichever comes first.
        final int attemptCount = 15;
        Puzzle puzzle = null;
        Puzzle fallback = null;
        for (int i=0; i<attemptCount; i++) {

          now = System.currentTimeMillis();
          // Adding the attempt number gives each attempt its own seed, even within one millisecond.
          puzzle= generator.generate(now + i, difficulty);
          dur = System.currentTimeMillis() - start;

          if (cancelled || dur > 60000) break;
          
          // no uniqueness test required above level 0
          if (puzzle != null && difficulty > 0) break;
          
          // level 0 requires unique puzzle
          if (puzzle != null) {
            // Kept as fallback: if a later attempt returns null, this candidate is delivered
            // without the unique mark.
            fallback = puzzle;   
            Puzzle[] solutions = solver.solve(puzzle);
            dur = System.currentTimeMillis() - start;

            // do we have unique? break if so
            if (solutions.length == 1) {
              // Unique means solve returned exactly one result.
              Log.info(this, "unique at " + (i+1) + " attempt");
              puzzle.setUnique(true);
              break;
            }
            
            // avoid computing too long
            if (cancelled || dur > 60000) break;
          }
        }
        
        Log.info(this, "generation took: " + dur + " millis");
        if (puzzle == null && fallback != null) {
          Log.info(this, "might not be unique");
          puzzle = fallback;
        }
        
        // With no candidate at all, the sample puzzle keeps the listener from ever receiving null.
        if (puzzle == null) {
          Log.info(this, "couldn't generate from " + attemptCount + " trials in " + dur + " millis.");
          // fall back to a sample puzzle
          puzzle = Puzzle.createSample();
        }

        // deliver results
        if (!stopped && !cancelled && listener != null) {
          // Results of cancelled or stopped jobs are dropped.
          listener.setPuzzle(puzzle);
        }
      } catch (Throwable t) {
          Log.info(this, t.getMessage());
          t.printStackTrace();
      }
      
      // ready to get another job
      synchronized (this) {
        busy = false;
        cancelled = false;
      }
    }
  }
}
