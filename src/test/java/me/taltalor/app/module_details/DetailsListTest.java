/*
 * Checks the user-list screen for each list type and the white list on the "not following me back"
 * list (type 2). Each test signs in, fills the card lists through loadCards, changes follow
 * relations on the server when needed, and then opens lists by type number and compares row names
 * with set. The white-list test moves a user out of the list, checks that a later analysis keeps
 * him out, and then removes him from the white list screen. The last test checks that the first
 * visit to type 2 goes through a guide page and later visits do not.
 */
package me.taltalor.app.module_details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import me.taltalor.app.data.InsDataAnalyzeHelper;
import me.taltalor.app.data.mode.ModeListStore;
import me.taltalor.app.module_database.greendao_ins_module.WhiteListItemBean;
import me.taltalor.app.module_details.activity.UserInfoDetailListActivity;
import me.taltalor.app.module_details.activity.WhiteListActivity;
import me.taltalor.app.module_details.activity.WhiteListGuidePageActivity;
import me.taltalor.app.module_details.view.SlideRemoveRecyclerView;
import me.taltalor.app.taltalor.R;

/** The user lists by type, and the white list of the "not following me back" list. */
@RunWith(RobolectricTestRunner.class)
public class DetailsListTest extends DetailsHarness {

    /**
     * Builds an unordered name set so comparisons ignore row order.
     */
    private static Set<String> set(String... names) {
        return new HashSet<>(Arrays.asList(names));
    }

    @Test
    public void eachListTypeShowsItsUsers() {
        signInAlice();
        // A first loadCards records a baseline. The unfollow, follow and block that follow are
        // then seen by the second analysis, so lists such as lost followers reflect the changes.
        loadCards();
        server.unfollow("erin", "alice");
        server.follow("grace", "alice");
        server.block("carol", "alice");
        refresh();
        loadCards();

        // Each line pins a type number to the users it should show. For example, type 3 shows only
        // the blocking user, and types 5 and 11 both show the unfollower and the blocker.
        assertEquals(set("grace", "erin"), rowNames(open(1)));
        assertEquals(set("carol"), rowNames(open(3)));
        assertEquals(set("dave", "frank", "ivan"), rowNames(open(4)));
        assertEquals(set("erin", "carol"), rowNames(open(5)));
        assertEquals(set("erin", "carol"), rowNames(open(11)));
        assertEquals(set("carol"), rowNames(open(12)));
        assertEquals(set("grace"), rowNames(open(10)));
        // Profile viewers come from the unawaited analysis in loadCards, so the test waits for
        // them before comparing.
        await(() -> ModeListStore.getProfileViewers() != null);
        assertEquals(names(ModeListStore.getProfileViewers()), rowNames(open(13)));
    }

    @Test
    public void secretAdmirersStayMaskedUntilAVideo() {
        signInAlice();
        loadCards();
        cacheVideo();
        UserInfoDetailListActivity list = open(1);
        RecyclerView rows = list.findViewById(R.id.details_list_rv);
        // Exactly one row is masked before the video, and none after it. A list opened afresh
        // stays unmasked, so the unlock is kept.
        assertEquals(1, masks(rows).size());
        list.findViewById(R.id.watch_video_btn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        layout(list);
        assertEquals(0, masks(rows).size());
        assertEquals(0, masks(open(1).findViewById(R.id.details_list_rv)).size());
    }

    @Test
    public void whiteListedUserLeavesTheNotFollowingBackList() {
        // The unfollows happen before sign-in, so the first analysis already counts these users as
        // not following back.
        server.unfollow("bob", "alice");
        server.unfollow("carol", "alice");
        signInAlice();
        loadCards();
        UserInfoDetailListActivity list = open(2);
        assertEquals(set("bob", "carol", "grace"), rowNames(list));

        // swipe the first row open and tap "white list"
        SlideRemoveRecyclerView rows = list.findViewById(R.id.details_list_rv);
        // Position 0 is the white-list header, which shows the counter, so the first user row is
        // at position 1.
        View first = rows.findViewHolderForAdapterPosition(1).itemView;
        String name = text(first, R.id.view_user_info_user_name);
        long now = SystemClock.uptimeMillis();
        // Only a down event is sent at the row's top plus 10 pixels before the white-list button
        // is clicked directly.
        rows.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, first.getTop() + 10, 0));
        first.findViewById(R.id.move_to_white_list_rl).performClick();
        layout(list);
        assertFalse(rowNames(list).contains(name));
        // After the move, the user is gone from the rows, the header counter reads 1, and the
        // stored white list holds exactly that user.
        assertEquals("1", text(rows.findViewHolderForAdapterPosition(0).itemView, R.id.white_list_total_num));
        List<WhiteListItemBean> white = result(InsDataAnalyzeHelper.getInstance()::loadWhiteList);
        assertEquals(name, white.get(0).getFansInfoBean().getUserName());

        // the next analysis finds the user again; the list still leaves him out
        loadCards();
        // A new analysis finds the user again, but the list still filters him out through the
        // white list.
        assertFalse(rowNames(open(2)).contains(name));

        // the header opens the white list, where removing puts the user back
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent whiteIntent = nextStarted(list);
        assertEquals(WhiteListActivity.class.getName(), whiteIntent.getComponent().getClassName());
        WhiteListActivity whiteList = open(WhiteListActivity.class, whiteIntent);
        View row = ((androidx.recyclerview.widget.RecyclerView) whiteList.findViewById(R.id.white_list_rv)).getChildAt(0);
        // The follow button on the white list row removes the user: the stored list empties, he is
        // back among those not following back, and the empty view shows.
        row.findViewById(R.id.view_user_info_follow).performClick();
        assertTrue(result(InsDataAnalyzeHelper.getInstance()::loadWhiteList).isEmpty());
        assertTrue(names(ModeListStore.getNotFollowingBack()).contains(name));
        assertEquals(View.VISIBLE, whiteList.findViewById(R.id.white_list_empty_view_ll).getVisibility());
    }

    @Test
    public void firstVisitOfTheNotFollowingBackListShowsTheWhiteListGuide() {
        // No sign-in is needed; only the routing from a fragment is checked.
        FragmentActivity host = open(FragmentActivity.class, new Intent(app, FragmentActivity.class));
        Fragment card = new Fragment();
        host.getSupportFragmentManager().beginTransaction().add(card, "card").commitNow();
        // On the first call for type 2, the guide page starts instead of the list. Its OK button
        // then starts the list with type 2.
        UserInfoDetailListActivity.startForResult(card, 2, false);
        Intent guide = nextStarted(host);
        assertEquals(WhiteListGuidePageActivity.class.getName(), guide.getComponent().getClassName());
        WhiteListGuidePageActivity page = open(WhiteListGuidePageActivity.class, guide);
        page.findViewById(R.id.guide_ok_tv).performClick();
        assertEquals(2, nextStarted(page).getIntExtra(UserInfoDetailListActivity.typeExtraKey, 0));

        // A second call goes straight to the list, so the guide appears once.
        UserInfoDetailListActivity.startForResult(card, 2, false);
        assertEquals(UserInfoDetailListActivity.class.getName(), nextStarted(host).getComponent().getClassName());
    }
}
