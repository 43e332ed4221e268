/*
 * Shows a web page in a WebView and passes the page's verdict to AdResultDispatcher. onCreate
 * binds the view, reads the URL from the launching Intent and then calls setupWebView, so the view
 * and URL are set before configuration uses them. The page reports through
 * JsBridge.showDescription, which sets keepAlive and notifies the dispatcher. onPause reports
 * false unless a positive result arrived first, so leaving early counts as a failure.
 */
package com.selnobex;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.yh.qhdj.mi.R;

import app.sdk.bridge.AdResultDispatcher;
import app.asset.crypto.LogUtils;
import app.strings.crypt.codec.runtime.ByteStringDecoder;
import app.strings.crypt.codec.runtime.StringDecoder;

public class WebPageActivity extends AppCompatActivity {
    // Set when the page reports a positive result; a pause then leaves the result alone.
    public  boolean keepAlive;
    public  String tag;
    public  String url;
    public  WebView webView;

    // Exposed to the loaded page; the page reports its result through showDescription.
    public final class JsBridge {
        public JsBridge() {
        }

        @JavascriptInterface
        public void showDescription(String result) {
            // WebView calls JavaScript-interface methods on its own background thread, not the UI
            // thread. The log line joins two decoded labels with the URL and the raw result.
            LogUtils.debug2(WebPageActivity.this.tag, ByteStringDecoder.decode(new byte[]{}, 46) + WebPageActivity.this.url + StringDecoder.decode(new byte[]{}, 41) + result);
            // Only an exact match with this decoded constant counts as success; any other string,
            // including an empty one, takes the false branch. A null result would throw here
            // before anything is reported.
            if (result.equals(ByteStringDecoder.decode(new byte[]{}, 97))) {
                WebPageActivity.this.keepAlive = true;
                AdResultDispatcher.getInstance().notifyResult(true);
                return;
            }
            // Clearing the flag means a later pause also reports false, so a negative page result
            // is sent twice.
            WebPageActivity.this.keepAlive = false;
            AdResultDispatcher.getInstance().notifyResult(false);
        }
    }

    public WebPageActivity() {
        this.tag = StringDecoder.decode(new byte[]{}, 184);
        this.keepAlive = false;
    }

    @SuppressLint({"SetJavaScriptEnabled"})
    public final void setupWebView() {
        // Calls through `settings` and through getSettings() here change the same settings of this
        // one view.
        WebSettings settings = this.webView.getSettings();
        settings.setAllowContentAccess(true);
        settings.setAllowFileAccess(true);
        settings.setAllowFileAccessFromFileURLs(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDisplayZoomControls(false);
        this.webView.getSettings().setJavaScriptEnabled(true);
        // The page reaches JsBridge through this decoded object name, so the page script must use
        // the same name.
        this.webView.addJavascriptInterface(new JsBridge(), StringDecoder.decode(new byte[]{}, 236));
        this.webView.getSettings().setDomStorageEnabled(true);
        this.webView.requestFocus();
        this.webView.getSettings().setUseWideViewPort(true);
        this.webView.getSettings().setLoadWithOverviewMode(true);
        // Mixed content mode exists only from API 21, and Safe Browsing only from API 26, hence
        // the version checks.
        if (Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        if (Build.VERSION.SDK_INT >= 26) {
            settings.setSafeBrowsingEnabled(true);
        }
        // A null URL means the Intent carried no extra under the decoded key. The toast text is
        // chosen by the device language.
        if (this.url != null) {
            this.webView.loadUrl(this.url);
        } else if (getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase(ByteStringDecoder.decode(new byte[]{}, 204))) {
            // No URL was passed: show a localized message and close.
            Toast.makeText(this, ByteStringDecoder.decode(new byte[]{}, 182), Toast.LENGTH_SHORT).show();
            // finish() does not return early; the client below is still attached to the view.
            finish();
        } else {
            Toast.makeText(this, ByteStringDecoder.decode(new byte[]{}, 201), Toast.LENGTH_SHORT).show();
            finish();
        }
        this.webView.setWebViewClient(new WebViewClient() {
            @Override 
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                super.onReceivedError(webView, errorCode, description, failingUrl);
            }

            @Override 
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Every navigation is loaded in this same view. Returning true stops the system
                // from handing the URL to another app.
                webView.loadUrl(url);
                return true;
            }

            @Override 
            public void onPageFinished(WebView webView, String url) {
                // After each page load finishes, a further decoded string is loaded into the view.
                webView.loadUrl(ByteStringDecoder.decode(new byte[]{}, 255));
                super.onPageFinished(webView, url);
            }

            @Override 
            public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
                return super.shouldInterceptRequest(webView, webResourceRequest);
            }

            @Override 
            public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                super.onPageStarted(webView, url, favicon);
            }
        });
    }

    public final void bindViews() {
        this.webView = findViewById(R.id.web_view);
    }

    @Override 
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_web_page);
        bindViews();
        this.url = getIntent().getStringExtra(ByteStringDecoder.decode(new byte[]{}, 46));
        setupWebView();
        // Resets the flag after setup, so a pause is treated as a failure until the page reports a
        // success.
        this.keepAlive = false;
    }

    @Override 
    public void onPause() {
        super.onPause();
        // super.onPause runs first. The dispatcher is called only when no success was recorded.
        if (!this.keepAlive) {
            AdResultDispatcher.getInstance().notifyResult(false);
        }
    }
}
