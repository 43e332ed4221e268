package com.talmetec;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.device.DeviceState;

import sdk.core.text.codec.decoder.StringDecoder;
import sdk.core.text.codec.decoder.StringDecoder2;
import app.settings.facade.ConfigManager;
import app.util.singleton.SingletonBase;
import app.asset.crypto.InstallTracker;
import app.asset.crypto.AssetDecryptor;
import app.asset.crypto.MmkvStore;
import sdk.analytics.plugin.AnalyticsPlugin;
import i1iiiii1.ii1ii11.capping.AnalyticsSdk;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * Entry-point class 统计入口类
 */
public class AnalyticsHub extends SingletonBase {

    private final List<AnalyticsPlugin> plugins = new ArrayList<AnalyticsPlugin>();

    // Set once init() has run
    private boolean initialized = false;

    /**
     * Loading plug-ins
     *
     * @param context
     */
    private void loadPlugins(Context context) {

        List<String> pluginClassNames = new ArrayList<String>();
        try {

            List<String> xmlList = AssetDecryptor.listAssets(context, ConfigManager.sharedInstance().readString(StringDecoder.decode(new byte [] {-5,35,75,83,12,-18,-40,-46,-13,-27,-53,67,-71,-44,-47,46,5,69,-86,-56,-92,-60,-17,18,-52,51,-125,61,71,-103,-6,-46,22,-29,72,-22}, 178)));
            if (xmlList == null || xmlList.size() == 0) {
                return;
            }
            for (String xmlStr : xmlList) {
                Element element = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(xmlStr.getBytes())).getDocumentElement();
                if (element == null) continue;

                element = (Element)element.getElementsByTagName(StringDecoder.decode(new byte [] {-34,-79,-110,26,43,-96,-68,-70,-27,-19,-104,105,-108,-25,-122,93,-58,-7,-42,112,-4,-42,78,85,-124,-71,64,88,83,-22,-62}, 55)).item(0);
                if (element == null || pluginClassNames.contains(element.getTextContent())) continue;
                pluginClassNames.add(element.getTextContent());
            }

        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        }

        for (String pluginClassName : pluginClassNames) {
            loadPlugin(pluginClassName, context);
        }
    }

    /**
     * Loading a single plug-in
     *
     * @param className plugin class name
     * @param context
     */
    private void loadPlugin(String className, Context context) {
        if (className == null) {
            return;
        }

        final ClassLoader classLoader = getClass().getClassLoader();
        try {
        	Class<AnalyticsPlugin> analyticsPlugin = AnalyticsPlugin.class;
        	Class<?> clazz1 = classLoader.loadClass(className);
            if (analyticsPlugin.isAssignableFrom(clazz1)) {
                AnalyticsPlugin plugin = (AnalyticsPlugin) clazz1.newInstance();
                plugins.add(plugin);
            }

        } catch (Exception e) {
            // Do nothing.
        }
    }

    // Design pattern singleton
    public static AnalyticsHub getInstance() {    	
        return (AnalyticsHub) SingletonBase.getInstance(AnalyticsHub.class);
    }

    private int sdkState = -1;
    // Reports key behavior events to the SDK if it can be loaded
    public void trackKeyBehavior(String event, HashMap<String, String> params){
        if (sdkState == -1) {
            sdkState = 0;
            try {
            	AnalyticsSdk.getInstance();
                sdkState = 1;
            } catch (Throwable e) {
                // 这里吞掉异常防止运行报错
                e.printStackTrace();
            }
        }

        if (sdkState == 1) {
            AnalyticsSdk.getInstance().keyBehaviorEvent(event,params); 
        }
    }

    
    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    	
        for (AnalyticsPlugin plugin : plugins) {
            plugin.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    /**
     * Perform necessary preparatory work to make the statistics information collected by the interface and counted
     * @see android.app.Activity#onCreate(Bundle savedInstanceState)
     * @param activity
     */
    public void activityOnCreate(Activity activity) {
    	
        for (AnalyticsPlugin plugin : plugins) {
            plugin.onCreate(activity);
        }
    }

    /**
     * Perform necessary preparatory work to make the statistics information collected by the interface and counted
     * @see android.app.Activity#onDestroy()
     * @param activity
     */
    public void activityOnDestroy(Activity activity) {
    	
        for (AnalyticsPlugin plugin : plugins) {
            plugin.onDestroy(activity);
        }
    }

    /**
     * Perform necessary preparatory work to make the statistics information collected by the interface and counted
     * @see android.app.Activity#onPause()
     * @param activity
     */
    public void activityOnPause(Activity activity) {
    	
        for (AnalyticsPlugin plugin : plugins) {
            plugin.onPause(activity);
        }
    }

    /**
     * Perform necessary preparatory work to make the statistics information collected by the interface and counted
     * @see android.app.Activity#onResume()
     * @param activity
     */
    public void activityOnResume(Activity activity) {
    	
        for (AnalyticsPlugin plugin : plugins) {
            plugin.onResume(activity);
        }
    }

    /**
     * Application agent implementation attachBaseContext () method; loads the plug-ins first
     * @param application
     */
    public void applicationAttachBaseContext(Application application, Context base) {
        loadPlugins(application);
        for (AnalyticsPlugin plugin : plugins) {
            plugin.applicationAttachBaseContext(application);
        }
    }

    /**
     * Application agent implementation onCreate () method
     * @param application
     */
    public void applicationOnCreate(Application application) {
    	
        for (AnalyticsPlugin plugin : plugins) {
            plugin.applicationOnCreate(application);
        }
    }

    /**
     * Record virtual currency given as bonus
     * @param coin_num quantity
     * @param price
     */
    public void bonus(double coin_num, int price) {
    	
        for (AnalyticsPlugin plugin : plugins) {
            plugin.bonus(coin_num, price);
        }
    }

    /**
     * Record props given as bonus
     * @param item_type props type
     * @param item_cnt quantity
     * @param price
     * @param special_price
     */
    public void bonus(String item_type, int item_cnt, double price, int special_price) {
        for (AnalyticsPlugin plugin : plugins) {
            plugin.bonus(item_type, item_cnt, price, special_price);
        }
    }

    /**
     * Record props purchases
     * @param item_type props type
     * @param item_cnt quantity
     * @param price
     */
    public void buy(String item_type, int item_cnt, double price) {
        for (AnalyticsPlugin plugin : plugins) {
            plugin.buy(item_type, item_cnt, price);
        }
    }

    /**
     * Record a single event
     * @param context
     * @param eventName The event name
     */
    public void event(Context context, String eventName) {
    	
        if (!TextUtils.isEmpty(eventName)
                && eventName.startsWith(StringDecoder.decode(new byte [] {59,-94,-28,52,120,-45,-14,27}, 230))) {
        	
            HashMap<String,String> params = new HashMap<String,String>();
            int ii = InstallTracker.getInstance().getSecondsSinceLastActive();
            if (ii > 40) {
                String cc = "" + 40;
                params.put(StringDecoder.decode(new byte [] {-37,-90,-77,-86,26,-48,-20,-48}, 96), cc);
                params.put(StringDecoder2.decode(new byte [] {-80,84,33,-16,-93,98}, 208), StringDecoder.decode(new byte [] {52,-28,12,-96,-22,-6,-54}, 136));
            } else {
                String cc = "" + ii;
                params.put(StringDecoder.decode(new byte [] {-11,-64,-115,-125,-127,-83,-73}, 24), cc);
            }
            String cc = "" + ii;
            params.put(StringDecoder.decode(new byte [] {57,16,-75,22,44,-115,-76}, 52), cc);
            event(context, eventName, params);
        }
        
        else {
        for (AnalyticsPlugin plugin : plugins) {
            plugin.event(context, eventName);
        }
        trackKeyBehavior(eventName, null);
        }
    }

    /**
     * Record a single event, and binding a measure associated
     * @param context
     * @param eventName The event name
     * @param value event-related values
     */
    public void event(Context context, String eventName, String value) {
        if (value == null) {
            event(context, eventName);
        } else {
        for (AnalyticsPlugin plugin : plugins) {
            plugin.event(context, eventName, value);
        }
        HashMap<String, String> params = new HashMap<String,String>(1);
        params.put(eventName, value);
        trackKeyBehavior(eventName, params);
        }
    }

    /**
     * Recording a single event with attributes
     * @param context
     * @param eventId The event Id
     * @param attributes Attribute description and attribute value
     */
    public void event(Context context, String eventId, HashMap<String, String> attributes) {

        HashMap<String, String> eventMap = new HashMap<String, String>(attributes);
        for (AnalyticsPlugin plugin : plugins) {
            plugin.event(context, eventId, new HashMap<String, String>(eventMap));
        }

        HashMap<String, String> params = new HashMap<String, String>(eventMap);
        trackKeyBehavior(eventId, params);
    }

    /**
     * Record an event with attributes and a value
     * @param context
     * @param eventId The event Id
     * @param attributes Attribute description and attribute value
     * @param counter 
     */
    public void eventValue(Context context, String eventId, HashMap<String, String> attributes, int counter) {
        for (AnalyticsPlugin plugin : plugins) {
            plugin.eventValue(context, eventId, attributes, counter);
        }
    }

    /**
     * Recording level failed 
     * @param levelId Level ID can be any form of text type
     * @param callName
     */
    public void failLevel(String levelId, String callName) {
        for (AnalyticsPlugin plugin : plugins) {
            plugin.failLevel(levelId, callName);
        }
        trackKeyBehavior(StringDecoder2.decode(new byte [] {-62,-51,-80,-56,-65}, 48) + levelId, null);
    }

    /**
     * Recording level completed
     * @param levelId Level ID can be any form of text type
     * @param callName
     */
    public void finishLevel(String levelId, String callName) {
        for (AnalyticsPlugin plugin : plugins) {
            plugin.finishLevel(levelId, callName);
        }
        trackKeyBehavior(StringDecoder2.decode(new byte [] {71,88,44,88,-41}, 201) + levelId, null);
    }

    /**
     * Initializes the plug-ins once and sends the launch events
     * @param context
     */
    public void init(Context context) {
        if (!initialized) {
            initialized = true;
            for (AnalyticsPlugin plugin : plugins) {
                plugin.init(context);
            }

            if (MmkvStore.getInt(StringDecoder.decode(new byte [] {68,90,-14,-26,98,-41,26,-56}, 237), 0) == 0) {
                MmkvStore.putInt(StringDecoder2.decode(new byte [] {-79,-95,-1,-13,20}, 107), 1);
                event(context, StringDecoder2.decode(new byte [] {-61,-80,-85,84,-23,106,114,-81,-56,-76,37}, 251));
            }

            event(context, StringDecoder2.decode(new byte [] {87,-81,-26,47,-40,21,23,-34,116,-23,-118}, 190));
        }
    }

    /**
     * Record a single event with device state parameters added, sent to the plug-ins only
     * @param context
     * @param eventName The event name
     * @param attributes
     */
    public void limitedEvent(Context context, String eventName, HashMap<String, String> attributes) {
        HashMap<String, String> params = attributes;
        if (params == null) {
            params = new HashMap<String, String>();
        }
        String ssid = DeviceState.getWifiSsid();
        params.put(StringDecoder.decode(new byte [] {-58,71,21,72,-32,-63}, 189), ssid);
        String cc = "" + DeviceState.getMediaVolume();
        params.put(StringDecoder2.decode(new byte [] {-56,35,8,19,18}, 123), cc);
        cc = "" + DeviceState.getChargingLevel();
        params.put(StringDecoder2.decode(new byte [] {8,126,-3,-9,91}, 41), cc);
        cc = "" + DeviceState.getBatteryStatus();
        params.put(StringDecoder2.decode(new byte [] {120,97,74,-99,-125}, 4), cc);
        for (AnalyticsPlugin plugin : plugins) {
            plugin.event(context, eventName, params);
        }
    }

    /**
     * Page closed
     * @param pageName Page name, can use any form of text type
     */
    public void onPageEnd(String pageName) {
        for (AnalyticsPlugin plugin : plugins) {
            plugin.onPageEnd(pageName);
        }
    }

    /**
     * Page opened
     * @param pageName Page name, can use any form of text type
     */
    public void onPageStart(String pageName) {
        for (AnalyticsPlugin plugin : plugins) {
            plugin.onPageStart(pageName);
        }
    }

    /**
     * Record a real money purchase virtual currency
     * @param currency_amount real amount
     * @param virtual_currency_amount virtual
     * @param type
     */
    public void pay(double currency_amount, double virtual_currency_amount, int type) {
        for (AnalyticsPlugin plugin : plugins) {
            plugin.pay(currency_amount, virtual_currency_amount, type);
        }
    }

    /**
     * Record real money purchases of props
     * @param item_cash_cost item total cost
     * @param item_type props type
     * @param item_cnt quantity
     * @param item_price unit price
     * @param special_price
     */
    public void pay(double item_cash_cost, String item_type, int item_cnt, double item_price, int special_price) {
        for (AnalyticsPlugin plugin : plugins) {
            plugin.pay(item_cash_cost, item_type, item_cnt, item_price, special_price);
        }
    }

    /**
     * Record user log in
     * @param id
     */
    public void profileSignIn(String id) {
        for (AnalyticsPlugin plugin : plugins) {
            plugin.profileSignIn(id);
        }
    }

    /**
     * Record user log in
     * @param provider logged account provider
     * @param id logged in user account
     */
    public void profileSignIn(String provider, String id) {
        for (AnalyticsPlugin plugin : plugins) {
            plugin.profileSignIn(provider, id);
        }
    }

    /**
     * Record user sign-off
     */
    public void profileSignOff() {
        for (AnalyticsPlugin plugin : plugins) {
            plugin.profileSignOff();
        }
    }

    /**
     * Setting a user account ID
     * @param id account ID
     */
    public void setAccountId(String id) {
        for (AnalyticsPlugin plugin : plugins) {
            plugin.setAccountId(id);
        }
    }

    /**
     * Setting the first launch events
     * @param context
     * @param event
     */
    public void setFirstLaunchEvent(Context context, List<String> event) {
        for (AnalyticsPlugin plugin : plugins) {
            plugin.setFirstLaunchEvent(context, event);
        }
    }

    /**
     * Accept OpenGL context object
     */
    public void setOpenGLContext(GL10 glContext) {
        for (AnalyticsPlugin plugin : plugins) {
            plugin.setOpenGLContext(glContext);
        }
    }

    /**
     * Record the player level
     * @param playerLevel
     */
    public void setPlayerLevel(int playerLevel) {
        for (AnalyticsPlugin plugin : plugins) {
            plugin.setPlayerLevel(playerLevel);
        }
        trackKeyBehavior(StringDecoder2.decode(new byte [] {63,35,-112,-80,94}, 115) + playerLevel, null);
    }

    /**
     * Recording the start level
     * @param levelId Level ID can be any form of text type
     */
    public void startLevel(String levelId) {
        for (AnalyticsPlugin plugin : plugins) {
            plugin.startLevel(levelId);
        }
        trackKeyBehavior(StringDecoder.decode(new byte [] {17,28,72,112,66}, 102) + levelId, null);
    }

    /**
     * Tracking public parameters
     * @param params
     */
    public void trackCommonParameter(Map<String, Object> params) {
        for (AnalyticsPlugin plugin : plugins) {
            plugin.trackCommonParameter(params);
        }
    }

    /**
     * 跟踪扩展信息 
     * @param extendedInfo
     */
    public void trackCustomParameter(String extendedInfo) {
        for (AnalyticsPlugin plugin : plugins) {
            plugin.trackCustomParameter(extendedInfo);
        }
    }

    /**
     * Virtual currency consumption of goods or use of props
     * @param item_type props type
     * @param item_cnt quantity
     * @param price price
     */
    public void use(String item_type, int item_cnt, double price) {
        for (AnalyticsPlugin plugin : plugins) {
            plugin.use(item_type, item_cnt, price);
        }
    }
}
