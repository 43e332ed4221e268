/*
 * Posts one download notification per URL and uses a CRC32 of the URL as its id, so that show,
 * updateProgress, showCompleted and cancel reach the same notification. show stores a builder that
 * updateProgress reuses. showCompleted turns it into a dismissable finished notification whose tap
 * broadcasts to InstallReceiver, and records the file for getFile. One shared instance creates the
 * channel.
 */
package app.notify;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.ixranix.InstallReceiver;

import sdk.core.common.text.ByteStringDecoder.StringDecoder;
import sdk.core.common.text.ByteStringDecoder.StringDecoder2;

import java.io.File;
import java.util.HashMap;
import java.util.zip.CRC32;

/** The download notifications: progress while a file downloads, then a finished one that hands on to InstallReceiver. */
public class NotificationHelper {

    public static final String CHANNEL_ID = "download";

    public static NotificationHelper instance;

    public final Context context;
    public final NotificationManager manager;
    /**
     * Both maps are keyed by URL: builders holds each notification in progress, and files holds
     * the finished downloads for getFile.
     */
    public final HashMap<String, NotificationCompat.Builder> builders = new HashMap<>();
    public final HashMap<String, File> files = new HashMap<>();

    public static synchronized NotificationHelper getInstance(Context context) {
        if (instance == null) {
            // The application context is kept, so the shared instance holds no activity.
            instance = new NotificationHelper(context.getApplicationContext());
        }
        return instance;
    }

    public NotificationHelper(Context context) {
        this.context = context;
        this.manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // From Android 8 a notification needs a channel; low importance shows it without sound.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, CHANNEL_ID, NotificationManager.IMPORTANCE_LOW));
        }
    }

    public long hashBytes(byte[] data) {
        CRC32 crc = new CRC32();
        crc.update(data);
        return crc.getValue();
    }

    public int idFor(String url) {
        // CRC32 gives 0 to 2^32-1, and the int cast wraps the higher values to negatives, but one
        // URL always gives the same id.
        return (int) hashBytes(url.getBytes());
    }

    public void show(String title, String path, String url, int notificationId, int state) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(title)
                .setContentText(path)
                .setOnlyAlertOnce(true)
                .setOngoing(true)
                .setProgress(100, 0, false);
        builders.put(url, builder);
        manager.notify(idFor(url), builder.build());
    }

    public void updateProgress(int progress, String url) {
        // Does nothing for a URL that show was never called for, or that cancel removed.
        NotificationCompat.Builder builder = builders.get(url);
        if (builder != null) {
            builder.setProgress(100, progress, false);
            manager.notify(idFor(url), builder.build());
        }
    }

    public void showCompleted(File file, String url) {
        files.put(url, file);
        int id = idFor(url);
        // the action and extras under the names InstallReceiver reads; a tap opens the file
        Intent intent = new Intent(context, InstallReceiver.class).setAction(StringDecoder2._decode(new byte[]{}, 42));
        intent.putExtra(StringDecoder._decode(new byte[]{}, 233), url);
        intent.putExtra(StringDecoder2._decode(new byte[]{}, 93), 1);
        intent.putExtra(StringDecoder._decode(new byte[]{}, 254), id);
        // Using the id as the request code keeps each URL's PendingIntent apart, and
        // FLAG_UPDATE_CURRENT replaces older extras for the same URL.
        PendingIntent pending = PendingIntent.getBroadcast(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = builders.get(url);
        // Without an earlier show, a fresh builder titled with the file name is used.
        if (builder == null) {
            builder = new NotificationCompat.Builder(context, CHANNEL_ID).setContentTitle(file.getName());
        }
        // Zero progress values remove the bar, and auto-cancel clears the notification once it is
        // tapped.
        builder.setSmallIcon(android.R.drawable.stat_sys_download_done)
                .setContentText(file.getPath())
                .setProgress(0, 0, false)
                .setOngoing(false)
                .setAutoCancel(true)
                .setContentIntent(pending);
        manager.notify(id, builder.build());
    }

    public File getFile(String url) {
        return url == null ? null : files.get(url);
    }

    /**
     * The files entry stays, so getFile still finds a finished download after this.
     */
    public void cancel(String url) {
        builders.remove(url);
        manager.cancel(idFor(url));
    }

    public void cancelById(int id) {
        manager.cancel(id);
    }
}
