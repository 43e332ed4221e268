package app.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.activate.ActivatePopupStyleType;
import com.miui.zeus.mimo.sdk.activate.view.ActivatePopupStyleViewA;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import app.sdk.init.ShellStart;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PopupManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private BaseAdInfo downloadedAd(String pkg) {
        BaseAdInfo info = new BaseAdInfo();
        info.id = 7;
        info.packageName = pkg;
        info.brand = "Example Game";
        info.deeplink = "game://home";
        info.popupActivate = true;
        info.parameters = new BaseAdInfo.Parameters();
        info.downloadStartTime = System.currentTimeMillis();
        return info;
    }

    // The installed package's ad is taken off the pending list and queued; the queue is kept in
    // prefs under hidden keys, so the list and its count land on the same key and reading the
    // list back fails: no popup comes up.
    @Test
    public void installedPackageIsQueuedAndTheQueueReadStopsAtTheHiddenKeys() throws Exception {
        PopupManager manager = PopupManager.getInstance();
        manager.addAdInfo(downloadedAd("com.example.game"));

        // the app registers the receiver when it starts
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game")));
        for (int i = 0; i < 100 && !manager.looping; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }

        assertNull(manager.removeAdInfo("com.example.game"));
        assertTrue(manager.tasksById.isEmpty());
        assertEquals(1, ItemCache.getCount());
        assertTrue(manager.looping);
        assertNull(ShadowDialog.getLatestDialog());
    }

    // A popup shown outside the manager's own slot is kept, so the manager's dismiss closes it too.
    @Test
    public void theManagersDismissClosesEveryKeptPopup() {
        ShellStart.fresh();
        Robolectric.buildActivity(Activity.class).setup();
        ActivatePopupStyleType.POPUP_A.create().show(AdRecord.fromBaseAdInfo(downloadedAd("com.example.game"), 0), null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        PopupManager.getInstance().dismissDialog();
        assertFalse(dialog.isShowing());
    }

    // Shown on the activity in front: the popup names the app; "open" opens the app's link and
    // closes the popup.
    @Test
    public void popupOnTheFocusedActivityOpensTheApp() {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.game";
        Shadows.shadowOf(app.getPackageManager()).installPackage(installed);
        ShellStart.fresh();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdRecord record = AdRecord.fromBaseAdInfo(downloadedAd("com.example.game"), System.currentTimeMillis());

        PopupManager.getInstance().showPopup(record, ActivatePopupStyleType.POPUP_A, System.currentTimeMillis());
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ActivatePopupStyleViewA view = (ActivatePopupStyleViewA) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Example Game", view.titleView.getText().toString());

        view.openButton.performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        Intent opened = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals("game://home", opened.getDataString());
        assertEquals("com.example.game", opened.getPackage());
    }
}
