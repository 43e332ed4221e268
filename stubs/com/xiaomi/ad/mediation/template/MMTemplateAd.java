// Stand-in for the mediation ad SDK (com.xiaomi.ad.mediation): a loaded template ad, rendered into its container.
package com.xiaomi.ad.mediation.template;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.internal.StandInAd;

public class MMTemplateAd extends StandInAd {
    private final ViewGroup container;

    MMTemplateAd(Context context, String placementId, ViewGroup container) {
        super(context, placementId);
        this.container = container;
    }

    public void showAd(final TemplateAdInteractionListener listener) {
        if (destroyed) {
            listener.onError(new MMAdError(MMAdError.AD_DESTROYED, "template ad destroyed"));
            return;
        }
        container.addView(buildView(container.getContext(), "template", Color.rgb(200, 50, 50), new Runnable() {
            @Override
            public void run() {
                listener.onAdClicked();
            }
        }, new Runnable() {
            @Override
            public void run() {
                removeView();
                listener.onAdDismissed();
            }
        }), new ViewGroup.LayoutParams(-1, -1));
        listener.onAdLoaded();
        listener.onAdShow();
    }

    public interface TemplateAdInteractionListener {
        void onAdClicked();

        void onAdDismissed();

        void onAdLoaded();

        void onAdRenderFailed();

        void onAdShow();

        void onError(MMAdError error);
    }
}
