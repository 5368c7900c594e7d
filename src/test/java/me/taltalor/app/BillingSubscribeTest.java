/*
 * Robolectric tests of the paywall (GpActivity), the remove-ads dialog on RemoveAdActivity and
 * BillingHelper's startup restore, run against PlayStore and the own server that ShellDriver
 * starts on localhost. Each test begins with the servers pointed at and PlayStore reset, and ends
 * by settling every pending call, so no answer lands in the next test. To see what an action sent,
 * a test records the analytics log size first and scans only the events after that mark.
 */
package me.taltalor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import me.taltalor.app.baselib.tracker.analytics.Analytics;
import me.taltalor.app.config.pref.PrefStore;
import me.taltalor.app.event.SubStatusEvent;
import me.taltalor.app.module_login.account.AccountManager;
import me.taltalor.app.module_main.config.ServerConfigManager;
import me.taltalor.app.module_subscribe.googlePay.GpActivity;
import me.taltalor.app.module_subscribe.googlePay.RemoveAdActivity;
import me.taltalor.app.module_subscribe.googlePay.itemview.GoogleSubItemView;
import me.taltalor.app.module_subscribe.googlePay.presenter.BillingHelper;
import me.taltalor.app.taltalor.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.PlayStore;

/** The paywall, the remove-ads dialog and the access state, on the billing and own-server stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class BillingSubscribeTest {

    @Before
    public void setUp() throws Exception {
        // startServers starts the servers only once per process but re-points the host settings on
        // every call.
        ShellDriver.startServers();
        PlayStore.reset();
    }

    @After
    public void tearDown() {
        // Settle before resetting, so answers still in flight from this test arrive while
        // PlayStore holds this test's state.
        ShellDriver.settle();
        PlayStore.reset();
    }

    private static void waitFor(BooleanSupplier condition) {
        // Polls for up to 15 seconds of wall time and fails the test past that.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // Answers from network threads are posted to the main looper, which runs them here
            // only when idled; without this the condition could never become true.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static void register() {
        // A one-element array lets the anonymous callback set a flag that the lambda below can
        // read.
        boolean[] done = {false};
        AccountManager.getInstance().register(new AccountManager.RegisterCallback() {
            @Override
            public void onSuccess2() {
                done[0] = true;
            }

            @Override
            public void onFailure2() {
                fail("register failed");
            }
        });
        waitFor(() -> done[0]);
        // register goes on to login and its feature check: none of their answers may land later
        ShellDriver.settle();
    }

    /**
     * True when any event from index from on starts with prefix; with from = 12 and 15 events,
     * only indexes 12 to 14 are checked.
     */
    private static boolean sent(int from, String prefix) {
        List<Analytics.Event> events = Analytics.getInstance().getEvents();
        for (int i = from; i < events.size(); i++) {
            if (events.get(i).name.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    /** Opens the paywall as MoreFragment does and waits for its three offers. */
    private static GpActivity openPaywall() {
        // A plain activity plays the caller, so the check covers the intent GpActivity.start
        // builds, and that very intent then builds the paywall.
        android.app.Activity caller = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        GpActivity.start(caller, "tag_from_more");
        Intent started = shadowOf(caller).getNextStartedActivity();
        assertEquals(GpActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<GpActivity> controller = Robolectric.buildActivity(GpActivity.class, started).setup();
        GpActivity activity = controller.get();
        RecyclerView grid = activity.findViewById(R.id.rv_content);
        // The offers arrive asynchronously: three adapter items, three laid-out children and a
        // hidden spinner together mean the grid is ready for getChildAt.
        waitFor(() -> grid.getAdapter().getItemCount() == 3 && grid.getChildCount() == 3
                && activity.findViewById(R.id.pro_loading).getVisibility() == View.GONE);
        return activity;
    }

    private static String title(GpActivity activity) {
        return ((TextView) activity.findViewById(R.id.sku_title_tv)).getText().toString();
    }

    @Test
    public void paywallShowsPricedOffersAndPickChangesTitle() {
        GpActivity activity = openPaywall();
        RecyclerView grid = activity.findViewById(R.id.rv_content);
        GoogleSubItemView second = (GoogleSubItemView) grid.getChildAt(1);
        assertTrue(second.isSelected());
        assertEquals("$39.99", ((TextView) second.findViewById(R.id.sub_item_price_tv)).getText().toString());
        assertEquals(activity.getString(R.string.blue_mode_desc), title(activity));

        // Tapping the first tile moves the title from the blue description to sub_item_des filled
        // with that tile's period.
        grid.getChildAt(0).performClick();
        assertEquals(activity.getString(R.string.sub_item_des, "1 week"), title(activity));
    }

    /**
     * No payNext, so PlayStore does not pay: the server order is created but billing reports an
     * error, and the test expects no access, no owned subscription, the paywall still open and its
     * spinner hidden.
     */
    @Test
    public void subscribeUnpaidUnlocksNothing() {
        register();
        GpActivity activity = openPaywall();
        int mark = Analytics.getInstance().getEvents().size();
        activity.findViewById(R.id.tv_continue).performClick();
        waitFor(() -> sent(mark, "create_order_success") && sent(mark, "billing_error"));
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(AccountManager.getInstance().hasAccess());
        assertTrue(PlayStore.owned("subs").isEmpty());
        assertFalse(activity.isFinishing());
        assertEquals(View.GONE, activity.findViewById(R.id.pro_loading).getVisibility());
    }

    @Test
    public void subscribePaidIsAcknowledgedVerifiedAndOpensAccess() {
        register();
        GpActivity activity = openPaywall();
        int mark = Analytics.getInstance().getEvents().size();
        // payNext makes the next purchase succeed; the flow must then acknowledge it, verify it
        // with the server and close the paywall.
        PlayStore.payNext();
        activity.findViewById(R.id.tv_continue).performClick();
        waitFor(activity::isFinishing);

        assertTrue(PlayStore.owned("subs").get(0).acknowledged);
        assertEquals("master_pro_12months", PlayStore.owned("subs").get(0).productId);
        assertTrue(sent(mark, "verify_success_master_pro_12months"));
        assertTrue(AccountManager.getInstance().isSubscribed());
        assertTrue(AccountManager.getInstance().hasAccess());
    }

    private static ListView items(Dialog dialog) {
        return dialog.findViewById(R.id.lv_items);
    }

    private static void pick(Dialog dialog, int position) {
        ListView list = items(dialog);
        // The row view is built through the adapter and passed on with the position used as both
        // position and id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void leavingShowsRetentionDialogsInOrangeModeOnly() {
        // With default settings the paywall is in blue mode, and closing it finishes at once with
        // no dialog.
        GpActivity blue = openPaywall();
        blue.findViewById(R.id.close_iv).performClick();
        assertTrue(blue.isFinishing());

        register();
        ServerConfigManager.getInstance().fetchConfigs();
        waitFor(() -> ServerConfigManager.getInstance().getGpPageCount() != null);
        // Organic channel plus a day count equal to the server's page count is what this test sets
        // up to reach orange mode.
        PrefStore.setNormalChannelUser("Organic");
        PrefStore.setDayCount(ServerConfigManager.getInstance().getGpPageCount().getCount());

        GpActivity orange = openPaywall();
        assertEquals(orange.getString(R.string.orange_mode_desc), title(orange));
        orange.findViewById(R.id.close_iv).performClick();
        Dialog worries = ShadowDialog.getLatestDialog();
        assertEquals(2, items(worries).getAdapter().getCount());
        // Index 1 of the two-item dialog leads to the cancel-anytime dialog rather than closing.
        pick(worries, 1);
        Dialog anytime = ShadowDialog.getLatestDialog();
        assertNotSame(worries, anytime);
        assertEquals(orange.getString(R.string.sub_can_cancel_anytime_tip),
                ((TextView) anytime.findViewById(R.id.tv_title)).getText().toString());
        pick(anytime, 1);
        assertTrue(orange.isFinishing());

        // A third opening closes through a three-item dialog whose index 2 finishes the paywall.
        GpActivity again = openPaywall();
        again.findViewById(R.id.close_iv).performClick();
        Dialog withClose = ShadowDialog.getLatestDialog();
        assertEquals(3, items(withClose).getAdapter().getCount());
        pick(withClose, 2);
        assertTrue(again.isFinishing());
    }

    /**
     * The first buy has no payNext and ends as purchase_canceled with no permission and the
     * spinner hidden; only the second, paid one grants remove-ads and dismisses the dialog.
     */
    @Test
    public void removeAdsGrantsOnlyADeliveredPurchase() {
        register();
        ServerConfigManager.getInstance().fetchConfigs();
        waitFor(() -> ServerConfigManager.getInstance().getPublicKey() != null);
        RemoveAdActivity host = Robolectric.buildActivity(RemoveAdActivity.class).setup().get();
        host.findViewById(R.id.price_remove_ad_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView price = dialog.findViewById(R.id.price_tv);
        waitFor(() -> "$2.99".equals(price.getText().toString()));
        View loading = dialog.findViewById(R.id.remove_ad_loading);

        int mark = Analytics.getInstance().getEvents().size();
        dialog.findViewById(R.id.price_remove_ad_btn).performClick();
        waitFor(() -> sent(mark, "purchase_canceled") && loading.getVisibility() == View.GONE);
        assertFalse(PrefStore.hasRemoveAdPermission());

        PlayStore.payNext();
        dialog.findViewById(R.id.price_remove_ad_btn).performClick();
        waitFor(PrefStore::hasRemoveAdPermission);
        waitFor(() -> !dialog.isShowing());
    }

    /**
     * Access comes only from the server's feature list: an expired feature gives none, one that
     * ends in the future gives it.
     */
    @Test
    public void freshInstallHasNoAccessUntilTheServerSaysPaid() {
        assertFalse(AccountManager.getInstance().isSubscribed());
        assertFalse(AccountManager.getInstance().hasAccess());

        register();
        long uid = AccountManager.getInstance().getUid();
        long now = System.currentTimeMillis();
        // The feature expired one second ago, so the status check must report not subscribed.
        ShellDriver.ownServer.addFeature(uid, "master_pro_week", now - 1000);
        StatusSeen seen = new StatusSeen();
        EventBus.getDefault().register(seen);
        AccountManager.getInstance().checkSubStatus(null);
        waitFor(() -> seen.last != null);
        assertFalse(seen.last.isSubscribed());
        assertFalse(AccountManager.getInstance().hasAccess());

        // 86,400,000 ms is 24 hours, so this feature runs until the next day.
        ShellDriver.ownServer.addFeature(uid, "master_pro_12months", now + 86400000L);
        AccountManager.getInstance().checkSubStatus(null);
        waitFor(() -> seen.last.isSubscribed());
        EventBus.getDefault().unregister(seen);
        assertTrue(AccountManager.getInstance().hasAccess());
    }

    @Test
    public void startupRestoresOnlyAPaidPurchaseWithItsOrderPayload() {
        android.app.Activity splash = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        PlayStore.payNext();
        // Bought directly from PlayStore, not through the app, so no order payload is saved for
        // it.
        PlayStore.Order unclaimed = PlayStore.buy(PlayStore.products("subs", Collections.singletonList("master_pro_week")).get(0));
        BillingHelper helper = new BillingHelper();
        helper.start(splash);
        // One idle lets the first start's work run: the purchase has no saved payload, so it stays
        // unacknowledged and grants nothing.
        shadowOf(Looper.getMainLooper()).idle();
        // destroy clears the helper's manager, so the next start builds one that looks at the
        // purchases again.
        helper.destroy();
        assertFalse(unclaimed.acknowledged);
        assertFalse(AccountManager.getInstance().hasAccess());

        // The payload is saved under the order id in the google_billing preferences; commit writes
        // it synchronously before the helper restarts.
        splash.getApplication().getSharedPreferences("google_billing", Context.MODE_PRIVATE).edit()
                .putString(unclaimed.orderId, "payload-of-its-order").commit();
        helper.start(splash);
        waitFor(() -> unclaimed.acknowledged && AccountManager.getInstance().hasAccess());
        helper.destroy();
    }

    public static class StatusSeen {
        volatile SubStatusEvent last;

        @Subscribe
        public void onStatus(SubStatusEvent event) {
            last = event;
        }
    }
}
