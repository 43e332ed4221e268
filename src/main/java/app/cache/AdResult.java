/*
 * Receives a broadcast whose data URI carries a package name and takes that package's pending ad
 * info out of PopupManager. If that ad's download started no more than DOWNLOAD_MAX_AGE_MILLIS
 * (one hour) ago, it is queued in PopupManager with the current time.
 */
package app.cache;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import ad.layout.size.Logger2;
import ad.layout.size.TimeUtils;
import lib.text.codec.strings.decoder.StringDecoder;

public class AdResult extends BroadcastReceiver{
    public static final long DOWNLOAD_MAX_AGE_MILLIS = TimeUtils.hourMillis;
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) return;
        final Uri uri = intent.getData();
        if (uri == null) return;
        // For a URI such as "package:com.example", the scheme-specific part is the bare package
        // name.
        final String packageName = uri.getSchemeSpecificPart();
        if (TextUtils.isEmpty(packageName)) return;
        Logger2.logInfo(StringDecoder.decode(new byte[]{}, 87), packageName);
        // The entry is removed before the age check, so a stale entry is discarded rather than
        // left waiting.
        final BaseAdInfo adInfo = PopupManager.getInstance().removeAdInfo(packageName);
        if (adInfo == null) return;
        // 下载开始时间需在有效期内
        final long now = System.currentTimeMillis();
        if (now - adInfo.getDownloadStartTime() > DOWNLOAD_MAX_AGE_MILLIS) return;
        // 添加缓存队列
        PopupManager.getInstance().enqueue(adInfo, now);
    }
}
