/*
 * Two Robolectric tests tap LoginGuideActivity's login button: one reads the analytics events the
 * tap adds and checks their order and the view tag; the other gives the button a code-generated id
 * and checks the tap still runs the screen's own handler.
 */
package me.taltalor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import me.taltalor.app.baselib.tracker.analytics.Analytics;
import me.taltalor.app.config.libbase.imp.tracker.TrackerEvents;
import me.taltalor.app.config.libbase.imp.tracker.TrackerKeys;
import me.taltalor.app.module_login.activity.LoginGuideActivity;
import me.taltalor.app.taltalor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Click tracking woven at build time: ViewClickTrackAspect runs before a screen's own onClick. */
@RunWith(RobolectricTestRunner.class)
public class AspectsClickTrackTest {

    @Test
    public void tapOnLoginGuideButtonSendsItsTagOnceAndStillLogsIn() {
        LoginGuideActivity guide = Robolectric.buildActivity(LoginGuideActivity.class).setup().get();
        // Snapshot of the log before the tap; an event counts as new only if the snapshot does not
        // contain it, which depends on Analytics.Event equality.
        List<Analytics.Event> before = Analytics.getInstance().getEvents();

        guide.findViewById(R.id.login_guide_login).performClick();

        List<String> names = new ArrayList<>();
        List<String> tags = new ArrayList<>();
        for (Analytics.Event event : Analytics.getInstance().getEvents()) {
            if (!before.contains(event)) {
                names.add(event.name);
                tags.add(event.params.getString(TrackerKeys.CLICK_VIEW_TAG));
            }
        }
        // The aspect's event comes first (before advice), then the screen's own one.
        assertEquals(List.of(TrackerEvents.VIEW_CLICK, TrackerEvents.GUIDE_LOGIN_CLICK), names);
        // The expected tag is the activity's class name, an underscore, then the button's id name.
        assertEquals("LoginGuideActivity_login_guide_login", tags.get(0));
        assertTrue(guide.isFinishing());
    }

    @Test
    public void tapOnAViewWhoseIdWasMadeInCodeStillRunsItsHandler() {
        LoginGuideActivity guide = Robolectric.buildActivity(LoginGuideActivity.class).setup().get();
        View login = guide.findViewById(R.id.login_guide_login);
        // A generated id has no resource name; the test asserts only that the click still finishes
        // the activity.
        login.setId(View.generateViewId());
        login.performClick();
        assertTrue(guide.isFinishing());
    }
}
