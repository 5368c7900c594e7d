/*
 * Checks the list of users who don't follow the signed-in account back. It covers unfollowing one
 * user from its row button, and the batch path of select mode, select all and a confirmation
 * dialog. Every test first builds its list with notFollowingBack, then checks the result against
 * the server's follow state, the paywall start, the progress text or the finishing notification.
 * Rows are looked up only after a layout pass, since the RecyclerView has no children to search
 * until then.
 */
package me.taltalor.app.module_details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import me.taltalor.app.module_details.activity.UserInfoDetailListActivity;
import me.taltalor.app.module_login.account.AccountManager;
import me.taltalor.app.module_subscribe.googlePay.GpActivity;
import me.taltalor.app.taltalor.R;

/** Unfollow one user from a row, and the batch unfollow of the "not following me back" list. */
@RunWith(RobolectricTestRunner.class)
public class DetailsUnfollowTest extends DetailsHarness {

    /**
     * Drops the follows back from bob and carol, so together with grace the list opened as type 2
     * holds three users: the 3 that the batch tests expect in their dialog and notice.
     */
    private UserInfoDetailListActivity notFollowingBack() {
        server.unfollow("bob", "alice");
        server.unfollow("carol", "alice");
        signInAlice();
        loadCards();
        return open(2);
    }

    /**
     * Finds a row by its shown user name among the children laid out now. Children without a name
     * view are skipped, and a name not on screen fails the test with that name.
     */
    private static View row(UserInfoDetailListActivity list, String name) {
        layout(list);
        RecyclerView rows = list.findViewById(R.id.details_list_rv);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (row.findViewById(R.id.view_user_info_user_name) != null
                    && name.equals(text(row, R.id.view_user_info_user_name))) return row;
        }
        throw new AssertionError(name);
    }

    /** Select mode, select all, unfollow, and yes in the confirmation. */
    private static void unfollowAll(UserInfoDetailListActivity list) {
        list.findViewById(R.id.right_tv).performClick();
        layout(list);
        list.findViewById(R.id.select_all_btn).performClick();
        list.findViewById(R.id.unfollow_select_btn).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.notice_dialog_tv_yes).performClick();
        // The last layout rebinds the rows to what the batch left, for callers that then read
        // their follow buttons.
        layout(list);
    }

    @Test
    public void unfollowOneUserFromItsRow() {
        UserInfoDetailListActivity list = notFollowingBack();
        View grace = row(list, "grace");
        // The button reads UnFollow while the account follows the user and Follow once it doesn't;
        // the test waits for the change because the click's request answers later.
        assertEquals("UnFollow", text(grace, R.id.view_user_info_follow));
        grace.findViewById(R.id.view_user_info_follow).performClick();
        await(() -> "Follow".equals(text(grace, R.id.view_user_info_follow)));
        // Only grace is dropped: bob, on the same list, is still followed.
        assertFalse(server.isFollowing("alice", "grace"));
        assertTrue(server.isFollowing("alice", "bob"));
    }

    @Test
    public void selectAllAfterPickingOneByHandCountsEachUserOnce() {
        UserInfoDetailListActivity list = notFollowingBack();
        list.findViewById(R.id.right_tv).performClick();
        // Checks grace by hand first, so select all meets a user already selected; the dialog must
        // still count three, not four.
        row(list, "grace").findViewById(R.id.select_cb).performClick();
        list.findViewById(R.id.select_all_btn).performClick();
        list.findViewById(R.id.unfollow_select_btn).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(list.getString(R.string.unfollow_dialog_content, 3),
                ((TextView) confirm.findViewById(R.id.notice_dialog_tv_content)).getText().toString());
    }

    @Test
    public void batchUnfollowNeedsAccess() {
        UserInfoDetailListActivity list = notFollowingBack();
        unfollowAll(list);
        // Without access the confirmation leads to the paywall, tagged with where it came from,
        // and no follow is removed.
        Intent paywall = nextStarted(list);
        assertEquals(GpActivity.class.getName(), paywall.getComponent().getClassName());
        assertEquals("tag_from_user_user_list_unfollow", paywall.getStringExtra("from"));
        assertTrue(server.isFollowing("alice", "bob"));
    }

    @Test
    public void batchUnfollowWithAccessShowsProgressAndTheEndNotice() {
        UserInfoDetailListActivity list = notFollowingBack();
        // Access is granted before the batch starts, so the confirmation runs the unfollows
        // instead of opening the paywall.
        AccountManager.getInstance().setSubStatus(true);
        unfollowAll(list);
        TextView progress = list.findViewById(R.id.progress_tv);
        // The wait ends when the progress text shows the finished title.
        await(() -> list.getString(R.string.unfollow_finished_notice_title).contentEquals(progress.getText()));
        assertFalse(server.isFollowing("alice", "bob"));
        assertFalse(server.isFollowing("alice", "carol"));
        assertFalse(server.isFollowing("alice", "grace"));
        assertEquals("Follow", text(row(list, "bob"), R.id.view_user_info_follow));

        // The end notice is posted with id 1 on the ismaster channel, which must also exist, and
        // its text carries the number of users unfollowed, 3 here.
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notice = shadowOf(manager).getNotification(1);
        assertEquals("ismaster", notice.getChannelId());
        assertTrue(manager.getNotificationChannel("ismaster") != null);
        assertEquals(list.getString(R.string.unfollow_finished_notice_content, 3),
                shadowOf(notice).getContentText().toString());
    }
}
