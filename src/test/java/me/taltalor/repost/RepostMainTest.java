/*
 * Robolectric checks of the repost main screen: a copied post link is fetched, saved, its media
 * downloaded and the post listed. Links already seen or not pointing to a post are skipped, and
 * rows are deleted by long press. Static helpers here (run, await, copyAndReturn, post, stored)
 * are also used by the detail and post-list tests. Network replies arrive on other threads, so
 * every check advances the main looper and polls instead of asserting once.
 */
package me.taltalor.repost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import me.taltalor.app.ShellDriver;
import me.taltalor.app.baselib.callback.ResultCallback;
import me.taltalor.app.data.InsDataAnalyzeHelper;
import me.taltalor.app.data.mode.repost.NodeItem;
import me.taltalor.repost.activity.RepostMainActivity;

/** The repost app's main screen: copied links fetched, saved, downloaded and listed; delete. */
@RunWith(RobolectricTestRunner.class)
@Config(application = RepostApplication.class)
public class RepostMainTest {
    /**
     * Replaced halfway through the first test to simulate a new launch.
     */
    private ActivityController<RepostMainActivity> main;

    /** The shared stand-ins, with the settings pointed at them again (other tests point them elsewhere). */
    @BeforeClass
    public static void servers() throws Exception {
        ShellDriver.startServers();
        ShellDriver.instagramServer.pointClient();
    }

    @Before
    public void firstLaunch() {
        // Storage must be mounted before the screen is built, and the 300 ms run lets the first
        // launch settle.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        main = Robolectric.buildActivity(RepostMainActivity.class).setup();
        run(300);
    }

    public static void run(long ms) {
        // Each step advances the main looper by 50 ms and sleeps 20 ms of real time so server
        // threads can reply. run(300) is 6 steps and about 120 ms of real sleep.
        for (long t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Runs the main looper until done holds (network answers come on the servers' threads). */
    public static void await(BooleanSupplier done) {
        // Polls at most 600 times with run(50), about 12 s of real sleep, then checks once more so
        // a timeout fails with "timed out".
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            run(50);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Copies text, as in another app, and comes back to the screen. */
    static void copyAndReturn(ActivityController<?> screen, String text) {
        Context app = RuntimeEnvironment.getApplication();
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("link", text));
        // The screen reads the clipboard when it comes back, so pause then resume stands in for
        // returning from another app. The 2500 ms run gives the fetch time to start and finish.
        screen.pause().resume();
        run(2500);
    }

    static String post(String pk) {
        // The base post address comes from a system property. For example "5003" becomes that base
        // plus "5003/".
        return System.getProperty("taltalor.repost.postUrl") + pk + "/";
    }

    static List<NodeItem> stored() {
        List<NodeItem> out = new ArrayList<>();
        // The one-element array lets the callback set a flag the await can read. The list is
        // returned only after onResult ran.
        boolean[] done = {false};
        InsDataAnalyzeHelper.getInstance().loadRepostNodes(new ResultCallback<List<NodeItem>>() {
            @Override
            public void onResult(List<NodeItem> result) {
                out.addAll(result);
                done[0] = true;
            }
        });
        await(() -> done[0]);
        return out;
    }

    private RecyclerView list() {
        return main.get().findViewById(R.id.repost_list_rv);
    }

    private String firstCaption() {
        return ((TextView) list().getChildAt(0).findViewById(R.id.user_caption_tv)).getText().toString();
    }

    @Test
    public void copiedPostLinksAreFetchedSavedDownloadedAndListed() {
        assertEquals(View.VISIBLE, main.get().findViewById(R.id.guide_page_ll).getVisibility());
        String[] links = {"5003", "5002", "5004"};
        // Expected row counts after each link: 5004 adds two rows, so the count jumps from 2 to 4.
        int[] listed = {1, 2, 4};
        for (int i = 0; i < links.length; i++) {
            copyAndReturn(main, post(links[i]));
            int n = listed[i];
            await(() -> list().getAdapter() != null && list().getAdapter().getItemCount() == n);
        }
        List<NodeItem> saved = stored();
        assertEquals(4, saved.size());
        int videos = 0;
        for (NodeItem n : saved) {
            boolean video = !TextUtils.isEmpty(n.video_url);
            videos += video ? 1 : 0;
            // Every saved node must have its file on disk: the video path when video_url is set,
            // otherwise the image path.
            assertTrue(new File(video ? n.localVideoPath : n.localImagePath).length() > 0);
        }
        assertEquals(2, videos);
        assertEquals(4, list().getAdapter().getItemCount());
        assertEquals(View.VISIBLE, list().getVisibility());
        assertEquals("Weekend", firstCaption());

        // a link seen before is not fetched again (a fetch would move its post to the top)
        copyAndReturn(main, post("5003"));
        assertEquals("Weekend", firstCaption());
        // nor after a new launch that fetched another link
        main.pause().stop().destroy();
        main = Robolectric.buildActivity(RepostMainActivity.class).setup();
        copyAndReturn(main, post("5001"));
        await(() -> list().getAdapter().getItemCount() == 5);
        copyAndReturn(main, post("5003"));
        // After 5001 was fetched it is on top as "Sunset", and copying 5003 again must leave it
        // there.
        assertEquals("Sunset", firstCaption());
        // a link that is no post link is ignored: no fetch, so no failure banner
        copyAndReturn(main, ShellDriver.instagramServer.baseUrl() + "web/alice");
        TextView banner = main.get().findViewById(R.id.tv_msg_content);
        // A profile address is not a post link, so no fetch happens, the failure banner stays
        // unset and the count stays 5.
        assertNotEquals(main.get().getString(R.string.download_failed), banner.getText().toString());
        assertEquals(5, list().getAdapter().getItemCount());
    }

    @Test
    public void aLinkToAMissingPostShowsTheFailureAndKeepsTheGuide() {
        copyAndReturn(main, post("9999"));
        TextView banner = main.get().findViewById(R.id.tv_msg_content);
        // Post 9999 fails, so the banner shows download_failed, the guide stays visible and
        // nothing is stored.
        assertEquals(main.get().getString(R.string.download_failed), banner.getText().toString());
        assertEquals(View.VISIBLE, main.get().findViewById(R.id.guide_page_ll).getVisibility());
        assertTrue(stored().isEmpty());
    }

    @Test
    public void longPressDeleteRemovesItemAndFileThenTheGuideReturns() {
        copyAndReturn(main, post("5001"));
        await(() -> list().getChildCount() == 1);
        File file = new File(stored().get(0).localImagePath);
        // The row's image file must exist before deleting, so its removal can be observed
        // afterwards.
        await(file::exists);
        list().getChildAt(0).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.notice_dialog_tv_yes).performClick();
        run(300);
        assertFalse(file.exists());
        assertTrue(stored().isEmpty());
        assertEquals(0, list().getAdapter().getItemCount());
        assertEquals(View.VISIBLE, main.get().findViewById(R.id.guide_page_ll).getVisibility());
        // Deleting must not start any activity: the long press only opens the confirm dialog.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
