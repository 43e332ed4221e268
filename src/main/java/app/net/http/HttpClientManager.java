/*
 * Wraps one shared OkHttpClient, built with timeouts from HttpConfig and with proxies turned off,
 * behind synchronous and asynchronous GET and POST helpers. Synchronous methods build a Request,
 * run it on the calling thread and copy the status, message and body into a new HttpResponse.
 * Asynchronous methods enqueue the call with an optional tag and pass an HttpResponse to an
 * HttpClient.ResponseCallback; transport failures are reported with defaultErrorCode. GET query
 * strings come from buildUrl, POST helpers hand their body to executeSync or executeAsync, and
 * cancelByTag finds in-flight calls by the tag given to the async methods.
 */
package app.net.http;

import android.text.TextUtils;

import app.common.text.codec.strings.StringDecoder;
import app.common.text.codec.strings.StringDecoder2;
import app.asset.crypto.LogUtils;

import okhttp3.FormBody;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.IOException;
import java.net.Proxy;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

public class HttpClientManager {
    public static String tag = HttpClientManager.class.getSimpleName();
    /**
     * Shared by every request method, so all calls use the same dispatcher, connection pool and
     * timeouts.
     */
    public OkHttpClient client;
    public HttpConfig config;
    /**
     * Created lazily by getInstance; the public constructor can still create separate managers
     * with their own clients.
     */
    public static HttpClientManager instance = null; // 单例构造


    public static String getTag() {
        return tag;
    }

    /**
     * Each manager reads its timeout values from a fresh HttpConfig and applies them to a new
     * client.
     */
    public HttpClientManager() {

        try {
            // 取预设参数
            config = new HttpConfig();

            // 使用构造器创建一个 client 实例
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // The HttpConfig values are read as seconds, so a value of 10 means a ten-second
            // connect timeout.
            builder.connectTimeout(config.connectTimeout, TimeUnit.SECONDS);
            builder.readTimeout(config.readTimeout, TimeUnit.SECONDS);
            builder.writeTimeout(config.writeTimeout, TimeUnit.SECONDS);

            // 禁止代理
            builder.proxy(Proxy.NO_PROXY);

            // 调用 build 进行创建
            client = builder.build();

        } catch (Exception err) {

        }
    }

    /**
     * Guards only the creation of instance in getInstance; requests themselves never take it.
     */
    public static ReentrantLock lock = new ReentrantLock();


    /**
     * Checks instance before and after taking the lock, so callers lock only until the first
     * manager exists. The second check stops a thread that waited on the lock from building a
     * second manager.
     */
    public static HttpClientManager getInstance() {

        if (instance == null) {
            lock.lock();
            if (instance == null) {
                instance = new HttpClientManager();
            }
            lock.unlock();
        }

        return instance;
    }


    /**
     * Status code written into HttpResponse by the async onFailure handlers, so callers can tell a
     * transport failure from a real HTTP status.
     */
    public static int defaultErrorCode = -1;

    /**
     * Blocks the caller until the GET finishes and stores the body as text. If anything throws,
     * the stack trace is printed and the HttpResponse is returned with only the fields set before
     * the failure.
     */
    public HttpResponse getSync(String url, Map<String, String> params) {

        // 构造 Request
        Request.Builder builder = new Request.Builder();
        builder.url(buildUrl(url, params)).get();
        Request request = builder.build();

        Response response = null;
        HttpResponse httpResponse = new HttpResponse();
        try {

            response = client.newCall(request).execute();

            httpResponse.setStatusCode(response.code());
            httpResponse.setMessage(response.message());
            // string() reads the whole body and closes it, so the body can be read only once.
            httpResponse.setBodyText(response.body().string());

        } catch (Exception e) {
            e.printStackTrace();
        }

        return httpResponse;
    }

    /**
     * Same as getSync, except the body is stored as raw bytes through setBytes instead of text.
     */
    public HttpResponse getSyncWithHeaders(String url, Map<String, String> params) {

        // 构造 Request
        Request.Builder builder = new Request.Builder();
        builder.url(buildUrl(url, params)).get();
        Request request = builder.build();

        Response response = null;
        HttpResponse httpResponse = new HttpResponse();
        try {

            response = client.newCall(request).execute();

            httpResponse.setStatusCode(response.code());
            httpResponse.setMessage(response.message());

            httpResponse.setBytes(response.body().bytes());

        } catch (Exception e) {
            e.printStackTrace();
        }

        return httpResponse;
    }

    /**
     * Posts the string synchronously with a media type produced by StringDecoder; the request and
     * its error handling come from executeSync.
     */
    public HttpResponse postSyncBody(String url, String content) {

        MediaType mediaType = MediaType.parse(StringDecoder.decode(new byte[]{},248));
        RequestBody body = RequestBody.create(mediaType,content);

        return executeSync(url, body);
    }

    /**
     * Posts raw bytes synchronously through executeSync, with a media type produced by
     * StringDecoder.
     */
    public HttpResponse postSyncBytes(String url, byte[] bytes) {

        MediaType media = MediaType.parse(StringDecoder.decode(new byte[]{},32) );
        RequestBody body = RequestBody.create(media, bytes);

        return executeSync(url, body);
    }

    /**
     * Cancels matching calls, queued ones first and then running ones, comparing the argument with
     * each request's tag through equals. Only requests built with an equal tag are affected, and a
     * null or empty argument does nothing.
     */
    public void cancelByTag(String tag) {
        // 取消某个 tag 的请求
        if (TextUtils.isEmpty(tag)) {
            return;
        }

        // Queued calls have not started yet. An async call cancelled here reaches its callback
        // through onFailure, so the caller sees defaultErrorCode.
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();

                // this.tag reads the static log tag, because the parameter named tag hides it.
                LogUtils.debug2(this.tag,  StringDecoder.decode(new byte[]{},243) + tag);
            }
        }

        for (Call call : client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();

                LogUtils.debug2(this.tag,  StringDecoder2.decode(new byte[]{},112) + tag);

            }
        }

    }

    /**
     * Same flow as postSyncBody, but with a different media type from StringDecoder.
     */
    public HttpResponse postString(String url, String content) {

        MediaType media = MediaType.parse(StringDecoder.decode(new byte[]{},22));
        RequestBody body = RequestBody.create(media, content);
        HttpResponse response = executeSync(url, body);

        return response;
    }

    /**
     * Passes null params, so buildUrl returns the URL unchanged; the body comes back as bytes.
     */
    public HttpResponse getSyncUrl(String url) {

        HttpResponse response = getSyncWithHeaders(url, null);

        return response;
    }

    /**
     * Like getSyncUrl, but the body comes back as text through getSync.
     */
    public HttpResponse getSyncNoParams(String url) {

        HttpResponse response = getSync(url, null);

        return response;
    }

    /**
     * A null map is replaced by an empty one, so the request still goes out as an empty form.
     */
    public HttpResponse postFormSync(String url, Map<String, String> params) {

        // 构造请求体
        if (params == null) {
            params = new HashMap<String,String>();
        }

        FormBody.Builder formBuilder = new FormBody.Builder();

        // 加入键值对
        Iterator<Map.Entry<String,String>> setIterator = params.entrySet().iterator();
        while (setIterator.hasNext()) {
            Map.Entry<String,String> entry = setIterator.next();
            String key   = entry.getKey();
            String value = entry.getValue();

            // 空的字段不予上传
            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                continue;
            }

            formBuilder.add(key, value);
        }

        // 上传
        HttpResponse response = executeSync(url, formBuilder.build());

        return response;
    }

    /**
     * Posts the string asynchronously; the tag lets cancelByTag find the call later.
     */
    public void postAsyncBody(String url, String content, final HttpClient.ResponseCallback callback, String tag) {

        MediaType mediaType = MediaType.parse(StringDecoder2.decode(new byte[]{},206));
        RequestBody body = RequestBody.create(mediaType,content);
        executeAsync( url, body, callback, tag);

    }

    public void postAsyncTyped(String url, String content, final HttpClient.ResponseCallback callback, String tag) {

        MediaType mediaType = MediaType.parse(StringDecoder.decode(new byte[]{},88));
        RequestBody body = RequestBody.create(mediaType,content);
        executeAsync( url, body, callback, tag);

    }

    /**
     * Asynchronous GET whose body reaches the callback as bytes; postAsync and executeAsync pass
     * text instead.
     */
    public void getAsync(String url, Map<String,String> params, final HttpClient.ResponseCallback responseCallback, String tag) {

        try {


            // 构造 Request
            Request.Builder builder = new Request.Builder();
            builder.url( buildUrl(url, params) ).tag(tag).get();
            Request request = builder.build();


            // One HttpResponse per call, filled by whichever callback runs. It is final so the
            // anonymous Callback can capture it.
            final HttpResponse response =new HttpResponse();

            // enqueue returns at once, and the callbacks run on OkHttp dispatcher threads, not on
            // the caller's thread.
            client.newCall(request).enqueue(new Callback() {


                @Override
                public void onFailure(Call call, IOException e) {


                    LogUtils.debug2(getTag(),  StringDecoder2.decode(new byte[]{},40) + e.toString() );

                    // With a null callback the request is still sent, and its result is thrown
                    // away.
                    if (responseCallback != null) {
                        response.setStatusCode(defaultErrorCode);
                        response.setMessage(e.getMessage());
                        responseCallback.onResponse(response);
                    }
                }

                @Override
                public void onResponse(Call call, Response res) throws IOException {

                    LogUtils.debug2(getTag(),  StringDecoder.decode(new byte[]{},92) + res.toString() );

                    if (responseCallback != null) {
                        response.setStatusCode(res.code());
                        response.setMessage(res.message());
                        // bytes() loads the whole body into memory before the callback runs.
                        response.setBytes(res.body().bytes());
                        responseCallback.onResponse(response);
                    }

                }
            });

        } catch (Exception e) {
            // Errors while building the request, such as a URL OkHttp cannot parse, are printed
            // here, and no callback runs.
            e.printStackTrace();
        }

    }

    /**
     * Unlike postFormSync, a null map is handled by skipping the loop. The URL is used as given,
     * without buildUrl.
     */
    public void postAsync(String url, Map<String,String> params, final HttpClient.ResponseCallback responseCallback, String tag) {

        try {


            // 构造表单，空的字段不予上传
            FormBody.Builder formBuilder = new FormBody.Builder();
            if (params != null) {
                for (Map.Entry<String,String> entry : params.entrySet()) {
                    if (!TextUtils.isEmpty(entry.getKey()) && !TextUtils.isEmpty(entry.getValue())) {
                        formBuilder.add(entry.getKey(), entry.getValue());
                    }
                }
            }

            // 构造 Request
            Request.Builder builder = new Request.Builder();
            // The tag is set on the request so that cancelByTag can match this call.
            builder.url(url).tag(tag).post(formBuilder.build());

            Request request = builder.build();


            final HttpResponse response =new HttpResponse();

            client.newCall(request).enqueue(new Callback() {


                @Override
                public void onFailure(Call call, IOException e) {


                    LogUtils.debug2(getTag(),  StringDecoder.decode(new byte[]{},4) + e.toString() );

                    if (responseCallback != null) {
                        response.setStatusCode(defaultErrorCode);
                        response.setMessage(e.getMessage());
                        responseCallback.onResponse(response);
                    }
                }

                @Override
                public void onResponse(Call call, Response res) throws IOException {

                    LogUtils.debug2(getTag(),  StringDecoder.decode(new byte[]{},18) + res.toString() );

                    if (responseCallback != null) {
                        response.setStatusCode(res.code());
                        response.setMessage(res.message());
                        response.setBodyText(res.body().string());
                        responseCallback.onResponse(response);
                    }

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Shared POST path for postAsyncBody and postAsyncTyped. It logs the URL and body, enqueues
     * the call and sends the body to the callback as text; if building the request throws, no
     * callback runs.
     */
    public final void executeAsync(String url, RequestBody body, final HttpClient.ResponseCallback responseCallback, String tag) {

        LogUtils.debug2(HttpClientManager.tag,  StringDecoder2.decode(new byte[]{},30) + url + StringDecoder2.decode(new byte[]{},215) + body.toString());

        try {

            // 构造 Request
            Request.Builder builder = new Request.Builder();
            builder.url(url).post(body).tag(tag);
            Request request = builder.build();

            final HttpResponse response =new HttpResponse();

            client.newCall(request).enqueue(new Callback() {


                @Override
                public void onFailure(Call call, IOException e) {


                    LogUtils.debug2(getTag(),  StringDecoder.decode(new byte[]{},5) + e.toString() );

                    if (responseCallback != null) {
                        response.setStatusCode(defaultErrorCode);
                        response.setMessage(e.getMessage());
                        responseCallback.onResponse(response);
                    }
                }

                @Override
                public void onResponse(Call call, Response res) throws IOException {

                    LogUtils.debug2(getTag(),  StringDecoder.decode(new byte[]{},12) + res.toString() );

                    if (responseCallback != null) {
                        response.setStatusCode(res.code());
                        response.setMessage(res.message());
                        response.setBodyText(res.body().string());
                        responseCallback.onResponse(response);
                    }

                }
            });

        } catch (Exception e) {

        }
    }

    /**
     * Appends every map entry as key and value joined by separators produced by StringDecoder2,
     * with no encoding of keys or values. A null or empty map returns the URL unchanged.
     */
    public final String buildUrl(String url, Map<String, String> params) {

        if (params == null) {
            return url;
        }

        StringBuilder sb = new StringBuilder(url);
        boolean hasSeparate = true;

        for (Map.Entry<String,String> entry : params.entrySet()) {

            // The flag starts true, so only the first entry is checked against the URL. If the URL
            // lacks the decoded marker, that entry gets one pair of separators and the flag is
            // cleared; every other entry uses the pair below.
            if (hasSeparate && !url.contains(StringDecoder2.decode(new byte[]{},106))) {
                hasSeparate = false;
                sb.append( StringDecoder2.decode(new byte[]{},30) ).append( entry.getKey() ).append( StringDecoder2.decode(new byte[]{},130) ).append( entry.getValue() );
                continue;
            }

            sb.append( StringDecoder2.decode(new byte[]{},98) ).append( entry.getKey() ).append( StringDecoder2.decode(new byte[]{},193) ).append( entry.getValue() );

        }

        return sb.toString();
    }

    /**
     * Common synchronous POST for postSyncBody, postSyncBytes, postString and postFormSync. On any
     * exception it logs the message and returns the partly filled HttpResponse instead of
     * throwing.
     */
    public final HttpResponse executeSync(String url, RequestBody body) {

        LogUtils.debug2(tag,  StringDecoder.decode(new byte[]{},83) + url + StringDecoder2.decode(new byte[]{},41) + body.toString());

        //  创建请求
        Request.Builder builder = new Request.Builder();
        builder.url(url).post(body);
        Request request = builder.build();


        Response response = null;
        HttpResponse httpResponse = new HttpResponse();
        try {

            response = client.newCall(request).execute();

            httpResponse.setStatusCode(response.code());
            httpResponse.setMessage(response.message());
            httpResponse.setBodyText(response.body().string());
        } catch (Exception e) {
            LogUtils.debug3(tag, e.getMessage());
        }

        return httpResponse;
    }

}
