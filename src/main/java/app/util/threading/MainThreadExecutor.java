package app.util.threading;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * Executor that executes Runnables on the main thread
 */
public enum MainThreadExecutor implements Executor {

    /**
     * Single enum constant, so there is only one shared instance.
     */
    INSTANCE;

    /**
     * Bound to the main looper when the class loads, so execute can be called from any thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Run the given Runnable on the main thread
     */
    @Override
    public void execute(Runnable runnable) {
        // Always queues the runnable, even on the main thread, so it never runs inline within
        // execute.
        mainHandler.post(runnable);
    }
}
