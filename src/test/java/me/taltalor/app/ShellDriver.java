package me.taltalor.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import me.base.async.core.task.BackgroundTask;
import me.dt.libbase.config.LibConfigManager;
import me.dt.libbase.net.retrofit.RetrofitClient;
import me.dt.libok.OkHttpManager;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import standin.InstagramServer;
import standin.OwnServer;

/**
 * Runs the app's screens as Android would under Robolectric: the stand-in servers on localhost with
 * the settings pointed at them, the launcher activity, then every activity the app starts, while
 * finished ones are destroyed.
 */
public class ShellDriver {

    public static OwnServer ownServer;
    public static InstagramServer instagramServer;

    public final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();
    public final List<Intent> external = new ArrayList<>();

    /** Starts the stand-in servers once and points the app's host settings at them (again, if others moved them). */
    public static synchronized void startServers() throws Exception {
        if (ownServer == null) {
            ownServer = OwnServer.start();
            instagramServer = InstagramServer.start();
        }
        System.setProperty("taltalor.server.url", ownServer.baseUrl());
        System.setProperty("taltalor.risk.url", ownServer.baseUrl());
        instagramServer.pointClient();
    }

    /**
     * Waits until every call the app made to its own server (RetrofitClient) and to Instagram
     * (OkHttpManager's client) has answered, the background tasks (BackgroundTask, the databases)
     * are done and the main looper has run the answers, including the calls and tasks those answers
     * start (register goes on to login, a refresh's profile to its lists, an analysis to its save).
     * A test that leaves none running leaves no answer behind to land in the next test's account
     * (InsApiManager's counters and lists are the process's, so a late answer counts in the next
     * refresh). After a page starts its refresh, it waits for that refresh to end.
     */
    public static void settle() {
        long end = System.currentTimeMillis() + 30000;
        int quiet = 0;
        while (quiet < 2) {
            shadowOf(Looper.getMainLooper()).idle();
            if (callsDone() && shadowOf(Looper.getMainLooper()).isIdle()) {
                drainBackgroundTasks(end);
                shadowOf(Looper.getMainLooper()).idle();
                quiet = callsDone() && shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
                continue;
            }
            quiet = 0;
            pause(end, "calls still running");
        }
    }

    private static boolean callsDone() {
        Dispatcher ins = OkHttpManager.getInstance().getOkHttpClient().dispatcher();
        int calls = ins.runningCallsCount() + ins.queuedCallsCount();
        // Before the app's start has set up the library config there is no own-server client yet.
        if (LibConfigManager.getInstance().getApplication() != null) {
            Dispatcher own = ((OkHttpClient) RetrofitClient.getClient().callFactory()).dispatcher();
            calls += own.runningCallsCount() + own.queuedCallsCount();
        }
        return calls == 0;
    }

    /** BackgroundTask runs its tasks one after another: once a marker task has delivered, those before it have too. */
    private static void drainBackgroundTasks(long end) {
        AtomicBoolean done = new AtomicBoolean();
        new BackgroundTask<Void, Void, Void>() {
            @Override
            protected Void runInBackground() {
                return null;
            }

            @Override
            protected void deliver(Void result) {
                done.set(true);
            }
        }.execute();
        while (!done.get()) {
            pause(end, "background tasks still running");
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void pause(long end, String what) {
        if (System.currentTimeMillis() > end) {
            throw new AssertionError(what);
        }
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Grants every permission the manifest asks for, as a user tapping Allow would. */
    public void grantManifestPermissions() throws Exception {
        String[] asked = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        shadowOf(app).grantPermissions(asked);
    }

    public Activity launchLauncher() throws Exception {
        return launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    @SuppressWarnings("unchecked")
    public Activity launch(Intent intent) throws Exception {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    /** Runs the main looper for ms (its clock and, for the servers' threads, wall time). */
    public Activity run(long ms) throws Exception {
        for (long t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            follow();
            Thread.sleep(10);
        }
        return current();
    }

    /** Starts the activities the app asked for and ends the finished ones. */
    public void follow() throws Exception {
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            if (next.getComponent() == null) {
                external.add(next);
            } else {
                launch(next);
            }
        }
        for (ActivityController<? extends Activity> c : new ArrayList<>(controllers)) {
            if (c.get().isFinishing()) {
                controllers.remove(c);
                c.pause().stop().destroy();
            }
        }
    }

    /** The activity on top, or null when all are finished. */
    public Activity current() {
        return controllers.isEmpty() ? null : controllers.get(controllers.size() - 1).get();
    }

    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Draws the activity's window into a PNG file. */
    public static void shot(Activity activity, String file) throws Exception {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap b = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        try (FileOutputStream o = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
    }
}
