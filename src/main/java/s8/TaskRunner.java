/*
 * Lazily makes one shared instance whose handler posts each runnable to the main looper's queue,
 * so it runs later on the main thread, never inline.
 */
package s8;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread.
 */
public class TaskRunner {
    private static TaskRunner instance;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static TaskRunner getInstance() {
        if (instance == null) {
            instance = new TaskRunner();
        }
        return instance;
    }

    public void runOnUiThread(Runnable r) {
        handler.post(r);
    }
}
