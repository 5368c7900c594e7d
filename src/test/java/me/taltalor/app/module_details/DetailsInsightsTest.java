/*
 * Checks the fans and media insight tabs and the screens their rows open. Each tab is hosted in a
 * bare FragmentActivity held in host, so click reads started intents from whichever tab was opened
 * last. The other tests open the insight list, the media ranking and the deleted-comments screens
 * directly from intents. They cover blur masks, unlocking by rewarded video, keeping an unlock,
 * lifting masks by subscription, and refusing a video once the play counter is full.
 */
package me.taltalor.app.module_details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;


import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import me.taltalor.app.config.pref.PrefStore;
import me.taltalor.app.data.InsDataAnalyzeHelper;
import me.taltalor.app.data.mode.MainVerticalUiModel;
import me.taltalor.app.event.SubStatusEvent;
import me.taltalor.app.module_details.activity.DeleteAdmireOrCommentActivity;
import me.taltalor.app.module_details.activity.InsightsListDetailsActivity;
import me.taltalor.app.module_details.activity.InsightsMediaDetailsActivity;
import me.taltalor.app.module_details.activity.UserInfoDetailListActivity;
import me.taltalor.app.module_fansinfo.fragment.FansFragment;
import me.taltalor.app.module_fansinfo.fragment.MediaFragment;
import me.taltalor.app.module_login.account.AccountManager;
import me.taltalor.app.taltalor.R;

/** The two insight tabs, their detail screens with masks and video unlock, deleted likes and comments. */
@RunWith(RobolectricTestRunner.class)
public class DetailsInsightsTest extends DetailsHarness {

    /**
     * The activity hosting the most recent tab; tab overwrites it, and click reads that screen's
     * started intents.
     */
    private FragmentActivity host;

    /**
     * commitNow attaches the fragment synchronously, and layout binds the menu rows so view
     * holders exist for click and locked.
     */
    private RecyclerView tab(Fragment fragment) {
        host = open(FragmentActivity.class, new Intent(app, FragmentActivity.class));
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        layout(host);
        return fragment.getView().findViewById(R.id.fans_info_fragment_rv);
    }

    /** Clicks the menu row at the position and returns the screen it starts. */
    private Intent click(RecyclerView menu, int position) {
        // findViewHolderForAdapterPosition returns null for a position that is not bound, so this
        // depends on the earlier layout.
        menu.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Null when the row starts nothing, which the test asserts for row 13.
        return nextStarted(host);
    }

    private static boolean locked(RecyclerView menu, int position) {
        // A row counts as locked when its lock icon is visible.
        return menu.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.lock_flag_iv).getVisibility() == View.VISIBLE;
    }

    @Test
    public void tabsOpenTheScreenOfEachRowAndLockPaidRows() {
        // Row positions map to targets. For example, row 7 starts the insights screen with type 6,
        // and row 9 starts the user list with type 11. The intents from rows 11 and 14 are kept
        // and opened at the end.
        signInAlice();
        RecyclerView fans = tab(FansFragment.newInstance());
        assertEquals(InsightsListDetailsActivity.class.getName(), click(fans, 1).getComponent().getClassName());
        assertEquals(6, click(fans, 7).getIntExtra("intent_data_insights_type", 0));
        assertEquals(11, click(fans, 9).getIntExtra(UserInfoDetailListActivity.typeExtraKey, 0));
        Intent quiet = click(fans, 11);
        assertEquals(7, quiet.getIntExtra(UserInfoDetailListActivity.typeExtraKey, 0));
        assertEquals(DeleteAdmireOrCommentActivity.class.getName(), click(fans, 12).getComponent().getClassName());
        assertNull(click(fans, 13));
        Intent likers = click(fans, 14);
        assertEquals(8, likers.getIntExtra(UserInfoDetailListActivity.typeExtraKey, 0));
        assertEquals(10, click(fans, 16).getIntExtra(UserInfoDetailListActivity.typeExtraKey, 0));
        // Row 5 shows the lock and rows 1 and 12 do not, while the pay header stays visible.
        assertEquals(false, locked(fans, 1));
        assertEquals(true, locked(fans, 5));
        assertEquals(false, locked(fans, 12));
        assertEquals(View.VISIBLE, host.findViewById(R.id.fans_media_info_header_pay).getVisibility());

        // Opening the media tab replaces host, so the following clicks read the media screen's
        // intents.
        RecyclerView media = tab(MediaFragment.newInstance());
        assertEquals(1, click(media, 1).getIntExtra("intent_data_media_insights_type", 0));
        assertEquals(4, click(media, 5).getIntExtra("intent_data_media_insights_type", 0));
        assertEquals(true, locked(media, 3));

        // the lists the menu works out when tapped
        assertEquals(Collections.singleton("ivan"), rowNames(open(UserInfoDetailListActivity.class, quiet)));
        assertEquals(new HashSet<>(Arrays.asList("dave", "erin")), rowNames(open(UserInfoDetailListActivity.class, likers)));
    }

    @Test
    public void maskedRowsStayMaskedUntilARewardedVideo() {
        // A cached video is needed for the watch button to unlock anything.
        signInAlice();
        cacheVideo();

        Intent intent = new Intent(app, InsightsListDetailsActivity.class).putExtra("intent_data_insights_type", 4);
        InsightsListDetailsActivity best = open(InsightsListDetailsActivity.class, intent);
        RecyclerView rows = best.findViewById(R.id.insight_details_rv);
        // Type 4 ranks users; the top row shows the user with 2 likes.
        assertEquals("bob", text(rows.getChildAt(0), R.id.item_insights_name_tv));
        assertEquals("2", text(rows.getChildAt(0), R.id.item_insights_like_count_tv));
        int all = rows.getChildCount();
        // Before any unlock, every attached row is masked.
        assertEquals(all, masks(rows).size());

        best.findViewById(R.id.watch_video_btn).performClick();
        // The one-second idle lets the ad's reward callback run before the rows are rebound.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        layout(best);
        // One rewarded video unmasks exactly one row.
        assertEquals(all - 1, masks(rows).size());

        // the unlock is kept; a subscription lifts the rest
        InsightsListDetailsActivity again = open(InsightsListDetailsActivity.class, intent);
        RecyclerView againRows = again.findViewById(R.id.insight_details_rv);
        // A freshly opened screen keeps the earlier unlock, so it still shows one mask fewer.
        assertEquals(all - 1, masks(againRows).size());
        // The subscription flag is stored, then the event is posted, and the next layout rebinds.
        // After that, no row is masked and the watch area is gone.
        AccountManager.getInstance().setSubStatus(true);
        EventBus.getDefault().post(new SubStatusEvent(true));
        layout(again);
        assertEquals(0, masks(againRows).size());
        assertEquals(View.GONE, again.findViewById(R.id.watch_unlock_view).getVisibility());
    }

    @Test
    public void noVideoOnceTheDailyCapIsReached() {
        signInAlice();
        cacheVideo();
        // Fifteen plays are recorded before the screen opens, so the click finds the counter
        // already full: a dialog shows, and every row stays masked.
        for (int i = 0; i < 15; i++) PrefStore.incrementPlayAdNumber();
        Intent intent = new Intent(app, InsightsListDetailsActivity.class).putExtra("intent_data_insights_type", 4);
        InsightsListDetailsActivity best = open(InsightsListDetailsActivity.class, intent);
        RecyclerView rows = best.findViewById(R.id.insight_details_rv);
        best.findViewById(R.id.watch_video_btn).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        layout(best);
        // getLatestDialog is null if no dialog was ever shown, which would fail here with an
        // exception rather than an assertion.
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        assertEquals(rows.getChildCount(), masks(rows).size());
    }

    @Test
    public void mediaInsightsRankPostsAndMaskThemWithoutAccess() {
        signInAlice();
        // Media type 2 ranks posts by likes; the top post shows "4 likes" and still carries a blur
        // drawable because the account has no access.
        Intent intent = new Intent(app, InsightsMediaDetailsActivity.class).putExtra("intent_data_media_insights_type", 2);
        InsightsMediaDetailsActivity liked = open(InsightsMediaDetailsActivity.class, intent);
        RecyclerView rows = liked.findViewById(R.id.insight_media_details_rv);
        assertEquals("4 likes", text(rows.getChildAt(0), R.id.item_media_des_tv));
        assertNotNull(((ImageView) rows.getChildAt(0).findViewById(R.id.item_blur_iv)).getDrawable());

        Intent nine = new Intent(app, InsightsMediaDetailsActivity.class).putExtra("intent_data_media_insights_type", 1);
        InsightsMediaDetailsActivity bestNine = open(InsightsMediaDetailsActivity.class, nine);
        RecyclerView grid = bestNine.findViewById(R.id.insight_media_details_rv);
        // Type 1 fills the grid with exactly nine posts.
        assertEquals(9, grid.getAdapter().getItemCount());
        // the title names the year the posts come from, not today's
        assertEquals("Your Best Nine of 2019", text(bestNine.getWindow().getDecorView(), R.id.insight_media_details_best_nine_pic_title));
    }

    @Test
    public void deletedLikesAndCommentsShowWhatTheAnalysisFound() {
        // After the baseline cards, carol blocks the account and a refresh runs. The comment and
        // like analysis then finds one deleted item.
        signInAlice();
        loadCards();
        server.block("carol", "alice");
        refresh();
        MainVerticalUiModel found = result(cb -> InsDataAnalyzeHelper.getInstance().analyzeCommentsAndLikes(false, cb));
        assertEquals(1, found.getCount());
        Intent intent = new Intent(app, DeleteAdmireOrCommentActivity.class).putExtra("title", "Deleted");
        DeleteAdmireOrCommentActivity deleted = open(DeleteAdmireOrCommentActivity.class, intent);
        androidx.viewpager.widget.ViewPager pager = deleted.findViewById(R.id.delete_comment_admire_vp);
        // Page 1 of the pager holds the deleted comments; the test reads the pager's second child
        // as that list after laying it out.
        pager.setCurrentItem(1);
        layout(deleted);
        RecyclerView comments = (RecyclerView) pager.getChildAt(1);
        assertEquals("Nice shot", text(comments.getChildAt(0), R.id.item_delete_comment_tv));
        assertEquals("carol", text(comments.getChildAt(0), R.id.item_delete_comment_name));
    }
}
