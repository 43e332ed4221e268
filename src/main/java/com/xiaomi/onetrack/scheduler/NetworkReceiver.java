/*
 * Turns each received broadcast into an MSG_UPLOAD message on the scheduler's handler, so the
 * network check and any upload run on the scheduler thread, not in onReceive.
 */
package com.xiaomi.onetrack.scheduler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NetworkReceiver extends BroadcastReceiver {
    public final ReportScheduler scheduler;

    public NetworkReceiver(ReportScheduler scheduler) {
        this.scheduler = scheduler;
    }

    //重写接受函数
    @Override
    public void onReceive(Context context, Intent intent) {
        //收到广播时，向handler发送检查消息，最终执行该handle的handleMessage
        if (ReportScheduler.getHandler(this.scheduler) != null) {
            ReportScheduler.getHandler(this.scheduler).sendEmptyMessage(ReportScheduler.MSG_UPLOAD);
        }
    }
}
