/*
 * Frame that hosts one full-size WebView for HTML ads. The constructor builds the WebView with
 * JavaScript on, file access and password saving off, and a transparent background. loadHtml swaps
 * in a fresh JavaScript bridge bound to the current adListener and loads the markup. Detaching
 * from the window destroys the WebView and nulls it, so setTemplateUIControllerAdListener should
 * come before loadHtml, and loadHtml must not run after detachment.
 */
package app.template.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import support.shared.ads.core.lib.template.web.JsInterface;
import ad.mimo.template.TemplateAdView;

import text.codec.strings.decode.impl.StringDecoder;
import text.codec.strings.decode.impl.StringDecoder2;

public class HtmlAdView extends FrameLayout {
    public WebView webView;
    public TemplateAdView.UiListener adListener;
    /**
     * This client has no overrides, so default WebViewClient behaviour applies and page navigation
     * stays inside this WebView.
     */
    public WebViewClient webViewClient = new WebViewClient() {
    };

    public HtmlAdView(Context context) {
        this(context, null);
    }

    public HtmlAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HtmlAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWebView(context);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public final void initWebView(Context context) {
        // Using the application context keeps the WebView from referencing the hosting Activity.
        webView = new WebView(context.getApplicationContext());
        webView.setWebViewClient(webViewClient);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSavePassword(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.getSettings().setAllowFileAccess(false);
        webView.setBackgroundColor(Color.TRANSPARENT);
        FrameLayout.LayoutParams layoutParams =
                new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
        addView(webView, layoutParams);
    }

    public void loadHtml(String html) {
        // Null or empty markup is ignored, leaving the current page and bridge untouched.
        if (!TextUtils.isEmpty(html)) {
            // Three bridge names are cleared before one is added, so repeated loads do not leave
            // earlier bridge objects reachable from the page.
            webView.removeJavascriptInterface(StringDecoder2.decode(new byte[]{},
                    39));
            webView.removeJavascriptInterface(StringDecoder.decode(new byte[]{},
                    15));
            webView.removeJavascriptInterface(StringDecoder2.decode(new byte[]{},
                    150));
            // A new JsInterface is created per load and captures whatever adListener is set at
            // this moment, so later setter calls do not reach an already loaded page.
            JsInterface jsInterface = new JsInterface(adListener);
            webView.addJavascriptInterface(jsInterface, StringDecoder.decode(new byte[]{},
                    51));
            // Without a base URL, the markup loads with no origin to resolve relative links
            // against.
            webView.loadDataWithBaseURL(null, html, StringDecoder2.decode(new byte[]{},
                    227), StringDecoder.decode(new byte[]{},
                    15), null);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The WebView is detached from this frame before being stopped, paused, cleared and
        // destroyed, then nulled so it is never reused.
        removeAllViews();
        if (webView != null) {
            webView.stopLoading();
            webView.onPause();
            webView.clearHistory();
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }

    /**
     * Takes effect only for the next loadHtml call, because the bridge captures the listener when
     * it is created.
     */
    public void setTemplateUIControllerAdListener(TemplateAdView.UiListener adListener) {
        this.adListener = adListener;
    }
}
