/*
 * Hosts a WebView that loads a URL taken from the launching intent, shows a loading view and a
 * retry panel, and reports outcomes back to the caller as activity results. onCreate configures
 * the settings, reads the intent extras and wires up PageClient, ChromeClient, DownloadHandler and
 * JsBridge. Those callbacks share the activity fields loadingView, errorLayout, errorState and
 * fileCallback. Page scripts can set result code 2 or 3 with extra data, or close the screen.
 * File-chooser requests store the WebView callback and open a system chooser with request code
 * 36865, and onActivityResult answers that callback and clears it.
 */
package com.braratra;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yh.qhdj.mi.R;

import sdk.core.util.text.ByteStringDecoder.StringDecoder;
import sdk.core.util.text.ByteStringDecoder.StringDecoder2;
import app.asset.crypto.LogUtils;
import app.download.worker.DownloadManager2;
import app.media.model.CardItem;

import java.math.BigDecimal;

public class WebViewActivity2 extends Activity {
    /**
     * Result code set by JsBridge.jumpTo together with the requested URL. It differs from
     * RESULT_OK (-1) and from the reward code 2.
     */
    public static final int RESULT_JUMP = 3;
   
    /**
     * Result code set both by giveReward from page script and by the freeget button.
     */
    public static final int RESULT_OK_REWARD = 2;

    public WebView webView;
    public View loadingView = null;
    /**
     * Pending callback from onShowFileChooser. It is answered at most once in onActivityResult and
     * then nulled.
     */
    public ValueCallback<Uri[]> fileCallback; 
    public RelativeLayout errorLayout;
    public TextView retryButton;
    /**
     * Last load progress reported by ChromeClient, from 0 to 100.
     */
    public int pageProgress;
    /**
     * Set to 1 after a main-frame load error and back to 0 by the retry button. onPageFinished
     * re-shows the error panel while this is 1, because the replacement page loaded after an error
     * fires onPageStarted, which hides the panel.
     */
    public int errorState = 0; 

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(StringDecoder2.decode(new byte[] {}, 215), StringDecoder2.decode(new byte[] {}, 12) + requestCode + StringDecoder.decode(new byte[] {}, 254));
        // Only a result for request 36865 with a pending callback reaches the page. A cancel
        // delivers null so the WebView can start a later chooser. Any other result code returns
        // without clearing fileCallback.
        if (resultCode == RESULT_OK) {
            if (requestCode != 36865 || fileCallback == null) {
                return;
            }
            // Handle the file selection result
            Uri result = data == null ? null : data.getData();
            fileCallback.onReceiveValue(new Uri[]{result});
        } else if (resultCode== RESULT_CANCELED && fileCallback != null) {
            fileCallback.onReceiveValue(null);
        } else {
            return;
        }
        fileCallback = null;
    }

    
   @Override
   public void onBackPressed() {
       // Calls finish() directly. The close button, the back key and JsBridge.goback all end here,
       // so WebView history is never walked back.
       finish();
   }

   public void onCloseButtonClick(View v) {
       onBackPressed();
   }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getPackageName();
        setContentView(R.layout.zx0);
        loadingView = findViewById(R.id.evx);
        errorLayout = findViewById(R.id.yr8);
        retryButton = findViewById(R.id.ud2);
        errorLayout.setVisibility(View.GONE); 
       TextView tv = findViewById(R.id.o6t);
       if (tv!=null) {
           String language = getResources().getConfiguration().locale.getLanguage();
           // The label text is replaced whenever the device language differs from the decoded
           // language code.
           if (language.equalsIgnoreCase(StringDecoder.decode(new byte[] {}, 0)) == false) {
                tv.setText(StringDecoder2.decode(new byte[] {}, 222));
            }
       }
        webView = findViewById(R.id.tbd);
       WebSettings ws = webView.getSettings();
       ws.setJavaScriptEnabled(true);
        ws.setDomStorageEnabled(true);
        ws.setAllowContentAccess(true);
        ws.setAllowFileAccess(true);
        ws.setAllowFileAccessFromFileURLs(true);
        ws.setUseWideViewPort(true);
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        ws.setJavaScriptCanOpenWindowsAutomatically(true);
        ws.setLoadWithOverviewMode(true);
        ws.setDisplayZoomControls(false);
        // setMixedContentMode exists only from API 21, hence the version guard.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            ws.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
       // setSafeBrowsingEnabled exists only from API 26.
       if (android.os.Build.VERSION.SDK_INT >= 26) {
           ws.setSafeBrowsingEnabled(true);
       }

        Intent intent = getIntent();
        String url = intent.getStringExtra(StringDecoder.decode(new byte[] {}, 219));
        String hideClose = intent.getStringExtra(StringDecoder.decode(new byte[] {}, 131));
        String winId = intent.getStringExtra(StringDecoder2.decode(new byte[] {}, 78));

        // Built-in zoom controls are enabled only when winId equals one of the two decoded values.
        if (!TextUtils.isEmpty(winId) && (winId.equals(StringDecoder.decode(new byte[] {}, 141))
                || winId.equals(StringDecoder2.decode(new byte[] {}, 248)))) {
           ws.setBuiltInZoomControls(true);
        } else {
           ws.setBuiltInZoomControls(false);
        }

        switch(getResources().getConfiguration().orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                    if (!TextUtils.isEmpty(winId) && winId.equals(StringDecoder.decode(new byte[] {}, 16))) {
                    // Text zoom scales with the screen width relative to an 860 px page, in
                    // portrait only. For example, 1080 / 860 = 1.2558, which rounds to 1.26, and
                    // 1.26 * 250 gives a text zoom of 315 percent.
                    float screenWidth = getResources().getDisplayMetrics().widthPixels;
                    float pageWidth = 860.0f;
                    BigDecimal  ratio   =   new   BigDecimal(screenWidth/pageWidth);
                    double   roundedRatio   =   ratio.setScale(2,   BigDecimal.ROUND_HALF_UP).doubleValue();
                    ws.setTextZoom((int)(roundedRatio * 250.0));
                }
                break;
        }

        // finish() does not leave onCreate, so the setup below still runs on an activity that is
        // already finishing.
        if (url != null) {
            webView.loadUrl(url);
        } else {
            Toast.makeText(this, getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase (StringDecoder.decode(new byte[] {}, 250)) ? StringDecoder2.decode(new byte[] {}, 60) : StringDecoder.decode(new byte[] {}, 225), Toast.LENGTH_SHORT).show();
            finish();
        }

              LogUtils.log(StringDecoder.decode(new byte[] {}, 187), StringDecoder.decode(new byte[] {}, 53)+url); 
                   // The retry handler reuses the url captured from the intent. It resets
                   // errorState before reloading so that onPageFinished does not bring the panel
                   // back.
                   retryButton.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   ObjectAnimator.ofFloat(v, View.ALPHA, 0, 1).setDuration(300).start();
                   if (webView != null) {
                       errorLayout.setVisibility(View.GONE);
                       if (!TextUtils.isEmpty(url) ) {
                           if (loadingView != null)
                               loadingView.setVisibility(View.VISIBLE);
                            errorState = 0;
                            webView.loadUrl(url); 
                        }
                 } 
               }
           });

        webView.setWebViewClient(new PageClient());
        webView.setWebChromeClient(new ChromeClient()); 
        webView.setDownloadListener(new DownloadHandler()); 
        // Exposes JsBridge methods to page script under the decoded name. Only the
        // @JavascriptInterface methods are callable from the page.
        webView.addJavascriptInterface(new JsBridge(), StringDecoder.decode(new byte[] {}, 240));
        if (winId != null)
        {
            TextView titleTextView = findViewById(R.id.v4o);
            titleTextView.setText(winId);
        }
        // When the hide-close extra is present, the close button is removed and the WebView is
        // stretched to fill the space below view jsj with no margins.
        if (hideClose != null)
        {
            ImageButton closeButton = findViewById(R.id.mfx);
            if (closeButton != null) {
               ViewGroup parent = (ViewGroup) closeButton.getParent();
                if (parent != null) {
                   parent.removeView(closeButton);
                }
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                params.addRule(RelativeLayout.BELOW, R.id.jsj);
                params.setMargins(0, 0, 0, 0);
                webView.setLayoutParams(params); 
            }
        }
     }

    /**
     * Returns the reward result code with no data intent.
     */
    public void onFreegetButtonClick(View v)
    {
        setResult(RESULT_OK_REWARD);
        finish();
    }

    public final class JsBridge
    {
        @JavascriptInterface
        public void giveReward(String param)
        {
            Intent data = new Intent();
            // setResult does not close the activity; the caller sees the last result set only once
            // the activity finishes. Later calls overwrite earlier ones.
            data.putExtra(StringDecoder.decode(new byte[] {}, 95), param);
            setResult(RESULT_OK_REWARD, data);
        }

        @JavascriptInterface
        public void jumpTo(String url)
        {
            Intent data = new Intent();
            data.putExtra(StringDecoder.decode(new byte[] {}, 131), url);
            // The extra key here comes from the same decode call as the hide-close key read in
            // onCreate.
            setResult(RESULT_JUMP, data);
        }

        @JavascriptInterface
        public void goback()
        {
            onBackPressed();
        }
    }



    public class DownloadHandler implements DownloadListener {

        public Dialog downloadDialog = null;
        public String mUrl = null;

        /**
         * Builds a CardItem that carries the link in description and a locale-chosen decoded value
         * in url. That value then becomes the key of a DownloadManager2 task.
         */
        public final void enqueueDownload(String link)
        {
            CardItem adInfo=new CardItem();

            adInfo.height=0;
            adInfo.rank=0;
            adInfo.sortOrder=1;
            adInfo.url = getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase (StringDecoder2.decode(new byte[] {}, 214)) ? StringDecoder2.decode(new byte[] {}, 83) : StringDecoder2.decode(new byte[] {}, 204);
            adInfo.description = link;
            adInfo.version=0;

            DownloadManager2 taskManager= DownloadManager2.getInstance(WebViewActivity2.this);
            DownloadManager2.TaskInfo taskInfo=new DownloadManager2.TaskInfo(adInfo.description);

            // The current time in milliseconds is appended to the extra data, so separate enqueues
            // of the same link carry different extra data.
            taskInfo.setKey(adInfo.url).setExtraData(StringDecoder2.decode(new byte[] {}, 65)+System.currentTimeMillis());

            taskManager.addTask(taskInfo);
        }

        public final void showDownloadDialog(String Url) {
            mUrl=Url;
            // Only one dialog exists at a time. If a dialog is already open, a new download only
            // replaces mUrl, so confirming downloads the most recent URL.
            if (downloadDialog == null) {
                String title = getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase (StringDecoder.decode(new byte[] {}, 105)) ? StringDecoder.decode(new byte[] {}, 146) : StringDecoder.decode(new byte[] {}, 64);
                String message = getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase (StringDecoder.decode(new byte[] {}, 105)) ? StringDecoder.decode(new byte[] {}, 68) : StringDecoder.decode(new byte[] {}, 0);
                String ok = getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase (StringDecoder.decode(new byte[] {}, 105)) ? StringDecoder2.decode(new byte[] {}, 111) : StringDecoder.decode(new byte[] {}, 102);
                String cancel = getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase (StringDecoder.decode(new byte[] {}, 105)) ? StringDecoder2.decode(new byte[] {}, 126) : StringDecoder.decode(new byte[] {}, 172);
                downloadDialog = new AlertDialog.Builder(WebViewActivity2.this)
                        .setTitle(title)
                        .setMessage(message)
                        .setPositiveButton(ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                enqueueDownload(mUrl);
                                // Every way of closing the dialog (OK, Cancel, back) nulls the
                                // field so the next download can build a fresh dialog.
                                downloadDialog = null;
                            }
                        })
                        .setNegativeButton(cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                downloadDialog = null;
                            }
                        })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                downloadDialog = null;
                            }
                        }).show();
                // Touches outside the dialog are ignored, but it stays cancelable, so back still
                // reaches onCancel.
                downloadDialog.setCanceledOnTouchOutside(false);
            }
        }

            
        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimeType,
                                    long contentLength) {
            // Only the URL is used; user agent, disposition, MIME type and length are ignored.
            showDownloadDialog(url);
        }
    }

    public class ChromeClient extends WebChromeClient
    { 
        @Override
        public void onProgressChanged(WebView view, int newProgress)
        {
            super.onProgressChanged(view, newProgress);
            Log.d(StringDecoder2.decode(new byte[] {}, 181), StringDecoder.decode(new byte[] {}, 127) + newProgress);
         pageProgress = newProgress;
        }
            
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result)
        {
            Log.d(StringDecoder.decode(new byte[] {}, 86), StringDecoder2.decode(new byte[] {}, 51) + message);
            // Shows the page's alert text in a dialog with one button and localized title and
            // button labels.
            AlertDialog.Builder m = new AlertDialog.Builder (view.getContext());
            
            String negative = StringDecoder.decode(new byte[] {}, 249);
            String title = StringDecoder.decode(new byte[] {}, 136);
            if (!getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase (StringDecoder.decode(new byte[] {}, 31))) {
                negative = StringDecoder.decode(new byte[] {}, 145);
                title = StringDecoder.decode(new byte[] {}, 149);
            }
        
            m.setTitle(title);
             m.setMessage(message);
            m.setPositiveButton(negative, null);
            // The key listener consumes every key, which together with setCancelable(false) leaves
            // the button as the only way to dismiss the dialog.
            m.setOnKeyListener(new DialogInterface.OnKeyListener(){ 
                @Override 
                public boolean onKey(DialogInterface dialog, int kCode, KeyEvent event) 
                { 
                    Log.v(StringDecoder2.decode(new byte[] {}, 174), StringDecoder.decode(new byte[] {}, 66) + kCode + StringDecoder.decode(new byte[] {}, 243) + event);
                    return true;
                }
             });
            m.setCancelable(false);
            AlertDialog a = m.create();
            a.show();
            // The alert is confirmed at once, so page script continues without waiting for the
            // user to press the button.
            result.confirm();
            return true;
            
        }
        
        @Override
        public void onReceivedTitle(WebView view, String title)
        {
            super.onReceivedTitle(view, title);
            Log.d(StringDecoder2.decode(new byte[] {}, 68), StringDecoder2.decode(new byte[] {}, 121) + title);
            // Reads the intent extra under the decoded key on each title change. The page title
            // replaces the header only when that extra is missing or empty.
            Intent intent = getIntent();
            String hideClose =intent.getStringExtra(StringDecoder.decode(new byte[] {}, 82));

            TextView t = findViewById(R.id.v4o);
            if (hideClose == null || hideClose.length()==0) 
               t.setText(title);
        }
        
        @Override
        public boolean onShowFileChooser(
            WebView webView, ValueCallback<Uri[]> filePathCallback,
            WebChromeClient.FileChooserParams fileChooserParams) {
            Log.d(StringDecoder2.decode(new byte[] {}, 168), StringDecoder.decode(new byte[] {}, 229));
            // Returning true obliges the activity to answer filePathCallback later;
            // onActivityResult does this.
            fileCallback = filePathCallback;
            WebViewActivity2.this.openFileChooser();
            return true;
        }
        
    }
    
    public class PageClient extends WebViewClient
    {
        @Override
        public void onPageFinished(WebView view, String url) {

            Log.d(StringDecoder2.decode(new byte[] {}, 83), StringDecoder2.decode(new byte[] {}, 74));
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
            // Restores the error panel after the replacement page finishes loading, because that
            // load's onPageStarted hid it.
            if(errorState==1 && errorLayout!=null) {
                errorLayout.setVisibility(View.VISIBLE);
            }

        }
        
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Log.d(StringDecoder.decode(new byte[] {}, 171), StringDecoder.decode(new byte[] {}, 51));
            // Every navigation, including loads triggered after an error, hides the error panel.
            errorLayout.setVisibility(View.GONE); 
            if (loadingView != null) {
                loadingView.setVisibility(View.VISIBLE);
            }
        }
        
        /**
         * Legacy error callback for older API levels. From API 23 the overload below is overridden
         * without calling super, so it handles errors there instead.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) 
        {
            Log.d(StringDecoder.decode(new byte[] {}, 174), StringDecoder2.decode(new byte[] {}, 158) + description);
            errorState = 1;
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
            if (view != null) {
                // Replaces the failed page by loading two decoded URLs into the same WebView.
                view.loadUrl(StringDecoder2.decode(new byte[] {}, 1));
                webView.loadUrl(StringDecoder2.decode(new byte[] {}, 113) + StringDecoder2.decode(new byte[] {}, 236));
            }
            // show error layout
            if(errorLayout!=null) {
                errorLayout.setVisibility(View.VISIBLE);
            }
        }

        @TargetApi(android.os.Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) 
        {
            // Failures of subresources such as images or scripts are ignored, so only a failure of
            // the page itself shows the retry panel.
            if (!request.isForMainFrame()) {
                return;
            }
            Log.d(StringDecoder2.decode(new byte[] {}, 64), StringDecoder.decode(new byte[] {}, 96) + error);
            errorState = 1;
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
            if (view != null) {
                view.loadUrl(StringDecoder2.decode(new byte[] {}, 36));
                webView.loadUrl(StringDecoder.decode(new byte[] {}, 121) + StringDecoder2.decode(new byte[] {}, 99));
            }
            // show error layout
            if(errorLayout!=null) {
                errorLayout.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) 
        {
            Log.d(StringDecoder.decode(new byte[] {}, 163), StringDecoder.decode(new byte[] {}, 178));
            errorLayout.setVisibility(View.GONE);
            // URLs that start with neither decoded prefix are handed to another app through an
            // intent with the decoded action. If starting that intent throws, returning false lets
            // the WebView load the URL itself, as it does for the matching prefixes.
            if (!url.startsWith(StringDecoder.decode(new byte[] {}, 81)) && !url.startsWith(StringDecoder2.decode(new byte[] {}, 168))) {
                try {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(StringDecoder.decode(new byte[] {}, 28), uri);
                    startActivity(intent);
                    return true;
                } catch (Exception e) {
                    return false;
                }
            }
            else
                return false;
        }
    }

    public final void openFileChooser() {
        // The chooser is started with request code 36865, which onActivityResult checks before
        // answering fileCallback.
        Intent i = new Intent(StringDecoder2.decode(new byte[] {}, 116));
        i.addCategory(StringDecoder.decode(new byte[] {}, 151));
        i.setType(StringDecoder2.decode(new byte[] {}, 223));
        startActivityForResult(Intent.createChooser(i, StringDecoder.decode(new byte[] {}, 240)), 36865);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and routed to onBackPressed, which closes the screen instead of
        // navigating page history.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
