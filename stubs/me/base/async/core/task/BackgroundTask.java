// Stand-in for me.base.async.core.task.BackgroundTask (the maker's own library, not served): runs
// runInBackground() on a background thread, one task after another in the order they were executed, and
// hands the result to deliver() on the main looper. A task that throws delivers nothing; the
// failure goes to the async tasks' log (me.logging.TaskLogger).
package me.base.async.core.task;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import me.logging.TaskLogger;

public abstract class BackgroundTask<Params, Progress, Result> {

    private static final ExecutorService SERIAL = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "BackgroundTask");
        t.setDaemon(true);
        return t;
    });

    protected abstract Result runInBackground();

    /** Called on the main thread with the result of runInBackground(). */
    protected void deliver(Result result) {
    }

    public void execute() {
        Handler main = new Handler(Looper.getMainLooper());
        SERIAL.execute(() -> {
            final Result result;
            try {
                result = runInBackground();
            } catch (RuntimeException e) {
                TaskLogger.log(getClass().getName() + " failed: " + Log.getStackTraceString(e));
                return;
            }
            main.post(() -> deliver(result));
        });
    }
}
