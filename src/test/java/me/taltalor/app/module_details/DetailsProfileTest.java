/*
 * Opens a user's profile screen from an intent built by profile and checks it against the server.
 * For the signed-in user's own id, the posts grid pages until it holds four posts, the post
 * counter agrees, and tapping a cell starts the post list with the post data and the tapped
 * position. For another user, the follow button toggles between "UnFollow" and "Follow", and each
 * toggle is checked on the server.
 */
package me.taltalor.app.module_details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import me.taltalor.app.config.pref.PrefStore;
import me.taltalor.app.data.mode.repost.PostItem;
import me.taltalor.app.module_details.activity.UserInfoDetailActivity;
import me.taltalor.app.module_details.view.UserPostRecyclerView;
import me.taltalor.app.module_repost.activity.PostListActivity;
import me.taltalor.app.taltalor.R;

/** A user's profile with its posts grid, paging, follow and the way into the post list. */
@RunWith(RobolectricTestRunner.class)
public class DetailsProfileTest extends DetailsHarness {

    /**
     * Builds the profile intent with an id, a name, the enter tag "more" and an empty profile
     * extra.
     */
    private static Intent profile(String id, String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserInfoDetailActivity.class);
        intent.putExtra(UserInfoDetailActivity.EXTRA_USER_ID, id);
        intent.putExtra(UserInfoDetailActivity.EXTRA_USER_NAME, name);
        intent.putExtra(UserInfoDetailActivity.EXTRA_ENTER_TAG, "more");
        intent.putExtra(UserInfoDetailActivity.EXTRA_USER_PROFILE, "");
        return intent;
    }

    @SuppressWarnings("unchecked")
    @Test
    public void ownProfileLoadsPostsPagesAndOpensThePostList() {
        signInAlice();
        // Passing the saved uid makes this the signed-in user's own profile.
        UserInfoDetailActivity activity = open(UserInfoDetailActivity.class, profile(PrefStore.getUid(), "alice"));
        UserPostRecyclerView grid = activity.findViewById(R.id.user_info_activity_rv);
        // The stand-in answers three posts a page; the grid's footer fetches the fourth.
        await(() -> grid.getDataItems().size() == 4);
        TextView posts = activity.findViewById(R.id.user_info_activity_post_container_view).findViewById(R.id.user_number_info_tv_count);
        assertEquals("4", posts.getText().toString());

        layout(activity);
        // performClick returns true only when the cell has a click listener, and it must start the
        // post list.
        assertTrue(grid.findViewHolderForAdapterPosition(3).itemView.performClick());
        Intent next = nextStarted(activity);
        assertEquals(PostListActivity.class.getName(), next.getComponent().getClassName());
        // The fourth cell opens the list at the fourth post.
        assertEquals(3, next.getIntExtra(PostListActivity.EXTRA_LIST_POSITION, -1));
        List<PostItem> items = (List<PostItem>) next.getSerializableExtra(PostListActivity.EXTRA_POST_LIST_DATA);
        // The serialized list carries every loaded post, so index 3 is the fourth post, captioned
        // "Sunset".
        assertEquals("Sunset", items.get(3).caption);
    }

    @Test
    public void anotherUsersProfileUnfollowsAndFollowsAgain() {
        signInAlice();
        String bob = String.valueOf(server.pkOf("bob"));
        UserInfoDetailActivity activity = open(UserInfoDetailActivity.class, profile(bob, "bob"));
        TextView follow = activity.findViewById(R.id.user_info_follow);
        // The button reads "UnFollow" once the screen learns that the account already follows this
        // user.
        await(() -> "UnFollow".contentEquals(follow.getText()));

        // Each click waits for the label to flip before checking the server, so the server state
        // is checked only after the screen has finished the request.
        follow.performClick();
        await(() -> "Follow".contentEquals(follow.getText()));
        assertFalse(server.isFollowing("alice", "bob"));

        follow.performClick();
        await(() -> "UnFollow".contentEquals(follow.getText()));
        assertTrue(server.isFollowing("alice", "bob"));
    }
}
