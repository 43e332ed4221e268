package app.ads.download;

import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadManager2Test {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> events = new ArrayList<>();

    private BaseAdInfo ad(String url) {
        BaseAdInfo info = new BaseAdInfo();
        info.packageName = "com.example.game";
        info.actionUrl = url;
        return info;
    }

    // An APK already downloaded is looked for under md5(url), whose algorithm name is hidden: the
    // name is the download folder itself, no file, so a new download starts. That needs the system
    // DownloadManager, looked up under a hidden service name: the helper has none and the enqueue
    // fails before the listener hears anything.
    @Test
    public void newDownloadStopsAtTheHiddenServiceName() {
        BaseAdInfo info = ad("http://127.0.0.1:1/new.apk");
        assertThrows(NullPointerException.class,
                () -> DownloadManager2.getInstance().startDownload(context, info, new Recorder()));
        assertTrue(events.isEmpty());
    }

    private class Recorder implements DownloadListener2 {
        public void onPrepare() { events.add("prepare"); }
        public void onProgress(int progress) { events.add("progress " + progress); }
        public void onPause(DownloadHelper task, int progress) { events.add("progress " + progress); }
        public void onResume(DownloadHelper task, int progress) { events.add("failed " + progress); }
        public void onCancel(DownloadHelper task) { events.add("paused"); }
        public void onError(DownloadHelper task, String path) { events.add("finished " + path); }
        public void onComplete(DownloadHelper task) { events.add("started"); }
        public void onInstallStart() { events.add("install start"); }
        public void onInstallSuccess() { events.add("installed"); }
    }
}
