/*
 * Builds a web fragment whose newInstance stores the URL in its arguments under a decoded key, and
 * setupView passes getUrl() to UrlLoader when it isn't null. The fragment also supplies its
 * WebView collaborators: a PageClient with no listener, a ChromeClient, a DownloadHandler and a
 * WebViewConfigurator.
 */
package app.web.client;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.common.text.codec.ByteStringDecoder;
import app.messaging.web.UrlLoader;
import app.messaging.web.WebViewSetup;

public class WebFragment extends app.messaging.web.WebFragment implements WebViewSetup {
    public static WebFragment newInstance(String _url) {
        Bundle bundle = new Bundle();
        bundle.putString(ByteStringDecoder.StringDecoder2.decode(new byte[]{}, 27), _url);

        WebFragment fragment = new WebFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void setupView(Bundle _savedInstanceState, View _view) {

        // With no URL the view is still set up, but nothing is loaded.
        if (getUrl() != null) {
            UrlLoader.getInstance().loadFromFragment(this, getUrl());
        }

    }

    @Override
    public WebViewClient getWebViewClient() {
        PageClient pageClient = new PageClient(this);
        pageClient.setListener(null);
        return pageClient;
    }

    @Override
    public WebViewSetup getWebViewSetup() {
        return this;
    }

    @Override
    public WebChromeClient getWebChromeClient() {
        return new ChromeClient();
    }

    @Override
    public WebView configureWebView(WebView _webView) {

        return new WebViewConfigurator().configure(_webView);
    }

    @Override
    public void onViewDestroyed() {

    }

    @Override
    public Object getLayout() {
        return getWebView();
    }

    @Override
    public DownloadListener getDownloadListener() {
        // The activity at the moment of the call becomes the handler's context for its toasts and
        // download manager.
        return new DownloadHandler(getActivity());
    }

    @Override
    public View.OnKeyListener getOnKeyListener() {
        return new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back is consumed only while the WebView has history. Both down and up events
                // return true, but goBack runs only on ACTION_DOWN, so one press moves back one
                // page. With no history, false leaves back to the default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK && getWebView().canGoBack()) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        getWebView().goBack();
                    }

                    return true;
                }
                return false;
            }
        };
    }


}
