/*
 * Checks the edge rules the Instagram jobs rely on: when paging stops, empty lists still finishing
 * a refresh, the status a failed request reports, which vanished users count as blocked, and the
 * refresh throttle. Pages serves as the callback for both the all-followers and the all-feed
 * manager. The followers and feed helpers start a fetch and block on it through the harness's
 * await.
 */
package me.taltalor.app.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import me.dt.insapi.request.api.feed.FeedResponseData;
import me.dt.insapi.request.api.feed.GetAllFeedManager;
import me.dt.insapi.request.api.follower.FollowersResponseData;
import me.dt.insapi.request.api.follower.GetAllFollowersManager;
import me.dt.insapi.request.api.userinfo.UserInfoResponseData;
import me.dt.insapi.request.api.userinfo.UserInfoWithIDRequest;
import me.taltalor.app.data.analysis.BlockUsersHelper;
import me.taltalor.app.data.userinfo.UserInfoStore;
import me.taltalor.app.module_database.greendao_ins_module.UserBean;

/** The rules the jobs rest on: paging ends, empty lists, failed requests, the refresh throttle. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InsapiRulesTest extends InsapiHarness {

    /**
     * One object implements both callback interfaces. Overloads by argument type route followers
     * and feed results to separate fields, while a failure keeps only its code; any of the three
     * sets done.
     */
    private static class Pages implements GetAllFollowersManager.GetAllFollowersCallBack, GetAllFeedManager.GetAllFeedCallBack {
        FollowersResponseData followers;
        FeedResponseData feed;
        int failure;
        boolean done;

        public void onSuccess(FollowersResponseData data) { followers = data; done = true; }
        public void onSuccess(FeedResponseData data) { feed = data; done = true; }
        public void onFailure(int errorCode, String message) { failure = errorCode; done = true; }
    }

    private Pages followers(String userId, int max) {
        Pages pages = new Pages();
        GetAllFollowersManager.getInstance().getAllFollowers(userId, max, pages);
        await(() -> pages.done);
        return pages;
    }

    private Pages feed(String userId) {
        Pages pages = new Pages();
        GetAllFeedManager.getInstance().getAllFeed(userId, pages);
        await(() -> pages.done);
        return pages;
    }

    @Test
    public void pagingStopsAtTheLastPageOrOnceMaxIsReached() {
        login("alice", "alice-pw");
        // Integer.MAX_VALUE as the cap means no limit, so all three pages and their 7 users are
        // fetched.
        assertEquals(7, followers("1001", Integer.MAX_VALUE).followers.getUsers().size());
        // pages of 3: the second page reaches 4, so the third is never asked for
        Pages capped = followers("1001", 4);
        // The cap is checked only after a whole page, so 6 users come back, above the cap of 4,
        // and no next_max_id is left over.
        assertEquals(6, capped.followers.getUsers().size());
        assertNull(capped.followers.getNext_max_id());
        FeedResponseData all = feed("1001").feed;
        assertEquals(4, all.getItems().size());
        // Both feed pages are joined into four items, more_available ends false, and post 5004
        // comes first.
        assertFalse(all.isMore_available());
        assertEquals("5004_1001", all.getItems().get(0).getId());
    }

    @Test
    public void emptyFeedAndListsStillCompleteTheRefresh() {
        login("heidi", "heidi-pw");
        // heidi has no posts of her own.
        assertTrue(feed("1008").feed.getItems().isEmpty());
        refresh();
        // The refresh still reports LoopDataReady, so empty pages do not stall it.
        assertTrue(events.contains(DataTypes.LoopDataReady.class));
        assertTrue(UserInfoStore.getInstance().getUserInfo().getFeedItemsBeans().isEmpty());
        assertEquals(new HashSet<>(Arrays.asList("alice")), names(UserInfoStore.getInstance().getFollowersBean().getFollowers()));
        // nothing vanished: the block check completes at once with nobody
        List<UserBean> blocked = new ArrayList<>();
        boolean[] done = new boolean[1];
        BlockUsersHelper.getInstance().checkBlockedUsers(new ArrayList<>(), users -> {
            blocked.addAll(users);
            done[0] = true;
        });
        // Checked without await: with an empty candidate list the callback has already run.
        assertTrue(done[0]);
        assertTrue(blocked.isEmpty());
    }

    @Test
    public void failedRequestsReportTheirStatus() {
        // no session: the API refuses, and a refresh loads nothing
        Answer<UserInfoResponseData> anonymous = call(cb -> new UserInfoWithIDRequest("1001").execute(cb));
        assertEquals(403, anonymous.code);
        assertTrue(anonymous.error.contains("login_required"));
        login("dave", "dave-pw");
        // a private account the viewer doesn't follow: 400, which the profile screen shows as private
        assertEquals(400, feed("1007").failure);
        // An unknown user id, 424242, fails with 404.
        assertEquals(404, followers("424242", 10).failure);
        server.stop();
        // With the server stopped there is no HTTP status, so the failure code is -1.
        assertEquals(-1, feed("1004").failure);
    }

    @Test
    public void blockCheckCountsOnlyUsersTheApiHidesButTheWebShows() {
        // The block is set on the server before login, so alice's session already hides carol from
        // the API.
        server.block("carol", "alice");
        login("alice", "alice-pw");
        List<UserBean> candidates = new ArrayList<>();
        // bob is visible to the API and ghost is unknown everywhere, so only carol should be
        // reported.
        for (String name : new String[]{"carol", "bob", "ghost"}) {
            UserBean u = new UserBean();
            u.setUserName(name);
            candidates.add(u);
        }
        List<UserBean> blocked = new ArrayList<>();
        BlockUsersHelper.getInstance().checkBlockedUsers(candidates, users -> blocked.addAll(users));
        // The wait ends as soon as anything is reported, so the test depends on the whole result
        // arriving in one callback.
        await(() -> !blocked.isEmpty());
        assertEquals(new HashSet<>(Arrays.asList("carol")), names(blocked));
    }

    @Test
    public void refreshWithinTheIntervalOnlyStopsTheLoading() {
        login("alice", "alice-pw");
        refresh();
        events.clear();
        // A timestamp of now puts the refresh inside the interval. The exact-list comparison then
        // shows that only StopLoading was posted, and posted synchronously, since no await runs.
        InsApiManager.lastRefreshTime = System.currentTimeMillis();
        InsApiManager.getInstance().refresh();
        assertEquals(Arrays.asList(DataTypes.StopLoading.class), events);
    }
}
