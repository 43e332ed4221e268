/*
 * Passes calls made from a web page's script on to a UI listener: each of the four methods is
 * exposed to JavaScript and forwards its call to the listener given at construction, doing nothing
 * when that listener is null.
 */
package support.shared.ads.core.lib.template.web;

import android.webkit.JavascriptInterface;

import ad.mimo.template.TemplateAdView;

/**
 * The H5 template's bridge: the page's click, privacy, permission and close calls go to the template view.
 */
public class JsInterface {
    public final TemplateAdView.UiListener listener;

    public JsInterface(TemplateAdView.UiListener listener) {
        this.listener = listener;
    }

    /**
     * The annotation is what lets the page's script reach this method; the area string goes on to
     * the listener unchanged.
     */
    @JavascriptInterface
    public void onClick(String area) {
        if (listener != null) {
            listener.onClick(area);
        }
    }

    @JavascriptInterface
    public void clickAppPrivacy() {
        if (listener != null) {
            listener.onPrivacy();
        }
    }

    @JavascriptInterface
    public void clickAppPermission() {
        if (listener != null) {
            listener.onPermission();
        }
    }

    @JavascriptInterface
    public void onClose() {
        if (listener != null) {
            listener.onClose();
        }
    }
}
