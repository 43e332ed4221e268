package app.idcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.platform.ChannelInfo;
import com.yh.qhdj.mi.R;
import com.yyxx.buin.activity.MyMainActivity;
import app.sdk.init.ShellStart;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UpdateDialogTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void stop() throws Exception {
        ChannelInfo.setServerUrl("");
        server.shutdown();
    }

    @Test
    public void aWrongIdNumberIsRefusedByTheForm() throws Exception {
        // info logs of the shell's tag ("", its name is hidden) are off, as a device's log level may set:
        // their caller prefix needs a hidden separator
        ShadowLog.setLoggable("", Log.WARN);
        ShellStart.fresh();
        Robolectric.buildActivity(MyMainActivity.class).setup();
        UpdateDialog form = new UpdateDialog();
        boolean stopped = false;
        try {
            // the entry reads the stored age first: the MMKV store's hidden id stops it there
            form.checkRealName(org.robolectric.RuntimeEnvironment.getApplication());
        } catch (Throwable expected) {
            stopped = true;
        }
        assertTrue(stopped);

        server.enqueue(new MockResponse().setResponseCode(400).setBody(""));
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
        ChannelInfo.setServerUrl(server.url("").toString().replaceAll("/$", ""));
        form.showVerifyDialog("");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.qhy)).setText("Li Lei");
        ((EditText) dialog.findViewById(R.id.nwz)).setText("12345");
        dialog.findViewById(R.id.xix).performClick();
        // the local check's texts are hidden, so it lets the number through to the server, showing the loading view
        View loading = dialog.findViewById(R.id.krp);
        assertEquals(View.VISIBLE, loading.getVisibility());

        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertNotNull(request);
        assertTrue(request.getBody().readUtf8().contains("idNumber=12345"));
        // the answer's handling ends by hiding the loading view (its toast needs a service whose name is hidden)
        for (int i = 0; i < 100 && loading.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.GONE, loading.getVisibility());
        // the form stays up, still holding what was typed
        assertTrue(dialog.isShowing());
        assertEquals("12345", ((EditText) dialog.findViewById(R.id.nwz)).getText().toString());
    }
}
