package app.registry;

import android.app.Application;
import android.util.Log;
import android.util.SparseArray;

import java.util.HashMap;

/**
 * Finds the services that the generated registry lists, by the type they are asked for.
 */
public final class PluginLoader {
    public static final String PROVIDER = "com.jt.services.ServiceRegistry";
    public static final PluginLoader instance = new PluginLoader();

    private final HashMap<Class, SparseArray<Object>> services = new HashMap<>();

    private PluginLoader() {
        try {
            ServiceProvider provider = (ServiceProvider) Class.forName(PROVIDER).newInstance();
            services.putAll(provider.getServices());
        } catch (Exception e) {
            Log.w("PluginLoader", "no service registry: " + e);
        }
    }

    public void onAppAttach(Application app) {
        Log.d("PluginLoader", "services: " + services.keySet());
    }

    /** The service filed under this type, else the first one that implements it. */
    public <T> T getService(Class<T> type) {
        SparseArray<Object> list = services.get(type);
        if (list != null && list.size() > 0) {
            return type.cast(list.valueAt(0));
        }
        for (SparseArray<Object> each : services.values()) {
            for (int i = 0; i < each.size(); i++) {
                if (type.isInstance(each.valueAt(i))) {
                    return type.cast(each.valueAt(i));
                }
            }
        }
        return null;
    }
}
