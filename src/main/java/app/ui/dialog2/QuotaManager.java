/*
 * Enforces level-based caps on charge amounts and shows blocking dialogs or toasts when a cap is
 * hit. A running usage total is kept in a field and mirrored in SharedPreferences. It is cleared
 * when the stored timestamp falls in a different calendar month, and refreshed from
 * ServiceRegistry.moduleService when that service exists. recordCharge adds successful charges,
 * while tryConsume and the two check methods compare totals against fixed thresholds and call
 * showDialog when over. prefs must be set through the String constructor or loadPrefs before any
 * method that reads it.
 */
package app.ui.dialog2;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.config.RemoteConfig;
import com.yh.qhdj.mi.R;

import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;
import app.asset.crypto.DeviceUtils2;
import app.asset.crypto.LogUtils;
import app.asset.crypto.MainThread;
import app.asset.crypto.MmkvStore;
import app.registry.ServiceRegistry;
import app.registry.service.ModuleService;
import app.sdk.init.AppContextHolder;
import app.splash.config.SplashConfig;

import java.util.Calendar;

public class QuotaManager {
    /**
     * Cached tier where -1 means not yet read; tryConsume loads it once from MmkvStore and then
     * keeps it.
     */
    public int level;
    /**
     * Running total in the same units as the thresholds, overwritten by moduleService.readUsage
     * whenever that service is present.
     */
    public int usage;
    public SharedPreferences prefs;

    /**
     * Leaves prefs null, so loadPrefs must run before resetIfNewMonth, recordCharge,
     * wasShownRecently, addUsage or the daily and monthly getters.
     */
    public QuotaManager() {
        prefs = null;
        level = -1;
        usage = 0;
    }

    public QuotaManager(String spname) {
        prefs = null;
        level = -1;
        usage = 0;
        loadPrefs(spname);
    }

    /**
     * Opens the named preferences in private mode (0), seeds usage from them, then clears it if
     * the month has changed.
     */
    public void loadPrefs(String spname) {
        prefs = PaySdk.getManager().getApplication().getApplicationContext().getSharedPreferences(spname, 0);
        usage = prefs.getInt(StringDecoder2.decode(new byte[]{}, 30), 0);
        resetIfNewMonth();
    }

    public void resetIfNewMonth() {
        Calendar now = Calendar.getInstance();
        long t1 = System.currentTimeMillis();
        now.setTimeInMillis(t1);
        int month1 = now.get(Calendar.MONTH);
        // With no stored timestamp the default is the current time, so both months match and
        // nothing is cleared.
        now.setTimeInMillis(prefs.getLong(StringDecoder2.decode(new byte[]{}, 123), t1));
        int month2 = now.get(Calendar.MONTH);
        if (month1 != month2) {
            prefs.edit().putInt(StringDecoder.decode(new byte[]{}, 144), 0).apply();
            usage = 0;
        }
    }

    /**
     * Only a charge with status 0 is counted; the month check runs first so the amount lands on a
     * fresh total in a new month.
     */
    public void recordCharge(MediaInfo chargeInfo) {
        resetIfNewMonth();
        if (chargeInfo.getStatus() == 0) {
            addUsage(chargeInfo.getLevel());
            long t = System.currentTimeMillis();
            prefs.edit().putLong(StringDecoder2.decode(new byte[]{}, 171), t).apply();
            // Any failure from the module service is swallowed, leaving the locally added usage in
            // place.
            try {
                ModuleService mgr = ServiceRegistry.moduleService;
                if (mgr != null) {
                    mgr.reportUsage(chargeInfo.getLevel());
                    usage = ServiceRegistry.moduleService.readUsage();
                }
            } catch (Throwable th) {
            }
        }
    }

    /**
     * Returns true when a request of veryNeed must be refused, after showing a dialog; false means
     * it is allowed or the checks are switched off.
     */
    public boolean tryConsume(int veryNeed) {
        String limitVal;
        String str;
        boolean rvSwitch = false;
        String switchName = RemoteConfig.decodeValue(StringDecoder.decode(new byte[]{}, 91));
        if (switchName != null && !switchName.equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 100))) {
            rvSwitch = true;
        }
        // Checks are skipped entirely unless the remote switch is set or the splash config shows
        // the icon.
        if (!rvSwitch && !SplashConfig.getInstance().getShowIcon()) {
            return false;
        }
        try {
            ModuleService mgr = ServiceRegistry.moduleService;
            if (mgr != null) {
                usage = mgr.readUsage();
            }
        } catch (Throwable th) {
        }
        // The key and default read depend on whether a separate MmkvStore entry is empty; a
        // non-numeric stored value makes parseInt throw NumberFormatException.
        if (level == -1) {
            if (TextUtils.isEmpty(MmkvStore.getString(StringDecoder.decode(new byte[]{}, 136), ""))) {
                str = StringDecoder.decode(new byte[]{}, 170);
                limitVal = StringDecoder.decode(new byte[]{}, 96);
            } else {
                str = StringDecoder2.decode(new byte[]{}, 125);
                limitVal = StringDecoder2.decode(new byte[]{}, 227);
            }
            level = Integer.parseInt(MmkvStore.getString(str, limitVal));
        }
        String tt = StringDecoder.decode(new byte[]{}, 148) + usage + StringDecoder.decode(new byte[]{}, 2) + level;
        LogUtils.debug(StringDecoder2.decode(new byte[]{}, 208), tt);
        boolean v = false;
        // The allowed amount depends on the level tier; levels from 18 up are not limited
        if (level < 0) {
            showDialog(StringDecoder.decode(new byte[]{}, 234));
            v = true;
        } else if (level < 8) {
            showDialog(StringDecoder2.decode(new byte[]{}, 236));
            v = true;
        } else if (level < 16) {
            // Refuses a single request over 5000 or one pushing the total past 20000. For example,
            // usage 18000 and veryNeed 3000 gives 21000, so it is refused, and 20000 - 18000 =
            // 2000 is shown as 20.0.
            if (veryNeed > 5000 || usage + veryNeed > 20000) {
                v = true;
                int leftCount = 20000 - usage;
                // Clamped so a total already above the cap shows 0.0 rather than a negative
                // amount.
                if (leftCount < 0) {
                    leftCount = 0;
                }
                showDialog(StringDecoder.decode(new byte[]{}, 160) + (leftCount / 100.0f) + StringDecoder.decode(new byte[]{}, 93));
            }
        } else if (level < 18 && (veryNeed > 10000 || usage + veryNeed > 40000)) {
            v = true;
            // For example, usage 45000 gives -5000, which is clamped to 0.
            int leftCount2 = 40000 - usage;
            if (leftCount2 < 0) {
                leftCount2 = 0;
            }
            showDialog(StringDecoder.decode(new byte[]{}, 131) + (leftCount2 / 100.0f) + StringDecoder2.decode(new byte[]{}, 188));
        }
        return v;
    }

    /**
     * Returns true and shows a dialog when in-memory usage exceeds 15000, unless the remote value
     * equals the decoded constant, which turns the check off.
     */
    public boolean checkLimitWithDialog() {
        boolean rett = false;
        String decode = RemoteConfig.decodeValue(StringDecoder2.decode(new byte[]{}, 32));
        if (decode != null && decode.equals(StringDecoder.decode(new byte[]{}, 127))) {
            return false;
        }
        if (getUsage() > 15000) {
            rett = true;
        }
        if (rett) {
            showDialog(StringDecoder2.decode(new byte[]{}, 5));
        }
        return rett;
    }

    /**
     * Same pattern as checkLimitWithDialog, but against the stored daily counter with a threshold
     * of 6000.
     */
    public boolean checkWarningLimit() {
        boolean rett = false;
        String decode = RemoteConfig.decodeValue(StringDecoder2.decode(new byte[]{}, 134));
        if (decode != null && decode.equals(StringDecoder2.decode(new byte[]{}, 10))) {
            return false;
        }
        if (getDailyUsage() > 6000) {
            rett = true;
        }
        if (rett) {
            showDialog(StringDecoder.decode(new byte[]{}, 101));
        }
        return rett;
    }

    /**
     * Posts to the UI thread so callers on any thread can use it; the dialog is built on the
     * application context from AppContextHolder.
     */
    public final void showDialog(final String con) {
        MainThread.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final Dialog dialog = new Dialog(AppContextHolder.getAppInstance().getContext(), R.style.bq5);
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(false);
                Window window1 = dialog.getWindow();
                if (window1 != null) {
                    window1.setBackgroundDrawable(null);
                    WindowManager.LayoutParams layoutParams = window1.getAttributes();
                    if (layoutParams != null) {
                        // -2 is WRAP_CONTENT and 17 is Gravity.CENTER, so the window sizes to its
                        // content in the middle of the screen.
                        layoutParams.height = -2;
                        layoutParams.width = -2;
                        layoutParams.gravity = 17;
                    }
                    window1.setAttributes(layoutParams);
                }
                LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(AppContextHolder.getAppInstance().getContext()).inflate(R.layout.bah, null);
                TextView tvContent = (TextView) linearLayout.findViewById(R.id.tv_content);
                TextView tvOK = (TextView) linearLayout.findViewById(R.id.tv_OK);
                int width = DeviceUtils2.getScreenInfo(AppContextHolder.getAppInstance().getContext()).getWidth();
                // Content width is four fifths of the screen, for example 864 px on a 1080 px
                // screen.
                dialog.setContentView(linearLayout, new LinearLayout.LayoutParams((width * 4) / 5, -2));
                tvOK.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });
                tvContent.setText(con);
                dialog.show();
            }
        });
    }

    public void showToast(final String con) {
        MainThread.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 0 is Toast.LENGTH_SHORT.
                Toast.makeText(AppContextHolder.getAppInstance().getContext(), con, 0).show();
            }
        });
    }

    public boolean wasShownRecently() {
        long t = System.currentTimeMillis();
        long times = prefs.getLong(StringDecoder.decode(new byte[]{}, 5), 0);
        long delta = t - times;
        // True only when a positive stored timestamp is less than 15 seconds old; a timestamp in
        // the future gives a negative delta and is ignored.
        boolean bad = times > 0 && delta > 0 && delta < 15000;
        if (bad) {
            showToast(StringDecoder.decode(new byte[]{}, 120));
        }
        return bad;
    }

    /**
     * Raises the in-memory total by v and rewrites two stored counters from getUsage and
     * getMonthUsage; apply() saves asynchronously.
     */
    public void addUsage(int v) {
        this.usage += v;
        prefs.edit().putInt(StringDecoder.decode(new byte[]{}, 66), getUsage() + v).apply();
        prefs.edit().putInt(StringDecoder2.decode(new byte[]{}, 138), getMonthUsage() + v).apply();
    }

    public int getUsage() {
        return this.usage;
    }

    /**
     * Reads from prefs rather than a field, defaulting to 0 when the key is unset.
     */
    public int getDailyUsage() {
        return prefs.getInt(StringDecoder.decode(new byte[]{}, 210), 0);
    }

    public int getMonthUsage() {
        return prefs.getInt(StringDecoder.decode(new byte[]{}, 119), 0);
    }
}
