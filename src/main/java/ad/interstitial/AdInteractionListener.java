/*
 * Receives template-ad callbacks from the mediation SDK and forwards them to the AdInfo of the
 * slot being shown. Clicks and show events reach that AdInfo and the stat reporter. Render
 * failures and SDK errors become show errors. Dismissal is moved to the UI thread through
 * ShowDismissRunnable, which reads the stored adInfo to close the container.
 */
package ad.interstitial;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.template.MMTemplateAd;

import ad.manager.AdInfo;
import app.ads.splash.lifecycle.AdStatReporter;
import app.asset.crypto.LogUtils;
import app.asset.crypto.MainThread;
import app.text.StringDecoder;
import app.text.StringDecoder2;

public class AdInteractionListener implements MMTemplateAd.TemplateAdInteractionListener {

    /**
     * Shared with ShowDismissRunnable, which reads it for the container tag and to report the
     * close.
     */
    public final AdInfo adInfo;

    public AdInteractionListener(TemplateAdController controller, AdInfo adInfo) {
        this.adInfo = adInfo;
    }

    @Override
    public void onAdClicked() {
        LogUtils.debug2(StringDecoder2.decode(new byte[]{}, 59), StringDecoder.decode(new byte[]{}, 34));
        adInfo.onClicked();
    }

    @Override
    public void onAdDismissed() {
        LogUtils.debug2(StringDecoder2.decode(new byte[]{}, 133),
                StringDecoder2.decode(new byte[]{}, 63));
        // Posted to the UI thread because closing the container changes views; the runnable closes
        // the container before calling onClosed.
        MainThread.runOnUiThread(new ShowDismissRunnable(this));
    }

    @Override
    public void onAdLoaded() {
        LogUtils.debug2(StringDecoder.decode(new byte[]{}, 34), StringDecoder2.decode(new byte[]{}, 175));
    }

    @Override
    public void onAdRenderFailed() {
        LogUtils.debug(StringDecoder2.decode(new byte[]{}, 15), StringDecoder.decode(new byte[]{}, 170));
        // The last two arguments are empty here, while onError fills them with the numeric error
        // code and its details.
        adInfo.onShowError(StringDecoder.decode(new byte[]{}, 47),
                StringDecoder.decode(new byte[]{}, 191), "", "");
    }

    @Override
    public void onAdShow() {
        LogUtils.debug2(StringDecoder2.decode(new byte[]{}, 103),
                StringDecoder2.decode(new byte[]{}, 216));
        // Runs once the SDK reports the ad as shown, so stats are only sent for ads that actually
        // appeared.
        AdStatReporter.reportAdInfo(adInfo);
    }

    @Override
    public void onError(MMAdError mmAdError) {
        // Log text joins errorCode, externalErrorCode and errorMessage with separators between
        // them.
        String errorInfo = StringDecoder.decode(new byte[]{}, 107)
                + mmAdError.errorCode + StringDecoder2.decode(new byte[]{}, 74)
                + mmAdError.externalErrorCode + StringDecoder.decode(new byte[]{}, 74)
                + mmAdError.errorMessage;
        LogUtils.debug(StringDecoder.decode(new byte[]{}, 189), errorInfo);
        // The second argument is left empty; the third carries errorCode as a string, and the
        // fourth carries the external code plus the message.
        adInfo.onShowError(StringDecoder.decode(new byte[]{}, 185),
                "",
                String.valueOf(mmAdError.errorCode),
                StringDecoder2.decode(new byte[]{}, 147) + mmAdError.externalErrorCode
                        + StringDecoder2.decode(new byte[]{}, 28) + mmAdError.errorMessage);
    }
}
