package i1iiiii1.ii1ii11.capping;

/**
 * Hears the app's foreground, background, target-activity and destroy moments from LifecycleManager.
 */
public interface AdStateListener {
    void onForeground();

    void onBackground();

    void onTargetActivity();

    void onDestroy();
}
