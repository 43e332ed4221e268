/*
 * Robolectric tests of AgentManager's login and page paths. A shadow replaces NativeBridge's entry
 * with a recorder, so results sent there can be read from ShadowNativeBridge.calls. WeChatPlugin
 * answers any callback binding at once with a success payload. The first test checks the answers
 * with no plug-in loaded and then with this plug-in added. The second checks the flags of the
 * intent that launches the page.
 */
package com.torletor.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.util.Log;

import com.plugin.base.ActivityPlugin;
import com.telvirix.NativeBridge;
import com.telvirix.ResultBridge;
import com.yyxx.buin.activity.MyMainActivity;

import app.report.PayloadCallback;
import app.report.ReportPayload;
import app.sdk.bridge.SdkBridge;
import app.sdk.init.ShellStart;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AgentManagerTest.ShadowNativeBridge.class)
public class AgentManagerTest {
    /** Records what reaches the game engine's native entry. */
    @Implements(NativeBridge.class)
    public static class ShadowNativeBridge {
        /**
         * Static, so it keeps calls across tests; the login test clears it before the call it
         * counts.
         */
        static final List<Object[]> calls = new ArrayList<>();

        @Implementation
        protected static void iiIIIIII(int request, int code, int result, String data) {
            calls.add(new Object[]{request, code, result, data});
        }
    }

    static class WeChatPlugin extends ActivityPlugin {
        @Override
        public int getVersion() {
            return 1;
        }

        @Override
        public void bindCallback(PayloadCallback callback) {
            // Answers as soon as it is bound, so login needs no further step from the plug-in to
            // produce a result.
            callback.onPayload(new ReportPayload(ReportPayload.SUCCESS, "ok").put("openid", "u1"));
        }
    }

    @Test
    public void userInfoWithoutAPlugInAnswersNoAndALoginResultReachesTheGame() throws Exception {
        // the shell's info logs off, as a device's log level may set (their caller prefix needs a hidden separator)
        ShadowLog.setLoggable("", Log.WARN);
        MyMainActivity activity = Robolectric.buildActivity(MyMainActivity.class).setup().get();
        AgentManager manager = AgentManager.getInstance();
        // the plug-in list comes from a hidden asset: none loads
        manager.activityOnCreate(activity);
        final Object[] answer = new Object[2];
        // With no plug-in for id 1, the user-info request answers false.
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

        ShadowNativeBridge.calls.clear();
        // getAgents exposes the manager's plug-in list, so adding to it makes login(1) reach
        // WeChatPlugin.
        AgentManager.getAgents(manager).add(new WeChatPlugin());
        manager.login(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowNativeBridge.calls.size());
        Object[] call = ShadowNativeBridge.calls.get(0);
        assertEquals(ResultBridge.REQUEST_LOGIN, call[0]);
        // The call carries the login request code, the id 1 passed to login, the SUCCESS status
        // and the payload data as JSON holding openid u1.
        assertEquals(1, call[1]);
        assertEquals(ReportPayload.SUCCESS, call[2]);
        assertEquals("u1", new JSONObject((String) call[3]).optString("openid"));
        // Removed again because the manager is a shared singleton.
        AgentManager.getAgents(manager).clear();
    }

    // The page opens from the application's context, which starts an activity only in a new task.
    @Test
    public void aPageOpensInANewTaskFromTheApplicationContext() {
        android.app.Application app = ShellStart.fresh();
        AgentManager.getInstance().launchPage(3, "page", "http://127.0.0.1:8/page");
        Intent started = shadowOf(app).getNextStartedActivity();
        // The mask keeps only the new-task bit, so other flags on the intent do not affect the
        // check.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
