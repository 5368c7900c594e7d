/*
 * Gives the insapi tests one shared fixture. Before each test it starts an InstagramServer and
 * points the client at it. It also resets the process-wide InsApiManager, the user store and the
 * access token, and subscribes to EventBus. After each test it drains pending work, unsubscribes
 * and stops the server. Every wait goes through await, which idles the Robolectric main looper in
 * a polling loop so that callbacks posted there get delivered. call, succeeds, result and analyze
 * wrap callback-based jobs so a test reads their outcome synchronously, while events lets refresh
 * block until its three groups report ready.
 */
package me.taltalor.app.data;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.tencent.mmkv.MMKV;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import me.dt.insapi.manager.IGCommonFieldsManager;
import me.dt.insapi.request.InsRequestCallBack;
import me.dt.insapi.request.api.login.LoginRequest;
import me.dt.insapi.response.InsBaseResponseData;
import me.taltalor.app.ShellDriver;
import me.taltalor.app.baselib.App;
import me.taltalor.app.baselib.callback.AnalyzeCallback;
import me.taltalor.app.baselib.callback.ResultCallback;
import me.taltalor.app.data.mode.MainVerticalUiModel;
import me.taltalor.app.data.userinfo.UserInfoStore;
import me.taltalor.app.module_database.db.DatabaseManager;
import me.taltalor.app.module_database.greendao_ins_module.InsUserInfoBean;
import me.taltalor.app.module_database.greendao_ins_module.UserBean;
import standin.InstagramServer;

/**
 * Shared set-up of the insapi tests: the Instagram stand-in on a free port with the client pointed
 * at it, the HTTP stack of InsApiManager.init, and waits on the main looper.
 */
public abstract class InsapiHarness {
    protected Application app;
    protected InstagramServer server;
    /**
     * Classes of the events received since the last clear, in arrival order. Tests compare it as a
     * list, so both order and duplicates matter.
     */
    protected final List<Class<?>> events = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        App.context = app;
        MMKV.initialize(app);
        // The client is pointed at the new server before InsApiManager.init builds its HTTP stack.
        server = InstagramServer.start().pointClient();
        InsApiManager.getInstance().init(app, false, null);
        // Zero clears the refresh throttle, so the first refresh of a test is not held back by a
        // timestamp left by an earlier test.
        InsApiManager.lastRefreshTime = 0L;
        // An empty user info and an empty token leave no account from a previous test in these
        // singletons.
        UserInfoStore.getInstance().setUserInfo(new InsUserInfoBean());
        InsLocalDataHelper.getInstance().setAccessToken("");
        // Registration lets the on(...) handlers below collect events for this test instance.
        EventBus.getDefault().register(this);
    }

    @After
    public void stopServer() {
        // No answer of this test's server may land in the next test (InsApiManager is the process's).
        ShellDriver.settle();
        EventBus.getDefault().unregister(this);
        server.stop();
    }

    /**
     * Each handler records only the event's class and ignores the payload. EventBus dispatches by
     * parameter type, so every event type needs its own method.
     */
    @Subscribe public void on(DataTypes.UserInfoLoaded e) { events.add(e.getClass()); }
    @Subscribe public void on(DataTypes.StopLoading e) { events.add(e.getClass()); }
    @Subscribe public void on(DataTypes.FollowersLoaded e) { events.add(e.getClass()); }
    @Subscribe public void on(DataTypes.FollowingsLoaded e) { events.add(e.getClass()); }
    @Subscribe public void on(DataTypes.LoopDataReady e) { events.add(e.getClass()); }
    @Subscribe public void on(DataTypes.NoFollowMeReady e) { events.add(e.getClass()); }
    @Subscribe public void on(DataTypes.SecretLikeReady e) { events.add(e.getClass()); }

    /**
     * Polls done for up to 15 seconds. Between checks it idles the main looper so posted callbacks
     * run, then sleeps 5 ms to give work on other threads time. done is checked once more after
     * the loop, so a job that finishes right at the deadline still passes; otherwise the test
     * fails with "timed out".
     */
    protected static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // An interrupt is rethrown unchecked so callers need no throws clause.
                throw new RuntimeException(e);
            }
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** The outcome of one request: code and data on success, code and body on failure. */
    protected static class Answer<T extends InsBaseResponseData> implements InsRequestCallBack<T> {
        /**
         * Either callback sets done, but only onSuccess sets ok, so after a failure ok stays false
         * and data stays null.
         */
        public boolean done, ok;
        public int code;
        public T data;
        public String error;

        @Override
        public void onSuccess(int statusCode, T data) {
            this.code = statusCode;
            this.data = data;
            ok = done = true;
        }

        @Override
        public void onFailure(int code, String msg) {
            // On failure, error holds the raw message. Tests either decode it as JSON or search it
            // for text.
            this.code = code;
            this.error = msg;
            done = true;
        }
    }

    /**
     * Hands a fresh Answer to the request and blocks until one of its callbacks has run. The
     * Answer returned holds a success or a failure alike.
     */
    protected static <T extends InsBaseResponseData> Answer<T> call(Consumer<InsRequestCallBack<T>> request) {
        Answer<T> answer = new Answer<>();
        request.accept(answer);
        await(() -> answer.done);
        return answer;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    protected static boolean succeeds(Consumer<InsRequestCallBack> request) {
        Answer answer = new Answer();
        request.accept(answer);
        await(() -> answer.done);
        return answer.ok;
    }

    /** Logs in and binds the account as the login result service does (token = pk, per-user database). */
    protected String login(String user, String password) {
        // The assertion fails the test if the login is refused. The pk then comes from
        // IGCommonFieldsManager, where a successful login stores it; for alice it is 1001, whose
        // database file is ins_user_1001.db.
        assertTrue(succeeds(cb -> new LoginRequest(user, password, "device-1").execute(cb)));
        String pk = IGCommonFieldsManager.getInstance().getPKID();
        InsLocalDataHelper.getInstance().setAccessToken(pk);
        DatabaseManager.getInstance().initUserDatabase(pk, app);
        return pk;
    }

    /** Runs a refresh and waits until the likes/comments, followers and analytics groups are done. */
    protected void refresh() {
        // Clearing the list and zeroing the throttle first mean this refresh really runs, and
        // events from an earlier refresh cannot end the wait.
        events.clear();
        InsApiManager.lastRefreshTime = 0L;
        InsApiManager.getInstance().refresh();
        // The wait ends only when all three ready events have arrived. UserInfoLoaded, StopLoading
        // and the load events are recorded but not awaited.
        await(() -> events.contains(DataTypes.LoopDataReady.class) && events.contains(DataTypes.NoFollowMeReady.class)
                && events.contains(DataTypes.SecretLikeReady.class));
    }

    protected static <T> T result(Consumer<ResultCallback<T>> job) {
        // One-element arrays let the anonymous callback write the result and the flag, since
        // captured locals must be effectively final. A null result still counts as delivered.
        final Object[] box = new Object[1];
        final boolean[] done = new boolean[1];
        job.accept(new ResultCallback<T>() {
            @Override
            public void onResult(T r) {
                box[0] = r;
                done[0] = true;
            }
        });
        await(() -> done[0]);
        @SuppressWarnings("unchecked") T t = (T) box[0];
        return t;
    }

    /** An analysis's card and its users' names. */
    protected static class Card {
        public MainVerticalUiModel model;
        public Set<String> names = new HashSet<>();
    }

    /**
     * Keeps the model and the user names that an AnalyzeCallback delivers, then waits on the
     * callback the same way result does. Duplicate names collapse in the set.
     */
    protected static Card analyze(Consumer<AnalyzeCallback<MainVerticalUiModel, List<UserBean>>> analysis) {
        Card card = new Card();
        final boolean[] done = new boolean[1];
        analysis.accept((model, list) -> {
            card.model = model;
            for (UserBean u : list) card.names.add(u.getUserName());
            done[0] = true;
        });
        await(() -> done[0]);
        return card;
    }

    /**
     * Order and duplicates are dropped, so callers compare membership only.
     */
    protected static Set<String> names(List<UserBean> users) {
        Set<String> out = new HashSet<>();
        for (UserBean u : users) out.add(u.getUserName());
        return out;
    }
}
