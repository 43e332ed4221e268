/*
 * Provides a WebChromeClient whose alert override passes every alert straight to the default
 * WebChromeClient handling.
 */
package app.web.client;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class ChromeClient extends WebChromeClient {

    public ChromeClient(){
        super();
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return super.onJsAlert(view, url, message, result);
    }
}
