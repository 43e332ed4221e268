package app.InstallListener;

/**
 * Where the install-activation popups are registered once created.
 */
public class SimpleRenderer {
    public static final SimpleRenderer instance = new SimpleRenderer();

    public static SimpleRenderer getInstance() {
        return instance;
    }

    public synchronized void register(AdResult popup) {
    }
}
