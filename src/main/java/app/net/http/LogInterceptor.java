package app.net.http;

import app.common.text.codec.strings.StringDecoder;
import app.common.text.codec.strings.StringDecoder2;
import app.asset.crypto.LogUtils;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.IOException;

public class LogInterceptor implements Interceptor {
    public static String TAG = LogInterceptor.class.getSimpleName();

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {

        Request request = chain.request();
        LogUtils.debug3(TAG,  StringDecoder.decode(new byte[]{},237) + request.url());
        long t1 = System.currentTimeMillis();

        Response response = chain.proceed(chain.request());
        long t2 = System.currentTimeMillis();

        MediaType contentType = response.body().contentType();
        String content = response.body().string();

        LogUtils.debug3(TAG,  StringDecoder.decode(new byte[]{},109));
        LogUtils.debug3(TAG,  StringDecoder2.decode(new byte[]{},82));
        LogUtils.debug3(TAG,  StringDecoder2.decode(new byte[]{},242) + request.toString() );

        LogUtils.debug3(TAG,  StringDecoder2.decode(new byte[]{},113) + content);

        // 正文已被读取，重新包装后返回
        return response.newBuilder()
                .body(ResponseBody.create(contentType, content))
                .build();
    }
}
