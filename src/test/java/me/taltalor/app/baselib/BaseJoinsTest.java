/*
 * Checks the joins between modules: ARouter paths resolve to activities and providers,
 * IGTrackerManager events land in the Analytics singleton that LibConfigServiceImpl hands out, and
 * a posted FollowStateEvent reaches subscribers of AdEvents.FollowEvent. Each test reads its
 * result straight after the call, without idling the looper, so routing, tracking and event
 * delivery must all finish on the calling thread.
 */
package me.taltalor.app.baselib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import me.dt.libbase.tracker.interfaces.BundleCreator;
import me.taltalor.app.AdEvents;
import me.taltalor.app.baselib.service.ILoginResultService;
import me.taltalor.app.baselib.tracker.analytics.Analytics;
import me.taltalor.app.baselib.tracker.manager.IGTrackerManager;
import me.taltalor.app.config.libbase.LibConfigServiceImpl;
import me.taltalor.app.event.FollowStateEvent;
import me.taltalor.app.module_login.service.LoginResultServiceImpl;
import me.taltalor.repost.activity.RepostDetailActivity;

/** The joins of the shared base: routes, the one tracker, and events that meet their subscribers. */
@RunWith(RobolectricTestRunner.class)
public class BaseJoinsTest {

    @Test
    public void routeOpensTheDeclaredActivityWithExtras() {
        // As PostItemView opens a post's detail.
        ARouter.getInstance().build("/repost/detail").withBoolean("jump_from", true).withString("k", "v").navigation();

        // Navigation records the start on the application, so the next started activity is the
        // routed one, carrying both extras.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RepostDetailActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("jump_from", false));
        assertEquals("v", started.getStringExtra("k"));
    }

    @Test
    public void providerIsFoundByPathAndByInterfaceOnce_unknownPathGivesNull() {
        Object byPath = ARouter.getInstance().build("/result/loginResult").navigation();
        ILoginResultService byType = ARouter.getInstance().navigation(ILoginResultService.class);

        assertTrue(byPath instanceof LoginResultServiceImpl);
        // The lookup by path and the lookup by interface must return the same instance, so the
        // provider is created only once.
        assertSame(byPath, byType);
        // An unknown path gives null and starts no activity.
        assertNull(ARouter.getInstance().build("/no/such/route").navigation());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void eventsOfEveryTrackerNameReachTheOneTracker() {
        IGTrackerManager.getInstance().sentEvent("repost_event", BundleCreator.create().put("count", 2));

        // The tracker service from the lib config is the Analytics singleton itself, so events
        // from both paths end up in one list.
        assertSame(Analytics.getInstance(), new LibConfigServiceImpl().getITrackerService());
        List<Analytics.Event> events = Analytics.getInstance().getEvents();
        Analytics.Event last = events.get(events.size() - 1);
        assertEquals("repost_event", last.name);
        // The int 2 put into the bundle is read back as the string "2", so the tracker stores its
        // params as strings.
        assertEquals("2", last.params.getString("count"));
    }

    public static class FollowSubscriber {
        /**
         * Keeps every delivered event so the asserts can run after unregistering.
         */
        final List<AdEvents.FollowEvent> received = new ArrayList<>();

        @Subscribe
        public void onEvent(AdEvents.FollowEvent event) {
            received.add(event);
        }
    }

    @Test
    public void batchFollowStateReachesFollowEventSubscribers() {
        // MultiUnfollowManager posts FollowStateEvent; UserInfoDetailListActivity listens for FollowEvent.
        FollowSubscriber subscriber = new FollowSubscriber();
        EventBus.getDefault().register(subscriber);
        // Unregistering in finally keeps a failing post from leaving the subscriber on the default
        // bus for later tests.
        try {
            // EventBus delivers an event to subscribers of its supertypes by default, so a
            // FollowStateEvent reaches a FollowEvent handler; the arguments come back as userId
            // "42", follow false and batch true.
            EventBus.getDefault().post(new FollowStateEvent("42", false, true));
        } finally {
            EventBus.getDefault().unregister(subscriber);
        }
        assertEquals(1, subscriber.received.size());
        assertEquals("42", subscriber.received.get(0).getUserId());
        assertFalse(subscriber.received.get(0).isFollow());
        assertTrue(subscriber.received.get(0).isBatch());
    }
}
