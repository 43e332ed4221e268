/*
 * Walks the time-limit path from start to end. Confirming UpdateDialog's notice dismisses it and
 * enqueues unique work under the name the notice was given. ExitDialogWorker, built here with
 * hand-made parameters, then brings up a non-cancelable time-up dialog once the main looper runs.
 * WorkManager has to be initialized before the notice is confirmed, because the confirm enqueues
 * through it.
 */
package app.exit.worker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.util.Log;
import android.widget.TextView;

import androidx.work.Configuration;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;

import com.yh.qhdj.mi.R;
import com.yyxx.buin.activity.MyMainActivity;

import app.idcard.UpdateDialog;
import app.sdk.init.ShellStart;

import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ExitDialogWorkerTest {
    @Test
    public void theTimeLimitNoticeSchedulesTheWorkerThatBringsUpTheTimeUpDialog() throws Exception {
        // the shell's info logs off, as a device's log level may set (their caller prefix needs a hidden separator)
        ShadowLog.setLoggable("", Log.WARN);
        ShellStart.fresh();
        MyMainActivity activity = Robolectric.buildActivity(MyMainActivity.class).setup().get();
        // This executor runs each task on the calling thread. It is passed as the worker
        // parameters' executor, so doWork needs no extra thread.
        Executor direct = new Executor() {
            @Override
            public void execute(Runnable command) {
                command.run();
            }
        };
        Executor background = Executors.newSingleThreadExecutor();
        // One background thread serves both executors. The initialize call must come before any
        // getInstance, and WorkManager throws if it is initialized a second time in the same
        // process.
        WorkManager.initialize(activity, new Configuration.Builder().setExecutor(background).setTaskExecutor(background).build());

        // a minor with 120 s of play left today: OK schedules the time-up worker
        UpdateDialog.getInstance().showNoticeDialog(activity, "120 s left", "time-up", 120);
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.v3z), ((TextView) notice.findViewById(R.id.z7m)).getText().toString());
        // Clicking the dnh view dismisses the notice and schedules the work.
        notice.findViewById(R.id.dnh).performClick();
        // Idling runs the dismissal posted to the main looper before isShowing is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(notice.isShowing());
        // The lookup uses the same unique name given to the notice; one entry is still ENQUEUED
        // because its delay has not passed.
        List<WorkInfo> work = WorkManager.getInstance(activity).getWorkInfosForUniqueWork("time-up").get();
        assertEquals(1, work.size());
        assertEquals(WorkInfo.State.ENQUEUED, work.get(0).getState());

        // when its delay is over WorkManager runs it
        Context context = activity.getApplicationContext();
        // The parameters use a random id, empty input, no tags, attempt 0 and generation 0, with
        // the direct executor; the remaining collaborators are null.
        WorkerParameters params = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.<String>emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, 0, direct, null, null, null, null);
        // doWork returns success, and the time-up dialog is only read after the main looper is
        // idled.
        assertEquals(ListenableWorker.Result.success(), new ExitDialogWorker(context, params).doWork());
        shadowOf(Looper.getMainLooper()).idle();
        Dialog timeUp = ShadowDialog.getLatestDialog();
        assertTrue(timeUp.isShowing());
        // Not cancelable, so the back key and outside touches cannot dismiss it.
        assertFalse(shadowOf(timeUp).isCancelable());
        assertEquals(activity.getString(R.string.vnb), ((TextView) timeUp.findViewById(R.id.hk7)).getText().toString());
    }
}
