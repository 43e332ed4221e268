/*
 * Keeps one registry of ActivityPlugin instances and routes host activity events and login, share
 * and user-info requests to the plugin whose getVersion matches a numeric type. init runs once
 * under the instance lock, called from activityOnCreate. It reads plugin class names from assets,
 * loads each class reflectively, and adds a plugin to the agents list only when its onPrepare
 * completion runnable runs; then it picks a default type from a bundled XML config. Most request
 * methods post a Runnable to UiHandler, look the plugin up through getAgent, and forward results
 * to the caller's PayloadCallback or through ResultBridge. A separate queue of StringCallbacks
 * waits for the app id supplied by setWxAppid.
 */
package com.torletor.agent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.telvirix.ResultBridge;
import com.plugin.base.ActivityPlugin;

import app.asset.crypto.AssetDecryptor;
import app.asset.crypto.LogUtils;
import app.asset.crypto.UiHandler;
import app.report.PayloadCallback;
import app.report.ReportPayload;
import app.report.StringCallback;
import app.sdk.init.AppContextHolder;
import app.settings.facade.ConfigManager;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class AgentManager {
    /**
     * Static list shared by every instance; loadAgentClasses clears and refills it, and init reads
     * it right after.
     */
    private static final List<String> agentClassNames =  new ArrayList<String>() {};
    /**
     * Plugins appear here only after their onPrepare completion runs, so a lookup made before that
     * returns null for their type.
     */
    private List<ActivityPlugin> agents = new ArrayList();
    /**
     * Stays 0 until init runs, then becomes 1 unless the bundled config names one of the other
     * types 2 to 4.
     */
    private int defaultAgentType = 0;
    /**
     * Set at the start of init, so a failure part way through is not retried by later calls.
     */
    private boolean inited = false;
    private static AgentManager instance = null;
    /**
     * Created lazily by registerWxConfigCallback, so it is null until the first registration.
     */
    private CopyOnWriteArrayList<StringCallback> wxConfigCallbacks;
    /**
     * Volatile so a value written by setWxAppid on one thread is seen by registerWxConfigCallback
     * on another.
     */
    private volatile String wxAppId;
    
    /**
     * Static accessor that the Runnable in loadAgent uses to reach this manager's list.
     */
    public static List getAgents(AgentManager manager) {
        return manager.agents;
    }
    
    // Hands the current WeChat app id to every waiting callback and drops it from the queue
    private void notifyWxConfigCallbacks() {
        // Uses the class monitor, which is a different lock from the instance lock that init
        // holds.
        synchronized (AgentManager.class){
            // An empty queue means there is nothing to notify; callbacks registered after the id
            // is set receive it directly in registerWxConfigCallback.
            if (wxConfigCallbacks == null || wxConfigCallbacks.size() == 0) {
                LogUtils.debug3(StringDecoder.decode(new byte[]{}, 58), StringDecoder2.decode(new byte[]{}, 99));
                return;
            }
            // CopyOnWriteArrayList iterates over a snapshot, so removing entries inside the loop
            // does not throw; with two queued callbacks, both receive the id and the list ends
            // empty.
            for (StringCallback wxConfigCallback :
                    wxConfigCallbacks) {
                // The id is passed as stored, so a null or empty value given to setWxAppid reaches
                // every queued callback as is.
                wxConfigCallback.onValue(wxAppId);
                wxConfigCallbacks.remove(wxConfigCallback);
            }
        }
    }
    
    // Collects plugin class names from the XML documents listed under the configured asset path
    private void loadAgentClasses(Context context){
        LogUtils.debug2(StringDecoder2.decode(new byte[]{}, 5), StringDecoder2.decode(new byte[]{}, 51));
        // Returning here, before the clear, leaves any names from an earlier call in place.
        if(context == null){
            return;
        }
        // Clearing first makes each call replace the names rather than add duplicates.
        agentClassNames.clear();
        try {
            try {
                String path = ConfigManager.sharedInstance().readString(StringDecoder.decode(new byte[]{}, 185));
                LogUtils.debug2(StringDecoder2.decode(new byte[]{}, 113), StringDecoder.decode(new byte[]{}, 6)+path);
                // Each element of the returned list is cast to String and parsed in the loop
                // below.
                List assets = AssetDecryptor.listAssets(context,path);
                LogUtils.debug2(StringDecoder.decode(new byte[]{}, 162), StringDecoder.decode(new byte[]{}, 95) + assets);
                if(assets == null || assets.size() == 0){
                    LogUtils.debug2(StringDecoder2.decode(new byte[]{}, 188), StringDecoder.decode(new byte[]{}, 178));
                    return;
                }
                for (Iterator it = assets.iterator(); it.hasNext(); ) {
                    String nextFile = (String) it.next();
                    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                    DocumentBuilder db = dbf.newDocumentBuilder();
                    // The string of each listed entry is itself parsed as XML through its
                    // default-charset bytes, so entries must hold XML text.
                    ByteArrayInputStream bais = new ByteArrayInputStream(nextFile.getBytes());
                    Element doc = db.parse(bais).getDocumentElement();
                    if (doc == null) {
                        continue;
                    }
                    LogUtils.debug2(StringDecoder.decode(new byte[]{}, 249), StringDecoder.decode(new byte[]{}, 247));
                    // Only the first matching element of each document is used; a document without
                    // one contributes no name.
                    Element item = (Element) doc.getElementsByTagName(StringDecoder2.decode(new byte[]{}, 161)).item(0);
                    if (item != null) {
                        agentClassNames.add(item.getTextContent());
                        LogUtils.debug2(StringDecoder2.decode(new byte[]{}, 196), StringDecoder2.decode(new byte[]{}, 79)+item.getTextContent());
                    } 
                }
            }catch (IOException e){
                e.printStackTrace();
            }catch (ParserConfigurationException e){
                e.printStackTrace();
            }catch (SAXException e){
                e.printStackTrace();
            }
        } catch (Throwable t) {
            // Any other throwable is logged and rethrown; init does not catch it, so it leaves
            // init with inited already true.
            LogUtils.debug2(StringDecoder2.decode(new byte[]{}, 36), StringDecoder.decode(new byte[]{}, 106));
            throw t;
        }
        LogUtils.debug2(StringDecoder2.decode(new byte[]{}, 217), StringDecoder2.decode(new byte[]{}, 113));
    }
    
    // Instantiates the named plugin class and registers it once it has finished preparing
    private void loadAgent(final String className){
        LogUtils.debug2(StringDecoder.decode(new byte[]{}, 116), StringDecoder.decode(new byte[]{}, 35)+className);
        // A null name is ignored.
        if (className == null) {
            return;
        }
        Class<ActivityPlugin> clz = ActivityPlugin.class;
        try {
            // The class is resolved through the class loader that loaded AgentManager.
            Class loadedClass = getClass().getClassLoader().loadClass(className);
            // Classes that are not ActivityPlugin subtypes are skipped without any log.
            if (clz.isAssignableFrom(loadedClass)) {
                // Needs an accessible no-arg constructor; any failure in loading or constructing
                // is swallowed by the empty catch below.
                final ActivityPlugin newInstance = (ActivityPlugin) loadedClass.newInstance();
                LogUtils.debug2(StringDecoder.decode(new byte[]{}, 45), StringDecoder2.decode(new byte[]{}, 156));
                // Registration is deferred: the plugin joins agents only when it runs this
                // Runnable, and it stays out of every lookup if it never does.
                newInstance.onPrepare(AppContextHolder.getAppInstance().getContext(), new Runnable() {
                    @Override
                    public final void run() {
                        LogUtils.debug2(StringDecoder2.decode(new byte[]{}, 102), StringDecoder.decode(new byte[]{}, 246)+className);
                        AgentManager.getAgents(AgentManager.this).add(newInstance);
                    }
                });
            }
        } catch (Exception e) {
        }
    }
    
    
    
    /**
     * Lazy singleton; most request methods also go through getInstance rather than this.
     */
    public static AgentManager getInstance(){
        if(instance == null){
            instance = new AgentManager();
        }
        return instance;
    }
    public void activityOnActivityResult(final Activity activity, final int requestCode, final int resultCode, final Intent data) {
        if(agents.size() > 0){
            for(final ActivityPlugin agent:agents){
                agent.onActivityResult(activity, requestCode, resultCode, data);
            }
        }
    }

    public void activityOnConfigurationChanged(final Activity activity, final Configuration configuration) {
        for (final ActivityPlugin agent : agents) {
            agent.onConfigChanged(activity, configuration);
        }
    }

    /**
     * init runs before forwarding, so the first create event triggers plugin loading; plugins
     * whose onPrepare has not completed yet miss this call.
     */
    public void activityOnCreate(final Activity activity) {
        init();
        for (final ActivityPlugin agent : agents) {
            agent.onActivitySaveState(activity);
        }
    }

    public void activityOnDestroy(final Activity activity) {
        for (final ActivityPlugin agent : agents) {
            agent.onActivityRestart(activity);
        }
    }

    public void activityOnNewIntent(final Activity activity, final Intent intent) {
        for (final ActivityPlugin agent : agents) {
            agent.onActivityNewIntent(activity, intent);
        }
    }

    public void activityOnPause(final Activity activity) {
        for (final ActivityPlugin agent : agents) {
            agent.onActivityDestroy(activity);
        }
    }

    public void activityOnRestart(final Activity activity) {
        for (final ActivityPlugin agent : agents) {
            agent.onActivityResume(activity);
        }
    }

    public void activityOnResume(final Activity activity) {
        for (final ActivityPlugin agent : this.agents) {
            agent.onActivityStart(activity);
        }
    }

    public void activityOnSaveInstanceState(final Activity activity, final Bundle bundle) {
        for (final ActivityPlugin agent : agents) {
            agent.onActivityCreate(activity, bundle);
        }
    }

    public void activityOnStop(final Activity activity) {
        for (final ActivityPlugin agent : agents) {
            agent.onActivityPause(activity);
        }
    }

    public void activityonStart(final Activity activity) {
        for (final ActivityPlugin agent : agents) {
            agent.onActivityStop(activity);
        }
    }
    
    
    
    /**
     * Looks the plugin up by agentType and forwards the request; its payload is flattened into a
     * new map and sent through ResultBridge.sendPermissionResult. When no plugin matches, nothing
     * is sent.
     */
    public void askPeopleForSomething(int requestCode, String[] permissions, String title, String message, int agentType){
        
        
         final ActivityPlugin agent = AgentManager.getInstance().getAgent(agentType);
                    if (agent != null) {
                         agent.onPermissionResult(requestCode, permissions, title, message, new PayloadCallback() {
                        @Override
                        public final void onPayload(final ReportPayload report) {
                            final HashMap<String, String> params = new HashMap();
                            report.fillReport(params);
                            ResultBridge.sendPermissionResult(params);
                        }
                    });
                    }
        
    }

    /**
     * Linear search in registration order; the first plugin whose getVersion equals type wins, so
     * later duplicates are shadowed, and null is returned when none match.
     */
    public ActivityPlugin getAgent(final int type) {
        for (ActivityPlugin agent : agents) {
            if (agent.getVersion() == type) {
                return agent;
            }
        }
        return null;
    }

    /**
     * Returns null before init or when no registered plugin reports the default type.
     */
    public ActivityPlugin getDefaultAgent() {
        return getAgent(this.defaultAgentType);
    }

    /**
     * Copies the plugin's login payload into a new map with fillReport; null when no plugin or no
     * payload exists.
     */
    public HashMap<String, String> getLoginResult(final int type) {
        final AgentManager instance = AgentManager.getInstance();
        final ActivityPlugin agent = instance.getAgent(type);
        if (agent != null) {
            final ReportPayload payload = agent.getLoginPayload();
            if (payload != null) {
                final HashMap<String, String> result = new HashMap<String, String>();
                payload.fillReport(result);
                return result;
            }
        }
        return null;
    }

    /**
     * Same flow as getLoginResult, but the map is filled from the payload returned by
     * createAdapter.
     */
    public HashMap<String, String> getUserInfo(final int type) {
        final AgentManager instance = AgentManager.getInstance();
        final ActivityPlugin agent = instance.getAgent(type);
        if (agent != null) {
            final ReportPayload userInfo = agent.createAdapter();
            if (userInfo != null) {
                final HashMap<String, String> result = new HashMap<String, String>();
                userInfo.fillReport(result);
                return result;
            }
        }
        return null;
    }
    
    public void init(){
        // The whole init runs under the instance lock, so a concurrent caller waits and then sees
        // inited already set.
        synchronized (this) {
            if (!inited) {
                inited = true;
                loadAgentClasses(AppContextHolder.getAppInstance().getContext());
                for (String className:agentClassNames) {
                    loadAgent(className);
                }
                // Set before the config is read, so a missing or unreadable config file keeps type
                // 1.
                defaultAgentType = 1;

                Element doc=null;
                try{
                    // Opens a bundled asset directly through AssetManager, unlike the plugin list,
                    // which comes from AssetDecryptor.
                    InputStream configStream = AppContextHolder.getAppInstance().getContext().getAssets().open(StringDecoder.decode(new byte[]{}, 227));
                    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                    DocumentBuilder db = dbf.newDocumentBuilder();
                    doc = db.parse(configStream).getDocumentElement();
                    if (doc != null) {
                        // Only the first matching element is read; its text is compared
                        // case-insensitively against four names that map to types 1 to 4, and
                        // unmatched text keeps 1.
                        Element item = (Element) doc.getElementsByTagName(StringDecoder.decode(new byte[]{}, 207)).item(0);
                        if(item != null){
                            String content = item.getTextContent();
                            if (content.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 59))) {
                                defaultAgentType = 1;
                            }else if (content.equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 181))) {
                                defaultAgentType = 2;
                            }else if (content.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 8))) {
                                defaultAgentType = 3;
                            }else if (content.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 50))) {
                                defaultAgentType = 4;
                            }
                        }
                    }
                }catch (Exception e){
                }

            }
        }
    }
    public void invite(final HashMap<String, String> params) {
        UiHandler.post(new Runnable() {
            
            @Override
            public final void run() {
                // The presence check and the parse below each do their own map lookup; a
                // non-numeric value makes parseInt throw inside the posted Runnable.
                if (params != null && params.get(StringDecoder.decode(new byte[]{}, 27)) != null) {
                    final AgentManager instance = AgentManager.getInstance();
                    final ActivityPlugin agent = instance.getAgent(Integer.parseInt(params.get(StringDecoder.decode(new byte[]{}, 119))));
                    if (agent != null) {
                        agent.onParamsCallback(params, new PayloadCallback() {
                            
                            // The invite result is ignored
                            @Override
                            public final void onPayload(final ReportPayload report) {
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Runs on the caller's thread and returns the plugin's isAvailable; false when params is null,
     * the key is missing, or no plugin matches; a non-numeric type makes parseInt throw to the
     * caller.
     */
    public Boolean inviteEnable(final HashMap<String, String> params) {
        if (params != null && params.get(StringDecoder.decode(new byte[]{}, 122)) != null) {
            final AgentManager instance = AgentManager.getInstance();
            final ActivityPlugin agent = instance.getAgent(Integer.parseInt(params.get(StringDecoder2.decode(new byte[]{}, 249))));
            if (agent != null) {
                return agent.isAvailable();
            }
        }
        return false;
    }

    /**
     * false when no plugin has this type; otherwise the plugin's isEnabled.
     */
    public boolean isInited(final int type) {
        final AgentManager instance = AgentManager.getInstance();
        final ActivityPlugin agent = instance.getAgent(type);
        if (agent != null) {
            return agent.isEnabled();
        }
        return false;
    }

    /**
     * false when no plugin has this type; otherwise the plugin's isLoggedIn.
     */
    public boolean isLogined(final int type) {
        final AgentManager instance = AgentManager.getInstance();
        final ActivityPlugin agent = instance.getAgent(type);
        if (agent != null) {
            return agent.isLoggedIn();
        }
        return false;
    }

    /**
     * Short-circuits to false when no plugin has this type.
     */
    public boolean isSupportSocialAgent(final int type) {
        final AgentManager instance = AgentManager.getInstance();
        final ActivityPlugin agent = instance.getAgent(type);
        return agent != null && agent.isSupported();
    }

    /**
     * Forwards the program id and path to the plugin's onEvent; no plugin means no action.
     */
    public void launchMiniProgram(final int type, final String programId, final String path) {
        final AgentManager instance = AgentManager.getInstance();
        final ActivityPlugin agent = instance.getAgent(type);
        if (agent != null) {
            agent.onEvent(programId, path);
        }
    }

    public void launchPage(final int n, final String str, final String data) {
        
        // Only type 3 is handled; every other value does nothing.
        if (n == 3) {
            // Opens the page in the installed app, or falls back to the second address
            try {
                // getPackageInfo throws when the package is not installed, which jumps to the
                // fallback below; an exception from the first startActivity also falls back.
                AppContextHolder.getAppInstance().getContext().getPackageManager().getPackageInfo(StringDecoder.decode(new byte[]{}, 143), 0);
                // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the
                // application context, not from an Activity.
                AppContextHolder.getAppInstance().getContext().startActivity(new Intent(StringDecoder2.decode(new byte[]{}, 93), Uri.parse(StringDecoder.decode(new byte[]{}, 85)+str)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }catch (Exception e){
                AppContextHolder.getAppInstance().getContext().startActivity(new Intent(StringDecoder2.decode(new byte[]{}, 18), Uri.parse(StringDecoder2.decode(new byte[]{}, 204)+data)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        }
    }

    public void login(final int type) {
        // LoginTask resolves the plugin when it runs, and its LoginResultCallback sends the result
        // through ResultBridge.sendLoginResult.
        UiHandler.post(new LoginTask(this, type));
    }
    public void login(final int type, final int mode) {
        // LoginWithTypeTask passes mode to the plugin's onCodeResult, and the result goes to
        // ResultBridge.sendLoginResult.
        UiHandler.post(new LoginWithTypeTask(this, type, mode));
    }
    public void login(final int type, final PayloadCallback callback) {
        UiHandler.post(new Runnable() {
            @Override
            public final void run() {
                final AgentManager instance = AgentManager.getInstance();
                final ActivityPlugin agent = instance.getAgent(type);
                if (agent != null) {
                    agent.bindCallback(callback);
                }else{
                    // When no plugin matches, the caller is told with a null payload, so callback
                    // must not be null.
                    callback.onPayload(null);
                }
            }
        });
    }

    public void logout(final int type) {
        UiHandler.post(new Runnable() {
            
            @Override
            public final void run() {
                final AgentManager instance = AgentManager.getInstance();
                final ActivityPlugin agent = instance.getAgent(type);
                if (agent != null) {
                    // Runs on the UI handler and does nothing when no plugin has this type.
                    agent.stopSession();
                }
            }
        });
    }

    public void openApplication(final int type) {
        UiHandler.post(new Runnable() {
            
            @Override
            public final void run() {
                final AgentManager instance = AgentManager.getInstance();
                final ActivityPlugin agent = instance.getAgent(type);
                if (agent != null) {
                    // Runs on the UI handler and does nothing when no plugin has this type.
                    agent.reset();
                }
            }
        });
    }

    public void openWxCustomer(final String corpId, final String serviceUrl, final PayloadCallback callback) {
        UiHandler.post(new Runnable() {
            
            @Override
            public final void run() {
                // Always targets type 1, whatever the default type is.
                final ActivityPlugin agent = AgentManager.getInstance().getAgent(1);
                if (agent != null) {
                    agent.trackEvent(corpId, serviceUrl, callback);
                }else{
                    // The caller gets a null payload when no type 1 plugin is registered.
                    callback.onPayload(null);
                }
            }
        });
    }
    public void registerWxConfigCallback(final StringCallback callback) {
        // Not synchronized; the queue is created even when the callback turns out to be null.
        if (wxConfigCallbacks == null) {
            wxConfigCallbacks = new CopyOnWriteArrayList<StringCallback>();
        }
        if (callback == null) {
            return;
        }
        // Once an id is set, the callback runs at once on the caller's thread and is never queued.
        if (!TextUtils.isEmpty(wxAppId)) {
            callback.onValue(wxAppId);
            return;
        }
        wxConfigCallbacks.add(callback);
    }

    public void setUserInfo(final int type, final HashMap<String, String> userInfo) {
        final AgentManager instance = AgentManager.getInstance();
        final ActivityPlugin agent = instance.getAgent(type);
        if (agent != null) {
            agent.onParamsReceived(userInfo);
        }
    }

    public void setWxAppid(final String appId) {
        // The id is stored before notifying, so queued callbacks are run on this caller's thread
        // with the new value.
        wxAppId = appId;
        notifyWxConfigCallbacks();
    }

    public void share(final HashMap<String, String> params) {
        UiHandler.post(new Runnable() {
            @Override
            public final void run() {
                // The plugin's result is only used to log its title; a null report logs nothing.
                if (params != null && params.get(StringDecoder2.decode(new byte[]{}, 205)) != null) {
                    final AgentManager instance = AgentManager.getInstance();
                    final ActivityPlugin agent = instance.getAgent(Integer.parseInt(params.get(StringDecoder.decode(new byte[]{}, 40))));
                    if (agent != null) {
                        agent.execute(params, new PayloadCallback() {
                            @Override
                            public final void onPayload(final ReportPayload report) {
                                if (report != null) {
                                    final String title = report.getTitle();
                                    Log.i(StringDecoder2.decode(new byte[]{}, 92), title);
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    public void updateUserInfo(final int type, final int mode) {
        // UpdateUserInfoTask chooses setCallback for mode 0 and startSession for any other mode.
        UiHandler.post(new UpdateUserInfoTask(this, type, mode));
    }

    public void updateUserInfo(final int type, final PayloadCallback callback) {
        UiHandler.post(new Runnable() {
            @Override
            public final void run() {
                final AgentManager instance = AgentManager.getInstance();
                final ActivityPlugin agent = instance.getAgent(type);
                if (agent != null) {
                    agent.setCallback(callback);
                }else{
                    // When no plugin matches, the caller gets a null payload, so callback must not
                    // be null.
                    callback.onPayload(null);
                }
            }
        });
    }
}
