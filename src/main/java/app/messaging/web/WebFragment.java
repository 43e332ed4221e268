package app.messaging.web;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

/**
 * A fragment that hosts a pre-configured {@link WebView WebView}.
 */
public abstract class WebFragment extends Fragment {

    public static final String TAG = null;

    /**
     * Reference to the living WebView object.
     */
    public WebView webView = null;

    /**
     * Queue for WebView reference.
     */
    public final ReferenceQueue<WebView> webViewQueue = new ReferenceQueue<>();

    /**
     * The intended destination url.
     */
    public String url = null;

    /**
     * WebView state flag.
     */
    public boolean webViewCreated = false;

    /**
     * Field setup by the implementing component. The view will be inflated/acquired beforehand.
     *
     * @param savedState :: Bundle :: The state-capture store.
     * @param view       :: View :: The inflated root view or the view passed from {@link #getLayout()}.
     */
    public abstract void setupView(Bundle savedState, View view);

    /**
     * @return webView :: WebView This is WebView for the fragment's content, or null if it is not available.
     * @throws NullPointerException if the webview was not constructed.
     */
    public WebView getWebView() {
        if (webView == null) {
            throw new NullPointerException(i1iiiii1.i11IIii.i11IIii.iiIIIIII.iiIIIIII.iiIIIIII.iiIIIIII(new byte[]{}, 18));
        }
        return !webViewCreated ? null : webView;
    }

    /**
     * @return url :: String The intended destination url.
     * @throws NullPointerException if no url was specified but an attempt to access the attribute was issued.
     */
    public String getUrl() {
        if (url == null) throw new NullPointerException(i1iiiii1.i11IIii.i11IIii.iiIIIIII.iiIIIIII.iiIIIIII.iiIIIIII(new byte[]{}, 54));
        return url;
    }

    /**
     * Safely Construct a WebView
     *
     * <p>If the current {@link #webView} attribute is not null, then it will be destroyed; otherwise a new instance
     * will be constructed and configured.</p>
     */
    @SuppressLint("JavascriptInterface")
    public final void createWebView() {
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
        } else {
            WebViewSetup wv = getWebViewSetup();
            if (wv == null) {
                throw new NullPointerException(i1iiiii1.i11IIii.i11IIii.iiIIIIII.iiIIIIII.i11IIii_2.iiIIIIII(new byte[]{}, 51));
            }
            // -- {WebView Construction} --
            webView = new WeakReference<>(new WebView(getContext()), webViewQueue).get();
            // configure settings
            webView = wv.configureWebView(webView);
            // -- {Client Bindings} --
            webView.setWebViewClient(wv.getWebViewClient());
            webView.setWebChromeClient(wv.getWebChromeClient());
            webView.setOnKeyListener(wv.getOnKeyListener());
            webView.setDownloadListener(wv.getDownloadListener());
            // -- JS BRIDGE --
            webView.addJavascriptInterface(new JsBridge(this), i1iiiii1.i11IIii.i11IIii.iiIIIIII.iiIIIIII.iiIIIIII.iiIIIIII(new byte[]{}, 2));
            // marks the WebView as available through getWebView()
            webViewCreated = true;
        }
    }

    /**
     * @return WebViewSetup :: {@link WebViewSetup WebViewSetup} The interface for the WebView creation methods.
     */
    public abstract WebViewSetup getWebViewSetup();

    /**
     * This method is called when the view for this fragment is being destroyed.
     */
    public abstract void onViewDestroyed();

    /**
     * @return layout :: Object Either the resource ID (Integer) of the fragment's root layout, or the root
     * {@link View View} itself.
     */
    public abstract Object getLayout();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        url = getArguments().getString(i1iiiii1.i11IIii.i11IIii.iiIIIIII.iiIIIIII.i11IIii_2.iiIIIIII(new byte[]{}, 236));
        createWebView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webViewCreated = webView != null; // the kept WebView is available again with the new view
        Object r = getLayout();
        View v = null;
        if (r instanceof Integer) {
            v = inflater.inflate((int) r, container, false);
        } else if (r instanceof View) {
            v = (View) r;
        }
        if (v != null) {
            setupView(savedInstanceState, v);
        }
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // final clean-up of the webview
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        onViewDestroyed();
        webViewCreated = false; // WebView no longer available
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }
}
