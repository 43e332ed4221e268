/*
 * Registers at most one AdStateListener on the stored context for a single action, and unregister
 * tears it down. It also keeps a package-to-id map of pending entries. That map is static, so
 * every instance shares the same entries.
 */
package app.install.facade;

import android.content.Context;
import android.content.IntentFilter;

import app.ads.download.AdStateListener;
import app.ads.download.DownloadListener2;
import ad.layout.size.Logger2;
import lib.text.codec.strings.decoder.ByteStringDecoder;
import lib.text.codec.strings.decoder.StringDecoder;

import java.util.concurrent.ConcurrentHashMap;

public class PackageReceiverManager{
    public Context context;

    public PackageReceiverManager(Context context) {
        this.context = context;
    }

    public AdStateListener receiver;

    /**
     * ConcurrentHashMap rejects null keys and values, so putPending throws if either argument is
     * null.
     */
    public static ConcurrentHashMap<String, String> pendingMap=new ConcurrentHashMap<>();

    public void register(final String id, final DownloadListener2 listener) {
        Logger2.logDebug(ByteStringDecoder.decode(new byte[]{}, 229), ByteStringDecoder.decode(new byte[]{}, 151));
        // While a receiver is registered, later calls are ignored, including their id and
        // listener; call unregister first to register a different one.
        if (receiver != null) {
            return;
        }
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ByteStringDecoder.decode(new byte[]{}, 208));
        receiver = new AdStateListener(id);
        receiver.setListener(listener);
        context.registerReceiver(receiver,intentFilter);
    }
    public void unregister()
    {
        Logger2.logDebug(StringDecoder.decode(new byte[]{}, 168),StringDecoder.decode(new byte[]{}, 162));
        // Failures are logged, not thrown. If unregisterReceiver throws, receiver stays non-null,
        // and register will keep returning early.
        try {
            if (null != receiver){
                // 清空监听并注销
                receiver.clearListener();
                context.unregisterReceiver(receiver);
                // Clearing the field lets a later register create and register a fresh listener.
                receiver = null;
            }
        } catch (Exception ex) {
            Logger2.logErrorWithThrowable(ByteStringDecoder.decode(new byte[]{}, 211),ByteStringDecoder.decode(new byte[]{}, 204),ex);
        }
    }
    public void putPending(String packageName, String id) {
        pendingMap.put(packageName,id);
    }
    public String getPending(String packageName) {
        return pendingMap.get(packageName);
    }

    public void removePending(String packageName) {
        pendingMap.remove(packageName);
    }
}
