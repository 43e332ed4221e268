// Stand-in for the mediation ad SDK (com.xiaomi.ad.mediation): a loaded banner, shown in its container.
package com.xiaomi.ad.mediation.bannermimo;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.MMAdError;

import com.xiaomi.ad.mediation.internal.StandInAd;

public class MMBannerAd extends StandInAd {
    private final ViewGroup container;

    MMBannerAd(Context context, String placementId, ViewGroup container) {
        super(context, placementId);
        this.container = container;
    }

    public void show(final AdBannerActionListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    listener.onAdRenderFail(MMAdError.AD_DESTROYED, "banner destroyed");
                    return;
                }
                container.addView(buildView(container.getContext(), "banner", Color.rgb(40, 160, 60), new Runnable() {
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
                listener.onAdShow();
            }
        });
    }

    public interface AdBannerActionListener {
        void onAdClicked();

        void onAdDismissed();

        void onAdRenderFail(int code, String message);

        void onAdShow();
    }
}
