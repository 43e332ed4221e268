/*
 * Tracks how long the app is used, both per day and in total, and blocks play with a dialog that
 * cannot be cancelled when the stored level is below 18 and either a time budget runs out or
 * AdResult's play-time check fails. init must run first: it creates the Handler, reads the level,
 * raises the stored counters to at least the ReportClient interval and hooks activity resume and
 * pause. start then launches a 30-second Timer and the usage-tick chain. Elapsed time flows
 * through recordUsage into SharedPreferences counters, which restart when the stored date differs
 * from today, and the unreported part goes to ReportClient. The same level also picks the payment
 * allowance tiers at the end of the file.
 */
package app.idcard;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.levelconfig.LevelConfig;
import com.realnamelogin.LoginActivity;
import com.yh.qhdj.mi.R;

import app.asset.crypto.IntPair;
import app.asset.crypto.DeviceUtils2;
import app.asset.crypto.LogUtils;
import app.asset.crypto.MmkvStore;
import app.sdk.init.AppContextHolder;
import app.ui.dialog2.PaySdk;
import app.plugin.lifecycle.PluginManager;
import app.core.text.codec.strings.StringDecoder;
import app.core.text.codec.strings.StringDecoder2;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 游戏时长与限额弹窗管理器
 */
public class PromoManager {
    public String logTag = StringDecoder.decode(new byte[]{}, 8);
    /**
     * Lower bound of the first payment tier: levels 8 to 15 get the 200 total and 50 per-amount
     * limits below.
     */
    public int minLevel = 8;
    /**
     * Start of the second tier: levels 16 and 17 get the 400 total and 100 per-amount limits.
     */
    public int midLevel = 16;
    /**
     * Levels at or above this get effectively unlimited amounts, matching the hard-coded 18 checks
     * elsewhere.
     */
    public int maxLevel = 18;
    /**
     * Starts at 18, so tryShowDialog refuses to show anything until readLevel has replaced it.
     */
    public int level = 18;
    /**
     * Becomes true once a real level (not 0 or -1) is read; after that, scheduleUsageTick stops
     * waiting for a level and applies the daily budgets instead.
     */
    public boolean isLevelRecorded = false;
    /**
     * 3,600,000 ms is one hour of total usage; while no level is recorded, usageTickTask fires
     * when the stored total reaches it.
     */
    public int shortIntervalMs = 3600000;
    /**
     * Daily budget in ms for ordinary days; usageTickTask lowers it by shortIntervalMs when it
     * records a level, giving 1,800,000.
     */
    public int mediumIntervalMs = 5400000;
    /**
     * Daily budget for days where isLongPlayDay is true; the same subtraction turns 10,800,000
     * into 7,200,000.
     */
    public int longIntervalMs = 10800000;
    /**
     * Set from init and from showPromoDialog; every dialog is made 4/5 of this width.
     */
    public int screenWidth;
    /**
     * Start of the interval not yet counted; recordUsage and onActivityResume reset it to now.
     */
    public long startTime = System.currentTimeMillis();
    /**
     * Total usage in ms across all days, written out by saveTotalUsage.
     */
    public long usedMs = 0L;
    /**
     * Today's usage in ms, persisted by saveSession and restarted when the date changes.
     */
    public long lastShownTime = 0L;
    /**
     * Inside recordUsage, first the new interval and then the stored unreported time plus that
     * interval.
     */
    public long sessionMs = 0L;
    /**
     * ReportClient.retryInterval in ms as last seen; it is a floor for the stored counters and
     * detects interval changes on resume.
     */
    public long limitMs = 0L;
    /**
     * True while the activity is paused; suppresses usage counting and dialogs.
     */
    public boolean isStopped = false;

    /**
     * 每 30 秒执行：可玩时段内记录使用时长，否则弹窗
     */
    public TimerTask periodicTask = new TimerTask() {
        // Runs on the Timer's background thread, which is why the dialog request is posted to
        // handler instead of made here.
        @Override
        public void run() {
            // Inside play time, or while paused, it only counts usage; outside play time, a dialog
            // is requested every 30 seconds until tryShowDialog's guards stop it.
            if (AdResult.getInstance().isInPlayTime() || isStopped) {
                // While paused, onActivityPause has already recorded the time; here the time is
                // stored without reporting.
                if (!isStopped)
                    recordUsage(StringDecoder.decode(new byte[]{}, 38), false);
            } else {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        tryShowDialog(1);
                    }
                });
            }
        }
    };
    /**
     * Created once by start; while it is non-null, later start calls return false.
     */
    public Timer timer;
    /**
     * Lets init run its setup and register the lifecycle listener only once.
     */
    public boolean isStarted = false;


    /**
     * The constructor also sets this, so a directly constructed manager becomes the shared one.
     */
    public static PromoManager instance;

    /**
     * 重新读取 level，拿到后继续计时，否则弹窗
     */
    public Runnable usageTickTask = new Runnable() {
        // Fires once total usage reaches shortIntervalMs while no level was known.
        @Override
        public void run() {
            level = readLevel();
            if (level == 0 && !isOnline()) {
                String s = LevelConfig.getDefaultLevel();
                level = Integer.valueOf(s);
            }
            LogUtils.debug2(StringDecoder.decode(new byte[]{}, 3), StringDecoder.decode(new byte[]{}, 179) + level);
            // Still no usable level: the blocking dialog is shown, and its OK button then leads to
            // login.
            if (level == 0 || level == -1) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        tryShowDialog(0);
                    }
                });
            } else {
                // Each run that reaches here shortens both daily budgets by 3,600,000 ms, and
                // scheduleUsageTick then takes its recorded-level branch.
                isLevelRecorded = true;
                mediumIntervalMs -= shortIntervalMs;
                longIntervalMs -= shortIntervalMs;
                //loop
                scheduleUsageTick();
            }
        }
    };
    public Handler handler;
    /**
     * Posted by scheduleUsageTick with a delay equal to the daily budget left, and removed on
     * pause.
     */
    public Runnable showPromoTask = new Runnable() {
        @Override
        public void run() {
            tryShowDialog(0);
        }
    };

    public boolean isDialogShowing = false;
    public long lastDialogTime = 0;
    public ArrayList<Dialog> dialogs = new ArrayList<>();

    public PromoManager() {
        instance = this;
    }

    public static PromoManager getInstance() {
        if (instance == null) {
            instance = new PromoManager();
        }
        return instance;
    }

    /**
     * Keeps schedulePromo polling every 5 seconds.
     */
    public Runnable checkTask = new Runnable() {
        @Override
        public void run() {
            schedulePromo();
        }
    };

    /**
     * Reposts checkTask while in play time; once outside it, the dialog is requested and polling
     * ends, since nothing reposts checkTask then.
     */
    public final void schedulePromo() {
        if (AdResult.getInstance().isInPlayTime()) {
            handler.postDelayed(checkTask, 5 * 1000);
        } else {
            tryShowDialog(1);
        }
    }

    /**
     * Re-reads the level and arms either the wait for a level, the daily-budget dialog, or nothing
     * for levels 18 and above.
     */
    public void scheduleUsageTick() {
        level = readLevel();
        if (level > 0) {
            isLevelRecorded = true;
        }
        if (!isLevelRecorded) {  //loading 中
            // Removed first so repeated calls, such as those from recordUsage, leave a single
            // pending tick.
            handler.removeCallbacks(usageTickTask);
            // Example: 2,400,000 ms used in total gives a delay of 1,200,000 ms; 3,700,000 gives a
            // negative value and an immediate post.
            long delay = shortIntervalMs - readTotalUsage();
            LogUtils.debug2(logTag, StringDecoder.decode(new byte[]{}, 126) + delay);
            if (delay > 0) {
                handler.postDelayed(usageTickTask, delay);
            } else {
                handler.post(usageTickTask);
            }
        } else if (level < 18) {
            if (AdResult.getInstance().isInPlayTime()) {
                if (AdResult.getInstance().isLongPlayDay()) {
                    // Remaining daily budget clamped at zero; e.g. a 7,200,000 budget with
                    // 7,000,000 used today waits 200,000 ms.
                    handler.postDelayed(showPromoTask, (longIntervalMs - readLastDayTime()) >= 0 ? (longIntervalMs - readLastDayTime()) : 0);
                } else {
                    handler.postDelayed(showPromoTask, (mediumIntervalMs - readLastDayTime()) >= 0 ? (mediumIntervalMs - readLastDayTime()) : 0);
                }
                // Also starts the 5-second play-time poll alongside the budget timer.
                schedulePromo();
            } else {
                tryShowDialog(1);
            }
        } else {
            // Levels 18 and above are not limited; it only logs.
            LogUtils.debug2(logTag, StringDecoder.decode(new byte[]{}, 123));
        }
    }

    /**
     * Set while the showPromoDialog notice is open, or after it returned early on a high level; it
     * blocks tryShowDialog.
     */
    public boolean isDialogPending = false;

    public void tryShowDialog(int i) {
        // Refuses when the level is 18 or more, a notice is pending, a dialog is marked showing,
        // the last one appeared under 60 s ago while in play time (e.g. 45 s), the app is paused,
        // or no activity is current; outside play time the 60-second spacing is skipped.
        if (level >= 18 || isDialogPending || isDialogShowing || ((System.currentTimeMillis() - lastDialogTime) / 1000 < 60 && AdResult.getInstance().isInPlayTime()) || isStopped || AppContextHolder.getAppInstance().getCurrentActivity() == null) {
            LogUtils.debug2(logTag, StringDecoder2.decode(new byte[]{}, 156) + isDialogShowing + StringDecoder.decode(new byte[]{}, 50) + isStopped + StringDecoder.decode(new byte[]{}, 252) + ((System.currentTimeMillis() - lastDialogTime) / 1000) + StringDecoder2.decode(new byte[]{}, 100));
            return;
        }
        // Any earlier dialog still visible is cancelled so only the new one stays up.
        if (dialogs.size() > 0) {
            for (Dialog dialog : dialogs) {
                if (dialog.isShowing()) {
                    dialog.cancel();
                }
            }
            dialogs.clear();
        }
        final Activity activity = AppContextHolder.getAppInstance().getCurrentActivity();
        final Dialog b = createDialog();
        ScrollView contentView = (ScrollView) activity.getLayoutInflater().inflate(R.layout.uhe, null);
        TextView textView = (TextView) contentView.findViewById(R.id.tv_content);
        TextView okButton = (TextView) contentView.findViewById(R.id.tv_OK);
        TextView closeButton = (TextView) contentView.findViewById(R.id.tv_close);
        // e.g. a screenWidth of 1080 gives an 864-pixel-wide dialog.
        b.setContentView(contentView, new ViewGroup.LayoutParams(4 * screenWidth / 5, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Hidden unless the level is unknown; pressing it ends the app.
        closeButton.setVisibility(View.INVISIBLE);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                killApp();
            }
        });
        okButton.setText(StringDecoder.decode(new byte[]{}, 155));
        // With a known level, OK ends the app after a 2-second delay.
        if (isLevelRecorded || level > 0) {
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            killApp();
                        }
                    }, 2000);
                }
            });
        } else {  //error
            // Unknown level: the close button is shown as an exit, and OK leads to login instead.
            closeButton.setVisibility(View.VISIBLE);
            if (!isOnline()) {
                okButton.setText(StringDecoder.decode(new byte[]{}, 232));
                textView.setText(R.string.efw);
            } else {
                okButton.setText(StringDecoder.decode(new byte[]{}, 19));
            }
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClassLoader classLoader = getClass().getClassLoader();
                    try {
                        // Dialog state is cleared before leaving so tryShowDialog can show again
                        // later.
                        b.cancel();
                        isDialogShowing = false;
                        dialogs.remove(b);
                        activity.startActivity(new Intent(activity, LoginActivity.class));
                    } catch (Exception e) {
                        // If starting LoginActivity throws, a class named by a StringDecoder2
                        // string is loaded, instantiated and given the activity through a
                        // one-argument method; any failure there only shows a toast.
                        try {
                            Class<?> fallbackClass = classLoader.loadClass(StringDecoder2.decode(new byte[]{}, 193));
                            Object o = fallbackClass.newInstance();
                            if (o != null) {
                                b.cancel();
                                isDialogShowing = false;
                                dialogs.remove(b);
                                Method method = fallbackClass.getDeclaredMethod(StringDecoder2.decode(new byte[]{}, 162), Activity.class);
                                method.invoke(o, activity);
                            } else {
                                Toast.makeText(activity, StringDecoder.decode(new byte[]{}, 111), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception exception) {
                            exception.printStackTrace();
                            Toast.makeText(activity, StringDecoder.decode(new byte[]{}, 160), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        }
        // Marked showing before the delayed show, so new calls are rejected during the 1-second
        // wait.
        isDialogShowing = true;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                b.show();
                // Stamped when the dialog actually appears, which is the moment the 60-second
                // check measures from.
                lastDialogTime = System.currentTimeMillis();
                dialogs.add(b);
            }
        }, 1000);
        // Usage up to this dialog is recorded and sent to ReportClient.
        recordUsage(StringDecoder2.decode(new byte[]{}, 143), true);
    }

    /**
     * Kills every process the ActivityManager lists except the current one, then the current one,
     * then calls System.exit.
     */
    public final void killApp() {
        ActivityManager am = (ActivityManager) AppContextHolder.getAppInstance().getContext().getSystemService(StringDecoder.decode(new byte[]{}, 1));
        List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfos = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : runningAppProcessInfos) {
            if (runningAppProcessInfo.pid != android.os.Process.myPid()) {
                android.os.Process.killProcess(runningAppProcessInfo.pid);
            }
        }
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    /**
     * Returns true unconditionally.
     */
    public final boolean isOnline() {
        return true;

    }

    /**
     * SharedPreferences file for the first date, the stored day and the total usage.
     */
    public String prefsName = StringDecoder2.decode(new byte[]{}, 115);
    public String dateKey = StringDecoder.decode(new byte[]{}, 15);

    /**
     * Writes the current date only while readDateKey still returns "".
     */
    public final void saveFirstDateIfEmpty() {
        String date = readDateKey();
        if (date.equals("")) {
            SharedPreferences preferences = AppContextHolder.getAppInstance().getContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            SimpleDateFormat dateFormat = new SimpleDateFormat(StringDecoder.decode(new byte[]{}, 103));
            date = dateFormat.format(Calendar.getInstance().getTime());
            editor.putString(dateKey, date);
            editor.apply();
        }
    }

    public final String readDateKey() {
        SharedPreferences preferences = AppContextHolder.getAppInstance().getContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return preferences.getString(dateKey, "");
    }

    /**
     * Writes the current time, formatted with its own pattern, into prefsName; the daily readers
     * and writers call it when a fresh date string differs from readStoredDate.
     */
    public final void saveDate() {
        SharedPreferences preferences = AppContextHolder.getAppInstance().getContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        SimpleDateFormat dateFormat = new SimpleDateFormat(StringDecoder.decode(new byte[]{}, 194));
        String date = dateFormat.format(Calendar.getInstance().getTime());
        editor.putString(StringDecoder2.decode(new byte[]{}, 198), date);
        editor.apply();
    }

    public final String readStoredDate() {
        SharedPreferences preferences = AppContextHolder.getAppInstance().getContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return preferences.getString(StringDecoder2.decode(new byte[]{}, 70), "");
    }

    /**
     * Persists usedMs, so callers must update the field first.
     */
    public final void saveTotalUsage() {
        SharedPreferences preferences = AppContextHolder.getAppInstance().getContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(StringDecoder.decode(new byte[]{}, 0), usedMs);
        editor.apply();
    }

    /**
     * Returns 0 before any total has been saved.
     */
    public final long readTotalUsage() {
        SharedPreferences preferences = AppContextHolder.getAppInstance().getContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return preferences.getLong(StringDecoder2.decode(new byte[]{}, 129), 0);
    }

    /**
     * Today's stored usage; when the fresh date string differs from readStoredDate, it records
     * today via saveDate and returns 0, so the count restarts.
     */
    public final long readLastDayTime() {
        SharedPreferences preferences = AppContextHolder.getAppInstance().getContext().getSharedPreferences(StringDecoder2.decode(new byte[]{}, 124), Context.MODE_PRIVATE);
        SimpleDateFormat dateFormat = new SimpleDateFormat(StringDecoder.decode(new byte[]{}, 47));
        String date = dateFormat.format(Calendar.getInstance().getTime());
        if (!date.equals(readStoredDate())) {
            saveDate();
            return 0L;
        }
        return preferences.getLong(StringDecoder.decode(new byte[]{}, 7), 0L);
    }

    /**
     * On a date change, the editor's clear wipes this file's older values before the put, because
     * SharedPreferences applies clear ahead of the editor's other changes.
     */
    public final void saveSession(long time) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(StringDecoder.decode(new byte[]{}, 11));
        String date = dateFormat.format(Calendar.getInstance().getTime());
        String storedDate = readStoredDate();
        SharedPreferences preferences = AppContextHolder.getAppInstance().getContext().getSharedPreferences(StringDecoder2.decode(new byte[]{}, 244), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        if (!date.equals(storedDate)) {
            editor.clear();
            saveDate();
        }
        editor.putLong(StringDecoder.decode(new byte[]{}, 38), time);
        editor.apply();
    }

    /**
     * Unreported session time, which also reads as 0 after a date change.
     */
    public final long readSessionTime() {
        SharedPreferences preferences = AppContextHolder.getAppInstance().getContext().getSharedPreferences(StringDecoder.decode(new byte[]{}, 187), Context.MODE_PRIVATE);
        SimpleDateFormat dateFormat = new SimpleDateFormat(StringDecoder2.decode(new byte[]{}, 252));
        String date = dateFormat.format(Calendar.getInstance().getTime());
        if (!date.equals(readStoredDate())) {
            saveDate();
            return 0L;
        }
        return preferences.getLong(StringDecoder.decode(new byte[]{}, 100), 0L);
    }

    /**
     * Same date-change handling as saveSession, applied to the unreported time.
     */
    public final void saveSessionTime(long time) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(StringDecoder.decode(new byte[]{}, 77));
        String date = dateFormat.format(Calendar.getInstance().getTime());
        String storedDate = readStoredDate();
        SharedPreferences preferences = AppContextHolder.getAppInstance().getContext().getSharedPreferences(StringDecoder.decode(new byte[]{}, 55), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        if (!date.equals(storedDate)) {
            editor.clear();
            saveDate();
        }
        editor.putLong(StringDecoder2.decode(new byte[]{}, 124), time);
        editor.apply();
    }

    /**
     * Sends whole seconds (95,400 ms goes as 95); code 0 zeroes the stored unreported time, and
     * any other code keeps sessionMs so it goes out with the next report.
     */
    public final void reportUsage(long sessionMs) {
        ReportClient.getInstance().reportCount((int) (sessionMs / 1000), new ReportClient.ResponseCallback() {
            @Override
            public void onResponse(int code, String message, int dataCount) {
                if (code == 0) {
                    saveSessionTime(0);
                } else {
                    saveSessionTime(sessionMs);
                }
            }
        });
    }

    /**
     * Set when showPromoDialog is called while paused or with no activity; the next resume shows
     * the notice.
     */
    public boolean isPendingShow = false;

    /**
     * Must run on a thread with a Looper, since new Handler() binds to the calling thread's
     * Looper.
     */
    public void init(Context context) {
        if (isStarted) {
            return;
        }
        isStarted = true;
        LogUtils.debug2(StringDecoder.decode(new byte[]{}, 44), StringDecoder.decode(new byte[]{}, 151));
        ReportClient.getInstance().initDeviceId(context);
        IntPair dm = DeviceUtils2.getScreenSize(context);
        screenWidth = dm.getFirst() < dm.getSecond() ? dm.getFirst() : dm.getSecond();
        handler = new Handler();
        // The returned dialog is not kept.
        createDialog();
        level = readLevel();
        if (level == 0 && !isOnline()) {
            String s = LevelConfig.getDefaultLevel();
            level = Integer.valueOf(s);
        }
        LogUtils.debug2(StringDecoder.decode(new byte[]{}, 1), StringDecoder.decode(new byte[]{}, 253) + level);
        if (level != 0 && level != -1) {
            isLevelRecorded = true;
        }
        // e.g. a retryInterval of 120 gives 120,000 ms.
        limitMs = ReportClient.getInstance().retryInterval * 1000L;
        LogUtils.debug2(logTag, StringDecoder2.decode(new byte[]{}, 16) + limitMs + StringDecoder.decode(new byte[]{}, 197) + readTotalUsage());
        // Raises today's stored usage to at least limitMs; e.g. 50,000 stored becomes 120,000.
        if (limitMs >= readLastDayTime()) {
            lastShownTime = limitMs;
            saveSession(lastShownTime);
        }
        // Applies the same floor to total usage.
        if (limitMs >= readTotalUsage()) {
            usedMs = limitMs;
            saveTotalUsage();
        }
        saveFirstDateIfEmpty();
        PluginManager.getInstance().addLifeCycleListener(new PluginManager.LifeCycleListener() {
            @Override
            public void onAttachBaseContext(Application application) {

            }

            @Override
            public void onApplicationCreate(Application application) {

            }

            @Override
            public void onActivityCreate(Activity activity) {

            }

            @Override
            public void onActivityResume(Activity activity) {
                LogUtils.debug2(StringDecoder2.decode(new byte[]{}, 126), StringDecoder2.decode(new byte[]{}, 139));
                isStopped = false;
                if (isPendingShow) {
                    showPromoDialog();
                }
                startTime = System.currentTimeMillis();
                usedMs = readTotalUsage();
                // If ReportClient's interval changed while paused, today's usage becomes usedMs
                // plus the difference: 600,000 used with an old 120,000 and a new 300,000 gives
                // 780,000.
                if (limitMs != ReportClient.getInstance().retryInterval * 1000L) {
                    lastShownTime = usedMs + (ReportClient.getInstance().retryInterval * 1000L) - limitMs;
                    limitMs = ReportClient.getInstance().retryInterval * 1000L;
                    saveTotalUsage();
                    saveSession(lastShownTime);
                } else {
                    lastShownTime = readLastDayTime();
                }
                LogUtils.debug2(logTag, StringDecoder2.decode(new byte[]{}, 57) + usedMs + StringDecoder2.decode(new byte[]{}, 53) + lastShownTime + StringDecoder.decode(new byte[]{}, 207) + ReportClient.getInstance().retryInterval * 1000L);
            }

            @Override
            public void onActivityPause(Activity activity) {
                LogUtils.debug2(StringDecoder.decode(new byte[]{}, 90), StringDecoder2.decode(new byte[]{}, 174));
                // Counts and reports the visible interval before marking the app stopped; the
                // removed callbacks are re-armed by later scheduleUsageTick calls.
                recordUsage(StringDecoder.decode(new byte[]{}, 206), true);
                isStopped = true;
                handler.removeCallbacks(usageTickTask);
                handler.removeCallbacks(showPromoTask);
            }
        });


    }


    /**
     * Starts the Timer with no initial delay and a 30-second period and arms the usage tick;
     * returns false and does nothing when a Timer already exists.
     */
    public final boolean start() {
        if (timer == null) {
            timer = new Timer();
            timer.schedule(periodicTask, 0, 30 * 1000);
            scheduleUsageTick();
            return true;
        }
        return false;
    }

    /**
     * Adds the time since startTime to the total, today's and the unreported counters, then either
     * reports the unreported time or just stores it.
     */
    public final void recordUsage(String log, boolean report) {
        sessionMs = System.currentTimeMillis() - startTime;
        usedMs = readTotalUsage() + sessionMs;
        saveTotalUsage();
        // Example: 3,580,000 stored plus 30,000 for this interval is 3,610,000, at least an hour,
        // so pending callbacks are dropped and re-armed from the new totals.
        if (usedMs >= shortIntervalMs) {
            handler.removeCallbacks(usageTickTask);
            handler.removeCallbacks(showPromoTask);
            scheduleUsageTick();
        }
        // Today's count is its stored value plus this interval; sessionMs is reused for the stored
        // unreported time plus the same interval.
        lastShownTime = readLastDayTime() + sessionMs;
        sessionMs = readSessionTime() + sessionMs;
        LogUtils.debug2(logTag, log + StringDecoder.decode(new byte[]{}, 64) + usedMs + StringDecoder2.decode(new byte[]{}, 46) + lastShownTime + StringDecoder.decode(new byte[]{}, 87) + sessionMs);
        if (report) {
            reportUsage(sessionMs);
        } else {
            saveSessionTime(sessionMs);
        }
        saveSession(lastShownTime);
        // Restarting the interval here keeps the next call from counting the same time twice.
        startTime = System.currentTimeMillis();
    }

    /**
     * Built on the application Context, not cancellable by back or an outside touch, with no
     * window background and centred at wrap-content size.
     */
    public final Dialog createDialog() {
        Dialog b = new Dialog(AppContextHolder.getAppInstance().getContext(), R.style.u0e);
        b.setCancelable(false);
        b.setCanceledOnTouchOutside(false);
        Window dialogWindow = b.getWindow();
        if (dialogWindow != null) {
            dialogWindow.setBackgroundDrawable(null);
            WindowManager.LayoutParams wl = dialogWindow.getAttributes();
            if (wl != null) {
                wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                wl.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                wl.gravity = Gravity.CENTER;
            }
            dialogWindow.setAttributes(wl);
        }

        return b;
    }

    /**
     * Notice shown before play; pressing its OK button is what starts tracking.
     */
    public void showPromoDialog() {
        final Activity activity = AppContextHolder.getAppInstance().getCurrentActivity();
        // Deferred until the next onActivityResume.
        if (isStopped || activity == null) {
            isPendingShow = true;
            return;
        }
        isPendingShow = false;
        if (isDialogPending) {
            return;
        }
        isDialogPending = true;
        level = readLevel();
        LogUtils.debug2(logTag, StringDecoder2.decode(new byte[]{}, 163) + level);
        // Returns with isDialogPending still set, so no notice is shown at this level.
        if (level >= 18) {
            return;
        }
        WindowManager windowManager = activity.getWindowManager();
        DisplayMetrics screenMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(screenMetrics);
        // Portrait uses the shorter side and landscape the longer; e.g. 1080x2340 gives 1080 in
        // portrait and 2340 in landscape.
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            screenWidth = Math.min(screenMetrics.widthPixels, screenMetrics.heightPixels);
        } else {
            screenWidth = Math.max(screenMetrics.widthPixels, screenMetrics.heightPixels);
        }
        final Dialog b = createDialog();
        ScrollView contentView = (ScrollView) activity.getLayoutInflater().inflate(R.layout.uhe, null);
        TextView textView = (TextView) contentView.findViewById(R.id.tv_content);
        TextView okButton = (TextView) contentView.findViewById(R.id.tv_OK);
        TextView closeButton = (TextView) contentView.findViewById(R.id.tv_close);
        closeButton.setVisibility(View.INVISIBLE);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(4 * screenWidth / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        b.setContentView(contentView, layoutParams);
        okButton.setText(StringDecoder.decode(new byte[]{}, 16));
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                b.cancel();
                dialogs.remove(b);
                isDialogPending = false;
                // The first press starts the Timer; if one already runs, one periodic check is run
                // at once on this thread.
                if (!start()) {
                    periodicTask.run();
                }
            }
        });
        b.show();
        dialogs.add(b);

    }

    /**
     * Levels 8–15 give 200, 16–17 give 400, 18 and above give 1,000,000,000, and below 8 gives 0.
     */
    public double getRewardAmount() {
        double rewardAmount = 0d;
        if (level >= minLevel && level < midLevel) {
            rewardAmount = 200;
        }

        if (level >= midLevel && level < maxLevel) {
            rewardAmount = 400;
        }

        if (level >= maxLevel) {
            rewardAmount = 1000000000;
        }
        return rewardAmount;
    }

    /**
     * e.g. at level 10 with 180 already paid, an amount of 20 passes (total 200) and 30 fails
     * (total 210); below level 8, every amount fails.
     */
    public boolean canShowForAmount(int amount) {
        double payedAmonut = PaySdk.getManager().getChannelType();
        if (level < minLevel) {
            return false;
        }
        if (level >= minLevel && level < midLevel && amount <= 50 && (amount + payedAmonut) <= 200) {
            return true;
        }
        if (level >= midLevel && level < maxLevel && amount <= 100 && (amount + payedAmonut) <= 400) {
            return true;
        }
        if (level >= maxLevel) {
            return true;
        }
        return false;
    }

    /**
     * e.g. at level 10, 170 paid leaves 30, and 100 paid leaves 100, capped to 50; paying over 200
     * gives a negative result; below level 8 it is 0.
     */
    public double getRemainingAllowance() {
        double remainingAllowance = 0d;
        if (level >= minLevel && level < midLevel) {
            remainingAllowance = 200 - PaySdk.getManager().getChannelType();
            if (remainingAllowance > 50) {
                remainingAllowance = 50;
            }
        }

        if (level >= midLevel && level < maxLevel) {
            remainingAllowance = 400 - PaySdk.getManager().getChannelType();
            if (remainingAllowance > 100) {
                remainingAllowance = 100;
            }
        }

        if (level >= maxLevel) {
            remainingAllowance = 1000000000;
        }
        return remainingAllowance;
    }

    /**
     * Integer.valueOf throws NumberFormatException if the stored string is not a number.
     */
    public final int readLevel() {
        String levelStr = MmkvStore.getString(StringDecoder2.decode(new byte[]{}, 58), StringDecoder2.decode(new byte[]{}, 174));
        return Integer.valueOf(levelStr);
    }

}
