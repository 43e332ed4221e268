package app.ads.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DelegatingServiceImplTest {
    @Test
    public void aDelayedSlotIsDueAfterItsTriggerCountThenGone() {
        DelegatingServiceImpl service = new DelegatingServiceImpl();
        assertFalse(service.shouldTrigger(true, "splash", "main"));
        service.initialize();
        assertTrue(service.isEnabled());

        service.scheduleDelayed(2, "splash", "main");
        assertTrue(service.isSpecialSlot("splash"));
        assertFalse(service.shouldTrigger(false, "splash", "main"));
        assertFalse(service.shouldTrigger(false, "splash", "main"));
        assertTrue(service.shouldTrigger(false, "splash", "main"));
        assertFalse(service.isSpecialSlot("splash"));
        assertFalse(service.shouldTrigger(false, "splash", "main"));
        assertEquals(1, FeatureGate.dailyCount);

        service.addWhitelist(Arrays.asList("a", "b", "a"));
        assertEquals(Arrays.asList("a", "b"), service.delegate.whitelist);
    }
}
