/*
 * Robolectric checks of the repost detail screen reached from the main list: image watermark
 * placement and colour, caption copying, and sharing through Instagram. The screen is reached by
 * copying a post link into the main screen and tapping the listed row, and it shares media through
 * a content Uri. All tests share one temporary storage folder created once, and each test points
 * the external-storage shadow back at it.
 */
package me.taltalor.repost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.Player;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;

import me.taltalor.repost.activity.RepostDetailActivity;
import me.taltalor.repost.activity.RepostMainActivity;
import me.taltalor.repost.view.VideoPlayerView;

/** The detail screen reached by tapping a listed post: preview, watermark, caption copy and share. */
@RunWith(RobolectricTestRunner.class)
@Config(application = RepostApplication.class)
public class RepostDetailTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /** One device's storage for the whole class: the download folder and the shared root are fixed at first use, as on a device. */
    private static Path storage;

    @BeforeClass
    public static void servers() throws Exception {
        RepostMainTest.servers();
        storage = Files.createTempDirectory("storage");
    }

    @Before
    public void storage() {
        // Shadow settings are set again before each test so every screen sees the same mounted
        // folder.
        ShadowEnvironment.setExternalStorageDirectory(storage);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /**
     * open() drives the whole path: launch the main screen, copy the post link, wait for a row,
     * tap it and build the detail screen. The final run gives the screen time to load its media.
     */
    private RepostDetailActivity open(String pk) {
        ActivityController<RepostMainActivity> main = Robolectric.buildActivity(RepostMainActivity.class).setup();
        RepostMainTest.run(300);
        RepostMainTest.copyAndReturn(main, RepostMainTest.post(pk));
        RecyclerView list = main.get().findViewById(R.id.repost_list_rv);
        // The row is tapped only after the first stored node has its urlMd5, so the detail screen
        // receives a fully saved item.
        RepostMainTest.await(() -> list.getChildCount() > 0 && RepostMainTest.stored().get(0).urlMd5 != null);
        list.getChildAt(0).performClick();
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(RepostDetailActivity.class.getName(), detail.getComponent().getClassName());
        RepostDetailActivity screen = Robolectric.buildActivity(RepostDetailActivity.class, detail).setup().get();
        RepostMainTest.run(500);
        return screen;
    }

    private void installInstagram() {
        PackageInfo ins = new PackageInfo();
        // A package registered under ins_package_name is enough for the share button to treat
        // Instagram as installed.
        ins.packageName = app.getString(R.string.ins_package_name);
        shadowOf(app.getPackageManager()).installPackage(ins);
    }

    private static Intent shared(Intent chooser) {
        // Sharing always goes through a chooser, and the actual share intent is the one inside it.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /** What the receiving app reads: a content address with the grant to read it, as a raw file address fails there. */
    private long sharedLength(Intent share) {
        Uri sent = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", sent.getScheme());
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The resolver query is what a receiving app would do. A SIZE above zero shows the Uri
        // really exposes the file's bytes.
        try (Cursor file = app.getContentResolver().query(sent, null, null, null, null)) {
            assertTrue(file.moveToFirst());
            return file.getLong(file.getColumnIndexOrThrow(OpenableColumns.SIZE));
        }
    }

    @Test
    public void imageWatermarkCornersStylesCaptionCopyAndShare() {
        RepostDetailActivity screen = open("5001");
        RelativeLayout media = screen.findViewById(R.id.detail_image_video_rl);
        View mark = media.findViewById(R.id.watermark_username_tv);
        assertEquals("alice", ((TextView) mark).getText().toString());
        // Each row holds the corner button, then the vertical and the horizontal parent rule its
        // tap must set.
        int[][] corners = {
                {R.id.watermark_left_top_iv, RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.ALIGN_PARENT_LEFT},
                {R.id.watermark_right_top_iv, RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.ALIGN_PARENT_RIGHT},
                {R.id.watermark_right_down_iv, RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.ALIGN_PARENT_RIGHT},
                {R.id.watermark_left_down_iv, RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.ALIGN_PARENT_LEFT}};
        for (int[] corner : corners) {
            screen.findViewById(corner[0]).performClick();
            // The watermark is looked up again after each tap because the layout may rebuild it.
            // The rules sit on its parent's layout params.
            View shown = media.findViewById(R.id.watermark_username_tv);
            int[] rules = ((RelativeLayout.LayoutParams) ((View) shown.getParent()).getLayoutParams()).getRules();
            // In getRules, a nonzero entry means that rule is set.
            assertTrue(rules[corner[1]] != 0 && rules[corner[2]] != 0);
        }
        screen.findViewById(R.id.watermark_dark_tv).performClick();
        // The dark style turns the name white, and the light style turns it text_color_dark.
        assertEquals(screen.getColor(R.color.white), ((TextView) mark).getCurrentTextColor());
        screen.findViewById(R.id.watermark_light_tv).performClick();
        assertEquals(screen.getColor(R.color.text_color_dark), ((TextView) mark).getCurrentTextColor());
        screen.findViewById(R.id.watermark_no_show_iv).performClick();
        // Hiding the watermark removes the view from the layout rather than making it invisible.
        assertNull(media.findViewById(R.id.watermark_username_tv));
        screen.findViewById(R.id.watermark_left_down_iv).performClick();

        // without Instagram the code's message, and nothing is shared
        screen.findViewById(R.id.repost_share_tv).performClick();
        // With no Instagram package the inst_uninstall toast appears and no activity is started.
        assertEquals(screen.getString(R.string.inst_uninstall), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());

        installInstagram();
        screen.findViewById(R.id.caption_switch).performClick();
        screen.findViewById(R.id.repost_share_tv).performClick();
        ClipboardManager clip = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // With the caption switch on, sharing also puts the post caption "Sunset" on the
        // clipboard.
        assertEquals("Sunset", clip.getPrimaryClip().getItemAt(0).getText().toString());
        Intent share = shared(shadowOf(app).getNextStartedActivity());
        assertEquals("image/*", share.getType());
        Uri sent = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared name must be four digits, then five groups of a dash and two digits, then
        // ".jpg", and the file it points to must have content.
        assertTrue(sent.getLastPathSegment().matches("\\d{4}(-\\d\\d){5}\\.jpg") && sharedLength(share) > 0);
    }

    @Test
    public void videoPlaysFromTheDownloadedFileAndIsSharedAsIs() {
        // Post 5002 is a video, so the detail screen shows a player instead of an image.
        RepostDetailActivity screen = open("5002");
        VideoPlayerView player = screen.findViewById(R.id.detail_video_pv);
        RepostMainTest.run(500);
        assertEquals(View.VISIBLE, player.getVisibility());
        // The extra run lets the player reach STATE_READY from the downloaded file before it is
        // checked.
        assertEquals(Player.STATE_READY, ((com.google.android.exoplayer2.SimpleExoPlayer) player.getPlayer()).getPlaybackState());
        // On a video the watermark lives inside the player view.
        assertNotNull(player.findViewById(R.id.watermark_username_tv));
        installInstagram();
        screen.findViewById(R.id.repost_share_tv).performClick();
        Intent share = shared(shadowOf(app).getNextStartedActivity());
        assertEquals("video/*", share.getType());
        Uri sent = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(sent.getPath().endsWith(".mp4") && sharedLength(share) > 0);
    }
}
