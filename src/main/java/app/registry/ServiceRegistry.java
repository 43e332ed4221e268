/*
 * Global table of service objects. The static initializer asks PluginLoader.instance for one
 * service per declared type and stores each result in a public static field. The lookups run once,
 * when the JVM first initializes this class, so the first read of any field triggers all of them
 * in the order listed. The fields are not final, so later code may overwrite them. Field names do
 * not always match the type they hold, so go by the declared type.
 */
package app.registry;

import app.registry.service.AdCallback;
import app.registry.service.AdStateListener;
import app.registry.service.AdViewProvider;
import app.registry.service.ActivityResultListener;
import app.registry.service.AppInitializer;
import app.registry.service.AppKeyService;
import app.registry.service.ConfigRunner;
import app.registry.service.IntegralCallback;
import app.registry.service.IntentHandler;
import app.registry.service.LaunchTrigger;
import app.registry.service.ModuleService;
import app.registry.service.OrderDataApi;
import app.registry.service.OrderDataV3Api;
import app.registry.service.QuestionApi;
import app.registry.service.SdkClient;
import app.registry.service.ServiceHandle;
import app.registry.service.ServiceInterface;
import app.registry.service.Settings;
import app.registry.service.SurveyProvider;
import app.registry.service.Tracker;
import app.sdk.common.base.ui.dialog.ApproveDialog;
import app.sdk.registry.service.module.api.ImageManager;

public class ServiceRegistry {
    public static Settings settings;
    public static ConfigRunner network;
    public static ServiceHandle extraModule;
    /**
     * Holds the ActivityResultListener service.
     */
    public static ActivityResultListener deviceId;
    /**
     * Holds the IntentHandler service.
     */
    public static IntentHandler imei;
    /**
     * Holds the Tracker service.
     */
    public static Tracker prefsStore;
    public static AppKeyService appKeys;
    public static LaunchTrigger launchTrigger;

    public static IntegralCallback integralCallback;
    /**
     * Holds the OrderDataApi service.
     */
    public static OrderDataApi cacheRegistry;
    public static OrderDataV3Api orderDataV3Api;

    public static QuestionApi questionApi;

    public static SurveyProvider surveyProvider;

    public static AdStateListener adStateListener;
    public static ModuleService moduleService;
    /**
     * Holds the SdkClient service.
     */
    public static SdkClient adSdkRegistry;

    public static AdCallback adCallback;


    public static AppInitializer appInitializer;
    public static AdViewProvider adViewProvider;
    public static ImageManager imageManager;

    public static ServiceInterface serviceInterface;
    public static ApproveDialog approveDialog;


    static {
        // Reads the PluginLoader singleton once and reuses it for every lookup, so all services
        // come from the same loader.
        PluginLoader instance = PluginLoader.instance;
        // Each assignment stores whatever getService returns for the requested class. No null
        // check is made, so a service the loader cannot supply leaves that field with getService's
        // result.
        settings = instance.getService(Settings.class);
        network = instance.getService(ConfigRunner.class);
        extraModule = instance.getService(ServiceHandle.class);
        deviceId = instance.getService(ActivityResultListener.class);
        imei = instance.getService(IntentHandler.class);
        prefsStore = instance.getService(Tracker.class);
        appKeys = instance.getService(AppKeyService.class);
        launchTrigger = instance.getService(LaunchTrigger.class);

        // This group follows the field order above. Reordering the lookups only changes the order
        // in which getService is called during class initialization.
        integralCallback = instance.getService(IntegralCallback.class);
        cacheRegistry = instance.getService(OrderDataApi.class);
        orderDataV3Api = instance.getService(OrderDataV3Api.class);
        questionApi = instance.getService(QuestionApi.class);
        surveyProvider = instance.getService(SurveyProvider.class);
        adStateListener = instance.getService(AdStateListener.class);
        moduleService = instance.getService(ModuleService.class);
        adSdkRegistry = instance.getService(SdkClient.class);
        adCallback = instance.getService(AdCallback.class);
        appInitializer = instance.getService(AppInitializer.class);
        adViewProvider = instance.getService(AdViewProvider.class);
        imageManager = instance.getService(ImageManager.class);
        serviceInterface = instance.getService(ServiceInterface.class);
        approveDialog = instance.getService(ApproveDialog.class);

    }

}
