/*
 * Ties install completion to a main-thread message: a MainHandler holding this holder weakly calls
 * completeInstall on message 10007, which passes false to AdResult's installing setter and
 * notifies the registered InstallCallback.
 */
package app.ads.install;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.recyclerview.widget.RecyclerView;

import app.widget.RecyclerSupport;

import java.lang.ref.WeakReference;
import java.util.List;

public class AppViewHolder<T> extends RecyclerSupport.ItemCallback {

    public InstallCallback callback;

    public AppViewHolder(RecyclerView.Adapter adapter, List<T> appDataList, DownloadConfig downloadConfig) {
        appDataList.size();
        // 创建绑定主线程的 Handler，不保存引用
        new MainHandler<>(this);
    }

    public void setCallback(InstallCallback callback) {
        this.callback = callback;
    }

    public final void completeInstall() {
        AdResult.getInstance().setInstalling(false);
        // The callback stays null until setCallback runs, so a completion arriving earlier only
        // reaches AdResult.
        if (callback != null) {
            callback.onFinish();
        }
    }

    // WeakReference Handler 静态内部类
    public static class MainHandler<T> extends Handler {
        public final WeakReference<AppViewHolder<T>> viewRef;

        public MainHandler(AppViewHolder<T> view) {
            super(Looper.getMainLooper());
            this.viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            // The weak reference lets the holder be collected while messages are still queued;
            // after that, every message is dropped here.
            AppViewHolder<T> view = viewRef != null ? viewRef.get() : null;
            if (view == null) return;

            // Only what 10007 triggers completion; any other message is ignored.
            if (msg.what == 10007) {
                view.completeInstall();
            }
        }
    }

}
