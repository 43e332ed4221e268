package app.download.worker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.startup.InitializationProvider;
import androidx.work.WorkManager;

import app.notify.NotificationHelper;

import com.ixranix.InstallReceiver;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class DownloadManager2Test {
    private final Context context = RuntimeEnvironment.getApplication();

    // addTask names the file after a hidden separator in the URL: with "" the cut lands past the end of
    // the URL, so the task stops before any work is queued.
    @Test
    public void addTaskStopsAtTheHiddenFileNameSeparator() {
        DownloadManager2 manager = DownloadManager2.getInstance(context);
        DownloadManager2.TaskInfo task = new DownloadManager2.TaskInfo("http://127.0.0.1:8/game.apk").setNotify(true);
        assertThrows(StringIndexOutOfBoundsException.class, () -> manager.addTask(task));
        assertTrue(manager.taskInfos.isEmpty());
    }

    // The worker's events go out on EventBus; the manager hands each to the listener of its task only.
    @Test
    public void eventsReachTheListenerOfTheirTask() {
        DownloadManager2 manager = DownloadManager2.getInstance(context);
        List<String> seen = new ArrayList<>();
        manager.registerListener(7L, e -> seen.add(e.getType() + ":" + e.getCode()));
        manager.registerListener(8L, e -> seen.add("other"));
        EventBus.getDefault().post(new DownloadEvent(7L, 1, 40, 4000L));
        EventBus.getDefault().post(new DownloadEvent(7L, 2, "/done.apk"));
        assertEquals(List.of("1:40", "2:0"), seen);
    }

    // A tap on the finished-download notification reaches InstallReceiver, which reads the file's
    // URL under its hidden extra name: the names are all "", so that extra holds the notification id.
    @Test
    public void theFinishedNotificationsTapReachesInstallReceiver() throws Exception {
        NotificationHelper.getInstance(context).showCompleted(new File(context.getCacheDir(), "a.apk"), "http://127.0.0.1:8/a.apk");
        android.app.NotificationManager nm = context.getSystemService(android.app.NotificationManager.class);
        ShadowLog.clear();
        Shadows.shadowOf(nm).getAllNotifications().get(0).contentIntent.send();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowLog.getLogsForTag("Bundle").get(0).msg.contains("expected String but value was a java.lang.Integer"));
    }

    // The finished-download notification's action reaches InstallReceiver, which cancels it and drops
    // the task; its extras are read under hidden names ("").
    @Test
    public void installReceiverDropsTheFinishedTask() throws Exception {
        // the manifest's startup provider sets up WorkManager, as it does on a device (once a run)
        boolean own = !WorkManager.isInitialized();
        if (own) {
            Robolectric.setupContentProvider(InitializationProvider.class);
        }
        String url = "http://127.0.0.1:8/game.apk";
        DownloadManager2 manager = DownloadManager2.getInstance(context);
        manager.taskInfos.put(9L, new DownloadManager2.TaskInfo(url));
        NotificationHelper.getInstance(context).showCompleted(new File(context.getCacheDir(), "game.apk"), url);

        new InstallReceiver().onReceive(context, new Intent("").putExtra("", url));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(manager.taskInfos.isEmpty());
        if (own) { // leave WorkManager unset for the next test that sets up its own
            java.lang.reflect.Field f = androidx.work.impl.WorkManagerImpl.class.getDeclaredField("sDefaultInstance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }
}
