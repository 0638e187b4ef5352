package app.executors;

import java.util.concurrent.Executor;

/** Executor that runs a task immediately, on the same thread as the schedule call. */
final class DirectExecutor implements Executor {

  public static final DirectExecutor INSTANCE = new DirectExecutor();

  private DirectExecutor() {}

  /**
   * Runs on the caller's thread, so any exception from the task reaches the caller of execute.
   */
  @Override
  public void execute(Runnable command) {
    command.run();
  }
}
