/*
 * Robolectric tests of AgeTipsActivity, the launcher named in the manifest. startLauncher creates
 * it until onCreate throws from android.graphics.Color, then returns the partly built activity.
 * The tests set the tag on the agree or decline button themselves and call onClick. They then
 * check the answer saved in ExitManager's preferences, whether the activity finishes and which
 * activity starts next. The SplashConfig singleton is cleared after each test because two tests
 * set its type.
 */
package com.velnevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.braratra.WebViewActivity2;
import com.yh.qhdj.mi.R;
import com.yyxx.buin.activity.MyMainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import app.agreement.ExitManager;
import app.crash.UpdateConfig;
import app.splash.config.SplashConfig;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AgeTipsActivityTest {

    @After
    public void tearDown() {
        // Without this, a type set by one test would stay in the shared instance for the next.
        SplashConfig.instance = null;
    }

    // The launcher from the manifest builds its screen, then stops at the first hidden link colour.
    private AgeTipsActivity startLauncher() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Confirms the manifest's launcher is this activity before building it from that same
        // intent.
        assertEquals(AgeTipsActivity.class.getName(), launch.getComponent().getClassName());
        ActivityController<AgeTipsActivity> controller = Robolectric.buildActivity(AgeTipsActivity.class, launch);
        try {
            controller.create();
            fail("the hidden link colour should stop onCreate");
        } catch (StringIndexOutOfBoundsException e) {
            // Frame 2 must be in Color, so the exception is the expected one and not some other
            // index error in onCreate.
            assertEquals("android.graphics.Color", e.getStackTrace()[2].getClassName());
        }
        // get returns the activity even though create did not complete.
        return controller.get();
    }

    private static boolean agreed() {
        // False when nothing was saved, so a decline that writes nothing also reads as not agreed.
        return RuntimeEnvironment.getApplication().getSharedPreferences(ExitManager.PREFS, Context.MODE_PRIVATE)
                .getBoolean(ExitManager.KEY_AGREED, false);
    }

    @Test
    public void launcherShowsTheAgeRatingThenStopsAtTheHiddenLinkColour() {
        AgeTipsActivity activity = startLauncher();
        TextView item = activity.findViewById(R.id.li2);
        assertEquals(View.VISIBLE, item.getVisibility());
        assertEquals("Age rating: for players aged 12 and over.", item.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.wo8).getVisibility());
        assertEquals(0, ((TextView) activity.findViewById(R.id.i7g)).getText().length());
    }

    @Test
    public void agreeSavesTheAnswerAndStartsTheGame() {
        AgeTipsActivity activity = startLauncher();
        View agree = activity.findViewById(R.id.zi2);
        agree.setTag(2); // the tag onCreate gives the agree button after the stop
        activity.onClick(agree);

        // Agreeing saves the answer, finishes the launcher and starts MyMainActivity, which then
        // sets up with its game_root view.
        assertTrue(agreed());
        assertTrue(activity.isFinishing());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MyMainActivity.class.getName(), next.getComponent().getClassName());
        // the shell's info logs off, as a device's log level may set (their caller prefix needs a hidden separator)
        ShadowLog.setLoggable("", Log.WARN);
        Activity game = Robolectric.buildActivity(MyMainActivity.class, next).setup().get();
        assertNotNull(game.findViewById(R.id.game_root));
    }

    @Test
    public void declineOpensTheSecondChanceWhichStopsAtTheHiddenLinkColour() {
        SplashConfig.getInstance().setType(-1); // as loaded from a config that names no status
        AgeTipsActivity activity = startLauncher();
        View decline = activity.findViewById(R.id.skw);
        decline.setTag(3);
        try {
            activity.onClick(decline); // status not configured (-1) counts as 6: second chance
            fail("the second-chance dialog's text uses the hidden link colours");
        } catch (StringIndexOutOfBoundsException e) {
            assertEquals("android.graphics.Color", e.getStackTrace()[2].getClassName());
        }
        // The launcher does not finish when the second-chance dialog stops.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void declineWithoutSecondChanceClosesTheScreen() {
        SplashConfig.getInstance().setType(4); // the agreement status the splash config gives
        AgeTipsActivity activity = startLauncher();
        View decline = activity.findViewById(R.id.skw);
        decline.setTag(3);
        activity.onClick(decline);

        assertFalse(agreed());
        assertTrue(activity.isFinishing());
        // Status 4 gives no second chance: nothing is saved and no activity starts.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void theUserAgreementLinkOpensTheCompanysDocumentInTheAppsWebPage() {
        AgeTipsActivity activity = startLauncher();
        // the app's settings hold the address under the document's name and the company index
        ApplicationInfo info = shadowOf(activity.getPackageManager())
                .getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo;
        info.metaData = new Bundle();
        // The key is USER_AGREEMENT_URL followed by the company index, so index 1 passed to
        // showDialogForCode reads this entry.
        info.metaData.putString(UpdateConfig.USER_AGREEMENT_URL + 1, "http://127.0.0.1:8/terms.html");
        UpdateConfig.obtain().showDialogForCode(activity, 1);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity2.class.getName(), next.getComponent().getClassName());
        WebViewActivity2 page = Robolectric.buildActivity(WebViewActivity2.class, next).setup().get();
        // WebViewActivity2 loads the address read from the metadata.
        assertEquals("http://127.0.0.1:8/terms.html", shadowOf(page.webView).getLastLoadedUrl());
    }
}
