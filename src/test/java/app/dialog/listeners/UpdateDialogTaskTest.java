package app.dialog.listeners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import app.asset.crypto.PrefsStore;

import com.yh.qhdj.mi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UpdateDialogTaskTest {
    private static final String APK = "http://127.0.0.1:8/update.apk";

    private Dialog show(Activity activity, String mode, SettingsData settings) {
        PrefsStore.init(activity);
        new UpdateDialogTask(new DownloadDialog(mode, "New levels"), true, activity, settings).run();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("New levels", ((TextView) dialog.findViewById(R.id.tv_desc)).getText().toString());
        return dialog;
    }

    // Notify mode: download and close buttons; the download goes to DownloadManager2.addTask, which
    // stops at its hidden file-name separator. The update is optional, so the other button closes the prompt.
    @Test
    public void notifyModeOffersDownloadAndClose() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Dialog dialog = show(activity, "1", new SettingsData(APK, 0, false));
        TextView download = dialog.findViewById(R.id.tv_left_btn);
        assertTrue(shadowOf(download).getOnClickListener() instanceof UpdateDialogTask$DownloadClickListener);
        assertThrows(StringIndexOutOfBoundsException.class, download::performClick);

        Dialog again = show(activity, "1", new SettingsData(APK, 0, false));
        TextView close = again.findViewById(R.id.tv_right_btn);
        assertTrue(shadowOf(close).getOnClickListener() instanceof UpdateDialogTask$DismissClickListener);
        close.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(again.isShowing());
    }

    // Force mode with a store offer: the action button closes the prompt and opens the app's page in
    // the store the device has; the other button exits the game (it ends the process, so it is not
    // clicked here) and does not let the prompt be closed without the update.
    @Test
    public void forceModeOpensTheStorePageOrExits() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("market");
        ComponentName store = new ComponentName("com.example.store", "com.example.store.Details");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(store);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(store, filter);

        Dialog dialog = show(activity, "2", new SettingsData(APK, 1, true));
        dialog.findViewById(R.id.tv_left_btn).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(Uri.parse("market://details?id=" + activity.getPackageName()),
                shadowOf(activity).getNextStartedActivity().getData());

        Dialog again = show(activity, "2", new SettingsData(APK, 1, true));
        assertTrue(shadowOf((TextView) again.findViewById(R.id.tv_right_btn)).getOnClickListener() instanceof UpdateDialogTask$ExitClickListener);
    }
}
