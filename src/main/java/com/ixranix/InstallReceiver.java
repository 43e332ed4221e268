/*
 * Handles the broadcast by posting its work to UiHandler. It looks up a file through
 * NotificationHelper using a string extra as the key. Only for one expected action does it
 * optionally open that file, cancel its notification and remove the DownloadManager2 task under
 * the same key.
 */
package com.ixranix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import sdk.core.common.text.ByteStringDecoder.StringDecoder;
import sdk.core.common.text.ByteStringDecoder.StringDecoder2;
import app.notify.NotificationHelper;
import app.download.worker.DownloadManager2;
import app.asset.crypto.FileOpener;
import app.asset.crypto.UiHandler;

import java.io.File;

public class InstallReceiver extends BroadcastReceiver {
    @Override // android.content.BroadcastReceiver
    public void onReceive(final Context context, final Intent intent) {
        UiHandler.post(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                String action = intent.getAction();
                String url = intent.getStringExtra(StringDecoder._decode(new byte[]{}, 233));
                int actionFlag = intent.getIntExtra(StringDecoder2._decode(new byte[]{}, 93), -1);
                File file = NotificationHelper.getInstance(context).getFile(url);
                // Nothing is cleaned up unless a file is found and the action matches, so any
                // other broadcast leaves the notification and task in place.
                if (file == null || !action.equals(StringDecoder2._decode(new byte[]{}, 42))) {
                    return;
                }
                int notifyId = intent.getIntExtra(StringDecoder._decode(new byte[]{}, 254), 0);
                // Only flag 1 opens the file; when the extra is absent the default of -1 skips
                // opening, but the notification is still cancelled and the task removed.
                if (actionFlag == 1) {
                    FileOpener.openFile(context, file);
                }
                NotificationHelper.getInstance(context).cancelById(notifyId);
                DownloadManager2.getInstance(context).removeTask(url);
            }
        });
    }
}
