/*
 * Runs the four jobs of the Instagram layer end to end against an InstagramServer seeded with
 * known accounts and posts. The jobs are login with its two-factor step, a refresh that pages
 * followers, followings and posts into UserInfoStore, the analyses that compare refreshes and
 * write the account database, and the follow, like and comment requests. Each test logs in through
 * the harness, which binds the token and the per-user database. It then drives requests or
 * refreshes and checks UserInfoStore, InsRelationCache, the server or the analysis callbacks.
 * Expected sets follow from the server's seed data plus any changes the test makes on the server
 * between refreshes.
 */
package me.taltalor.app.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import me.dt.insapi.manager.IGCommonFieldsManager;
import me.dt.insapi.request.api.followingcancel.FollowingCancelRequest;
import me.dt.insapi.request.api.followingcreate.FollowingCreateRequest;
import me.dt.insapi.request.api.login.LoginRequest;
import me.dt.insapi.request.api.login.LoginResponseData;
import me.dt.insapi.request.api.logintwofactor.LoginTwoFactorRequest;
import me.dt.insapi.request.api.mediacomments.comment.CommentRequest;
import me.dt.insapi.request.api.medialike.MedialLikeRequest;
import me.dt.insapi.request.api.mediaunlike.MedialUnLikeRequest;
import me.taltalor.app.data.cache.InsRelationCache;
import me.taltalor.app.data.mode.MainLoopModel;
import me.taltalor.app.data.mode.MainVerticalUiModel;
import me.taltalor.app.data.mode.ModeListStore;
import me.taltalor.app.data.userinfo.UserInfoStore;
import me.taltalor.app.module_database.greendao_ins_module.FollowersBean;
import me.taltalor.app.module_database.greendao_ins_module.FollowingsBean;
import me.taltalor.app.module_database.greendao_ins_module.InsFeedItemCommentsBean;
import me.taltalor.app.module_database.greendao_ins_module.InsFeedItemsBean;
import me.taltalor.app.module_database.greendao_ins_module.InsUserInfoBean;
import me.taltalor.app.module_database.greendao_ins_module.UserBean;
import me.taltalor.app.module_database.greendao_ins_module.WhiteListItemBean;
import me.taltalor.app.module_login.exception.LoginException;

/** The four jobs of the Instagram layer, each against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InsapiJobsTest extends InsapiHarness {

    /**
     * An unordered set, so expectations ignore list order.
     */
    private static Set<String> set(String... names) {
        return new HashSet<>(Arrays.asList(names));
    }

    @Test
    public void loginChecksPasswordAndTwoFactorCode() {
        // A wrong password fails with 400 and leaves the PK empty, so a refused login stores no
        // account.
        Answer<LoginResponseData> wrong = call(cb -> new LoginRequest("alice", "nope", "d").execute(cb));
        assertFalse(wrong.ok);
        assertEquals(400, wrong.code);
        // The failure message is the JSON error body. Decoding it into LoginException exposes the
        // server's message text.
        LoginException refused = new Gson().fromJson(wrong.error, LoginException.class);
        assertEquals("The password you entered is incorrect. Please try again.", refused.getMessage());
        assertEquals("", IGCommonFieldsManager.getInstance().getPKID());

        Answer<LoginResponseData> ok = call(cb -> new LoginRequest("alice", "alice-pw", "d").execute(cb));
        assertEquals("alice", ok.data.getLogged_in_user().getUsername());
        // A successful login stores alice's pk, 1001, in IGCommonFieldsManager.
        assertEquals("1001", IGCommonFieldsManager.getInstance().getPKID());

        // two-factor: the first step names the identifier, only the right code logs in
        Answer<LoginResponseData> first = call(cb -> new LoginRequest("ivan", "ivan-pw", "d").execute(cb));
        LoginException twoFactor = new Gson().fromJson(first.error, LoginException.class);
        assertTrue(twoFactor.isTwo_factor_required());
        // The identifier from the first step must be passed on to the second step.
        String id = twoFactor.getTwo_factor_info().getTwo_factor_identifier();
        // A wrong code fails and the PK stays at alice's 1001, so a refused step does not
        // overwrite the stored session.
        Answer<LoginResponseData> badCode = call(cb -> new LoginTwoFactorRequest("ivan", "ivan-pw", id, "000000", "d").execute(cb));
        assertFalse(badCode.ok);
        assertEquals("1001", IGCommonFieldsManager.getInstance().getPKID());
        // With the accepted code the PK switches to ivan's 1009.
        Answer<LoginResponseData> good = call(cb -> new LoginTwoFactorRequest("ivan", "ivan-pw", id, "246810", "d").execute(cb));
        assertEquals(1009, good.data.getLogged_in_user().getPk());
        assertEquals("1009", IGCommonFieldsManager.getInstance().getPKID());
    }

    @Test
    public void refreshLoadsAllPagesAndAnalysesStoreThem() {
        login("alice", "alice-pw");
        refresh();
        InsUserInfoBean info = UserInfoStore.getInstance().getUserInfo();
        // 7 followers over 3 pages, 4 followings over 2, 4 posts over 2
        assertEquals(set("bob", "carol", "dave", "erin", "frank", "heidi", "ivan"), names(info.getFollowersBean().getFollowers()));
        assertEquals(set("bob", "carol", "grace", "heidi"), names(info.getFollowingsBean().getFollowings()));
        assertEquals(4, info.getFeedItemsBeans().size());
        // follower_count is the server's figure, which matches the seven users gathered over the
        // pages.
        assertEquals(7, info.getFollower_count());
        // own like and comment are left out of the lists, not of the server's counts
        assertEquals(set("bob", "dave", "grace", "heidi", "erin"), names(info.getAllCommentsAndLiksBean().getAllLikers()));
        assertEquals(set("carol", "grace", "frank"), names(info.getAllCommentsAndLiksBean().getAllCommentUsers()));
        // The totals come from the server's per-post counts, so they need not equal the
        // distinct-name sets above: 7 likes against 5 likers, and 4 comments against 3 commenters.
        assertEquals(7, info.getMediaLikedCount());
        assertEquals(4, info.getMediaCommentCount());

        // the main screen's handlers run the analyses, which write the account's database
        InsDataAnalyzeHelper helper = InsDataAnalyzeHelper.getInstance();
        // The grid's first card is Followers, and card 7 is expected to hold 1.75.
        List<MainLoopModel> cards = result(cb -> helper.analyzeBaseData(false, cb));
        assertEquals("Followers", cards.get(0).getTitle());
        assertEquals(1.75f, cards.get(7).getCount(), 0.001f);
        analyze(cb -> helper.analyzeLostFollowers(false, cb));
        helper.syncFollowingsFromDb();
        MainVerticalUiModel deleted = result(cb -> helper.analyzeCommentsAndLikes(false, cb));
        // After a single refresh no comment or like counts as deleted. The next test shows the
        // count rising once a comment disappears between refreshes.
        assertEquals(0, deleted.getCount());
        // The analyses wrote the account database, so InsRelationCache reads back the same data: 7
        // followers, 4 followings and 3 stored comments.
        InsRelationCache cache = InsRelationCache.getInstance();
        InsUserInfoBean stored = result(cache::loadInsUserInfo);
        assertEquals(7, stored.getFollower_count());
        FollowersBean followers = result(cache::loadFollowers);
        assertEquals(7, followers.getFollowers().size());
        FollowingsBean followings = result(cache::loadFollowings);
        assertEquals(4, followings.getFollowings().size());
        List<InsFeedItemCommentsBean> comments = result(cache::loadAllCommentsAndLikes).getAllComments();
        assertEquals(3, comments.size());
    }

    @Test
    public void analysesFindTheKnownAnswersBetweenTwoRefreshes() {
        login("alice", "alice-pw");
        refresh();
        InsDataAnalyzeHelper helper = InsDataAnalyzeHelper.getInstance();
        // Followings {bob, carol, grace, heidi} against followers {bob, carol, dave, erin, frank,
        // heidi, ivan}. grace is followed but does not follow back, while dave, erin, frank and
        // ivan follow alice without being followed back.
        assertEquals(set("grace"), analyze(cb -> helper.analyzeNoFollowMeUsers(false, cb)).names);
        assertEquals(set("dave", "erin", "frank", "ivan"), analyze(cb -> helper.analyzeINoFollowMeBack(false, cb)).names);
        // grace is the only liker who is not among alice's followers.
        assertEquals(set("grace"), analyze(cb -> helper.analyzeSecretLikeUsers(false, cb)).names);
        // With only one snapshot nothing has vanished yet, so the lost and blocked cards both
        // count 0.
        assertEquals(0, analyze(cb -> helper.analyzeLostFollowers(false, cb)).model.getCount());
        assertEquals(0, analyze(cb -> helper.analyzeBlockedUsers(false, cb)).model.getCount());
        MainVerticalUiModel none = result(cb -> helper.analyzeCommentsAndLikes(false, cb));
        assertEquals(0, none.getCount());
        List<MainLoopModel> first = result(cb -> helper.analyzeBaseData(false, cb));
        assertEquals(7f, first.get(0).getCount(), 0f);

        // The server changes between refreshes: erin stops following alice, grace starts following
        // her, and carol blocks her, which also removes carol from alice's follower list.
        server.unfollow("erin", "alice");
        server.follow("grace", "alice");
        server.block("carol", "alice");
        refresh();

        Card lost = analyze(cb -> helper.analyzeLostFollowers(false, cb));
        // The followers are now bob, dave, frank, heidi, ivan and grace. erin and carol are lost,
        // giving an increment of 2, and grace is reported as new.
        assertEquals(set("erin", "carol"), lost.names);
        assertEquals(2, lost.model.getIncrement());
        assertEquals(set("grace"), names(ModeListStore.getNewFollowers()));
        Card blocked = analyze(cb -> helper.analyzeBlockedUsers(false, cb));
        // Of the two lost followers, only carol is found blocked; erin merely unfollowed.
        assertEquals(set("carol"), blocked.names);
        // grace now follows back, so no followed account lacks a follow-back.
        assertEquals(0, analyze(cb -> helper.analyzeNoFollowMeUsers(false, cb)).model.getCount());
        // erin left the followers, which leaves dave, frank and ivan.
        assertEquals(set("dave", "frank", "ivan"), analyze(cb -> helper.analyzeINoFollowMeBack(false, cb)).names);
        Card secret = analyze(cb -> helper.analyzeSecretLikeUsers(false, cb));
        assertEquals(set("grace", "erin"), secret.names);
        // grace stays in the list although she now follows alice, and erin, a liker who no longer
        // follows, is added. The increment of 1 counts only the new name.
        assertEquals(1, secret.model.getIncrement());
        // carol's comment vanished with her: one deleted comment, no withdrawn like
        MainVerticalUiModel deleted = result(cb -> helper.analyzeCommentsAndLikes(false, cb));
        assertEquals(1, deleted.getCount());
        List<MainLoopModel> base = result(cb -> helper.analyzeBaseData(false, cb));
        // The follower card falls from 7 to 6 (two lost, one gained), giving an increment of -1.
        assertEquals(6f, base.get(0).getCount(), 0f);
        assertEquals(-1f, base.get(0).getIncrement(), 0f);

        // profile viewers: sampled from followers' followers, likers and commenters
        Set<String> pool = set("alice", "dave", "heidi", "bob", "grace", "erin", "frank");
        Card viewers = analyze(cb -> helper.analyzeFollowRelations(false, cb));
        // Viewers are sampled, so the test checks only that the result is non-empty and drawn from
        // the pool.
        assertFalse(viewers.names.isEmpty());
        assertTrue(viewers.names.toString(), pool.containsAll(viewers.names));

        // white list
        UserBean dave = UserInfoStore.getInstance().getFollowersBean().getFollowers().stream()
                .filter(u -> u.getUserName().equals("dave")).findFirst().get();
        // Adds a white-list entry built from dave's follower bean, reads it back, then deletes it
        // and expects the list to be empty.
        helper.saveWhiteListItem(new WhiteListItemBean(null, 1L, 1L, dave));
        List<WhiteListItemBean> white = result(helper::loadWhiteList);
        assertEquals("dave", white.get(0).getFansInfoBean().getUserName());
        helper.deleteWhiteListItem(white.get(0));
        assertTrue(result(helper::loadWhiteList).isEmpty());
    }

    @Test
    public void followLikeAndCommentChangeTheServerAndTheNextRefresh() {
        String dave = login("dave", "dave-pw");
        // Logged in as dave: he likes post 5003, unlikes 5001 and comments on 5003, and the
        // server's own records show each change.
        assertTrue(succeeds(cb -> new MedialLikeRequest(dave, "d", "5003_1001").execute(cb)));
        assertTrue(succeeds(cb -> new MedialUnLikeRequest(dave, "d", "5001_1001").execute(cb)));
        assertTrue(succeeds(cb -> new CommentRequest(dave, "d", "5003_1001", "So calm").execute(cb)));
        assertEquals(set("dave"), server.likersOf(5003));
        assertFalse(server.likersOf(5001).contains("dave"));
        assertEquals(Arrays.asList("So calm"), server.commentsOf(5003));

        // Logging in as alice rebinds the token and the database to her account.
        String alice = login("alice", "alice-pw");
        // alice follows 1005 and unfollows 1002. The isFollowing checks below show these are erin
        // and bob.
        assertTrue(succeeds(cb -> new FollowingCreateRequest(alice, "1005", "d").execute(cb)));
        assertTrue(succeeds(cb -> new FollowingCancelRequest(alice, "1002", "d").execute(cb)));
        assertTrue(server.isFollowing("alice", "erin"));
        assertFalse(server.isFollowing("alice", "bob"));

        // The refresh reads these changes back: bob out of and erin into the followings, dave's
        // like and comment on 5003, and dave gone from 5001's likers.
        refresh();
        InsUserInfoBean info = UserInfoStore.getInstance().getUserInfo();
        assertEquals(set("carol", "erin", "grace", "heidi"), names(info.getFollowingsBean().getFollowings()));
        // Posts are picked by id prefix, because the full id carries a suffix after the number.
        InsFeedItemsBean quiet = info.getFeedItemsBeans().stream().filter(i -> i.getId().startsWith("5003")).findFirst().get();
        assertEquals(set("dave"), names(quiet.getLikers()));
        assertEquals("So calm", quiet.getComments().get(0).getText());
        InsFeedItemsBean sunset = info.getFeedItemsBeans().stream().filter(i -> i.getId().startsWith("5001")).findFirst().get();
        assertEquals(set("bob", "grace"), names(sunset.getLikers()));
    }
}
