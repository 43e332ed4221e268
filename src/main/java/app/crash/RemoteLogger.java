/*
 * A singleton that sends text messages to a remote HTTP endpoint. Callers add messages with
 * enqueue. On first use, obtainInstance builds the OkHttp client and starts a background thread
 * that polls the pending list every 10 ms and posts the oldest message. Each post is tried up to
 * three times until a 200 response arrives. The request URL comes from a configuration value
 * cached in cachedId, with a fixed decoded default when none is set.
 */
package app.crash;

import android.text.TextUtils;

import app.net.http.HttpClient;
import app.util.singleton.SingletonBase;
import app.asset.crypto.LogUtils;
import app.sdk.init.AppContextHolder;
import app.text.codec.strings.decode.StringDecoder;
import app.text.codec.strings.decode.StringDecoder2;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.net.Proxy;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

public class RemoteLogger extends SingletonBase {

    /**
     * Messages waiting to be sent, oldest first; each add and remove on this copy-on-write list is
     * thread-safe on its own, so enqueue and the sender thread can touch it from different
     * threads.
     */
    public CopyOnWriteArrayList<String> pending = new CopyOnWriteArrayList<>();
    public OkHttpClient client = null;
    /**
     * Empty means not yet loaded from configuration; resolveUserId fills it once a value is found.
     */
    public String cachedId = "";
    /**
     * Set by the first initClient call so later calls return at once without a second client or
     * sender thread.
     */
    public boolean started = false;

    public RemoteLogger() {
        new HttpClient();
    }

    /**
     * Static entry point the sender thread uses to reach postLog on this instance.
     */
    public static void send(RemoteLogger logger, String msg) {
        logger.postLog(msg);
    }

    public static RemoteLogger obtainInstance() {
        RemoteLogger logger = (RemoteLogger) getInstance(RemoteLogger.class);
        // Runs on every call, but initClient does its work only the first time.
        logger.initClient();
        return logger;
    }

    public final void initClient() {
        if (started) return;
        started = true;
        client = new OkHttpClient();
        OkHttpClient.Builder b = client.newBuilder();
        b.connectTimeout(10, TimeUnit.SECONDS);
        b.readTimeout(10, TimeUnit.SECONDS);
        b.writeTimeout(10, TimeUnit.SECONDS);
        b.proxy(Proxy.NO_PROXY);
        // Started only after client is assigned, so the sender thread's postLog calls find a
        // client in place.
        startSender();
    }

    public void startSender() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                while (true) {
                    try {
                        // The 10 ms pause throttles polling of an empty list; an interrupt is
                        // printed and the loop simply continues.
                        sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // At most one message is sent per pass, taken from the front, so messages go
                    // out one at a time in the order they were added.
                    if (pending.size() > 0) {
                        String message = pending.remove(0);
                        send(RemoteLogger.this, message);
                    }
                }
            }
        }.start();
    }

    public final void postLog(String msg) {
        Response resp;
        RequestBody reqBody;
        try {
            // The body is built once and reused for every attempt; getBytes() uses the platform
            // default charset, and a null msg throws here, which is caught below.
            reqBody = RequestBody.create(
                    MediaType.parse(StringDecoder.decode(new byte[]{}, 0xc7)),
                    msg.getBytes()
            );
            // For example, responses 500, 500, 200 mean three requests, stopping at the 200. Three
            // non-200 responses end the loop and the message is not sent again. Any exception
            // skips the remaining attempts.
            int attempts = 3;
            while (attempts > 0) {
                Request.Builder rb =
                        new Request.Builder();
                // The value from resolveUserId is used as the full request URL and is looked up
                // again on each attempt.
                rb.url(resolveUserId());
                rb.post(reqBody);
                Request httpRequestBuilder = rb.build();

                resp = client.newCall(httpRequestBuilder).execute();

                int code = resp.code();
                resp.isSuccessful();
                // The whole response body is read and logged whatever the status code.
                String respStr = resp.body().string();
                LogUtils.debug3(StringDecoder2.decode(new byte[]{}, 0x93), StringDecoder2.decode(new byte[]{}, 0x98) + respStr);
                if (code == 200) {
                    break;
                }
                attempts--;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * The configuration is consulted only while cachedId is empty, a config object exists and the
     * lookup from the first decode call is non-empty. The value stored under the second decode
     * call's key is then cached. While cachedId stays empty, a decoded default is returned but not
     * cached, so the configuration is checked again next time.
     */
    public final String resolveUserId() {
        if (TextUtils.isEmpty(cachedId)
                && AppContextHolder.getAppInstance().getConfig() != null
                && !TextUtils.isEmpty(
                AppContextHolder.getAppInstance().getConfig()
                        .getString(StringDecoder.decode(new byte[]{}, 0x1a), "")
        )) {
            cachedId =
                    AppContextHolder.getAppInstance().getConfig()
                            .getString(StringDecoder.decode(new byte[]{}, 0x7e), "");
        }
        if (TextUtils.isEmpty(cachedId)) {
            return StringDecoder2.decode(new byte[]{}, 0x13);
        }
        return cachedId;
    }

    /**
     * Does not send anything itself; the message waits until the sender thread started by
     * initClient picks it up.
     */
    public void enqueue(String payload) {
        pending.add(payload);
    }
}
