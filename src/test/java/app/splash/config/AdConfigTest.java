package app.splash.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdConfigTest {
    @Test
    public void loadFindsNoConfigUnderTheHiddenNamesAndPicksNothing() {
        Application app = RuntimeEnvironment.getApplication();
        // the asset and the files-dir XML are named by hidden strings: neither is found
        assertNull(AdConfig.readAssetConfig(app));
        assertNull(AdConfig.readFileConfig(app));
        assertNull(AdConfig.load(app));
        // a config whose sections are not under the (hidden) keys is refused
        assertNull(AdConfig.fromJson("{\"slots\":[{\"name\":\"splash\"}],\"networks\":[],\"groups\":[]}"));
        assertNull(AdConfig.fromJson(""));

        AdConfig empty = new AdConfig();
        assertNull(empty.pickAd("any"));
        assertTrue(empty.getAdsForNetwork("any").isEmpty());
        assertEquals(0, empty.getAdsBySlot("any", "splash").size());
    }
}
