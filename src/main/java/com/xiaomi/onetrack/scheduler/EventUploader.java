/*
 * Drains stored events to the network in bounded rounds. uploadEvents first passes the gates in
 * canUpload. It then runs up to 21 rounds: each purges expired rows, asks EventStore for a batch,
 * tries each record through HttpRequester, and writes results back. Successes are deleted and
 * failures are passed to markUploaded. A pass stops on an empty batch or when the batch reports
 * finished, and within ReportScheduler it is called only from that scheduler's handler thread.
 */
package com.xiaomi.onetrack.scheduler;

import com.xiaomi.onetrack.database.EventStore;
import com.xiaomi.onetrack.database.scheduler.EventBatch;
import com.xiaomi.onetrack.database.record.EventRecord;
import com.xiaomi.onetrack.http.HttpRequester;
import com.xiaomi.onetrack.http.NetworkUtils;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.PrefUtils;

import guard.strings.core.codec.decoder.StringDecoder;
import guard.strings.core.codec.decoder.StringDecoder2;

import java.util.ArrayList;

/**
 * 实际的上传类
 */
public class EventUploader {

    private static final String tag = null;

    //执行上传方法，遍历数据库进行上传操作
    public static void uploadEvents() {

        // Any Throwable, whether from canUpload, the store or the request, ends the whole pass,
        // and only its message is logged.
        try {
            // The gates are checked once per pass, not per round, so a network drop mid-pass shows
            // up only as failed records.
            if (!canUpload()) return;
            Logger2.log(StringDecoder2.decode(new byte[]{85, 84, 53, 83, 80, 108, 99, 53, 88,
                    103, 116, 55, 70, 51, 103, 90, 102, 82, 104, 113, 10}, 1),
                    StringDecoder.decode(new byte[]{}, 171));
            //最多循环21轮
            for (int i = 0; i <= 20; i++) {
                //删除过期数据
                EventStore.getInstance().deleteExpired();
                //重新获取batch
                EventBatch batch = EventStore.getInstance().queryEvents();
                // Expired rows are purged before each query so they are never sent; a null or
                // empty batch means nothing is left and ends the pass before the round cap.
                if (batch == null || batch.records == null || batch.records.size() <= 0) {
                    Logger2.log(StringDecoder2.decode(new byte[]{73, 69, 56, 106, 84, 121, 90,
                            73, 76, 51, 111, 75, 90, 103, 108, 111, 68, 71, 107, 98, 10}, 112),
                            StringDecoder.decode(new byte[]{}, 230));
                    break;
                }
                // Outcomes are collected per round so each list is written back in one store call
                // rather than one call per record.
                ArrayList<Integer> successIds = new ArrayList<>();
                ArrayList<Integer> failedIds = new ArrayList<>();
                // The boolean from isUrlReachable on the record's name is the only success signal,
                // and the id collected comes from getType.
                for (EventRecord record : batch.records) {
                    //真正上传数据操作
                    boolean isUploaded = HttpRequester.isUrlReachable(record.getName());
                    //上传失败时isUploaded为false
                    int id = record.getType();
                    if (isUploaded) {//上传成功
                        successIds.add(id);
                    } else {//上传失败
                        failedIds.add(id);
                    }
                }
                //成功的文件删除
                if (successIds.size() > 0) {
                    // Each list is written only when non-empty, so a round with no successes, or
                    // no failures, makes no store call for it.
                    EventStore.getInstance().deleteByIds(successIds);
                }
                //失败的文件标记
                if (failedIds.size() > 0) {
                    // Failed ids go to markUploaded instead of being deleted, so those rows stay
                    // in the store.
                    EventStore.getInstance().markUploaded(failedIds);
                }
                //本轮所有数据库片（指定数量）全部上传结束，退出外部循环
                if (batch.finished) {
                    // A finished batch ends the pass even before the 21-round cap; otherwise the
                    // loop asks for another batch.
                    Logger2.log(StringDecoder.decode(new byte[]{}, 47),
                            StringDecoder.decode(new byte[]{}, 235));
                    break;// 循环结束
                }
            }
        } catch (Throwable t) {
            Logger2.log(StringDecoder2.decode(new byte[]{}, 75),
                    StringDecoder.decode(new byte[]{}, 198) + t.getMessage());
        }
    }

    //开启上传前检测
    private static boolean canUpload() {
        //检测当前是否禁用上传开关
        if (PrefUtils.getBoolean(StringDecoder.decode(new byte[]{}, 159))) {
            // A set preference flag disables uploads and is checked first, so no network query
            // happens while disabled.
            Logger2.log(StringDecoder.decode(new byte[]{}, 162),
                    StringDecoder2.decode(new byte[]{}, 165));
            return false;
        }
        //如果当前网络不可用
        else if (!NetworkUtils.isNetworkAvailable()) {
            Logger2.log(StringDecoder2.decode(new byte[]{}, 189),
                    StringDecoder.decode(new byte[]{}, 244));
            return false;
        }
        //数据库条数为０
        else if (EventStore.getInstance().getRecordCount() == 0L) {
            // An empty store returns false before any round, skipping the purge and query work.
            Logger2.log(StringDecoder.decode(new byte[]{}, 152),
                    StringDecoder.decode(new byte[]{}, 42));
            return false;
        }
        return true;
    }
}
