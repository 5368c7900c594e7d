// Stand-in for me.base.async.core.task.BackgroundTask (the maker's own library, not served): runs
// runInBackground() on a background thread, one task after another in the order they were executed, and
// hands the result to deliver() on the main looper.
package me.base.async.core.task;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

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
                Log.e("BackgroundTask", "runInBackground failed", e);
                return;
            }
            main.post(() -> deliver(result));
        });
    }
}
