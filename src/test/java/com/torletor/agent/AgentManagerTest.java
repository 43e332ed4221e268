package com.torletor.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Log;

import com.plugin.base.ActivityPlugin;
import com.telvirix.ResultBridge;
import com.yyxx.buin.activity.MyMainActivity;

import app.report.PayloadCallback;
import app.report.ReportPayload;
import app.sdk.bridge.SdkBridge;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AgentManagerTest {
    static class WeChatPlugin extends ActivityPlugin {
        @Override
        public int getVersion() {
            return 1;
        }

        @Override
        public void bindCallback(PayloadCallback callback) {
            callback.onPayload(new ReportPayload(ReportPayload.SUCCESS, "ok").put("openid", "u1"));
        }
    }

    @Test
    public void userInfoWithoutAPlugInAnswersNoAndALoginResultReachesTheGame() {
        // the shell's info logs off, as a device's log level may set (their caller prefix needs a hidden separator)
        ShadowLog.setLoggable("", Log.WARN);
        MyMainActivity activity = Robolectric.buildActivity(MyMainActivity.class).setup().get();
        AgentManager manager = AgentManager.getInstance();
        // the plug-in list comes from a hidden asset: none loads
        manager.activityOnCreate(activity);
        final Object[] answer = new Object[2];
        SdkBridge.getInstance().getUserInfo(1, new SdkBridge.AdResultListener() {
            @Override
            public void onResult(boolean success, String data) {
                answer[0] = success;
                answer[1] = data;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(false, answer[0]);
        assertFalse(manager.isLogined(1));

        AgentManager.getAgents(manager).add(new WeChatPlugin());
        manager.login(1);
        shadowOf(Looper.getMainLooper()).idle();
        HashMap<String, String> result = ResultBridge.getLastResult("login");
        assertEquals("u1", result.get("openid"));
        assertEquals("1", result.get("agent"));
        assertEquals("1", result.get("code"));
        AgentManager.getAgents(manager).clear();
    }
}
