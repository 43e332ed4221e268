/*
 * Owns the single background thread on which uploads run and decides when they fire. getInstance
 * lazily builds one scheduler, which starts a HandlerThread, binds a SchedulerHandler to its
 * looper and registers a NetworkReceiver. Upload requests post a delayed message keyed by type, a
 * broadcast posts MSG_UPLOAD, and handleMessage turns the latter into a network check and anything
 * else into EventUploader.uploadEvents. All of this is serialized on one thread, so uploads
 * started here never overlap.
 */
package com.xiaomi.onetrack.scheduler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.xiaomi.onetrack.cache.ConfigManager2;
import com.xiaomi.onetrack.event.AppContext;
import com.xiaomi.onetrack.http.NetworkUtils;
import com.xiaomi.onetrack.util.Logger2;

import guard.strings.core.codec.decoder.StringDecoder;
import guard.strings.core.codec.decoder.StringDecoder2;

public class ReportScheduler {
    private static final String tag = null;
    //收到广播后检查是否可以上传的消息
    static final int MSG_UPLOAD = 10;
    //单例，确保单一执行
    private static volatile ReportScheduler instance;
    /**
     * Field initializers run before the constructor body, so the receiver exists when
     * registerReceiver uses it; it holds this scheduler to reach its handler.
     */
    private BroadcastReceiver receiver = new NetworkReceiver(this);
    //进行消息管理的msgHandle
    private SchedulerHandler handler;

    private ReportScheduler() {

        HandlerThread internalHandlerThread;
        //启动只生成一次的新线程
        internalHandlerThread = new HandlerThread(StringDecoder2.decode(new byte[]{}, 72));
        internalHandlerThread.start();
        //通过获取到的looper，实例化当前handle所生成类的对象handle
        handler = new ReportScheduler.SchedulerHandler(internalHandlerThread.getLooper());
        //注册广播接收器
        registerReceiver(AppContext.getContext());
    }

    /**
     * 获取调度器持有的handler
     */
    public static SchedulerHandler getHandler(ReportScheduler scheduler) {
        return scheduler.handler;
    }

    /**
     * 外部调用获取上传类全局对象
     *
     * @return ReportScheduler
     */
    public static ReportScheduler getInstance() {
        // Double-checked locking: the volatile field lets the unlocked check see a fully built
        // instance, and the check inside the lock stops two threads from each building one, which
        // would start two threads and register two receivers.
        if (instance == null) {
            synchronized (ReportScheduler.class) {
                if (instance == null) {
                    instance = new ReportScheduler();
                }
            }
        }
        return instance;
    }

    /**
     * 触发上传事件
     */
    public void requestUpload() {
        // Uses type 0, the same code handleMessage posts after a broadcast, so both paths share
        // one pending upload message.
        handler.scheduleUpload(0);
    }

    // 注册触发上传检查的广播接收器
    private void registerReceiver(Context ctx) {
        if (ctx == null) return;
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(StringDecoder.decode(new byte[]{}, 160));
            // A registration failure is logged and swallowed; the scheduler still serves explicit
            // requests.
            ctx.registerReceiver(receiver, intentFilter);
        } catch (Exception e) {
            Logger2.log(StringDecoder.decode(new byte[]{}, 168), StringDecoder.
                    decode(new byte[]{}, 203) + e);
        }
    }

    /**
     * 上传任务专用handler
     */
    public static final class SchedulerHandler extends Handler {

        // 构造函数，传入looper
        public SchedulerHandler(Looper loop) {
            super(loop);
        }

        /**
         * 触发上传任务
         *
         * @param type 上传数据库中type的对应数据
         */
        public void scheduleUpload(int type) {
            //判断队列中是否已有相同type的消息
            if (!hasMessages(type)) {
                //获取该type的上传间隔时间
                long interval = ConfigManager2.getInterval(type);
                // Reached only when no message for this type is pending; otherwise the existing
                // deadline is kept, so repeated requests collapse into one upload instead of
                // pushing it later. Example: interval 30000 ms, requests at 0 s and 10 s give a
                // single upload at 30 s.
                Logger2.log(StringDecoder.decode(new byte[]{}, 76),
                        StringDecoder2.decode(new byte[]{}, 236) + type
                                + StringDecoder.decode(new byte[]{}, 123) + interval);
                //发送延迟消息
                sendDelayed(type, interval);
            } else {
                Logger2.log(StringDecoder2.decode(new byte[]{}, 230),
                        StringDecoder2.decode(new byte[]{}, 164) + type);
            }
        }

        //重写处理消息的方法（在延迟的时间，执行上传）
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message codes double as types: what 10 is the broadcast check, and any other value
            // runs an upload.
            Logger2.log(StringDecoder2.decode(new byte[]{}, 173),
                    StringDecoder.decode(new byte[]{}, 24) + msg.what);
            //收到广播时（MSG_UPLOAD）先检查网络，其余消息执行上传
            if (msg.what == ReportScheduler.MSG_UPLOAD) {
                //判断是否联网
                boolean isAvailable = NetworkUtils.isNetworkAvailable();
                Logger2.log(StringDecoder.decode(new byte[]{}, 159),
                        StringDecoder.decode(new byte[]{}, 130) + isAvailable);
                // When online, sendDelayed replaces any pending type-0 message, so a later
                // scheduled upload is brought forward to one second; offline broadcasts are
                // dropped until the next trigger.
                if (isAvailable) {
                    //如果联网了，1秒后触发事件上传
                    sendDelayed(0, 1000L);
                }
            } else {
                //执行上传
                EventUploader.uploadEvents();
            }
        }

        /**
         * 取消任务
         */
        public void cancelAll() {
            // A null token removes every pending callback and message on this handler; an upload
            // already running in handleMessage is not stopped.
            removeCallbacksAndMessages(null);
        }

        /**
         * 发送延迟上传消息
         *
         * @param type  发送消息对应数据库中的type
         * @param delay 现在上传还是延迟上传
         */
        private void sendDelayed(int type, long delay) {
            // Removing first keeps at most one pending message per type, so the new delay replaces
            // an old one instead of adding a second upload.
            removeMessages(type);//删除队列中相同type的消息
            Logger2.log(StringDecoder2.decode(new byte[]{}, 211),
                    StringDecoder.decode(new byte[]{}, 146) + type +
                            StringDecoder2.decode(new byte[]{}, 189) + delay);
            /**
             * 经过delay执行延迟消息内容，在handleMessage中进行触发操作
             */
            sendEmptyMessageDelayed(type, delay);
        }
    }
}
