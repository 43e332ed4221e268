/*
 * Exposes the splash-ad feature through the ImageManager service interface. Slot checks, delayed
 * scheduling, the enabled flag, daily count resets and trigger decisions all forward to static
 * FeatureGate state. Whitelist updates go to a SplashAdController that only initialize creates.
 */
package app.ads.splash;

import com.razerdp.annotations.modules.ServiceImpl;

import app.sdk.registry.service.module.api.ImageManager;

import java.util.List;

@ServiceImpl
public class DelegatingServiceImpl implements ImageManager {
    /**
     * This is null until initialize runs, so any ids passed to addWhitelist before then are
     * dropped without error.
     */
    public SplashAdController delegate;

    @Override
    public boolean isSpecialSlot(String slotType) {
        return FeatureGate.isSpecialSlot(slotType);
    }

    @Override
    public void scheduleDelayed(int triggerCount, String slotType, String slotName) {
        FeatureGate.scheduleDelayed(triggerCount, slotType, slotName);
    }

    @Override
    public boolean isEnabled() {
        return FeatureGate.enabled;
    }

    @Override
    public void addWhitelist(List<String> ids) {
        if (delegate != null) {
            delegate.addWhitelist(ids);
        }
    }

    @Override
    public void initialize() {
        // The gate is set up and its daily count reset before the controller exists. Calling
        // initialize again replaces the controller with a new one.
        FeatureGate.initialize();
        FeatureGate.resetDailyCount();

        delegate = new SplashAdController();
        delegate.init();
    }

    @Override
    public void resetDailyCount() {
        FeatureGate.resetDailyCount();
    }

    @Override
    public boolean shouldTrigger(boolean firstActivity, String slotType, String slotName) {
        return FeatureGate.shouldTrigger(firstActivity, slotType, slotName);
    }
}
