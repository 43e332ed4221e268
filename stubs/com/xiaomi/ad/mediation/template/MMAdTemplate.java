// Stand-in for the mediation ad SDK (com.xiaomi.ad.mediation): loads template ads for the container the config names.
package com.xiaomi.ad.mediation.template;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.internal.StandInAd;

import java.util.ArrayList;
import java.util.List;

public class MMAdTemplate extends StandInAd {

    public MMAdTemplate(Context context, String placementId) {
        super(context, placementId);
    }

    public void load(final MMAdConfig config, final TemplateAdListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                if (config.getTemplateContainer() == null || destroyed) {
                    listener.onTemplateAdLoadError(new MMAdError(MMAdError.LOAD_NO_CONTAINER, "no template container"));
                    return;
                }
                List<MMTemplateAd> ads = new ArrayList<>();
                for (int i = 0; i < Math.max(1, config.adCount); i++) {
                    ads.add(new MMTemplateAd(context, placementId, config.getTemplateContainer()));
                }
                listener.onTemplateAdLoaded(ads);
            }
        });
    }

    public interface TemplateAdListener {
        void onTemplateAdLoaded(List<MMTemplateAd> list);

        void onTemplateAdLoadError(MMAdError error);
    }
}
