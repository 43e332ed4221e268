/*
 * Logs each request's URL before passing it down the OkHttp chain. After the response returns, it
 * logs the request and up to 64 KB of the response body, then returns the response unchanged.
 */
package app.net.http;

import app.common.text.codec.strings.StringDecoder;
import app.common.text.codec.strings.StringDecoder2;
import app.asset.crypto.LogUtils;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

public class LogInterceptor implements Interceptor {
    public static String TAG = LogInterceptor.class.getSimpleName();

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {

        Request request = chain.request();
        LogUtils.debug3(TAG,  StringDecoder.decode(new byte[]{},237) + request.url());
        long t1 = System.currentTimeMillis();

        // An IOException from the rest of the chain passes straight through, so nothing after this
        // line is logged for a failed call.
        Response response = chain.proceed(chain.request());
        long t2 = System.currentTimeMillis();

        // peekBody copies at most 64 * 1024 = 65536 bytes without consuming the real body, so
        // later code can still read it. Longer bodies are cut off in the log.
        String content = response.peekBody(64 * 1024).string();

        LogUtils.debug3(TAG,  StringDecoder.decode(new byte[]{},109));
        LogUtils.debug3(TAG,  StringDecoder2.decode(new byte[]{},82));
        LogUtils.debug3(TAG,  StringDecoder2.decode(new byte[]{},242) + request.toString() );

        LogUtils.debug3(TAG,  StringDecoder2.decode(new byte[]{},113) + content);

        // 只读取了正文副本，原响应原样返回
        return response;
    }
}
