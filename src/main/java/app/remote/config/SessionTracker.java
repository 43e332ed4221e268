/*
 * Measures foreground time for activities that implement IBase and turns app events into stored
 * records for LogUploader. A start timestamp from NetworkClock is set on resume or by markActive,
 * and consumed on pause, where the elapsed milliseconds go to TrackingConfig.reportStatus before
 * an upload. reportEvent filters each event through tryHandleDuplicate, adds common fields and
 * stored custom parameters, passes the map to TrackingConfig, stores it as JSON and uploads once
 * 30 records are queued. initialize sets the context and starts the database, config, clock sync
 * and the periodic ReportTimer.
 */
package app.remote.config;

import android.app.Activity;
import android.content.Context;

import com.qq.e.base.IBase;

import app.asset.crypto.LogUtils;
import app.asset.crypto.MmkvStore;
import app.asset.crypto.NetworkClock;
import app.core.db.LogUploader;
import app.core.util.LocalDataStore;
import app.device2.DeviceInfo;
import app.support.text.codec.decode.ByteStringDecoder;
import app.support.text.codec.decode.ByteTextDecoder;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/**
 * 会话跟踪管理类
 * 用于跟踪应用用户会话的活动、暂停和事件记录
 */
public class SessionTracker {
    public Context context;
    public static SessionTracker instance;
    /**
     * Zero means no session is open; onActivityPaused sets it back to zero after reporting.
     */
    public long sessionStartTime = 0;
    public long lastActiveTime = 0;

    public static SessionTracker getInstance() {
        if (instance == null) {
            instance = new SessionTracker();
        }
        return instance;
    }

    /**
     * 转发事件到配置参数
     * @param configParams 配置参数
     */
    public void forwardEvent(Map<String, Object> configParams){
        LocalDataStore.getInstance().updateConfigParams(configParams);
    }
    
    /**
     * 活动恢复时的处理
     * @param activity 当前活动
     */
    public void onActivityResumed(Activity activity) {
        LogUtils.debug2(ByteStringDecoder.decode(new byte[]{}, 199),
            ByteTextDecoder.decode(new byte[]{}, 193) + activity.getLocalClassName());
        // Only the first resume after a reset records a start, so moving between IBase activities
        // keeps the earlier start time.
        if (activity instanceof IBase && sessionStartTime == 0) {
            sessionStartTime = NetworkClock.getInstance().getCurrentDate().getTime();
        }
    }

    /**
     * 活动暂停时的处理
     * @param activity 当前活动
     */
    public void onActivityPaused(Activity activity) {
        LogUtils.debug2(ByteTextDecoder.decode(new byte[]{}, 197),
            ByteStringDecoder.decode(new byte[]{}, 229) + activity.getLocalClassName());
        if (activity instanceof IBase) {
            LogUtils.debug2(ByteStringDecoder.decode(new byte[]{}, 60),
                ByteStringDecoder.decode(new byte[]{}, 100) + sessionStartTime);
            synchronized (this) {
                if(sessionStartTime>0) {
                    // The difference is cast to int, so start 1000 and now 4500 give 3500; a
                    // result of zero or less, as when the clock moves backwards, is dropped.
                    int duration = (int) (NetworkClock.getInstance().getCurrentDate().getTime() - sessionStartTime);
                    sessionStartTime = 0;
                    if(duration>0){
                        TrackingConfig.getInstance().reportStatus(duration);
                    }
                }
            }
            // This upload runs on every IBase pause, even when no duration was reported.
            LogUploader.getInstance().upload();
        }
    }

    /**
     * 记录事件
     * @param eventData 事件数据
     */
    public void recordEvent(String eventData) {
        LocalDataStore.getInstance().parseJsonConfig(eventData);
    }

    /**
     * 停止计时器
     */
    public void stopTimer() {
        ReportTimer.getInstance().stopTimer();
    }

    /**
     * 发送编码事件
     * @param eventType 事件类型
     * @param categoryId 类别ID
     * @param subCategoryId 子类别ID
     */
    public void reportCodedEvent(int eventType, String categoryId, String subCategoryId) {
        HashMap<String, Object> eventParams = TrackingConfig.getInstance().buildParams(eventType, categoryId, subCategoryId);
        // Parameters from TrackingConfig go through reportEvent under a fixed event id, so they
        // pass the same filtering and enrichment as other events.
        reportEvent(ByteStringDecoder.decode(new byte[]{}, 66),eventParams);
    }

    /**
     * 标记活动状态
     */
    public void markActive() {
        // Unlike onActivityResumed, this opens a session for any caller, not only IBase
        // activities, and it always refreshes lastActiveTime.
        lastActiveTime = NetworkClock.getInstance().getCurrentDate().getTime();
        if (sessionStartTime == 0) {
            sessionStartTime = NetworkClock.getInstance().getCurrentDate().getTime();
        }
    }

    /**
     * 记录带属性的事件
     * @param eventId 事件ID
     * @param properties 事件属性
     */
    public void recordEventWithProps(String eventId, HashMap<String, String> properties) {
        LocalDataStore.getInstance().reportEvent(eventId, properties);
    }

    /**
     * 保存首次启动时间（仅在尚未保存时写入）
     */
    public void saveFirstLaunchTime() {
        long savedTime = MmkvStore.getLong(ByteTextDecoder.decode(new byte[]{}, 119), 0L);
        // A stored zero counts as unset, so the first write wins and later calls leave the value
        // as it is.
        if (savedTime == 0) {
            MmkvStore.putLong(ByteStringDecoder.decode(new byte[]{}, 20), NetworkClock.getInstance().getCurrentDate().getTime());
        }
    }

    /**
     * 获取启动类型
     * @return 根据距保存时间是否已满一天返回对应的类型标识
     */
    public String getLaunchType() {
        long lastSaveTime = MmkvStore.getLong(ByteTextDecoder.decode(new byte[]{}, 64), 0L);
        long currentTime = NetworkClock.getInstance().getCurrentDate().getTime();
        // The threshold is 86,400,000 ms; with nothing stored the read gives 0, so any current
        // epoch time takes the first branch.
        if (currentTime - lastSaveTime >= 24 * 60 * 60 * 1000) {
            return ByteTextDecoder.decode(new byte[]{}, 140);
        } else {
            return ByteTextDecoder.decode(new byte[]{}, 202);
        }
    }

    /**
     * 判断事件是否应被拦截或单独计数
     * @param eventId 事件ID
     * @param properties 事件属性
     * @return 是否已处理（无需继续上报）
     */
    public boolean tryHandleDuplicate(String eventId,Map<String, Object> properties) {
        // Returning true makes reportEvent stop. That happens on a zero launch count, on a
        // matching stored launch type for an event RemoteConfig does not block, or for an event
        // RemoteConfig lists, which is counted there instead of being stored.
        int launchCount = LocalDataStore.getInstance().getLaunchCount();
        if(launchCount==0) {
            LogUtils.debug2(ByteTextDecoder.decode(new byte[]{}, 255),ByteStringDecoder.decode(new byte[]{}, 52));
            return true;
        }
        String launchType = MmkvStore.getString(ByteStringDecoder.decode(new byte[]{}, 121), "");
        if(ByteTextDecoder.decode(new byte[]{}, 78).equals(launchType)&&!RemoteConfig.getInstance().isBlocked(eventId)){
            LogUtils.debug2(ByteTextDecoder.decode(new byte[]{}, 206), eventId + ByteStringDecoder.decode(new byte[]{}, 107) + launchType + ByteStringDecoder.decode(new byte[]{}, 62));
            return true;
        }
        int lIndex = RemoteConfig.getInstance().findListType(eventId);
        // -1 means the event is in no list; any other value is the list index passed to countEvent
        // along with the raw properties.
        if (lIndex != -1) {
            LogUtils.debug2(ByteTextDecoder.decode(new byte[]{}, 25), ByteTextDecoder.decode(new byte[]{}, 41) + eventId + ByteTextDecoder.decode(new byte[]{}, 106) + properties);
            RemoteConfig.getInstance().countEvent(lIndex,eventId,properties);
            return true;
        }
        return false;
    }

    /**
     * 通知本地数据存储记录开始时间
     */
    public void refreshConfig() {
        LocalDataStore.getInstance().markStartTime();
    }

    /**
     * 保存用户标识符
     * @param userId 用户ID
     */
    public void saveUserIdentifier(String userId) {
        MmkvStore.putString(ByteTextDecoder.decode(new byte[]{}, 213), userId);
    }

    /**
     * 填充通用参数
     * @param eventId 事件ID
     * @param eventParams 事件参数
     */
    public void fillCommonParams(String eventId, Map<String, Object> eventParams) {
        eventParams.put(ByteTextDecoder.decode(new byte[]{}, 56), eventId);
        eventParams.put(ByteTextDecoder.decode(new byte[]{}, 116), NetworkClock.getInstance().getCurrentDate().getTime());
        // Each event gets a random UUID plus the incremented values of two stored counters, each
        // raised by 1 per call.
        eventParams.put(ByteStringDecoder.decode(new byte[]{}, 235), UUID.randomUUID().toString());
        eventParams.put(ByteTextDecoder.decode(new byte[]{}, 243), LocalDataStore.getInstance().incrementCounter(ByteStringDecoder.decode(new byte[]{}, 167), 1));
        eventParams.put(ByteStringDecoder.decode(new byte[]{}, 46), LocalDataStore.getInstance().incrementCounter(ByteTextDecoder.decode(new byte[]{}, 184), 1));
        // The clock's sync state is stored as 1 or 0, next to NetworkClock's elapsed realtime.
        eventParams.put(ByteTextDecoder.decode(new byte[]{}, 156), NetworkClock.getInstance().synced?1:0);
        eventParams.put(ByteTextDecoder.decode(new byte[]{}, 28), NetworkClock.getInstance().getElapsedRealtime());
        HashMap<String, Object> customParams = LocalDataStore.getInstance().configParams;
        if (customParams!=null && customParams.size() > 0) {
            LogUtils.debug2(ByteStringDecoder.decode(new byte[]{}, 18), ByteTextDecoder.decode(new byte[]{}, 253) + customParams);
            // Custom parameters are added last, so any key they share with the common fields above
            // overwrites those values.
            eventParams.putAll(customParams);
        }
    }

    /**
     * 上报事件
     * @param eventId 事件ID
     * @param extraParams 额外参数
     */
    public synchronized void reportEvent(String eventId, Map<String, Object> extraParams) {

        // The method is synchronized on the tracker and catches any Throwable, so a failing store
        // or JSON step only prints a stack trace and the event is lost.
        try {
            if (tryHandleDuplicate(eventId,extraParams)) return;

            // A null map is replaced by a new one; otherwise the caller's map is filled in place.
            Map<String, Object> eventParams = extraParams != null ? extraParams : new HashMap<>();

            // Two specific event ids also get report parameters from LocalDataStore. They are
            // added before the common fields, so the common fields win on any shared key.
            if (ByteStringDecoder.decode(new byte[]{}, 189).equals(eventId) || ByteStringDecoder.decode(new byte[]{}, 19).equals(eventId)) {
                eventParams.putAll(LocalDataStore.getInstance().buildReportParams(eventId,0));
            }

            fillCommonParams(eventId, eventParams);
            TrackingConfig.getInstance().onDataReceived(eventId, eventParams);
            LogUploader.getInstance().insertRecord(eventId, new JSONObject(eventParams).toString());
            // Batch threshold: once 30 or more records are stored, an upload starts without
            // waiting for ReportTimer.
            if (LogUploader.getInstance().getRecordCount() >= 30) {
                LogUploader.getInstance().upload();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化方法，设置应用上下文并初始化必要组件
     * @param appContext 应用上下文
     */
    public void initialize(Context appContext) {
        LogUtils.debug2(ByteTextDecoder.decode(new byte[]{}, 119), ByteStringDecoder.decode(new byte[]{}, 42));
        this.context = appContext;
        try{
            // Order matters here: an int value is reset to 0, config refresh and clock sync run
            // before the database opens, and ReportTimer starts before the extra and config params
            // load. One exception skips every later step.
            LocalDataStore.getInstance().saveInt(ByteTextDecoder.decode(new byte[]{}, 84), 0); 
            RemoteConfig.getInstance().refresh();
            NetworkClock.getInstance().syncWithNtp();

            LogUploader.getInstance().initDatabase(context);
            LocalDataStore.getInstance().fetchRemoteConfig();
            DeviceInfo.getInstance().refreshInfo();
            TrackingConfig.getInstance().loadState();
            ReportTimer.getInstance().startTimer();
            LocalDataStore.getInstance().loadExtraParams();
            LocalDataStore.getInstance().loadConfigParams();

        }catch (Throwable e){
            e.printStackTrace();
            LogUtils.debug2(ByteStringDecoder.decode(new byte[]{}, 119),ByteStringDecoder.decode(new byte[]{}, 234) + e);
        }
    }

}
