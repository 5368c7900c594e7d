/*
 * Checks InsDbRepertoryHelper against real greenDAO databases under Robolectric. Lists, user info,
 * white-list, repost, like and unlock records are written and then read back through the query
 * helpers, which deliver their results via ResultCallback on the main looper. Each
 * initUserDatabase call switches the helper to that account's database file, and each test opens
 * its own account id. The local await polls the main looper the way the insapi harness does, but
 * with a 10-second limit.
 */
package me.taltalor.app.module_database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import me.taltalor.app.baselib.callback.ResultCallback;
import me.taltalor.app.module_database.db.DatabaseManager;
import me.taltalor.app.module_database.db.InsDbRepertoryHelper;
import me.taltalor.app.module_database.greendao_ins_module.FollowersBean;
import me.taltalor.app.module_database.greendao_ins_module.FollowingsBean;
import me.taltalor.app.module_database.greendao_ins_module.InsCandidatesBean;
import me.taltalor.app.module_database.greendao_ins_module.InsFeedItemCommentsBean;
import me.taltalor.app.module_database.greendao_ins_module.InsFeedItemsBean;
import me.taltalor.app.module_database.greendao_ins_module.InsUserInfoBean;
import me.taltalor.app.module_database.greendao_ins_module.PostLikeInfoBean;
import me.taltalor.app.module_database.greendao_ins_module.RepostItemBean;
import me.taltalor.app.module_database.greendao_ins_module.UserBean;
import me.taltalor.app.module_database.greendao_ins_module.WhiteListItemBean;
import me.taltalor.app.module_database.support.converter.CommentListConverter;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataDbTest {

    /**
     * A singleton that always acts on whichever database DatabaseManager opened last, as the test
     * of two account databases shows.
     */
    private final InsDbRepertoryHelper db = InsDbRepertoryHelper.getInstance();
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    /** Runs a helper query and waits for its result on the main looper. */
    private static <T> T await(Consumer<ResultCallback<T>> query) {
        final Object[] box = new Object[1];
        final boolean[] done = new boolean[1];
        query.accept(new ResultCallback<T>() {
            @Override
            public void onResult(T result) {
                box[0] = result;
                done[0] = true;
            }
        });
        // A null result still counts as delivered, since only the flag ends the wait.
        long end = System.currentTimeMillis() + 10000;
        while (!done[0] && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        assertTrue("no result delivered", done[0]);
        @SuppressWarnings("unchecked") T t = (T) box[0];
        return t;
    }

    private static UserBean user(long id, String name) {
        // Even ids make private accounts, so bob (id 2) is private. meFollow is set so the test
        // can check it survives storage.
        UserBean u = new UserBean(null, id, name, name + " full", "https://pic/" + id, id % 2 == 0, false,
                0, "", "", false, false, false);
        u.setMeFollow(true);
        return u;
    }

    private static List<String> names(List<UserBean> users) {
        List<String> names = new ArrayList<>();
        for (UserBean u : users) {
            names.add(u.getUserName());
        }
        return names;
    }

    @Test
    public void followersAndFollowingsAreStoredInTheUserDatabaseAndReadBack() {
        DatabaseManager.getInstance().initUserDatabase("1001", app);
        db.insertFollowersBean(new FollowersBean(null, Arrays.asList(user(1, "alice"), user(2, "bob"))));
        db.insertFollowingsBean(new FollowingsBean(null, Arrays.asList(user(3, "carol"))));

        FollowersBean followers = await(db::queryFollowersBean);
        assertEquals(Arrays.asList("alice", "bob"), names(followers.getFollowers()));
        UserBean bob = followers.getFollowers().get(1);
        assertEquals(Long.valueOf(2), bob.getUserId());
        assertEquals("https://pic/2", bob.getProfilePicUrl());
        assertTrue(bob.isPrivate());
        assertTrue(bob.isMeFollow());
        assertEquals(Arrays.asList("carol"), names(await(db::queryFollowingsBean).getFollowings()));
        // initUserDatabase("1001") creates ins_user_1001.db in the app's database directory.
        assertTrue(app.getDatabasePath("ins_user_1001.db").exists());
    }

    @Test
    public void twoUsersDatabasesAreKeptApart() {
        DatabaseManager.getInstance().initUserDatabase("2001", app);
        db.insertFollowersBean(new FollowersBean(null, Arrays.asList(user(1, "alice"))));
        assertEquals(Arrays.asList("alice"), names(await(db::queryFollowersBean).getFollowers()));

        DatabaseManager.getInstance().initUserDatabase("2002", app);
        // The new account's database starts empty, so the query yields null rather than an empty
        // bean.
        assertNull(await(db::queryFollowersBean));
        db.insertFollowersBean(new FollowersBean(null, Arrays.asList(user(9, "zed"))));
        assertEquals(Arrays.asList("zed"), names(await(db::queryFollowersBean).getFollowers()));

        // Reopening 2001 finds alice again, so each account keeps its own file.
        DatabaseManager.getInstance().initUserDatabase("2001", app);
        assertEquals(Arrays.asList("alice"), names(await(db::queryFollowersBean).getFollowers()));
    }

    @Test
    public void anEmptyListKeepsTheLastSnapshot() {
        DatabaseManager.getInstance().initUserDatabase("3001", app);
        db.insertFollowersBean(new FollowersBean(null, Arrays.asList(user(1, "alice"), user(2, "bob"))));
        // An empty list is not stored: the next non-empty insert replaces the snapshot, and a
        // later empty insert still leaves bob.
        db.insertFollowersBean(new FollowersBean(null, new ArrayList<>()));
        db.insertFollowersBean(new FollowersBean(null, Arrays.asList(user(2, "bob"))));
        assertEquals(Arrays.asList("bob"), names(await(db::queryFollowersBean).getFollowers()));
        db.insertFollowersBean(new FollowersBean(null, new ArrayList<>()));
        assertEquals(Arrays.asList("bob"), names(await(db::queryFollowersBean).getFollowers()));
    }

    @Test
    public void unreadableRowIsClearedAndNullDelivered() {
        DatabaseManager.getInstance().initUserDatabase("4001", app);
        // Writes a row whose FOLLOWERS column is not valid JSON, bypassing the DAO's converters.
        DatabaseManager.getInstance().getDaoSession().getDatabase()
                .execSQL("INSERT INTO FOLLOWERS_BEAN (_id, FOLLOWERS) VALUES (?, ?)", new Object[]{1L, "{broken"});
        // The query clears the table and delivers null instead of throwing, and a later insert
        // then works normally.
        assertNull(await(db::queryFollowersBean));
        assertEquals(0, DatabaseManager.getInstance().getDaoSession().getFollowersBeanDao().count());
        db.insertFollowersBean(new FollowersBean(null, Arrays.asList(user(5, "eve"))));
        assertEquals(Arrays.asList("eve"), names(await(db::queryFollowersBean).getFollowers()));
    }

    @Test
    public void commentListColumnRoundTrip() {
        CommentListConverter converter = new CommentListConverter();
        InsFeedItemCommentsBean deleted = new InsFeedItemCommentsBean(11L, 7L, "nice", 0, 3, "ann",
                "https://pic/7", "Ann", true, false, "https://img/1", true);
        InsFeedItemCommentsBean kept = new InsFeedItemCommentsBean();
        kept.setText("second");
        // The whole list becomes one column string. Every field, including isDeleted, must survive
        // the round trip, and null maps to null in both directions.
        String column = converter.convertToDatabaseValue(Arrays.asList(deleted, kept));

        List<InsFeedItemCommentsBean> back = converter.convertToEntityProperty(column);
        assertEquals(2, back.size());
        assertEquals(11L, back.get(0).getPk());
        assertEquals(7L, back.get(0).getUser_id());
        assertEquals("nice", back.get(0).getText());
        assertEquals("ann", back.get(0).getUserName());
        assertEquals("https://img/1", back.get(0).getImage_versions2_url());
        assertTrue(back.get(0).getIs_private());
        assertTrue(back.get(0).getIsDeleted());
        assertFalse(back.get(1).getIsDeleted());
        assertEquals("second", back.get(1).getText());
        assertNull(converter.convertToDatabaseValue(null));
        assertNull(converter.convertToEntityProperty(null));
    }

    @Test
    public void userInfoKeepsItsPostsWithTheirCommentsLikersAndImage() {
        DatabaseManager.getInstance().initUserDatabase("7001", app);
        InsCandidatesBean image = new InsCandidatesBean();
        image.setUrl("https://img/p1");
        image.setHeight(1080);
        InsFeedItemCommentsBean comment = new InsFeedItemCommentsBean();
        comment.setText("wow");
        InsFeedItemsBean post = new InsFeedItemsBean("p1", 42L, InsFeedItemsBean.FEED_TYPE_VIDEO, 1, 1,
                Arrays.asList(comment), Arrays.asList(user(3, "carol")), image, 1000L, 7);
        InsUserInfoBean info = new InsUserInfoBean();
        info.setUserName("me");
        info.setFollower_count(12);
        info.setFeedItemsBeans(Arrays.asList(post));
        info.setFeedVideoItemsBeans(Arrays.asList(post));
        db.insertInsUserInfoBean(info);
        // The second insert, with a changed count, updates the single row with id 1 instead of
        // adding a new row.
        info.setFollower_count(13);
        db.insertInsUserInfoBean(info);

        InsUserInfoBean back = await(db::queryInsUserInfoBean);
        assertEquals(Long.valueOf(1), back.getId());
        assertEquals(13, back.getFollower_count());
        assertEquals(1, DatabaseManager.getInstance().getDaoSession().getInsUserInfoBeanDao().count());
        InsFeedItemsBean p = back.getFeedVideoItemsBeans().get(0);
        assertEquals("p1", p.getId());
        assertEquals(InsFeedItemsBean.FEED_TYPE_VIDEO, p.getMedia_type());
        assertEquals("https://img/p1", p.getCandidatesBean().getUrl());
        assertEquals(1080, p.getCandidatesBean().getHeight());
        assertEquals("wow", p.getComments().get(0).getText());
        assertEquals("carol", p.getLikers().get(0).getUserName());
        // Only the video list was set, so the photo list reads back empty rather than null.
        assertTrue(back.getFeedPhotoItemsBeans().isEmpty());
    }

    @Test
    public void whiteListEntriesKeepTheirUserAndAreDeleted() {
        DatabaseManager.getInstance().initUserDatabase("8001", app);
        db.insertWhiteListItemBean(new WhiteListItemBean(null, 1L, 2L, user(4, "dan")));
        db.insertWhiteListItemBean(new WhiteListItemBean(null, 3L, 4L, user(5, "eve")));
        List<WhiteListItemBean> list = await(db::queryWhiteListItems);
        assertEquals(2, list.size());
        assertEquals("dan", list.get(0).getFansInfoBean().getUserName());
        assertEquals(Long.valueOf(4), list.get(0).getFansInfoBean().getUserId());

        db.deleteWhiteListItemBean(list.get(0));
        list = await(db::queryWhiteListItems);
        // Deleting the first entry leaves only eve's.
        assertEquals(1, list.size());
        assertEquals("eve", list.get(0).getFansInfoBean().getUserName());
    }

    private static RepostItemBean repost(String md5, long time) {
        return new RepostItemBean(null, "user", "profile", "caption " + time, "/img/" + md5, null,
                "https://remote/" + md5, null, md5, time, 640, 480);
    }

    @Test
    public void repostItemsAreOnePerUrlNewestFirstAndDeletedByUrl() {
        // Reposts use a database opened with init under the name "Repost", not with
        // initUserDatabase.
        DatabaseManager.getInstance().init("Repost", app);
        db.insertRepostItemBean(repost("aaa", 100));
        db.insertRepostItemBean(repost("bbb", 200));
        // A second insert with md5 aaa replaces the first one. Two items remain, with aaa at time
        // 300 ahead of bbb at 200.
        db.insertRepostItemBean(repost("aaa", 300));

        List<RepostItemBean> items = await(db::queryRepostItems);
        assertEquals(2, items.size());
        assertEquals("aaa", items.get(0).getUrlMd5());
        assertEquals("caption 300", items.get(0).getCaption());
        assertEquals(640, items.get(0).getLocalImgHeight());
        assertEquals("bbb", items.get(1).getUrlMd5());

        // Deletion matches on the url md5 only; the time of 0 differs from the stored row's.
        db.deleteRepostItemBean(repost("aaa", 0));
        items = await(db::queryRepostItems);
        assertEquals(1, items.size());
        assertEquals("bbb", items.get(0).getUrlMd5());
    }

    @Test
    public void postLikesAreOnePerMediaAndDeletedByMediaId() {
        DatabaseManager.getInstance().initUserDatabase("5001", app);
        db.insertPostLikeInfoBean(new PostLikeInfoBean(null, "ann", 1L, "m1", true));
        db.insertPostLikeInfoBean(new PostLikeInfoBean(null, "ann", 1L, "m1", true));
        db.insertPostLikeInfoBean(new PostLikeInfoBean(null, "ann", 2L, "m2", true));
        // The duplicate insert for m1 is not stored twice, so only the rows for m1 and m2 remain.
        assertEquals(2, await(db::queryPostLikeItems).size());

        // Only the media id is filled in, and it alone selects the row to delete.
        db.deletePostLikeInfoBean(new PostLikeInfoBean(null, null, null, "m1", false));
        List<PostLikeInfoBean> likes = await(db::queryPostLikeItems);
        assertEquals(1, likes.size());
        assertEquals("m2", likes.get(0).getPostMediaId());
        assertEquals(Long.valueOf(2), likes.get(0).getMediaId());
        assertTrue(likes.get(0).getIsLike());
    }

    @Test
    public void unlockRecordsCountOnlyUnexpiredForTheirScene() {
        DatabaseManager.getInstance().initUserDatabase("6001", app);
        long now = System.currentTimeMillis();
        // u1 is valid for five days in scene2, u2 expired a second ago, and u3 is still valid but
        // only for scene4.
        db.insertUnLockRecord("u1", "scene2", now + 5 * 24 * 3600 * 1000L);
        db.insertUnLockRecord("u2", "scene2", now - 1000);
        db.insertUnLockRecord("u3", "scene4", now + 60000);

        assertTrue(await(cb -> db.checkUnLockRecordValid("u1", "scene2", cb)));
        assertFalse(await(cb -> db.checkUnLockRecordValid("u2", "scene2", cb)));
        assertFalse(await(cb -> db.checkUnLockRecordValid("u3", "scene2", cb)));
        List<String> locked = await(cb -> db.filterUnlockedUsers("scene2", Arrays.asList("u1", "u2", "u3", "u4"), cb));
        // Returns the ids without a valid record for the scene, in input order: u2 has expired, u3
        // belongs to another scene, and u4 has no record at all.
        assertEquals(Arrays.asList("u2", "u3", "u4"), locked);
    }
}
