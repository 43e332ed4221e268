package http.request.base;

import com.miui.zeus.mimo.sdk.server.http.HttpRequest;

/**
 * Single step performRequest uses to turn a built request into an HttpResult.
 */
public interface ResponseConverter {
    HttpResult fetch(HttpRequest request);
}
