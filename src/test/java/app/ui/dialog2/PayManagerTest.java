package app.ui.dialog2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.yyxx.buin.activity.MyMainActivity;

import app.asset.crypto.PrefsStore;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PayManagerTest {
    @Test
    public void aPendingOrderIsKeptInPrefsUntilTheGameTakesIt() {
        MiCommplatform.reset();
        // the shell's info logs off, as a device's log level may set (their caller prefix needs a hidden separator)
        ShadowLog.setLoggable("", Log.WARN);
        MyMainActivity activity = Robolectric.buildActivity(MyMainActivity.class).setup().get();
        PayManager manager = PayManager.getInstance();
        manager.init(activity);
        // the order's parameters arrive under their (hidden, so "") keys
        HashMap<String, String> order = new HashMap<>();
        order.put("", "106");
        manager.orderPay(0, order);

        // the order id was kept in the prefs store with the order's parameters
        HashMap<String, HashMap<String, String>> pending = PrefsStore.getNestedMap("");
        assertEquals(1, pending.size());
        String orderId = pending.keySet().iterator().next();
        assertTrue(manager.getPayGiftParam(orderId, true).containsValue(orderId));
        assertNull(manager.getPayGiftParam(orderId, true));
        assertEquals(0, PrefsStore.getNestedMap("").size());
    }
}
