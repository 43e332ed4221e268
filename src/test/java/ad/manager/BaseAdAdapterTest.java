/*
 * Robolectric tests of the plugin adapter's request routing. A minimal plugin gets a recording
 * message agent and a counting init agent. Loads are sent before or after the init, with and
 * without a set delay, and the main looper is advanced by set seconds to see when each load
 * reaches the agent. A source the plugin does not know ends in listener errors and a failed state.
 */
package ad.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.ad.agent.AbstractLoggingHandler;
import app.ad.agent.AbstractTaskHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BaseAdAdapterTest {
    static class Plugin extends BaseAdAdapter {
        public String getName() { return "test"; }
        public void checkAD(AdInfo info) { }
    }

    static class MsgAgent extends AbstractLoggingHandler {
        final List<String> calls = new ArrayList<>();
        public void onLoad(AdInfo adInfo) { calls.add("load " + adInfo.getId()); }
        public void onShow(AdInfo adInfo) { calls.add("show " + adInfo.getId()); }
    }

    /**
     * Marks itself running and reports success at once, so one loadAdSource call is enough for the
     * plugin to count as initialised.
     */
    static class InitAgent extends AbstractTaskHandler {
        int runs;
        public void execute(NativeResponse response, TaskCallback taskCallback) {
            runs++;
            isRunning = true;
            taskCallback.onSuccess();
        }
    }

    /**
     * The id comes from the merged parameters, so each load the message agent records reads "load
     * 77".
     */
    static AdInfo ad(String source) {
        HashMap<String, String> params = new HashMap<>();
        params.put(AdInfo.KEY_ID, "77");
        AdInfo info = new AdInfo();
        info.mergeParams(params);
        info.setSource(source);
        return info;
    }

    @Test
    public void aLoadWaitsForThePluginsInitThenGoesToItsAgent() {
        Plugin plugin = new Plugin();
        MsgAgent msg = new MsgAgent();
        InitAgent init = new InitAgent();
        plugin.baseMsgAgent = msg;
        plugin.baseInitAgent = init;

        AdInfo info = ad("");
        plugin.loadAD(info);
        assertTrue(msg.calls.isEmpty());           // the plugin's init has not run: retried in 2 s
        // The init runs only after the load was sent, so that load is left waiting for its retry;
        // the init agent must have run exactly once.
        plugin.loadAdSource(new NativeResponse(new HashMap<String, String>()));
        assertEquals(1, init.runs);
        // Advancing by the two-second retry delay lets the waiting load run against the
        // now-initialised plugin.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // source names are hidden strings (""): the empty source takes the first route, the message agent's load
        assertEquals("[load 77]", msg.calls.toString());
    }

    @Test
    public void aLoadDelayedBySetSecondsGoesToItsAgentOnceTheDelayHasPassed() {
        Plugin plugin = new Plugin();
        MsgAgent msg = new MsgAgent();
        plugin.baseMsgAgent = msg;
        plugin.baseInitAgent = new InitAgent();
        plugin.loadAdSource(new NativeResponse(new HashMap<String, String>()));
        // The init has already run, so the three-second delay is the only wait: at 2 s nothing has
        // arrived, at 3 s the load arrives, and 10 s more bring no second copy.
        plugin.setDelayLoadAdTime(3);

        plugin.loadAD(ad(""));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(msg.calls.isEmpty());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("[load 77]", msg.calls.toString());
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals("[load 77]", msg.calls.toString());

        // a plugin without an init task waits the same seconds
        plugin.baseInitAgent = null;
        plugin.loadAD(ad(""));
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals("[load 77, load 77]", msg.calls.toString());
    }

    @Test
    public void aSourceThePluginDoesNotKnowFailsTheRequest() {
        Plugin plugin = new Plugin();
        final List<String> errors = new ArrayList<>();
        AdInfo info = ad("othernetwork");
        info.setListener(new AdInfo.Listener() {
            public void onLoaded(AdInfo ad) { }
            public void onShown(AdInfo ad) { }
            public void onClicked(AdInfo ad) { }
            public void onClosed(AdInfo ad) { errors.add("closed"); }
            public void onRewarded(AdInfo ad) { }
            public void onError(AdInfo ad, AdResult result) { errors.add(result.getCode() + "/" + result.getMessage()); }
        });
        // Load, open and close together are expected to leave three listener entries, and the
        // request ends in the failed state.
        plugin.loadAD(info);
        plugin.openAD(info, null);
        plugin.closeAD(info);
        assertEquals(3, errors.size());
        assertEquals(AdInfo.STATE_FAILED, info.getState());
        info.onAdClosed(); // the host dismisses the failed request: it was never shown, so nothing closes
        assertEquals(3, errors.size());
        assertEquals(AdInfo.STATE_FAILED, info.getState());
    }
}
