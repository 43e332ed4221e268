/*
 * Wraps one OkHttpClient to send GET, POST and PUT requests on the calling thread, plus async
 * variants that run the same call as a task passed to TaskExecutor and deliver the result through
 * MainThread.runOnUiThread. Every request path builds its headers from the shared HttpConfig at
 * send time and adds one fixed header. Timeouts, by contrast, are read from the config only when
 * initClient builds the client. Failures during the call itself are caught and returned as an
 * HttpResponse left at its defaults, so callers check the status code instead of catching
 * exceptions; errors while building the request still propagate.
 */
package app.net.http;

import android.text.TextUtils;
import android.util.Log;

import app.core.util.TaskExecutor;
import app.asset.crypto.MainThread;
import app.shared.text.codec.strings.StringDecoder;
import app.shared.text.codec.strings.StringDecoder2;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.net.Proxy;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class HttpClient {
    /**
     * Built by initClient; changing config afterwards does not rebuild it.
     */
    public OkHttpClient httpClient;
    /**
     * Shared by every request: headers are read from it on each call, timeouts only inside
     * initClient, so timeout edits take effect only after another initClient call.
     */
    public HttpConfig config;

    /**
     * Starts from a default HttpConfig, which gives 60-second timeouts and no extra headers.
     */
    public HttpClient() {
        this.config = new HttpConfig();
        initClient();
    }

    /**
     * config must be assigned before initClient because initClient reads its timeouts; a null
     * config fails there with a NullPointerException.
     */
    public HttpClient(HttpConfig config) {
        this.config = config;
        initClient();
    }

    /**
     * Returns url unchanged when params is null or empty. Otherwise the first entry opens with
     * queryMark unless url already contains it, and every other entry opens with a separate entry
     * separator; keys and values are appended as given, with no encoding. Example: for a url
     * without queryMark and entries a=1 then b=2, the result is url, queryMark, a, a key-value
     * separator, 1, then the entry separator, b, another key-value separator and 2.
     */
    public static String buildQuery(String url, Map<String, String> params) {
        if (params == null) {
            return url;
        }
        boolean hasParam = true;
        StringBuilder sb = new StringBuilder();
        sb.append(url);
        for (Map.Entry<String, String> item : params.entrySet()) {
            // When url already contains queryMark, hasParam stays true, so this check repeats for
            // each entry and every entry takes the separator path below.
            if (hasParam) {
                String queryMark = StringDecoder2.decode(new byte[]{}, 132);
                if (!url.contains(queryMark)) {
                    sb.append(queryMark);
                    sb.append(item.getKey());
                    sb.append(StringDecoder2.decode(new byte[]{}, 191));
                    sb.append(item.getValue());
                    // Clearing the flag sends all later entries straight to the separator path.
                    hasParam = false;
                    continue;
                }
            }
            // Parameter order follows the map's iteration order, so a HashMap gives no fixed
            // order.
            sb.append(StringDecoder2.decode(new byte[]{}, 36));
            sb.append(item.getKey());
            sb.append(StringDecoder.decode(new byte[]{}, 116));
            sb.append(item.getValue());
        }
        return sb.toString();
    }

    /**
     * Sends body as text under a decoded media type; OkHttp's execute blocks the calling thread
     * until the call ends.
     */
    public HttpResponse postBody(String url, String body) {
        MediaType mediaType = MediaType.parse(StringDecoder.decode(new byte[]{}, 129));
        RequestBody requestBody = RequestBody.create(mediaType, body);
        return executeRequest(url, "POST", requestBody);
    }

    /**
     * Same as postBody but with PUT and its own decoded media type.
     */
    public HttpResponse putBody(String url, String body) {
        MediaType mediaType = MediaType.parse(StringDecoder2.decode(new byte[]{}, 79));
        RequestBody requestBody = RequestBody.create(mediaType, body);
        return executeRequest(url, "PUT", requestBody);
    }

    /**
     * Logging, URL parsing and header building all run before the try, so a null body, a malformed
     * url or an invalid header value throws to the caller instead of returning the default
     * response.
     */
    public final HttpResponse executeRequest(String url, String method, RequestBody body) {
        Log.i(StringDecoder.decode(new byte[]{}, 19), StringDecoder2.decode(new byte[]{}, 157) + url + StringDecoder2.decode(new byte[]{}, 241) + body.toString());
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        builder.headers(buildHeaders());
        builder.method(method, body);
        Request request = builder.build();
        HttpResponse httpResponse = new HttpResponse();
        try {
            // Status and message are stored before the body is read, so if reading the body fails
            // the result keeps the real status code with an empty bodyText.
            Response response = httpClient.newCall(request).execute();
            httpResponse.setStatusCode(response.code());
            httpResponse.setMessage(response.message());
            httpResponse.setBodyText(response.body().string());
        } catch (Exception ex) {
            // on failure the default response is returned
        }
        // After a caught exception this still holds status 500, an empty message and empty
        // bodyText, which by status alone looks like a real 500 reply.
        return httpResponse;
    }

    /**
     * A null params map sends url as is, since buildQuery returns it untouched.
     */
    public void getWithParamsAsync(String url, Map<String, String> params, ResponseCallback callback) {
        getAsync(buildQuery(url, params), callback);
    }
    /**
     * POST JSON 请求
     */
    public HttpResponse postJson(String url, Map<String, String> jsonMap) {
        // Each map entry becomes a string-valued JSON field before postBody sends the text.
        String json = new JSONObject(jsonMap).toString();  // 将 Map 转换为 JSON 字符串
        return postBody(url, json);  // 调用 postBody 方法发送 POST 请求
    }

    /**
     * A null callback still sends the request. If getWithParams throws before its try, for example
     * on a malformed url, the task ends and the callback never runs.
     */
    public void getAsync(final String url, final ResponseCallback callback) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final HttpResponse response = get2(url);
                MainThread.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) callback.onResponse(response);
                    }
                });
            }
        });
    }


    /**
     * 异步 POST JSON 请求
     */
    public void postJsonAsync(final String url, final Map<String, String> jsonMap, final ResponseCallback callback) {
        // Same hand-off as getAsync, with postJson as the work.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final HttpResponse response = postJson(url, jsonMap);  // 执行 POST 请求
                MainThread.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onResponse(response);  // 请求完成后回调
                        }
                    }
                });
            }
        });
    }

    /**
     * Mirrors executeRequest for GET, but does not log the request and prints the stack trace on
     * failure; errors while building the request propagate the same way.
     */
    public HttpResponse getWithParams(String url, Map<String, String> params) {
        Request.Builder builder = new Request.Builder();
        builder.url(buildQuery(url, params));
        builder.headers(buildHeaders());
        builder.get();
        Request request = builder.build();
        HttpResponse httpResponse = new HttpResponse();
        try {
            Response response = httpClient.newCall(request).execute();
            httpResponse.setStatusCode(response.code());
            httpResponse.setMessage(response.message());
            httpResponse.setBodyText(response.body().string());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return httpResponse;
    }
    /**
     * 表单提交 POST 请求
     */
    public void postFormAsync(final String url, final Map<String, String> formParams, final ResponseCallback callback) {
        // Same hand-off as getAsync, with postForm as the work.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final HttpResponse response = postForm(url, formParams);  // 执行表单 POST 请求
                MainThread.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onResponse(response);  // 请求完成后回调
                        }
                    }
                });
            }
        });
    }

    /**
     * Raw 方式提交 POST 请求
     */
    public HttpResponse postRaw(String url, String rawData) {
        // rawData.getBytes() uses the platform default charset, and a null rawData throws before
        // any request is built.
        MediaType mediaType = MediaType.parse(StringDecoder.decode(new byte[]{}, 204));
        RequestBody requestBody = RequestBody.create(mediaType, rawData.getBytes());
        return executeRequest(url, "POST", requestBody);
    }


    /**
     * POST 表单方式提交数据
     */
    public HttpResponse postForm(String url, Map<String, String> formParams) {
        // 如果 formParams 为 null，初始化为空的 HashMap
        if (formParams == null) {
            formParams = new HashMap<>();
        }

        FormBody.Builder builder = new FormBody.Builder();

        // 填充表单数据
        for (Map.Entry<String, String> entry : formParams.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            // 只添加非空的 key 和 value
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                // Example: a=1 and b="" send only a=1; a null key or value is dropped the same
                // way.
                builder.add(key, value);
            }
        }

        // 构建 formBody
        FormBody formBody = builder.build();

        // 执行请求并返回结果
        return executeRequest(url, "POST", formBody);
    }





    /**
     * Copies config headers in the map's iteration order, then appends one fixed header.
     * Headers.Builder.add appends rather than replaces, so a config header with the same name is
     * sent alongside the fixed one, and a null header value throws here.
     */
    public Headers buildHeaders() {
        Headers.Builder builder = new Headers.Builder();
        for (String key : config.getHeaders().keySet()) {
            builder.add(key, config.getHeaders().get(key));
        }
        builder.add(StringDecoder.decode(new byte[]{}, 59), StringDecoder.decode(new byte[]{}, 61));
        return builder.build();
    }

    /**
     * Plain GET: passing null params makes buildQuery return url untouched.
     */
    public HttpResponse get2(String url) {
        return getWithParams(url, null);
    }

    /**
     * Same hand-off as getAsync, with putBody as the work.
     */
    public void putBodyAsync(final String url, final String body, final ResponseCallback callback) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final HttpResponse response = putBody(url, body);
                MainThread.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) callback.onResponse(response);
                    }
                });
            }
        });
    }

    /**
     * Returns the live config, so edits through it affect later requests as described for the
     * config field.
     */
    public HttpConfig getConfig() {
        return config;
    }

    /**
     * Same hand-off as getAsync, with postBody as the work.
     */
    public void postBodyAsync(final String url, final String body, final ResponseCallback callback) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final HttpResponse response = postBody(url, body);
                MainThread.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) callback.onResponse(response);
                    }
                });
            }
        });
    }

    /**
     * Applies the config's timeouts in seconds; Proxy.NO_PROXY makes every connection direct,
     * ignoring any system proxy setting.
     */
    public final void initClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(config.connectTimeout, TimeUnit.SECONDS);
        builder.readTimeout(config.readTimeout, TimeUnit.SECONDS);
        builder.writeTimeout(config.writeTimeout, TimeUnit.SECONDS);
        builder.proxy(Proxy.NO_PROXY);
        httpClient = builder.build();
    }

    /**
     * Receives every async result, including the default-valued response a failed call produces.
     */
    public interface ResponseCallback {
        void onResponse(HttpResponse response);
    }
}
