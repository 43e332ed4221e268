/*
 * Keeps one registry of lifecycle listeners and one of extension classes named in JSON asset
 * files, and drives both from application and activity callbacks. applicationAttachBaseContext
 * reads the asset configs into extNames, then reInit creates and attaches each named class. init
 * later runs initExts for each name. Classes extending PluginExtension are cached in extMap and
 * called directly; other classes get a method that takes a Context, found and called by
 * reflection, and are not cached. The initialized and reinitialized flags let init and reInit act
 * once per manager, and a separate slot passes pay results to one receiver.
 */
package app.plugin.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import app.base.lang.text.decoder.ByteStringDecoder;
import app.base.lang.text.decoder.StringDecoder;
import app.util.singleton.SingletonBase;
import app.core.base.common.util.AssetReader;
import app.asset.crypto.LogUtils;
import app.settings.facade.ConfigManager;
import app.sdk.init.AppContextHolder;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public final class PluginManager extends SingletonBase {
    /**
     * Listeners are notified in the order they were added; every dispatch loop skips null entries,
     * and a listener added twice is notified twice.
     */
    private final ArrayList<LifeCycleListener> listeners = new ArrayList();
    /**
     * Class names read from the asset configs; loadPluginConfigs rebuilds the list and reInit and
     * init walk it in order.
     */
    private final ArrayList<String> extNames = new ArrayList();
    /**
     * Set before init's loop runs, so names loaded by a later loadPluginConfigs are not
     * initialised by init.
     */
    private boolean initialized = false;
    private boolean reinitialized = false;
    private PayResultListener payResultListener = null;
    /**
     * Holds only PluginExtension instances, keyed by class name, so initExts reuses the instance
     * reInit created instead of building a second one.
     */
    private HashMap<String, PluginExtension> extMap = new HashMap();

    public interface LifeCycleListener {
        void onActivityCreate(Activity activity);

        void onActivityPause(Activity activity);

        void onActivityResume(Activity activity);

        void onApplicationCreate(Application application);

        void onAttachBaseContext(Application application);
    }

    public interface PayResultListener {
        void onPayResult(int i, long j);
    }

    public static PluginManager getInstance() {
        return (PluginManager) SingletonBase.getInstance(PluginManager.class);
    }

    public void addLifeCycleListener(LifeCycleListener l) {
        this.listeners.add(l);
    }

    /**
     * Each dispatch walks the list with ArrayList's fail-fast iterator, so a listener added from
     * inside a callback makes the loop throw ConcurrentModificationException.
     */
    public void activityOnCreate(Activity a) {
        Iterator it = this.listeners.iterator();
        while (it.hasNext()) {
            LifeCycleListener l = (LifeCycleListener) it.next();
            if (l != null) {
                l.onActivityCreate(a);
            }
        }
    }

    public void activityOnResume(Activity a) {
        Iterator it = this.listeners.iterator();
        while (it.hasNext()) {
            LifeCycleListener l = (LifeCycleListener) it.next();
            if (l != null) {
                l.onActivityResume(a);
            }
        }
    }

    public void activityOnPause(Activity a) {
        Iterator it = this.listeners.iterator();
        while (it.hasNext()) {
            LifeCycleListener l = (LifeCycleListener) it.next();
            if (l != null) {
                l.onActivityPause(a);
            }
        }
    }

    public void applicationOnCreate(Application a) {
        Iterator it = this.listeners.iterator();
        while (it.hasNext()) {
            LifeCycleListener l = (LifeCycleListener) it.next();
            if (l != null) {
                l.onApplicationCreate(a);
            }
        }
    }

    /**
     * Order matters: reInit reads extNames, so the configs must load first, and extensions are
     * attached before the listeners see the attach event.
     */
    public void applicationAttachBaseContext(Application a) {
        loadPluginConfigs(a);
        reInit();
        Iterator it = this.listeners.iterator();
        while (it.hasNext()) {
            LifeCycleListener l = (LifeCycleListener) it.next();
            if (l != null) {
                l.onAttachBaseContext(a);
            }
        }
    }

    /**
     * Clears old names first, so a second call replaces the list instead of adding to it. Lists
     * the asset folder whose name ConfigManager supplies, reads each file with the checked suffix,
     * and adds one string field from each JSON object that has the checked key. Names that repeat
     * across files are kept twice.
     */
    public void loadPluginConfigs(Context context) {
        this.extNames.clear();
        try {
            String pluginDir = ConfigManager.sharedInstance().readString(ByteStringDecoder.decode(new byte[0], 45));
            String[] list = context.getAssets().list(pluginDir);
            // A null or empty listing adds no names.
            if (list != null) {
                if (list.length > 0) {
                    int length = list.length;
                    int i = 0;
                    while (i < length) {
                        String fileName = list[i];
                        if (fileName.endsWith(ByteStringDecoder.decode(new byte[0], 28))) {
                            // The folder and file name are joined with a separator to form the
                            // asset path.
                            String pluginJson = AssetReader.read(pluginDir + StringDecoder.decode(new byte[0], 16) + fileName, context);
                            if (!TextUtils.isEmpty(pluginJson)) {
                                JSONObject jsonObject = new JSONObject(pluginJson);
                                if (jsonObject.has(StringDecoder.decode(new byte[0], 45))) {
                                    this.extNames.add(jsonObject.getString(ByteStringDecoder.decode(new byte[0], 255)));
                                }
                            }
                        }
                        i++;
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs the current names on every call, even when the once-only guard skips the work.
     */
    public void init() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(StringDecoder.decode(new byte[0], 0));
        stringBuilder.append(this.extNames.toString());
        LogUtils.info(ByteStringDecoder.decode(new byte[0], 137), stringBuilder.toString());
        if (!this.initialized) {
            this.initialized = true;
            Iterator it = this.extNames.iterator();
            while (it.hasNext()) {
                initExts((String) it.next());
            }
        }
    }

    /**
     * Runs once per manager. A name not yet in extMap is loaded with this class's class loader and
     * built with its no-argument constructor. A PluginExtension has attached set, gets onAttach,
     * and is then cached. If onAttach throws, the instance is dropped before caching, so initExts
     * later builds a new one.
     */
    public void reInit() {
        if (!this.reinitialized) {
            this.reinitialized = true;
            Iterator it = this.extNames.iterator();
            while (it.hasNext()) {
                String extName = (String) it.next();
                ClassLoader classLoader = PluginManager.class.getClassLoader();
                // A name already in extMap skips creation and goes to the branch at the end.
                if (!this.extMap.containsKey(extName)) {
                    Class extClass;
                    Object extension;
                    try {
                        extClass = classLoader.loadClass(extName);
                        extension = extClass.newInstance();
                        if (extension == null) {
                            continue;
                        }
                        if (extension instanceof PluginExtension) {
                            LogUtils.debug(StringDecoder.decode(new byte[0], 33), ByteStringDecoder.decode(new byte[0], 80));
                            ((PluginExtension) extension).attached = true;
                            ((PluginExtension) extension).onAttach(AppContextHolder.getAppInstance().getApplication());
                            this.extMap.put(extName, (PluginExtension) extension);
                            continue;
                        }
                    } catch (Exception e) {
                        // an extension that cannot be loaded is skipped
                        continue;
                    }
                    // other classes are attached through a method looked up by name
                    String methodName = ByteStringDecoder.decode(new byte[0], 135);
                    try {
                        // getDeclaredMethod finds only methods declared on the class itself, not
                        // inherited ones; a missing method throws NoSuchMethodException, which the
                        // catch below swallows.
                        Method declaredMethod = extClass.getDeclaredMethod(methodName, new Class[]{Context.class});
                        if (declaredMethod != null) {
                            declaredMethod.invoke(extension, new Object[]{AppContextHolder.getAppInstance().getContext()});
                        }
                    } catch (Exception e) {
                        // a failing extension is skipped
                    }
                    continue;
                }
                // For a cached instance, onAttach runs here only if attached is still false.
                String tag = ByteStringDecoder.decode(new byte[0], 93);
                try {
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append(ByteStringDecoder.decode(new byte[0], 249));
                    stringBuilder.append(extName);
                    LogUtils.debug(tag, stringBuilder.toString());
                    PluginExtension pluginExtension = this.extMap.get(extName);
                    if (!(pluginExtension == null || pluginExtension.attached)) {
                        LogUtils.debug(StringDecoder.decode(new byte[0], 45), StringDecoder.decode(new byte[0], 53));
                        pluginExtension.onAttach(AppContextHolder.getAppInstance().getApplication());
                    }
                    return;
                } catch (Exception e) {
                    // a failing extension is skipped
                }
            }
        }
    }

    /**
     * Does for one name's initialisation what reInit does for attaching. An uncached name is
     * loaded; a PluginExtension has initialized set, gets onInit and is cached, and any other
     * class has its Context method called by reflection. Each failure is printed and the method
     * returns, so one bad name does not stop the loop in init.
     */
    public void initExts(String extName) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(ByteStringDecoder.decode(new byte[0], 160));
        stringBuilder.append(extName);
        LogUtils.info(StringDecoder.decode(new byte[0], 1), stringBuilder.toString());
        ClassLoader classLoader = PluginManager.class.getClassLoader();
        // When reInit attached a PluginExtension without error, its name is already cached here,
        // so it takes the branch at the end.
        if (!this.extMap.containsKey(extName)) {
            Class extClass;
            Object extension;
            try {
                extClass = classLoader.loadClass(extName);
                extension = extClass.newInstance();
                if (extension == null) {
                    return;
                }
                if (extension instanceof PluginExtension) {
                    LogUtils.debug(StringDecoder.decode(new byte[0], 231), ByteStringDecoder.decode(new byte[0], 255));
                    ((PluginExtension) extension).initialized = true;
                    ((PluginExtension) extension).onInit(AppContextHolder.getAppInstance().getApplication());
                    this.extMap.put(extName, (PluginExtension) extension);
                    return;
                }
            } catch (Exception e) {
                // Covers a missing class, a constructor that fails and an onInit that throws; in
                // the last case the instance is not cached.
                e.printStackTrace();
                return;
            }
            // other classes are initialised through a method looked up by name
            String methodName = ByteStringDecoder.decode(new byte[0], 222);
            try {
                // Classes other than PluginExtension are never put in extMap, so this works on a
                // fresh instance, not the one reInit made.
                Method declaredMethod = extClass.getDeclaredMethod(methodName, new Class[]{Context.class});
                if (declaredMethod != null) {
                    declaredMethod.invoke(extension, new Object[]{AppContextHolder.getAppInstance().getContext()});
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        String tag = ByteStringDecoder.decode(new byte[0], 74);
        try {
            LogUtils.debug(tag, ByteStringDecoder.decode(new byte[0], 136) + extName);
            PluginExtension pluginExtension = this.extMap.get(extName);
            // An instance cached by reInit arrives with initialized still false, so it gets onInit
            // here; this branch does not set the flag.
            if (!(pluginExtension == null || pluginExtension.initialized)) {
                LogUtils.debug(ByteStringDecoder.decode(new byte[0], 168), ByteStringDecoder.decode(new byte[0], 220));
                pluginExtension.onInit(AppContextHolder.getAppInstance().getApplication());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds a single receiver: each call replaces the previous one, and passing null clears it.
     */
    public void setOnPayResult(PayResultListener listener) {
        this.payResultListener = listener;
    }

    /**
     * With no receiver set, the result is dropped without notice.
     */
    public void onPayResult(int code, long price) {
        if (this.payResultListener != null) {
            this.payResultListener.onPayResult(code, price);
        }
    }
}
