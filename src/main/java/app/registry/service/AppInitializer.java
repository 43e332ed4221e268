package app.registry.service;

public interface AppInitializer {
    /** Called once the ad core has attached its plugins at app start. */
    void onAttached();
}
