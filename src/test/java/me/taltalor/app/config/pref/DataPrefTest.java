/*
 * Tests PrefStore on MMKV under a plain Application, so the app's own startup does not run, and
 * setUp initialises MMKV before each test. The tests cover the device id, action counters and the
 * day count, the ad-page and white-list flags, and the saved account list.
 */
package me.taltalor.app.config.pref;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.tencent.mmkv.MMKV;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import me.taltalor.app.baselib.util.TimeUtil;
import me.taltalor.app.module_moreaccount.module.MoreAccountModel;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataPrefTest {

    @Before
    public void setUp() {
        MMKV.initialize(RuntimeEnvironment.getApplication());
    }

    @Test
    public void deviceIdSavedAsObjectIsReadBackAsPlainText() {
        assertEquals("", PrefStore.getDeviceId());
        PrefStore.saveDeviceId();
        // The saved id must read back as a lowercase 8-4-4-4-12 hex UUID, and on failure the
        // message shows the stored value.
        assertTrue(PrefStore.getDeviceId(), PrefStore.getDeviceId().matches("[0-9a-f]{8}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{12}"));
    }

    @Test
    public void recordedActionsAndDayCountAccumulate() {
        PrefStore.recordAction("follow_or_unFollow");
        PrefStore.recordAction("follow_or_unFollow");
        assertEquals(2, PrefStore.getSpRecordTimes("follow_or_unFollow"));
        // Two recorded actions give a count of 2, which is no longer "once".
        assertFalse(PrefStore.isSpRecordOnce("follow_or_unFollow"));

        PrefStore.incrementDayCount();
        PrefStore.incrementDayCount();
        assertEquals(2, PrefStore.getDayCount());
        // The day time is stored as today's compact date.
        assertEquals(TimeUtil.getDateCompact(), PrefStore.getDayTime());
    }

    @Test
    public void adPageFlagIsTheOneTheOtherScreensUse() {
        assertFalse(PrefStore.isAdPageShown());
        PrefStore.setGpAdOut(true);
        // setGpAdOut turns on isAdPageShown, so both names read the same flag.
        assertTrue(PrefStore.isAdPageShown());
        assertTrue(PrefStore.isShowWhiteListGuide());
        PrefStore.setShowWhiteListGuide(false);
        // Turning off the white-list guide also makes isWhiteListFirstUse false, so those two
        // names share one value too.
        assertFalse(PrefStore.isWhiteListFirstUse());
    }

    private static MoreAccountModel account(String login, boolean current) {
        MoreAccountModel m = new MoreAccountModel();
        m.setLoginUserName(login);
        m.setUserName(login + " name");
        m.setCurrent(current);
        return m;
    }

    @Test
    public void savedAccountIsRemovedByAFreshCopy() {
        assertTrue(PrefStore.getMoreAccountList().isEmpty());
        PrefStore.saveMoreAccountList(Arrays.asList(account("ann", true), account("bob", false)));

        List<MoreAccountModel> stored = PrefStore.getMoreAccountList();
        assertTrue(stored.get(0).isCurrent());
        // The fresh copy has current false while the stored ann has true, yet it is still removed,
        // so equality must not depend on the current flag.
        stored.remove(account("ann", false));
        PrefStore.saveMoreAccountList(stored);

        List<MoreAccountModel> left = PrefStore.getMoreAccountList();
        assertEquals(1, left.size());
        assertEquals("bob name", left.get(0).getUserName());
    }
}
