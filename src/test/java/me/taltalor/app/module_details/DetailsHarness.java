/*
 * Gives the detail-screen tests a signed-in account, filled card lists, and helpers that open
 * screens under Robolectric and read what they show. A test usually calls signInAlice, then
 * loadCards or cacheVideo as needed, and then opens screens through open. open records each
 * controller so closeScreens can pause, stop and destroy it after the test, while freshAds resets
 * the ad strategies before it. Every opened screen is laid out at 480 by 4000 pixels after the
 * main looper drains, so RecyclerViews bind their rows before masks and rowNames read them from
 * child views.
 */
package me.taltalor.app.module_details;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elrania.adlibrary.config.WatchVideoStrategy;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import me.dt.insapi.request.api.login.LoginRequest;
import me.taltalor.app.baselib.callback.AnalyzeCallback;
import me.taltalor.app.data.InsDataAnalyzeHelper;
import me.taltalor.app.data.InsapiHarness;
import me.taltalor.app.data.mode.MainVerticalUiModel;
import me.taltalor.app.data.mode.ModeListStore;
import me.taltalor.app.module_database.greendao_ins_module.UserBean;
import me.taltalor.app.module_details.activity.UserInfoDetailListActivity;
import me.taltalor.app.module_details.ad.AdsSingletons;
import me.taltalor.app.module_login.service.LoginResultServiceImpl;
import me.taltalor.app.taltalor.R;

/** Signs alice in on the Instagram stand-in as the login screen does, then runs the refresh. */
public abstract class DetailsHarness extends InsapiHarness {

    /**
     * The login request has to succeed before the login-result handler runs, and the refresh comes
     * last so anything the test does next sees the signed-in account's data.
     */
    protected void signInAlice() {
        succeeds(cb -> new LoginRequest("alice", "alice-pw", "device-1").execute(cb));
        new LoginResultServiceImpl().onLoginResult();
        refresh();
    }

    /**
     * Turns a callback-style analysis into a plain return value. The callback's list goes into a
     * one-slot box, the method waits until something arrives, and it returns the first list
     * delivered. The model argument is dropped, and any later delivery is ignored.
     */
    private static List<UserBean> users(Consumer<AnalyzeCallback<MainVerticalUiModel, List<UserBean>>> analysis) {
        List<List<UserBean>> box = new ArrayList<>();
        analysis.accept((model, list) -> box.add(list));
        await(() -> !box.isEmpty());
        return box.get(0);
    }

    /** What the main screen's cards do with each analysis. */
    protected static void loadCards() {
        // The five analyses run one after another, and each is awaited before its list is stored,
        // so these store slots are filled when the method returns.
        InsDataAnalyzeHelper h = InsDataAnalyzeHelper.getInstance();
        ModeListStore.setLostFansList(users(cb -> h.analyzeLostFollowers(false, cb)));
        ModeListStore.setNoFollowMeList(users(cb -> h.analyzeNoFollowMeUsers(false, cb)));
        ModeListStore.setMeNoFollowList(users(cb -> h.analyzeINoFollowMeBack(false, cb)));
        ModeListStore.setSecretlyLikeList(users(cb -> h.analyzeSecretLikeUsers(false, cb)));
        ModeListStore.setBlockMeList(users(cb -> h.analyzeBlockedUsers(false, cb)));
        // profile viewers are worked out at most every six hours
        h.analyzeFollowRelations(false, (model, list) -> ModeListStore.setProfileList(list));
        // The comment and like analysis is run to completion through result before the method
        // returns.
        MainVerticalUiModel deleted = result(cb -> h.analyzeCommentsAndLikes(false, cb));
    }

    /**
     * Every controller that open creates, kept so closeScreens can take each one down at the end
     * of the test.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /** Each test is a new start of the app: new ad strategies, not those earlier tests left. */
    @Before
    public void freshAds() {
        AdsSingletons.fresh();
    }

    protected <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup drives the activity through create, start and resume, and layout then binds its
        // lists before the caller reads any view.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        layout(controller.get());
        return controller.get();
    }

    /** Screens and the singletons they registered with go away between tests. */
    @After
    public void closeScreens() {
        // Steps run in lifecycle order for each screen. JUnit builds a new instance for each test,
        // so the list only ever holds that test's screens.
        for (ActivityController<?> controller : opened) controller.pause().stop().destroy();
    }

    /**
     * Opens the user list with the given type number in the intent's type extra, which is the
     * number the list tests assert against.
     */
    protected UserInfoDetailListActivity open(int listType) {
        Intent intent = new Intent(app, UserInfoDetailListActivity.class);
        intent.putExtra(UserInfoDetailListActivity.typeExtraKey, listType);
        return open(UserInfoDetailListActivity.class, intent);
    }

    /** Lays the window out again, tall enough that lists bind every row. */
    protected static void layout(Activity activity) {
        // Draining the looper first lets posted adapter updates land before measuring; draining it
        // again runs work posted during layout. The fixed 4000-pixel height keeps every row
        // attached.
        idle();
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 4000);
        idle();
    }

    /** What the main page does at start: a rewarded video is cached. */
    protected static void cacheVideo() {
        // The rewarded-video strategy is initialised on a throwaway activity and asked to play.
        // The one-second idle lets its delayed callbacks run, so a video is ready when a screen's
        // watch button is clicked.
        WatchVideoStrategy.getInstance().init(Robolectric.buildActivity(Activity.class).setup().get(), 0);
        WatchVideoStrategy.getInstance().playGeneralVideoAds();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The rows whose mask shows. */
    protected static List<View> masks(RecyclerView rows) {
        // Only attached children are checked. A row counts only when its blur view exists, is
        // visible and holds a drawable, so header rows and cleared masks are skipped.
        List<View> out = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            ImageView mask = rows.getChildAt(i).findViewById(R.id.item_blur_iv);
            if (mask != null && mask.getVisibility() == View.VISIBLE && mask.getDrawable() != null) out.add(mask);
        }
        return out;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Robolectric returns the next queued started intent and removes it from the queue, or null
     * when nothing was started.
     */
    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static String text(View parent, int id) {
        // Throws if the id is missing or is not a TextView.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The user names the list's rows show. */
    protected static Set<String> rowNames(Activity list) {
        // Lays the screen out again first so the children reflect current data. Rows without a
        // user-name view are skipped, and the set drops duplicate names.
        layout(list);
        RecyclerView rows = list.findViewById(R.id.details_list_rv);
        Set<String> names = new HashSet<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            View name = rows.getChildAt(i).findViewById(R.id.view_user_info_user_name);
            if (name != null) names.add(((TextView) name).getText().toString());
        }
        return names;
    }
}
