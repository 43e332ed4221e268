package app.messaging.web;

import android.webkit.URLUtil;
import android.webkit.WebView;

/**
 * This generic URL loader ensures that a call to <code>loadUrl: WebView.loadUrl</code>
 * will consider the type of the argument to load it within a {@link WebView}.
 */
public class UrlLoader {

    /**
     * Default UrlLoader Constructor
     */
    public UrlLoader() {
    }

    /**
     * JVM method to retrieve static singleton instance of {@link UrlLoader}.
     *
     * @return :: UrlLoader :: The singleton instance of this loader.
     */
    public static UrlLoader getInstance() {
        return UrlLoaderHolder.get();
    }

    /**
     * Loads the URL, adding a prefix when it is neither a network nor an asset URL.
     *
     * @param w :: WebView :: {@link WebView}
     * @param u :: URL :: The URL.
     */
    public final void load(WebView w, String u) {
        if (!URLUtil.isNetworkUrl(u) && !URLUtil.isAssetUrl(u)) {
            // not a network or asset URL, apply prefix
            loadWithPrefix(w, u);
        } else {
            // network or asset URL, load as-is
            loadInWebView(w, u);
        }
    }

    /**
     * Passes the URL to the WebView to dispatch the call to load the given URL.
     *
     * @param w :: WebView :: {@link WebView}
     * @param u :: URL :: The formatted URL.
     */
    public final void loadInWebView(WebView w, String u) {
        if (w == null) {
            throw new NullPointerException(i1iiiii1.i11IIii.i11IIii.iiIIIIII.iiIIIIII.iiIIIIII.iiIIIIII(new byte[]{}, 78));
        }
        w.loadUrl(u);
    }

    /**
     * Loads the URL using a {@link WebFragment WebFragment}
     *
     * @param f :: WebFragment :: {@link WebFragment}
     * @param u :: URL :: The formatted URL.
     */
    public final void loadFromFragment(WebFragment f, String u) {
        load(f.getWebView(), u);
    }

    /**
     * Prefixes the URL and loads it within a WebView.
     *
     * @param w :: WebView :: {@link WebView}
     * @param u :: URL :: The formatted URL.
     */
    public final void loadWithPrefix(WebView w, String u) {
        loadInWebView(w, i1iiiii1.i11IIii.i11IIii.iiIIIIII.iiIIIIII.iiIIIIII.iiIIIIII(new byte[]{}, 144) + u);
    }

    // -- {Singleton Implementation} -- //

    /**
     * Singleton initialization helper.
     */
    public static class UrlLoaderHolder {
        /**
         * {@link UrlLoader} Instance
         */
        public static final UrlLoader INSTANCE = new UrlLoader();

        /**
         * JVM method to retrieve static singleton instance of {@link UrlLoader}.
         *
         * @return :: UrlLoader :: The static instance of {@link UrlLoader}
         */
        public static UrlLoader get() {
            return INSTANCE;
        }
    }

}
