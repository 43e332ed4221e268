package app.sdk.registry.service.module.api;

import java.util.List;

/** The splash-slot service: which slots are special, when a delayed splash is due, and its whitelist. */
public interface ImageManager {
    void initialize();

    boolean isEnabled();

    boolean isSpecialSlot(String slotType);

    void scheduleDelayed(int triggerCount, String slotType, String slotName);

    boolean shouldTrigger(boolean firstActivity, String slotType, String slotName);

    void resetDailyCount();

    void addWhitelist(List<String> ids);
}
