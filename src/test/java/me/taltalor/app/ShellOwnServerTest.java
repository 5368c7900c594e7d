/*
 * Exercises the own-server account flow: registered() registers through AccountManager, waits for
 * the register callback, then waits again until the login that follows writes a risk level, and
 * each test builds on the account it returns. Every wait goes through await, which drains the
 * Robolectric main looper between checks so that callbacks posted to the main thread can run. The
 * servers start once per class, and ShellDriver.settle runs after each test. ShellDriver.ownServer
 * is also read and changed directly, to map a token back to its uid and to grant features.
 */
package me.taltalor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import me.taltalor.app.config.pref.PrefStore;
import me.taltalor.app.module_login.account.AccountManager;
import me.taltalor.app.module_main.config.ServerConfigManager;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The own-server account, through AccountManager and ServerConfigManager against OwnServer. */
@RunWith(RobolectricTestRunner.class)
public class ShellOwnServerTest {

    @BeforeClass
    public static void servers() throws Exception {
        ShellDriver.startServers();
    }

    @After
    public void settle() {
        // login's feature check and risk fetch may still be answering: not into the next test's account
        ShellDriver.settle();
    }

    /**
     * Checks the condition once before looping, so a condition that already holds returns without
     * idling. Otherwise it polls up to 400 more times, idling the main looper and sleeping 10 ms
     * each round, and gives up after roughly 4 seconds of sleeping. The other shell tests import
     * this statically.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        boolean ok = done.getAsBoolean();
        for (int i = 0; i < 400 && !ok; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            ok = done.getAsBoolean();
        }
        assertTrue("timed out", ok);
    }

    private static AccountManager registered() throws InterruptedException {
        AccountManager account = AccountManager.getInstance();
        // -1 marks the risk level as unset so the wait below can tell when login has stored a new
        // one; without it, a value left by an earlier test would end that wait at once.
        PrefStore.setRiskLevel(-1);
        // Null means no callback yet; either callback sets a value and ends the wait, and the
        // assert then tells success from failure.
        AtomicReference<Boolean> result = new AtomicReference<>();
        account.register(new AccountManager.RegisterCallback() {
            @Override
            public void onSuccess2() {
                result.set(true);
            }

            @Override
            public void onFailure2() {
                result.set(false);
            }
        });
        await(() -> result.get() != null);
        assertTrue(result.get());
        // register goes on to login, whose answer checks the features and fetches the risk level
        await(() -> PrefStore.getRiskLevel() != -1);
        return account;
    }

    @Test
    public void firstRunRegistersLogsInAndFetchesRiskAndConfig() throws Exception {
        AccountManager account = registered();
        assertTrue(account.getUid() > 0);
        assertTrue(account.isLoggedIn());
        // The server's token table must map the client's token back to the same uid, so both sides
        // agree on the session.
        assertEquals(Long.valueOf(account.getUid()), ShellDriver.ownServer.uidOf(account.getToken()));
        assertEquals(0, PrefStore.getRiskLevel());
        // A fresh account with no features granted has risk level 0 and no access.
        assertFalse(account.hasAccess());

        ServerConfigManager config = ServerConfigManager.getInstance();
        config.fetchConfigs();
        // The fetch is taken as answered once both the page count and the public key are non-null;
        // the other getters below are read without their own wait.
        await(() -> config.getGpPageCount() != null && config.getPublicKey() != null);
        assertEquals(3, config.getGpPageCount().getCount());
        assertEquals("0", config.getGpPageAfMode().getMode());
        assertEquals(5, config.getScreenAdConfig().getShowDuration());
        assertFalse(config.getPublicKey().getGooglePurchase().isEmpty());
    }

    @Test
    public void featuresDecideSubscriptionAndRemoveAd() throws Exception {
        AccountManager account = registered();
        long now = System.currentTimeMillis();
        // Both features expire 86,400,000 ms (24 hours) from now, so they are still active when
        // checkSubStatus asks.
        ShellDriver.ownServer.addFeature(account.getUid(), "master_remove_ad", now + 86400000L);
        ShellDriver.ownServer.addFeature(account.getUid(), "master_sub_month", now + 86400000L);
        AtomicReference<Boolean> status = new AtomicReference<>();
        account.checkSubStatus(status::set);
        await(() -> status.get() != null);
        assertTrue(status.get());
        assertTrue(PrefStore.isGpSubscribed());
        assertTrue(PrefStore.hasRemoveAdPermission());
    }

    @Test
    public void unknownTokenGetsNoFeatures() throws Exception {
        AccountManager account = AccountManager.getInstance();
        // The uid and token are set by hand without registering, so the server knows no such
        // token; the expected result is false with the subscription flag off.
        account.setUid(424242L);
        account.setToken("not-a-token");
        AtomicReference<Boolean> status = new AtomicReference<>();
        account.checkSubStatus(status::set);
        await(() -> status.get() != null);
        assertFalse(status.get());
        assertFalse(PrefStore.isGpSubscribed());
    }
}
