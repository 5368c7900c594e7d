/*
 * Robolectric checks of the user post list: its feed with paging, the image carousel, video
 * playback, likes sent to the server and stored locally, and Repost into the detail screen. It
 * also covers posts handed in ready-made and the More tab's Repost row. Login, the app, the server
 * and the result helper come from InsapiHarness. The post list loads on other threads, so each
 * check waits with RepostMainTest.await rather than reading the list once.
 */
package me.taltalor.app.module_repost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.taltalor.app.data.InsDataAnalyzeHelper;
import me.taltalor.app.data.InsapiHarness;
import me.taltalor.app.data.mode.repost.ImageVideoItem;
import me.taltalor.app.data.mode.repost.PostItem;
import me.taltalor.app.module_database.greendao_ins_module.PostLikeInfoBean;
import me.taltalor.app.module_more.fragment.MoreFragment;
import me.taltalor.app.module_repost.activity.PostListActivity;
import me.taltalor.app.module_repost.view.PostItemView;
import me.taltalor.app.module_repost.view.PostListRecyclerView;
import me.taltalor.app.taltalor.R;
import me.taltalor.repost.RepostMainTest;
import me.taltalor.repost.activity.RepostDetailActivity;
import me.taltalor.repost.activity.RepostMainActivity;
import me.taltalor.repost.download.DownloadManager;

/** The main app's ways in: a user's post list (feed and load more, carousel, video, like kept in the DB, Repost), More. */
@RunWith(RobolectricTestRunner.class)
public class RepostPostListTest extends InsapiHarness {
    /**
     * Set by open() or by the grid test before card() reads it, so card() must not be called
     * before one of them.
     */
    private PostListRecyclerView list;

    private void open() {
        // open() logs in as alice and starts her post list with nothing handed in, so the screen
        // fetches the feed itself. It then waits until the first card shows "Weekend".
        String alice = login("alice", "alice-pw");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Only the user id, the user name and the trailing flag matter in this file. The grid test
        // passes 1 in the fifth slot, posts and likes in the last lists, and true at the end.
        PostListActivity.start(app, alice, "alice", null, 0, false, null, null, null, false);
        // getNextStartedActivity takes the intent queued by start(), and setup() runs the activity
        // through create, start and resume.
        PostListActivity screen = Robolectric.buildActivity(PostListActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        list = screen.findViewById(R.id.post_list_rv);
        RepostMainTest.await(() -> card(0) != null && "Weekend".equals(text(card(0), R.id.post_caption_tv)));
    }

    /** The card at an adapter position, scrolled into view. */
    private PostItemView card(int position) {
        // A Robolectric RecyclerView lays nothing out on its own. Without this scroll, measure and
        // layout at 480x800, findViewHolderForAdapterPosition returns null for positions never
        // shown.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // Returns null both when no holder exists and when the holder is not a post card, such as
        // a footer row. The paging check relies on this.
        return holder == null || !(holder.itemView instanceof PostItemView) ? null : (PostItemView) holder.itemView;
    }

    private static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    @Test
    public void feedLoadsMoreShowsTheCarouselAndPlaysAVideoOnTap() {
        open();
        ViewPager carousel = card(0).findViewById(R.id.post_page_vp);
        // The first post holds two media pages in its ViewPager.
        assertEquals(2, carousel.getAdapter().getCount());
        assertEquals("Surf clip", text(card(2), R.id.post_caption_tv));
        // scrolled to, the footer asks for the next page: the fourth post
        assertEquals(null, card(3));
        RepostMainTest.await(() -> list.getAdapter().getItemCount() == 5);
        assertEquals("Sunset", text(card(3), R.id.post_caption_tv));
        assertEquals("4", text(card(3), R.id.post_like_num_tv));

        PostItemView video = card(2);
        // The video post is the third card, and its first page shows the play icon before any tap.
        View page = ((ViewPager) video.findViewById(R.id.post_page_vp)).getChildAt(0);
        assertEquals(View.VISIBLE, page.findViewById(R.id.icon_post_video_iv).getVisibility());
        page.performClick();
        // A tap swaps the image for the player view. Exactly one ".cache" file must then exist
        // under cacheDir/media for the streamed video.
        RepostMainTest.await(() -> page.findViewById(R.id.detail_video_pv).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, page.findViewById(R.id.detail_image_iv).getVisibility());
        assertEquals(1, new File(app.getCacheDir(), "media").list((d, n) -> n.endsWith(".cache")).length);
    }

    @Test
    public void aFeedThatFailsToLoadIsReported() {
        login("alice", "alice-pw");
        // The id "999999" has no feed, so the load fails and the wait_tip toast is what the screen
        // shows.
        PostListActivity.start(app, "999999", "nobody", null, 0, false, null, null, null, false);
        PostListActivity screen = Robolectric.buildActivity(PostListActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        RepostMainTest.await(() -> screen.getString(R.string.wait_tip).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void likeAndUnlikeReachTheServerAndTheDatabaseAndRepostOpensTheDetailAfterItsDownload() {
        open();
        // Card 1 is post 5003. Each like tap must reach both the server's likers and the local
        // like table, and both are async, so the wait covers both.
        View like = card(1).findViewById(R.id.post_like_iv);
        like.performClick();
        RepostMainTest.await(() -> server.likersOf(5003).contains("alice") && likes().size() == 1);
        // The stored key for the liked post is "5003_1001", and the card's count rises to "1".
        assertEquals("5003_1001", likes().get(0).getPostMediaId());
        assertEquals("1", text(card(1), R.id.post_like_num_tv));
        like.performClick();
        RepostMainTest.await(() -> !server.likersOf(5003).contains("alice") && likes().isEmpty());

        card(1).findViewById(R.id.btn_repost_tv).performClick();
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(RepostDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The default of true means this assertion only passes if the screen actually put false in
        // "jump_from".
        assertFalse(detail.getBooleanExtra("jump_from", true));
        Robolectric.buildActivity(RepostDetailActivity.class, detail).setup();
        // The detail screen downloads the reposted media to the path DownloadManager reports. The
        // wait ends once that file has content.
        File media = new File(DownloadManager.getInstance().getFilePath());
        RepostMainTest.await(() -> media.length() > 0);
        assertTrue(media.getName().endsWith(".jpg"));
    }

    @Test
    public void postsHandedOverByAUsersGridShowAtOnceWithTheirLikesMarked() {
        // Two minimal posts, each with one empty media item. Each uses its id as both mediaId and
        // caption so the cards can be matched by caption.
        List<PostItem> posts = new ArrayList<>();
        for (String id : new String[]{"7001_1", "7002_1"}) {
            PostItem post = new PostItem();
            post.mediaId = post.caption = id;
            post.postUserName = "zed";
            post.imageVideoItems = new ArrayList<>(Collections.singletonList(new ImageVideoItem()));
            posts.add(post);
        }
        // Only "7002_1" is marked liked for "zed", so the second card should show the liked icon
        // and the first the unliked one.
        PostLikeInfoBean liked = new PostLikeInfoBean(null, "zed", null, "7002_1", true);
        PostListActivity.start(app, "1", "zed", null, 1, false, null, posts, new ArrayList<>(Collections.singletonList(liked)), true);
        // Nothing is awaited here, so the handed-in posts and likes must be shown by the time
        // setup() returns.
        PostListActivity screen = Robolectric.buildActivity(PostListActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        list = screen.findViewById(R.id.post_list_rv);
        int[] icons = {R.mipmap.btn_post_unlike, R.mipmap.btn_post_like};
        for (int i = 0; i < 2; i++) {
            assertEquals(posts.get(i).caption, text(card(i), R.id.post_caption_tv));
            ImageView like = card(i).findViewById(R.id.post_like_iv);
            // getCreatedFromResId tells which mipmap was set on the like button.
            assertEquals(icons[i], shadowOf(like.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void theMoreTabsRepostRowOpensTheRepostMainScreen() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment's views at once so the Repost row can be tapped right
        // away.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, MoreFragment.newInstance()).commitNow();
        host.findViewById(R.id.more_repost_tv).performClick();
        Intent repost = shadowOf(app).getNextStartedActivity();
        assertEquals(RepostMainActivity.class.getName(), repost.getComponent().getClassName());
        // Building the started screen from that intent checks that it launches without error.
        Robolectric.buildActivity(RepostMainActivity.class, repost).setup();
    }

    private List<PostLikeInfoBean> likes() {
        // Reads the like table through loadPostLikes via the harness's result helper. The awaits
        // call this repeatedly until the table matches.
        return result(InsDataAnalyzeHelper.getInstance()::loadPostLikes);
    }
}
