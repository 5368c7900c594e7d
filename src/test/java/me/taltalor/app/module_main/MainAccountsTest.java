/*
 * Checks the saved-accounts screen reached from a signed-in main page. It covers adding an account
 * by a second login, switching on delete, logging out when the last one goes, and refusing an add
 * when three are saved. Adding needs access, so each test grants it through AccountManager before
 * the add that should reach the login screen. rows reads what the screen shows and saved reads
 * what PrefStore keeps, with the current account starred. delete clicks a row's delete, confirms,
 * and waits for the screen the app starts next.
 */
package me.taltalor.app.module_main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import me.taltalor.app.ShellDriver;
import me.taltalor.app.config.pref.PrefStore;
import me.taltalor.app.module_database.db.DatabaseManager;
import me.taltalor.app.module_database.greendao_ins_module.UserBean;
import me.taltalor.app.module_login.account.AccountManager;
import me.taltalor.app.module_login.activity.LoginActivity;
import me.taltalor.app.module_main.activity.MainPageActivity;
import me.taltalor.app.module_moreaccount.activity.SettingAccountActivity;
import me.taltalor.app.module_moreaccount.module.MoreAccountModel;
import me.taltalor.app.taltalor.R;

/** Saved accounts: add one by a second login, switch, delete; adding needs access. */
@RunWith(RobolectricTestRunner.class)
public class MainAccountsTest extends MainHarness {

    /**
     * Starts the screen from a plain host activity and opens whatever that start asked for,
     * failing if it was not this screen.
     */
    private SettingAccountActivity accounts() {
        SettingAccountActivity.start(host());
        return open(SettingAccountActivity.class, started());
    }

    /**
     * Names of the rows laid out now, top to bottom.
     */
    private static List<String> rows(SettingAccountActivity screen) {
        RecyclerView list = screen.findViewById(R.id.setting_account_rv);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.item_account_tv_name)).getText().toString());
        }
        return names;
    }

    private static List<String> saved() {
        List<String> names = new ArrayList<>();
        for (MoreAccountModel m : PrefStore.getMoreAccountList()) {
            // A star marks the current account, so a list after switching reads like bob* then
            // alice.
            names.add(m.getLoginUserName() + (m.isCurrent() ? "*" : ""));
        }
        return names;
    }

    private Intent delete(SettingAccountActivity screen, int row) throws InterruptedException {
        RecyclerView list = screen.findViewById(R.id.setting_account_rv);
        list.getChildAt(row).findViewById(R.id.item_account_tv_delete).performClick();
        confirm();
        Intent[] next = new Intent[1];
        // The next screen may start only after the confirm returns, so the test waits for a start
        // instead of reading it once.
        await(() -> (next[0] = started()) != null);
        return next[0];
    }

    @Test
    public void secondLoginAddsAnAccountThenSwitchAndDelete() throws Exception {
        signIn("alice", "alice-pw");
        MainPageActivity main = mainPage();
        SettingAccountActivity screen = accounts();
        assertEquals(List.of("alice"), rows(screen));

        // Without access the add button opens the paywall, tagged with where it came from, instead
        // of the login screen.
        assertEquals("tag_from_add_account", click(screen, R.id.setting_account_add_tv).getStringExtra("from"));
        AccountManager.getInstance().setSubStatus(true);
        LoginActivity login = open(LoginActivity.class, click(screen, R.id.setting_account_add_tv));
        ((EditText) login.findViewById(R.id.login_et_username)).setText("bob");
        ((EditText) login.findViewById(R.id.login_et_password)).setText("bob-pw");
        login.findViewById(R.id.login_login_btn).performClick();
        // A successful second login closes the accounts screen and starts the main page again,
        // with the new account current and first in the saved list.
        await(screen::isFinishing);
        Intent relaunch = started();
        assertEquals(MainPageActivity.class.getName(), relaunch.getComponent().getClassName());
        assertEquals(List.of("bob*", "alice"), saved());
        assertEquals("1002", PrefStore.getUid());
        // The open main page takes the new start and shows the account signed in now.
        deliver(main, relaunch);
        ShellDriver.settle();
        // A parent id of 0 searches the whole window for the name view.
        assertEquals("bob", text(main, 0, R.id.fragment_main_name));
        // Its first refresh runs, and its cards and database hold none of alice's lists.
        assertEquals("0", text(main, R.id.main_lost_fans, R.id.view_main_model_count));
        assertEquals("0", text(main, R.id.main_delete, R.id.view_main_model_count));
        // The followers row loaded by key 1 names alice among four names, so it holds the list
        // fetched for the account now signed in.
        assertEquals(List.of("alice", "carol", "dave", "heidi"), DatabaseManager.getInstance().getDaoSession()
                .getFollowersBeanDao().load(1L).getFollowers().stream().map(UserBean::getUserName).collect(Collectors.toList()));

        // Deleting the current account switches to the first one left.
        screen = accounts();
        assertEquals(List.of("bob", "alice"), rows(screen));
        // Deleting row 0, the current account, starts the main page for the one left, which
        // becomes current with uid 1001.
        assertEquals(MainPageActivity.class.getName(), delete(screen, 0).getComponent().getClassName());
        assertEquals(List.of("alice*"), saved());
        assertEquals("1001", PrefStore.getUid());

        // Deleting the last one logs out and closes the main page.
        screen = accounts();
        // With one account saved, deleting it starts the login screen, empties the saved list,
        // clears the uid and finishes both open screens.
        assertEquals(LoginActivity.class.getName(), delete(screen, 0).getComponent().getClassName());
        assertEquals(List.of(), saved());
        assertEquals("", PrefStore.getUid());
        assertTrue(main.isFinishing());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aFourthAccountIsRefused() throws Exception {
        // Three saved accounts fill the list; access is granted below, so the only reason left to
        // refuse the add is the limit.
        List<MoreAccountModel> three = new ArrayList<>();
        for (String name : new String[]{"alice", "bob", "carol"}) {
            MoreAccountModel m = new MoreAccountModel();
            m.setLoginUserName(name);
            three.add(m);
        }
        PrefStore.saveMoreAccountList(three);
        AccountManager.getInstance().setSubStatus(true);
        SettingAccountActivity screen = accounts();
        // The add starts nothing, and the limit toast shows instead.
        assertEquals(null, click(screen, R.id.setting_account_add_tv));
        assertEquals(screen.getString(R.string.account_limit), ShadowToast.getTextOfLatestToast());
    }
}
