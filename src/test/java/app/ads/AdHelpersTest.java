package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.Bitmap;

import ad.manager.AdInfo;
import app.core.ads.manager.AdCore;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdHelpersTest {
    @Test
    public void imageOfAnAdWithoutNativeDataFailsAndTheTestHooksFindNothing() {
        Bitmap scaled = ImageScaler.scaleBitmap(Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888), 40, 30);
        assertEquals(40, scaled.getWidth());
        assertEquals(30, scaled.getHeight());

        HashMap<String, String> params = new HashMap<>();
        params.put(AdInfo.KEY_ID, "41");
        AdInfo ad = new AdInfo(params);
        ad.mergeParams(params);
        AdCore.getAdManager().getAdInfoMap().put(ad.getId(), ad);
        // no native ad is cached for it: loading its image reports the failure on the ad
        AdImageLoader.loadAdImage(ad);
        assertEquals(AdInfo.STATE_FAILED, ad.getState());

        // the auto-test hooks: ready ads are picked by hidden type names, closing is behind the log switch
        assertEquals(0, AutoTestHelper.getAvailableAds().size());
        assertFalse(AutoTestHelper.tryCloseAd(41));
    }
}
