package sdk.core.ad.report.impression;

import ad.manager.AdInfo;
import app.ads.splash.lifecycle.AdStatReporter;
import sdk.core.ad.request.AdRequest;

/**
 * Reports the impression of a splash request with the ad's statistics.
 */
public class AdInfoReporter {
    public static void reportAdInfo(AdRequest request) {
        if (request instanceof AdInfo) {
            AdStatReporter.reportAdInfo((AdInfo) request);
        }
    }
}
