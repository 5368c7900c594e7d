/*
 * Checks the settings screen under Robolectric: its how-to row must open and close the guide
 * dialog, and each legal row must open the web page titled with its string and showing a bundled
 * page containing that string.
 */
package me.taltalor.repost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;

import me.taltalor.repost.activity.RepostMainActivity;
import me.taltalor.repost.activity.RepostSettingActivity;
import me.taltalor.repost.activity.WebViewActivity;
import me.taltalor.repost.view.RepostGuideDialog;

/** Settings, reached from the main screen's icon: the how-to dialog, the terms and privacy pages. */
@RunWith(RobolectricTestRunner.class)
@Config(application = RepostApplication.class)
public class RepostSettingTest {

    @Test
    public void howToDialogAndTheShippedTermsAndPrivacyPagesOpen() throws Exception {
        // setup() takes the activity through create, start and resume, so its views exist and
        // respond to clicks.
        RepostMainActivity main = Robolectric.buildActivity(RepostMainActivity.class).setup().get();
        main.findViewById(R.id.setting_iv).performClick();
        // Robolectric only records the started intent and does not launch the screen, so the
        // settings screen is built here from that intent. Reading the intent also removes it from
        // the queue.
        Intent settings = shadowOf(main).getNextStartedActivity();
        RepostSettingActivity screen = Robolectric.buildActivity(RepostSettingActivity.class, settings).setup().get();

        screen.findViewById(R.id.how_to_user_rl).performClick();
        Dialog guide = ShadowDialog.getLatestDialog();
        assertTrue(guide instanceof RepostGuideDialog && guide.isShowing());
        guide.findViewById(R.id.dialog_guide_close_iv).performClick();
        assertFalse(guide.isShowing());

        // Each row pairs a settings row id with the string resource that must be both the web
        // screen's toolbar title and text inside the loaded page.
        int[][] rows = {{R.id.terms_service_rl, R.string.terms_of_service}, {R.id.privacy_policy_rl, R.string.privacy_policy}};
        for (int[] row : rows) {
            screen.findViewById(row[0]).performClick();
            // This reads from the settings screen's own queue, so each pass sees only the intent
            // from its own click.
            Intent page = shadowOf(screen).getNextStartedActivity();
            WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
            String url = shadowOf((WebView) web.findViewById(R.id.activity_web_View)).getLastLoadedUrl();
            assertEquals(screen.getString(row[1]), ((Toolbar) web.findViewById(R.id.wv_toolbar_tv)).getTitle().toString());
            assertEquals("file:///android_asset/", url.substring(0, 22));
            try (InputStream asset = screen.getAssets().open(url.substring(22))) {
                assertTrue(new String(asset.readAllBytes(), "UTF-8").contains(screen.getString(row[1])));
            }
        }
    }
}
