/*
 * Robolectric tests of UmengAnalyticsAgent, read through MobclickAgent.records, a static list of
 * the calls that reached MobclickAgent written as text. The list is cleared before each test so
 * the pay test can check its entries by index.
 */
package com.talmetec.pag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UmengAnalyticsAgentTest {
    private final UmengAnalyticsAgent agent = new UmengAnalyticsAgent();

    @Before
    public void clearRecords() {
        MobclickAgent.records.clear();
    }

    @Test
    public void asAPlugInItStartsUmengAndSendsLifecycleAndEvents() {
        Application app = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // Before applicationOnCreate and init the agent forwards nothing, so this resume leaves no
        // record.
        agent.onResume(activity);
        assertTrue("nothing is sent before init", MobclickAgent.records.isEmpty());

        agent.applicationOnCreate(app);
        agent.init(app);
        assertTrue(UMConfigure.initialized);
        agent.onResume(activity);
        HashMap<String, String> attributes = new HashMap<String, String>();
        attributes.put("stage", "3");
        agent.event(app, "stage_clear", attributes);
        agent.startLevel("3");

        String records = MobclickAgent.records.toString();
        assertTrue(records, records.contains("preInit"));
        assertTrue(records, records.contains("UMGameAgent.init"));
        assertTrue(records, records.contains("onResume android.app.Activity"));
        assertTrue(records, records.contains("onEventObject stage_clear") && records.contains("stage=3"));
        assertTrue(records, records.contains("startLevel 3"));
    }

    @Test
    public void payTypesAreMappedToUmengSources() {
        // Pay types map to sources: 5 is sent as 25 and 120 as 70, while the item form with last
        // argument 0 and the plain form with 150 both come out as 1. Amounts are printed as
        // doubles.
        agent.pay(6, 60, 5);
        agent.pay(6, 60, 120);
        agent.pay(6, "gem", 1, 6, 0);
        agent.pay(6, 60, 150);
        assertEquals("pay 6.0 60.0 25", MobclickAgent.records.get(0));
        assertEquals("pay 6.0 60.0 70", MobclickAgent.records.get(1));
        assertEquals("pay 6.0 gem 1 6.0 1", MobclickAgent.records.get(2));
        assertEquals("pay 6.0 60.0 1", MobclickAgent.records.get(3));
    }
}
