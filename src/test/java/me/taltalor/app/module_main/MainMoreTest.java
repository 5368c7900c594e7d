/*
 * Checks that each control of the More tab starts its own screen from a signed-in main page, and
 * that a logout confirmed in the dialog returns to login. Each click idles the main looper and
 * returns the next screen started, so every assertion reads the start caused by that click. The
 * pro icon is checked both before and after access is granted.
 */
package me.taltalor.app.module_main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import me.taltalor.app.config.pref.PrefStore;
import me.taltalor.app.module_details.activity.UserInfoDetailActivity;
import me.taltalor.app.module_login.account.AccountManager;
import me.taltalor.app.module_login.activity.LoginActivity;
import me.taltalor.app.module_main.activity.MainPageActivity;
import me.taltalor.app.module_more.activity.FeedBackActivity;
import me.taltalor.app.module_more.activity.SettingActivity;
import me.taltalor.app.module_moreaccount.activity.SettingAccountActivity;
import me.taltalor.app.module_subscribe.googlePay.GpActivity;
import me.taltalor.app.taltalor.R;
import me.taltalor.repost.activity.RepostMainActivity;

/** The More tab's controls, and logout back to the login screen. */
@RunWith(RobolectricTestRunner.class)
public class MainMoreTest extends MainHarness {

    /**
     * Compares only the started component's class name, ignoring extras.
     */
    private void assertOpens(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void eachControlOpensItsScreenAndLogoutReturnsToLogin() throws Exception {
        signIn("alice", "alice-pw");
        MainPageActivity main = mainPage();
        ((BottomNavigationBar) main.findViewById(R.id.main_page_bnb)).selectTab(3);
        // Tab 3 is More; idling lets the fragment switch finish before its views are read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("alice", text(main, 0, R.id.more_fragment_tv_name));
        assertEquals("Version 1.4.3", text(main, 0, R.id.more_version_tv));
        assertOpens(RepostMainActivity.class, click(main, R.id.more_repost_tv));
        assertOpens(FeedBackActivity.class, click(main, R.id.more_feedback_tv));
        Intent notifications = click(main, R.id.more_notification_tv);
        assertOpens(SettingActivity.class, notifications);
        // Notifications and help center open the same settings screen, told apart by setting_type:
        // 2 for notifications, 1 for help.
        assertEquals(2, notifications.getIntExtra("setting_type", 0));
        assertEquals(1, click(main, R.id.more_help_center_tv).getIntExtra("setting_type", 0));
        assertOpens(SettingAccountActivity.class, click(main, R.id.account_manager_iv));
        Intent avatar = click(main, R.id.more_fragment_iv_profile);
        assertOpens(UserInfoDetailActivity.class, avatar);
        // The avatar opens the signed-in user's own detail, passing uid 1001.
        assertEquals("1001", avatar.getStringExtra(UserInfoDetailActivity.EXTRA_USER_ID));

        // The pro icon sells access only to an account without it.
        assertOpens(GpActivity.class, click(main, R.id.imv_upgrade_to_pro));
        AccountManager.getInstance().setSubStatus(true);
        // With access granted, the pro icon starts nothing.
        assertNull(click(main, R.id.imv_upgrade_to_pro));

        main.findViewById(R.id.more_fragment_logout).performClick();
        confirm();
        // Logout starts the login screen, finishes the main page and clears the stored uid.
        assertOpens(LoginActivity.class, started());
        assertTrue(main.isFinishing());
        assertEquals("", PrefStore.getUid());
    }
}
