/*
 * Checks the main page after a signed-in first refresh. It covers the overview cards' counts and
 * titles, the list each card opens, a refresh asked for by a list that returns a change, the
 * bottom tabs, the network warning and the exit on a second back press. count reads a card's
 * number through its parent id. shownTabs collects the fragments visible now, so each tab switch
 * can be checked as exactly one fragment shown.
 */
package me.taltalor.app.module_main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import me.taltalor.app.module_details.activity.DeleteAdmireOrCommentActivity;
import me.taltalor.app.module_details.activity.UserInfoDetailListActivity;
import me.taltalor.app.module_fansinfo.fragment.FansFragment;
import me.taltalor.app.module_fansinfo.fragment.MediaFragment;
import me.taltalor.app.module_main.activity.MainPageActivity;
import me.taltalor.app.module_main.fragment.MainFragment;
import me.taltalor.app.module_more.fragment.MoreFragment;
import me.taltalor.app.taltalor.R;

/** The overview cards and their lists; the tabs and back. */
@RunWith(RobolectricTestRunner.class)
public class MainPageTest extends MainHarness {

    /**
     * A card's number is the count view inside that card's layout, read as text.
     */
    private static String count(Activity main, int card) {
        return text(main, card, R.id.view_main_model_count);
    }

    @Test
    public void refreshFillsTheCardsAndEachCardOpensItsList() throws Exception {
        signIn("alice", "alice-pw");
        MainPageActivity main = mainPage();
        // alice follows grace, who doesn't follow back; four followers alice doesn't follow; grace likes and comments.
        assertEquals("1", count(main, R.id.main_no_follow_me));
        assertEquals("1", count(main, R.id.main_secretly_like));
        assertEquals("0", count(main, R.id.main_lost_fans));
        assertEquals("0", count(main, R.id.main_block_me));
        assertEquals("alice", text(main, 0, R.id.fragment_main_name));
        assertEquals("Blocked me", text(main, R.id.main_block_me, R.id.view_main_model_title));
        assertTrue(text(main, R.id.fragment_main_loop_container, R.id.show_private_info_view_title).length() > 0);

        // Each pair holds a card's id and the list type it must put in the start's type extra;
        // each card is clicked in turn and its start checked.
        int[][] cards = {{R.id.main_block_me, 3}, {R.id.main_lost_fans, 5}, {R.id.main_me_no_follow, 4},
                {R.id.main_secretly_like, 1}, {R.id.fragment_main_visitor_rl, 13}};
        for (int[] card : cards) {
            Intent list = click(main, card[0]);
            assertEquals(UserInfoDetailListActivity.class.getName(), list.getComponent().getClassName());
            assertEquals(card[1], list.getIntExtra(UserInfoDetailListActivity.typeExtraKey, -1));
        }
        // The delete card opens its own screen rather than the shared list.
        Intent delete = click(main, R.id.main_delete);
        assertEquals(DeleteAdmireOrCommentActivity.class.getName(), delete.getComponent().getClassName());

        // A list that changed something asks for a refresh on return.
        PtrFrameLayout ptr = main.findViewById(R.id.fragment_main_ptr);
        // Waits for any refresh in progress to end, so a refresh seen afterwards can only come
        // from the returned result.
        await(() -> !ptr.isRefreshing());
        // Clicking the card starts its list for a result. The test answers that start with
        // RESULT_OK and the refresh extra set, as a list that changed something does.
        main.findViewById(R.id.main_lost_fans).performClick();
        Intent back = new Intent().putExtra(UserInfoDetailListActivity.refreshExtraKey, true);
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK, back);
        shadowOf(Looper.getMainLooper()).idle();
        // The returned result alone puts the pull-down header back into refreshing.
        assertTrue(ptr.isRefreshing());
    }

    /**
     * Classes of the fragments visible now, in the fragment manager's order.
     */
    private static List<Class<?>> shownTabs(MainPageActivity main) {
        List<Class<?>> shown = new ArrayList<>();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                shown.add(f.getClass());
            }
        }
        return shown;
    }

    @Test
    public void tabsShowTheirScreensAndBackTwiceExits() throws Exception {
        signIn("alice", "alice-pw");
        MainPageActivity main = mainPage();
        BottomNavigationBar bar = main.findViewById(R.id.main_page_bnb);
        Class<?>[] tabs = {MainFragment.class, FansFragment.class, MediaFragment.class, MoreFragment.class};
        // Visits tabs 1, 2, 3 and ends on 0, so every switch, including the one back to the first
        // tab, must leave exactly its own fragment shown.
        for (int i : new int[]{1, 2, 3, 0}) {
            bar.selectTab(i);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(List.of(tabs[i]), shownTabs(main));
        }

        // The receiver the page registers warns when the network goes.
        shadowOf((ConnectivityManager) main.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        // The active network is cleared first, so the broadcast's receiver finds none and shows
        // the network_check toast.
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(main.getString(R.string.network_check), ShadowToast.getTextOfLatestToast());

        // The first back press only warns with a toast; a second press finishes the page.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        assertEquals(main.getString(R.string.press_again_to_exit), ShadowToast.getTextOfLatestToast());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
