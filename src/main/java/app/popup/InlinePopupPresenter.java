/*
 * Shows an ad's popup as an overlay view in the current Activity instead of a dialog. The
 * constructor registers with SimpleRenderer, so handleDismiss(true) can remove the overlay. show
 * fills the styled view with icon and title, forwards button clicks to the PopupCallback, maps
 * window attach and detach to onShown and onDismissed, and hands the view and the ad's exposure
 * time to OverlayHost. The overlay field links show to dismiss.
 */
package app.popup;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.miui.zeus.mimo.sdk.activate.view.ActivatePopupStyleViewB;

import app.InstallListener.AdResult;
import app.sdk.init.AppContextHolder;
import app.InstallListener.SimpleRenderer;
import app.cache.AdRecord;
import app.ads.overlay.OverlayHost;
import ad.layout.size.ActivityUtils;
import text.decode.AltByteStringDecoder;
import text.decode.ByteStringDecoder;

/**
 * Inline overlay popup (ActivatePopupStyleViewB). Registers itself with SimpleRenderer
 * and dismisses when asked to.
 */
public class InlinePopupPresenter implements PopupPresenter, AdResult {

    /**
     * Non-null only between show and dismiss. dismiss nulls it, so a second call does nothing.
     */
    public OverlayHost overlay;

    public InlinePopupPresenter() {
        SimpleRenderer.getInstance().register(this);
    }

    @Override
    public void handleDismiss(boolean force) {
        // A non-forced request leaves the overlay in place.
        if (!force) {
            return;
        }
        dismiss();
    }

    @Override
    public void dismiss() {
        if (overlay != null) {
            overlay.removeOverlay();
            overlay = null;
        }
    }

    /**
     * Same shape as the dialog title: fixed text, then the brand or nothing when it is empty, then
     * fixed text.
     */
    public final String buildTitle(AdRecord ad) {
        StringBuilder sb = new StringBuilder();
        sb.append(ByteStringDecoder.decode(new byte[]{}, 162));
        sb.append(ByteStringDecoder.decode(new byte[]{}, 124));
        sb.append(TextUtils.isEmpty(ad.getBrand()) ? "" : ad.getBrand());
        sb.append(AltByteStringDecoder.decode(new byte[]{-45}, 241));
        sb.append(ByteStringDecoder.decode(new byte[]{}, 156));
        return sb.toString();
    }

    @Override
    public void show(final AdRecord ad, final PopupCallback callback) {
        // Returns without showing anything or calling back when there is no current Activity or it
        // is destroyed.
        Activity target = AppContextHolder.getInstance().getCurrentActivity();
        if (target == null || ActivityUtils.isDestroyed(target)) {
            return;
        }

        ActivatePopupStyleViewB root = ActivatePopupStyleViewB.a(target);
        // The icon comes from the ad's URL; the title is built locally.
        root.setImage(ad.getIconUrl());
        root.setTitle(buildTitle(ad));
        root.setClickOpenBtn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onOpenClicked(v);
                }
            }
        });
        root.setClickCancelBtn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onCancelClicked(v);
                }
            }
        });
        // Shown and dismissed events follow the view's attachment, so whichever path detaches the
        // view reports onDismissed.
        root.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (callback != null) {
                    callback.onShown();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (callback != null) {
                    callback.onDismissed();
                }
            }
        });

        // The exposure time goes to OverlayHost rather than being timed here. The overlay is
        // stored before it is added so dismiss can reach it.
        overlay = OverlayHost.create(root, ad.getPopExposedTimeMillis());
        overlay.addOverlay();
    }
}
