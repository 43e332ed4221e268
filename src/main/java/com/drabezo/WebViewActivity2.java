/*
 * Hosts a web page in a full-screen WebView and keeps a splash image over it until the page is
 * ready. onCreate sets up the WebView, its chrome client, page client, download listener and
 * JavaScript bridge, loads the URL passed in the launching intent, and starts a handler that polls
 * a page script. The page is revealed either when that poll returns the expected string or when
 * the page calls the bridge's startGame. Back presses, the bridge's exitGame and main-frame load
 * errors each put a non-cancelable dialog into the shared dialog field, while SdkBridge supplies
 * exit, more-games and application-exit actions.
 */
package com.drabezo;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.yh.qhdj.mi.R;

import app.common.util.strings.decoder.StringDecoder;
import app.common.util.strings.decoder.StringDecoder2;
import app.sdk.bridge.SdkBridge;
import app.media.model.CardItem;
import app.download.worker.DownloadManager2;
import app.asset.crypto.LogUtils;

import java.math.BigDecimal;

public class WebViewActivity2 extends Activity {
    public WebView webView;
    /**
     * Holds whichever dialog was created last by a back press, exitGame or a load error; each of
     * those replaces the reference, and button handlers dismiss whatever is stored when they are
     * clicked.
     */
    public AlertDialog dialog = null;
    /**
     * Kept so that the retry button in the error dialogs reloads the same address that onCreate
     * read from the intent.
     */
    public String url = "";
    public ImageView splashImage;

    /**
     * Posting through the WebView runs the visibility change on the UI thread, which matters
     * because JsBridge.startGame calls this from the WebView's JavaScript thread.
     */
    public void showWebView() {
        if (webView != null) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.setVisibility(View.VISIBLE);
                    // Hiding the splash relies on onCreate having already assigned splashImage;
                    // the null check above covers only webView.
                    splashImage.setVisibility(View.GONE);
                }
            });
        }
    }


    // Polls the page script until it returns the expected value, then shows the WebView.
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler(){
        // Message 1 is the only message this handler reacts to; each one runs a single readiness
        // check against the page.
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // Clearing pending copies first leaves at most one poll queued, even if several
                // sends of message 1 overlap.
                handler.removeMessages(1);
                String jsCode = StringDecoder.decode(new byte[]{}, 172);
                // evaluateJavascript hands back the script's result as a JSON-encoded string on
                // the UI thread, so the comparison below is against that encoded form.
                webView.evaluateJavascript(jsCode, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {
                        LogUtils.debug3(StringDecoder.decode(new byte[]{}, 77), StringDecoder2.decode(new byte[]{}, 69) + s);
                        // On a match the page is shown and polling stops; otherwise another check
                        // is queued after 300 ms, so polling continues every 300 ms for as long as
                        // the result differs.
                        if (s.equals(StringDecoder2.decode(new byte[]{}, 0))) {
                            showWebView();
                            handler.removeMessages(1);

                        }else {
                            handler.sendEmptyMessageDelayed(1 , 300);
                        }
                    }
                });
            }
        };
    };

    /**
     * Converting through Double.toString gives BigDecimal the short decimal form instead of the
     * full binary expansion, then the quotient is rounded half-up to scale decimal places. For
     * example, divide(1080, 1920, 1) gives 0.5625, which rounds to 0.6. A zero v2 makes
     * BigDecimal.divide throw ArithmeticException.
     */
    public double divide(double v1, double v2, int scale) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * super is never called here, so back never finishes the activity directly. It opens either
     * the SDK's exit screen or a confirm dialog whose positive button exits the application.
     */
    public void onBackPressed() {
        if (SdkBridge.getInstance().isSupportExit()) {
            SdkBridge.getInstance().openExitGame();
        } else {
            dialog = new AlertDialog.Builder(this)
                    .setTitle(StringDecoder.decode(new byte[]{}, 121))
                    .setMessage(StringDecoder.decode(new byte[]{}, 148))
                    .setIcon(R.drawable.kdn)
                    .setPositiveButton(StringDecoder2.decode(new byte[]{}, 173), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface param1DialogInterface, int param1Int) {
                            SdkBridge.getInstance().applicationExit();
                        }
                    }).setNegativeButton(StringDecoder2.decode(new byte[]{}, 22), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface param1DialogInterface, int param1Int) {
                            dialog.dismiss();
                        }
                    }).create();
            // With both outside touches and cancel disabled, only the two buttons can close the
            // dialog.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        // The layout must contain the WebView and splash image whose ids are looked up next; the
        // splash starts visible and stays up until showWebView hides it.
        setContentView(R.layout.cby);
        this.webView = findViewById(R.id.h8q);
        this.splashImage = findViewById(R.id.fzb);
        splashImage.setVisibility(View.VISIBLE);
        WebSettings webSettings = this.webView.getSettings();

        // JavaScript must be enabled for both the readiness poll and the JsBridge calls. The
        // remaining settings allow DOM storage, file and content access, and scale the page to the
        // screen width.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDisplayZoomControls(false);
        if (Build.VERSION.SDK_INT >= 21) {
            // Mixed-content mode exists only from API 21, so the setting is guarded.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        if (Build.VERSION.SDK_INT >= 26) {
            // setSafeBrowsingEnabled was added in API 26.
            webSettings.setSafeBrowsingEnabled(true);
        }
        this.webView.setWebViewClient(new WebViewClientImpl());
        this.webView.setWebChromeClient(new WebChromeClientImpl());
        this.webView.setDownloadListener(new DownloadHandler());

        // Only the @JavascriptInterface methods of JsBridge (startGame, exitGame, moreGame) become
        // callable from page script under the name returned by StringDecoder.
        this.webView.addJavascriptInterface(new JsBridge(), StringDecoder.decode(new byte[]{}, 168));

        // The URL comes from an intent extra; it is stored in this.url before loading so the error
        // dialogs can reload it.
        String url = getIntent().getStringExtra(StringDecoder2.decode(new byte[]{}, 106));
        this.url = url;
        LogUtils.debug(StringDecoder.decode(new byte[]{}, 197), StringDecoder.decode(new byte[]{}, 26) + url);
        this.webView.loadUrl(url);

        // The first readiness check runs 1 s after loading starts; later checks are rescheduled by
        // the handler itself.
        handler.sendEmptyMessageDelayed(1 , 1000);

        if(Build.VERSION.SDK_INT >= 28){
            // Allow drawing into the display cutout on elongated screens
            int width = getResources().getDisplayMetrics().widthPixels;
            int height = getResources().getDisplayMetrics().heightPixels;
            // The ratio is short side over long side, rounded to one decimal. A 1080x2340 screen
            // gives 0.46, rounded to 0.5, which is below 0.8, so content is laid into the
            // short-edge cutout. A 1536x2048 screen gives 0.75, which rounds to 0.8 and is not
            // below 0.8, so the window is left as is.
            double ratio = (width < height) ? divide(width, height, 1) : divide(height, width, 1);
            if (ratio < 0.8D) {
                WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                getWindow().setAttributes(layoutParams);
            }
        }else{
            // Before API 28 there is no cutout mode, so the window is made fullscreen with the
            // flag instead.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // Immersive-sticky hides the status and navigation bars; a swipe brings them back only
        // briefly, and the layout flags keep the content from resizing when that happens.
        if (Build.VERSION.SDK_INT >= 19)
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * Replaces page alerts with native dialogs and logs progress, titles and file-chooser
     * requests.
     */
    public class WebChromeClientImpl extends WebChromeClient {

        /**
         * Title and button text are chosen by comparing the locale's language code with one
         * string, with a second set used for any other language. The JsResult is confirmed right
         * after the dialog is shown, so the page script continues without waiting for the user to
         * press the button.
         */
        @Override

        public boolean onJsAlert(WebView view, String url, String message, android.webkit.JsResult result) {

            Log.d(StringDecoder.decode(new byte[]{}, 51), StringDecoder.decode(new byte[]{}, 185) + message);
            AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
            String optionStr = StringDecoder.decode(new byte[]{}, 221);
            String titleStr = StringDecoder.decode(new byte[]{}, 25);
            if (!getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 209))) {
                optionStr = StringDecoder.decode(new byte[]{}, 242);
                titleStr = StringDecoder2.decode(new byte[]{}, 120);
            }
            builder.setTitle(titleStr).setMessage(message).setPositiveButton(optionStr, null);

            builder.setOnKeyListener(new Dialog.OnKeyListener() {

                // Returning true consumes every key, back included, so the alert can close only
                // through its button.
                public boolean onKey(DialogInterface paramDialogInterface, int param1Int, KeyEvent param1KeyEvent) {
                    Log.v(StringDecoder.decode(new byte[]{}, 196), StringDecoder.decode(new byte[]{}, 175) + param1Int + StringDecoder2.decode(new byte[]{}, 28) + param1KeyEvent);
                    return true;
                }
            });
            builder.setCancelable(false);
            builder.create().show();
            result.confirm();
            return true;

        }

        @Override

        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            Log.d(StringDecoder.decode(new byte[]{}, 110), StringDecoder.decode(new byte[]{}, 44) + newProgress);
        }

        @Override

        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            Log.d(StringDecoder2.decode(new byte[]{}, 213), StringDecoder.decode(new byte[]{}, 250) + title);
        }

        /**
         * Returning true claims the file-chooser request; filePathCallback is not called here.
         */
        @Override

        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            Log.d(StringDecoder2.decode(new byte[]{}, 162), StringDecoder.decode(new byte[]{}, 2));
            return true;
        }

    }

    /**
     * Logs page events, blocks in-page navigation and turns main-frame load failures into a
     * retry-or-exit dialog.
     */
    public class WebViewClientImpl extends WebViewClient {

        @Override

        public void onPageFinished(WebView view, String url) {

            Log.d(StringDecoder2.decode(new byte[]{}, 196), StringDecoder2.decode(new byte[]{}, 85));

        }

        @Override

        public void onPageStarted(WebView view, String url, Bitmap favicon) {

            super.onPageStarted(view, url, favicon);
            Log.d(StringDecoder2.decode(new byte[]{}, 232), StringDecoder2.decode(new byte[]{}, 46));

        }

        /**
         * Errors on subresources such as images or scripts are ignored; only a main-frame failure
         * brings up the dialog. This overload is delivered from API 23 onward.
         */
        @TargetApi(23)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            if (!request.isForMainFrame()) {
                return;
            }
            Log.d(StringDecoder2.decode(new byte[]{}, 19), StringDecoder.decode(new byte[]{}, 32) + error);

            AlertDialog dialog = new AlertDialog.Builder(WebViewActivity2.this).setTitle(
                    StringDecoder.decode(new byte[]{}, 138)).setMessage(
                    StringDecoder.decode(new byte[]{}, 80)
            ).setIcon(R.drawable.kdn).setPositiveButton(StringDecoder2.decode(new byte[]{},126),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Retry reloads the saved URL and dismisses the activity's shared
                            // dialog; the dialog parameter of this listener shadows that field and
                            // is not used.
                            webView.loadUrl(WebViewActivity2.this.url);
                            WebViewActivity2.this.dialog.dismiss();
                        }
                    }).setNegativeButton(StringDecoder2.decode(new byte[]{}, 222),new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    SdkBridge.getInstance().applicationExit();
                }
            }).create();

            // The new dialog is stored in the activity field so that the retry button above can
            // dismiss it.
            WebViewActivity2.this.dialog = dialog;
            WebViewActivity2.this.dialog.setCanceledOnTouchOutside(false);
            WebViewActivity2.this.dialog.setCancelable(false);
            WebViewActivity2.this.dialog.show();
        }

        /**
         * Returning true cancels every link navigation the page starts. From API 24 the default
         * request-based overload forwards to this one, so the same applies there. Loads started
         * with loadUrl from native code do not pass through this check.
         */
        @Override

        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            Log.d(StringDecoder.decode(new byte[]{}, 185), StringDecoder.decode(new byte[]{}, 74));
            return true;

        }

        /**
         * The request-based overload above does not call super, so this older callback is reached
         * only on platforms that deliver it directly. It shows the same kind of retry-or-exit
         * dialog, without the main-frame filter.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

            Log.d(StringDecoder2.decode(new byte[]{}, 176), StringDecoder2.decode(new byte[]{}, 24) + description);
            AlertDialog dialog = new AlertDialog.Builder(WebViewActivity2.this).setTitle(
                    StringDecoder.decode(new byte[]{}, 118)).setMessage(
                    StringDecoder.decode(new byte[]{}, 187)
            ).setIcon(R.drawable.kdn).setPositiveButton(StringDecoder.decode(new byte[]{},111),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            webView.loadUrl(WebViewActivity2.this.url);
                            WebViewActivity2.this.dialog.dismiss();
                        }
                    }).setNegativeButton(StringDecoder.decode(new byte[]{},194),new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    SdkBridge.getInstance().applicationExit();
                }
            }).create();
            // As in the other overload, storing the dialog lets the retry button dismiss it.
            WebViewActivity2.this.dialog = dialog;
            WebViewActivity2.this.dialog.setCanceledOnTouchOutside(false);
            WebViewActivity2.this.dialog.setCancelable(false);
            WebViewActivity2.this.dialog.show();

        }

    }

    /**
     * Methods here are called by page script on the WebView's JavaScript thread rather than the UI
     * thread. That is why startGame goes through showWebView's post and exitGame builds its dialog
     * inside runOnUiThread.
     */
    public final class JsBridge {
        @JavascriptInterface
        public void startGame() {
            LogUtils.debug(StringDecoder.decode(new byte[]{}, 175), StringDecoder2.decode(new byte[]{}, 108));
            // Lets the page reveal itself directly, independent of the handler's polling; the
            // polling itself is not stopped here.
            showWebView();
        }

        @JavascriptInterface
        public void exitGame() {
            LogUtils.debug(StringDecoder.decode(new byte[]{}, 203), StringDecoder2.decode(new byte[]{}, 61));
            // When the SDK offers its own exit screen, it is opened straight from the bridge
            // thread; otherwise a confirm dialog is built on the UI thread.
            if (SdkBridge.getInstance().isSupportExit()) {
                SdkBridge.getInstance().openExitGame();
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog = new AlertDialog.Builder(WebViewActivity2.this)
                                .setTitle(StringDecoder.decode(new byte[]{}, 54))
                                .setMessage(StringDecoder.decode(new byte[]{}, 126))
                                .setIcon(R.drawable.kdn)
                                .setPositiveButton(StringDecoder.decode(new byte[]{}, 133), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface param1DialogInterface, int param1Int) {
                                        SdkBridge.getInstance().applicationExit();
                                    }
                                }).setNegativeButton(StringDecoder2.decode(new byte[]{}, 173), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface param1DialogInterface, int param1Int) {
                                        dialog.dismiss();
                                    }
                                }).create();
                        // As with back presses, only the buttons can close this dialog.
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);
                        dialog.show();
                    }
                });
            }
        }

        @JavascriptInterface
        public void moreGame() {
            LogUtils.debug(StringDecoder2.decode(new byte[]{}, 234), StringDecoder2.decode(new byte[]{}, 41));
            // Delegates to the SDK without any local state or thread switch.
            SdkBridge.getInstance().openMoreGame();
        }
    }

    /**
     * Asks for confirmation before handing a WebView download to DownloadManager2, keeping at most
     * one confirm dialog open at a time.
     */
    public class DownloadHandler implements DownloadListener {
        /**
         * Overwritten on every download request, so if a second request arrives while the dialog
         * is open, confirming downloads the latest URL.
         */
        public String downloadUrl;
        /**
         * Non-null only while a confirm dialog is open; the positive, negative and cancel paths
         * each reset it so the next request builds a new dialog.
         */
        public Dialog dialog;

        public DownloadHandler() {}

        /**
         * Fills a CardItem with fixed numbers, a locale-dependent string in url and the download
         * address in description. The task is created from that address, keyed by the
         * locale-dependent string, and tagged with a prefix plus the current time in milliseconds.
         */
        public final void startDownloadTask(String url) {
            CardItem cardItem = new CardItem();
            cardItem.height = 0;
            cardItem.rank = 0;
            cardItem.sortOrder = 1;
            cardItem.url = getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 124)) ? StringDecoder.decode(new byte[]{}, 138) : StringDecoder2.decode(new byte[]{}, 83);
            cardItem.description = url;
            cardItem.version = 0;
            DownloadManager2 downloadManager = DownloadManager2.getInstance(WebViewActivity2.this);
            DownloadManager2.TaskInfo taskInfo = new DownloadManager2.TaskInfo(cardItem.description);
            taskInfo.setKey(cardItem.url)
                    .setExtraData(StringDecoder.decode(new byte[]{}, 38) + System.currentTimeMillis());
            downloadManager.addTask(taskInfo);
        }

        public final void showConfirmDialog(String url) {
            this.downloadUrl = url;
            // If a dialog is already open, only downloadUrl changes, and the open dialog will act
            // on the new address.
            if (dialog == null) {
                String title = StringDecoder.decode(new byte[]{}, 16);
                String message = StringDecoder2.decode(new byte[]{}, 135);
                String positiveButtonText = StringDecoder.decode(new byte[]{}, 253);
                String negativeButtonText = StringDecoder2.decode(new byte[]{}, 1);

                // Same locale pattern as onJsAlert: one language code selects the first set of
                // texts, and any other language selects the second.
                if (!getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 209))) {
                    title = StringDecoder.decode(new byte[]{}, 240);
                    message = StringDecoder.decode(new byte[]{}, 123);
                    positiveButtonText = StringDecoder2.decode(new byte[]{}, 92);
                    negativeButtonText = StringDecoder.decode(new byte[]{}, 62);
                }
                dialog = new AlertDialog.Builder(WebViewActivity2.this)
                        .setTitle(title)
                        .setMessage(message)
                        .setPositiveButton(positiveButtonText, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                startDownloadTask(downloadUrl);
                                // Resetting after queueing the task lets a later download request
                                // build a fresh dialog.
                                DownloadHandler.this.dialog = null;
                            }
                        })
                        .setNegativeButton(negativeButtonText, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                DownloadHandler.this.dialog = null;
                            }
                        })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                DownloadHandler.this.dialog = null;
                            }
                        })
                        .show();
                // Set after show() because the builder has no outside-touch option; back can still
                // cancel the dialog, which is handled by the cancel listener.
                dialog.setCanceledOnTouchOutside(false);
            }
        }

        /**
         * Only the URL is used; user agent, content disposition, MIME type and length are ignored.
         */
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            showConfirmDialog(url);
        }
    }
}
