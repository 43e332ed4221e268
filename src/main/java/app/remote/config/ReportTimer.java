/*
 * Runs a repeating background task that writes a debug log line and asks LogUploader to upload
 * pending records. Both the first delay and the period come from LocalDataStore's report interval,
 * in seconds, times 1000; an interval of 60 gives a first upload after 60000 ms and one every
 * 60000 ms after that. getInstance lazily creates one shared instance, and startTimer lazily
 * recreates the Timer once stopTimer has cancelled and cleared it.
 */
package app.remote.config;

import app.asset.crypto.LogUtils;
import app.core.db.LogUploader;
import app.core.util.LocalDataStore;
import app.support.text.codec.decode.ByteTextDecoder;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 报告计时器类
 * 按配置的间隔定时触发日志上传的单例类
 */
public class ReportTimer {
    public static ReportTimer instance;
    public Timer timer;

    public ReportTimer() {
        if(timer == null){
            timer = new Timer();
        }
    }

    public static ReportTimer getInstance() {
        if (instance == null) {
            instance = new ReportTimer();
        }
        return instance;
    }

    /**
     * 启动定时器
     */
    public void startTimer() {
        if (timer == null) {
            timer = new Timer();
        }
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                LogUtils.debug3(ByteTextDecoder.decode(new byte[]{}, 234),ByteTextDecoder.decode(new byte[]{}, 230));
                LogUploader.getInstance().upload();
            }
        }, LocalDataStore.getInstance().getReportInterval()*1000,LocalDataStore.getInstance().getReportInterval()*1000);
    }

    /**
     * 停止定时器
     */
    public void stopTimer() {
        if (timer != null) {
            timer.cancel();
            // Clearing the field lets a later startTimer build a fresh Timer, since a cancelled
            // java.util.Timer refuses any new task.
            timer = null;
        }
    }
}
