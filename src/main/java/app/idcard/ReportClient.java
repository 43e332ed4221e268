/*
 * Sends real-name checks and play-time reports to the server as form posts and hands the answers
 * back through callbacks. initDeviceId should run first, as both requests send deviceId, which
 * stays empty until then. Each request goes through post onto one shared OkHttp client queue, so
 * the callbacks run off the calling thread. reportCount also keeps the server's latest daily total
 * in retryInterval.
 */
package app.idcard;

import android.content.Context;
import android.provider.Settings;

import com.platform.ChannelInfo;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The real-name server: checks a name and ID number, and counts a minor's play time.
 * retryInterval is the play time (seconds) the server has counted today.
 */
public class ReportClient {
    private static final ReportClient instance = new ReportClient();

    private final OkHttpClient client = new OkHttpClient();
    private String deviceId = "";
    public int retryInterval;

    public interface CodeCallback {
        void onMessage(String message);

        void onResult(String message, int code);
    }

    public interface ResponseCallback {
        void onResponse(int code, String message, int dataCount);
    }

    public static ReportClient getInstance() {
        return instance;
    }

    public void initDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // ANDROID_ID can be null, so it is stored as an empty string instead.
        deviceId = id == null ? "" : id;
    }

    // the server's answer text and HTTP code; "" and -1 when there is no answer
    public void fetchToken(String name, String idNumber, final CodeCallback callback) {
        FormBody body = new FormBody.Builder().add("name", name).add("idNumber", idNumber).add("deviceId", deviceId).build();
        post(ChannelInfo.buildUrl("/realname/check", ""), body, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure gives empty text and code -1, without calling onMessage.
                callback.onResult("", -1);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String text = response.body() == null ? "" : response.body().string();
                // onMessage gets the raw text first, then onResult gets the same text with the
                // HTTP status, whatever the body says.
                callback.onMessage(text);
                callback.onResult(text, response.code());
            }
        });
    }

    // answer {"code":0,"msg":"..","total":seconds counted today}; code -1 when there is no answer
    public void reportCount(int seconds, final ResponseCallback callback) {
        FormBody body = new FormBody.Builder().add("deviceId", deviceId).add("seconds", String.valueOf(seconds)).build();
        post(ChannelInfo.buildUrl("/realname/playtime", ""), body, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onResponse(-1, e.toString(), 0);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // An empty body is parsed as "", which throws and ends in the branch below
                    // with code -1.
                    JSONObject json = new JSONObject(response.body() == null ? "" : response.body().string());
                    // An answer without total keeps the last count: a retryInterval of 300 stays
                    // 300, and 300 is passed on.
                    int total = json.optInt("total", retryInterval);
                    retryInterval = total;
                    callback.onResponse(json.optInt("code", -1), json.optString("msg"), total);
                } catch (JSONException e) {
                    callback.onResponse(-1, e.toString(), 0);
                }
            }
        });
    }

    private void post(String url, FormBody body, Callback callback) {
        Request request;
        try {
            // An empty or malformed URL makes the builder throw; onFailure then gets a null Call,
            // so callbacks must not touch it.
            request = new Request.Builder().url(url).post(body).build();
        } catch (IllegalArgumentException e) {
            // no server address set
            callback.onFailure(null, new IOException(e));
            return;
        }
        client.newCall(request).enqueue(callback);
    }
}
