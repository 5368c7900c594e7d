/*
 * Robolectric checks of the settings screen in its help mode (type 1) and its notification mode
 * (type 2), and of the feedback screen that turns typed text, the account id and the selected
 * images into a mail chooser. The inherited harness starts each screen from the intent that the
 * previous step queued. PrefStore, AccountManager and ImageStore are process-wide, so the test
 * restores the image list it fills.
 */
package me.taltalor.app.module_main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

import me.taltalor.app.baselib.store.ImageStore;
import me.taltalor.app.config.pref.PrefStore;
import me.taltalor.app.module_login.account.AccountManager;
import me.taltalor.app.module_login.activity.WebViewActivity;
import me.taltalor.app.module_more.activity.AboutSubActivity;
import me.taltalor.app.module_more.activity.FeedBackActivity;
import me.taltalor.app.module_more.activity.SettingActivity;
import me.taltalor.app.taltalor.R;

/** Help and about, the notification switches kept, feedback by mail. */
@RunWith(RobolectricTestRunner.class)
public class MainSettingsTest extends MainHarness {

    /**
     * Each call builds a new SettingActivity from the intent that SettingActivity.start queued.
     * This lets a second type-2 screen show what the first one stored.
     */
    private SettingActivity settings(int type) {
        SettingActivity.start(host(), type);
        return open(SettingActivity.class, started());
    }

    @Test
    public void helpAboutSwitchesAndFeedback() throws Exception {
        // In help mode the notification section is hidden. The notification mode below hides the
        // help section instead.
        SettingActivity help = settings(1);
        assertEquals(View.GONE, help.findViewById(R.id.setting_notification_container).getVisibility());
        AboutSubActivity about = open(AboutSubActivity.class, click(help, R.id.help_about_tv));
        ((Toolbar) about.findViewById(R.id.about_toolbar_tb)).getChildAt(0).performClick();
        assertTrue(about.isFinishing());
        // click hands back the intent the tap started, so the privacy row is checked by its target
        // class and the address it carries in "wv_load_url".
        Intent privacy = click(help, R.id.help_policy_tv);
        assertEquals(WebViewActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals("http://appmaker.example/privacy.html", privacy.getStringExtra("wv_load_url"));

        SettingActivity notifications = settings(2);
        assertEquals(View.GONE, notifications.findViewById(R.id.setting_help_container).getVisibility());
        ((Switch) notifications.findViewById(R.id.notification_block_switch)).performClick();
        // One tap on the block switch must turn blocking on and the general notification switch
        // off in PrefStore.
        assertTrue(PrefStore.isBlockSwitchOn());
        assertFalse(PrefStore.isNotificationSwitchOn());
        // A fresh screen must show the switch as checked, which can only come from the stored
        // preference.
        assertTrue(((Switch) settings(2).findViewById(R.id.notification_block_switch)).isChecked());

        AccountManager.getInstance().setUid(42L);
        // The shared selection list is filled directly so the mail gets exactly one attachment. It
        // is cleared right after the send so later tests start with an empty selection.
        @SuppressWarnings("unchecked") List<String> chosen = (List<String>) ImageStore.getSelectedImages();
        chosen.add("/sdcard/shot.png");
        FeedBackActivity.start(host());
        FeedBackActivity feedback = open(FeedBackActivity.class, started());
        ((EditText) feedback.findViewById(R.id.feedback_et)).setText("Counts look wrong");
        // Sending yields a chooser, and the mail intent sits inside it under EXTRA_INTENT.
        Intent chooser = click(feedback, R.id.feedback_send);
        chosen.clear();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The body is the typed text followed by a newline and " UserId:" plus the uid set above,
        // 42.
        assertEquals("Counts look wrong\n UserId:42", mail.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("support@appmaker.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        List<Uri> files = mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(Collections.singletonList(Uri.parse("file:///sdcard/shot.png")), files);
        assertTrue(feedback.isFinishing());
    }
}
