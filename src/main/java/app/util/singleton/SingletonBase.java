/*
 * Keeps one instance per SingletonBase subclass in a static map keyed by class. getInstance
 * creates the instance through the class's no-argument constructor on first use and returns the
 * stored object on later calls.
 */
package app.util.singleton;

import java.util.HashMap;
import java.util.Map;

public abstract class SingletonBase {

    // Returns the cached instance of the class, creating it on first use
    public static synchronized <E extends SingletonBase> SingletonBase getInstance(Class<E> _clazz) {
        if (SingletonRegistry.getInstances().containsKey(_clazz)) {
            return (SingletonBase) SingletonRegistry.getInstances().get(_clazz);
        }

        SingletonBase  singletonBase = null;
        try {
            // If newInstance throws either caught exception, the trace is printed, nothing is
            // stored and null is returned, so a later call tries again.
            singletonBase = _clazz.newInstance();
            SingletonRegistry.getInstances().put(_clazz,singletonBase);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }

        return singletonBase;
    }

    public static final class SingletonRegistry
    {
        public static Map<Class<? extends SingletonBase>, SingletonBase> instances = new HashMap<>();

        public static Map getInstances() {
            return instances;
        }
    }
}
