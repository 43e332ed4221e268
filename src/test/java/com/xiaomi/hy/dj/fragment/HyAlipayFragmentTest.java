/*
 * Checks that HyAlipayFragment, attached to a bare Robolectric activity, records an error code for
 * a pay call and another for a status query, and that the query's code reaches the ReporterUtils
 * report list. The pay's result is posted back, so the test waits and runs the main looper before
 * reading the fragment's fields.
 */
package com.xiaomi.hy.dj.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.xiaomi.gamecenter.sdk.utils.ReporterUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class HyAlipayFragmentTest {
    @Test
    public void aPayWithoutTheWalletClientReportsAFailureAndAQueryReportsTheStatus() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HyAlipayFragment fragment = new HyAlipayFragment();
        activity.getFragmentManager().beginTransaction().add(fragment, "pay").commitNow();

        // the wallet client's class name is hidden: the reflective call fails and the pay reports the general failure
        fragment.onPay("order-1", "pay-info", "");
        // The sleep gives the background step time to post its result, and idling the main looper
        // delivers it before the assertions read errorCode and queriedOrder.
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        assertEquals(159, fragment.errorCode);
        assertNull(fragment.queriedOrder);

        fragment.onQuery("");
        // The query needs no wait or looper run: its code and the newest report entry are checked
        // straight after the call.
        assertEquals(169, fragment.errorCode);
        assertEquals("169:", ReporterUtils.getInstance().reports.get(ReporterUtils.getInstance().reports.size() - 1));
    }
}
