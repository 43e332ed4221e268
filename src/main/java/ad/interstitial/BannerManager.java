/*
 * Loads mediation banners (MMAdBanner) into a bottom-centred FrameLayout that it gives to the
 * listener, then shows the first returned ad and passes clicks, shows, dismissals and failures
 * back to the AdInfo. Three SparseArrays keyed by AdInfo id hold each live banner, its container
 * and ads parked by queueAd; removeBanner and removeAllBanners detach containers from their
 * parents and drop entries. initAdWidth has to run before loadBanner, because adWidth starts at 0
 * and sets the requested view size. loadBannerDelayed runs loadBanner through
 * UiHandler.postDelayed using the delay field.
 */
package ad.interstitial;

import android.app.Activity;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.bannermimo.MMAdBanner;
import com.xiaomi.ad.mediation.bannermimo.MMBannerAd;

import ad.manager.AdInfo;
import ad.manager.NativeAdListener;
import app.ads.splash.lifecycle.AdStatReporter;
import app.sdk.init.AppContextHolder;
import app.messaging.DimenUtil;
import app.asset.crypto.DeviceUtils2;
import app.asset.crypto.IntPair;
import app.asset.crypto.LogUtils;
import app.asset.crypto.UiHandler;

import java.util.List;

public class BannerManager {
       /**
        * Base width for the banner view, set by initAdWidth to the smaller screen dimension; until
        * then it is 0, which makes both viewWidth and viewHeight 0.
        */
       public int adWidth;



        /**
         * All three maps use AdInfo.getId() as key; banners and layouts are filled together at the
         * end of loadBanner, and pendingAds is filled only by queueAd.
         */
        public SparseArray<MMAdBanner> banners = new SparseArray<>();
        public SparseArray<FrameLayout> layouts = new SparseArray<>();
        public SparseArray<AdInfo> pendingAds = new SparseArray<>();

        /**
         * Passed to UiHandler.postDelayed by loadBannerDelayed; it is 0 unless a caller changes
         * it.
         */
        public int delay = 0;

        /**
         * Builds the container and config, starts the SDK load with a listener that stops the
         * AdInfo timer and either shows the first ad or reports a failure, then stores the banner
         * and container under the ad's id.
         */
        public void loadBanner(final AdInfo adInfo, final NativeAdListener listener) {
            Activity activity = listener.getActivity();
            // Without an activity neither the container nor the SDK banner can be built, so the
            // load is reported as a failure and nothing is stored in the maps.
            if(activity==null){
                LogUtils.debug(i1iiiii1.i11IIii.i11IIii.iiIIIIII.iiIIIIII.iiIIIIII.iiIIIIII(new byte[]{}, 2),i1iiiii1.i11IIii.i11IIii.iiIIIIII.iiIIIIII.iiIIIIII.iiIIIIII(new byte[]{}, 123));
                adInfo.reportFailure(i1iiiii1.i11IIii.i11IIii.iiIIIIII.iiIIIIII.iiIIIIII.iiIIIIII(new byte[]{}, 100),i1iiiii1.i11IIii.i11IIii.iiIIIIII.iiIIIIII.iiIIIIII.iiIIIIII(new byte[]{}, 112),"","");
                return;
            }
            LogUtils.debug2(i1iiiii1.i11IIii.i11IIii.iiIIIIII.iiIIIIII.i11IIii_2.iiIIIIII(new byte[]{}, 253),i1iiiii1.i11IIii.i11IIii.iiIIIIII.iiIIIIII.i11IIii_2.iiIIIIII(new byte[]{}, 25));
            MMAdConfig mmAdConfig = new MMAdConfig();

            // The container is created and handed to the listener through onAdEvent before the SDK
            // load starts, so the host can attach it while the request is still pending.
            FrameLayout bannerContainer = new FrameLayout(activity);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity=Gravity.BOTTOM|Gravity.CENTER;
            bannerContainer.setLayoutParams(params);
            listener.onAdEvent(bannerContainer, i1iiiii1.i11IIii.i11IIii.iiIIIIII.iiIIIIII.iiIIIIII.iiIIIIII(new byte[]{}, 36));

            mmAdConfig.supportDeeplink=true;
            mmAdConfig.imageWidth=640;
            mmAdConfig.imageHeight=100;
            // Banner keeps a 360:54 aspect ratio
            mmAdConfig.viewWidth = DimenUtil.DensityUtils.scaleForDensity(activity,adWidth);
            // Height follows the ratio with integer division: a viewWidth of 1080 gives
            // 1080*54/360 = 162.
            mmAdConfig.viewHeight = mmAdConfig.viewWidth*54/360;
            mmAdConfig.setBannerContainer(bannerContainer);
            mmAdConfig.setBannerActivity(activity);

            final MMAdBanner mmAdBanner = new MMAdBanner(activity, adInfo.getAdUnitId());
            // onCreate is called on the banner before load, on the same instance.
            mmAdBanner.onCreate();
            mmAdBanner.load(mmAdConfig, new MMAdBanner.BannerAdListener() {
                @Override
                public void onBannerAdLoadError(MMAdError mmAdError) {
                    // Builds a log text from the SDK error code, external code and message; the
                    // same values are also sent through reportFailure.
                    String errStr = new StringBuilder()
                            .append(i1iiiii1.i11IIii.i11IIii.iiIIIIII.iiIIIIII.i11IIii_2.iiIIIIII(new byte[]{}, 6)).append(mmAdError.errorCode)
                            .append(i1iiiii1.i11IIii.i11IIii.iiIIIIII.iiIIIIII.iiIIIIII.iiIIIIII(new byte[]{}, 71)).append(mmAdError.externalErrorCode)
                            .append(i1iiiii1.i11IIii.i11IIii.iiIIIIII.iiIIIIII.iiIIIIII.iiIIIIII(new byte[]{}, 110)).append(mmAdError.errorMessage)
                            .toString();
                    LogUtils.debug(i1iiiii1.i11IIii.i11IIii.iiIIIIII.iiIIIIII.i11IIii_2.iiIIIIII(new byte[]{}, 59),errStr);
                    adInfo.reportFailure(i1iiiii1.i11IIii.i11IIii.iiIIIIII.iiIIIIII.iiIIIIII.iiIIIIII(new byte[]{}, 48),"",mmAdError.errorCode+"", i1iiiii1.i11IIii.i11IIii.iiIIIIII.iiIIIIII.iiIIIIII.iiIIIIII(new byte[]{}, 214)+mmAdError.externalErrorCode+i1iiiii1.i11IIii.i11IIii.iiIIIIII.iiIIIIII.iiIIIIII.iiIIIIII(new byte[]{}, 199)+mmAdError.errorMessage);
                }

                @Override
                public void onBannerAdLoaded(List<MMBannerAd> list) {
                    // The timer is stopped on every load result, whatever the status; only an
                    // AdInfo still in STATUS_LOADING goes on to show, and any other status is
                    // reported as a failure.
                    adInfo.stopTimer();
                    if (adInfo.getStatus() == AdInfo.STATUS_LOADING) {
                        if (list != null && list.size() > 0) {
                            LogUtils.debug2(i1iiiii1.i11IIii.i11IIii.iiIIIIII.iiIIIIII.iiIIIIII.iiIIIIII(new byte[]{}, 145),i1iiiii1.i11IIii.i11IIii.iiIIIIII.iiIIIIII.iiIIIIII.iiIIIIII(new byte[]{}, 6));
                            // Only the first ad of the list is shown; any others are ignored.
                            MMBannerAd bannerAd = list.get(0);
                            showLoadedAd( adInfo, bannerAd);

                        } else {
                            LogUtils.debug(i1iiiii1.i11IIii.i11IIii.iiIIIIII.iiIIIIII.iiIIIIII.iiIIIIII(new byte[]{}, 222),i1iiiii1.i11IIii.i11IIii.iiIIIIII.iiIIIIII.iiIIIIII.iiIIIIII(new byte[]{}, 184));
                            adInfo.reportFailure(i1iiiii1.i11IIii.i11IIii.iiIIIIII.iiIIIIII.iiIIIIII.iiIIIIII(new byte[]{}, 181),i1iiiii1.i11IIii.i11IIii.iiIIIIII.iiIIIIII.iiIIIIII.iiIIIIII(new byte[]{}, 224),"","");
                        }
                    } else {
                        adInfo.reportFailure(i1iiiii1.i11IIii.i11IIii.iiIIIIII.iiIIIIII.i11IIii_2.iiIIIIII(new byte[]{}, 91),i1iiiii1.i11IIii.i11IIii.iiIIIIII.iiIIIIII.iiIIIIII.iiIIIIII(new byte[]{}, 59),"","");
                    }
                }


            });
            // Banner and container are stored after load is called, so they stay registered even
            // when the SDK reports an error, until removeBanner or removeAllBanners drops them.
            banners.put(adInfo.getId(), mmAdBanner);
            layouts.put(adInfo.getId(), bannerContainer);
        }


        public void loadBannerDelayed(final AdInfo adInfo, final NativeAdListener listener) {
            LogUtils.debug2(i1iiiii1.i11IIii.i11IIii.iiIIIIII.iiIIIIII.i11IIii_2.iiIIIIII(new byte[]{}, 91),i1iiiii1.i11IIii.i11IIii.iiIIIIII.iiIIIIII.iiIIIIII.iiIIIIII(new byte[]{}, 195));
            UiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadBanner(adInfo, listener);
                }
            }, delay);
        }


        /**
         * Delegates entirely to the AdInfo; the maps keep their entries for this id.
         */
        public void releaseAd(AdInfo adInfo) {
            adInfo.release();
        }

        /**
         * Drops the id from all three maps and detaches its container from any parent; every
         * exception, including the one from a null adInfo, is swallowed, so the call never throws.
         */
        public void removeBanner(AdInfo adInfo) {
            try {
                int id = adInfo.getId();
                banners.remove(id);
                final FrameLayout bannerLayout = layouts.get(id);
                if (bannerLayout != null) {
                    DimenUtil.ViewUtils.removeFromParent(bannerLayout);
                    layouts.remove(id);
                }
                pendingAds.remove(id);
            }catch (Exception e){

            }
        }

        public void removeAllBanners() {
            // Iterate backwards since removal compacts the array
            for (int i=banners.size()-1; i>=0;i--) {
                // Each removed banner's container is detached and removed as well; pendingAds is
                // not touched, so parked ads remain.
                int key = banners.keyAt(i);
                banners.remove(key);

                final FrameLayout bannerLayout = layouts.get(key);
                if(bannerLayout!=null){
                    DimenUtil.ViewUtils.removeFromParent(bannerLayout);
                    layouts.remove(key);
                }
            }

        }


        public void queueAd(AdInfo adInfo) {
            // Clears every banner and container before parking this ad in pendingAds under its id
            // and finishing it; with a null adInfo only the clearing happens.
            removeAllBanners();
            if (adInfo != null) {
                MMAdBanner banner = banners.get(adInfo.getId());
                if (banner != null) {
                    banners.remove(adInfo.getId());
                }
                pendingAds.put(adInfo.getId(), adInfo);
                adInfo.finish();
            }
        }

        public boolean initAdWidth(String... adKeys) {
           // Example: with getFirst 1080 and getSecond 2340 adWidth becomes 1080, and with 2340
           // and 1080 it also becomes 1080, so the shorter side is used; the result is true
           // whatever adKeys holds.
           IntPair screenSize = DeviceUtils2.getScreenSize(AppContextHolder.getAppInstance().getApplication());
           adWidth = screenSize.getFirst();
           int screenHeight =screenSize.getSecond();
           if(adWidth>screenHeight){
               adWidth = screenHeight;
           }

           return true;
        }



        /**
         * Shows a loaded SDK ad and maps its click, dismiss, render-fail and show callbacks onto
         * the AdInfo; the callbacks run later, when the SDK fires them.
         */
        public final void showLoadedAd(AdInfo adInfo, MMBannerAd ad){
            ad.show(new MMBannerAd.AdBannerActionListener() {
                @Override
                public void onAdClicked() {
                    LogUtils.debug2(i1iiiii1.i11IIii.i11IIii.iiIIIIII.iiIIIIII.i11IIii_2.iiIIIIII(new byte[]{}, 198)
                            ,i1iiiii1.i11IIii.i11IIii.iiIIIIII.iiIIIIII.iiIIIIII.iiIIIIII(new byte[]{}, 253));
                    adInfo.onClick();
                }

                @Override
                public void onAdDismissed() {
                    LogUtils.debug2(i1iiiii1.i11IIii.i11IIii.iiIIIIII.iiIIIIII.iiIIIIII.iiIIIIII(new byte[]{}, 92),i1iiiii1.i11IIii.i11IIii.iiIIIIII.iiIIIIII.i11IIii_2.iiIIIIII(new byte[]{}, 33));
                    // Dismissal only finishes the AdInfo; the stored banner and container are not
                    // removed here.
                    adInfo.finish();
                }

                @Override
                public void onAdRenderFail(int i, String s) {
                    LogUtils.debug(i1iiiii1.i11IIii.i11IIii.iiIIIIII.iiIIIIII.i11IIii_2.iiIIIIII(new byte[]{}, 83),i1iiiii1.i11IIii.i11IIii.iiIIIIII.iiIIIIII.i11IIii_2.iiIIIIII(new byte[]{}, 92));
                    // A render failure is reported with the SDK code and message and then finishes
                    // the AdInfo, so a failed render ends the ad like a dismissal does.
                    adInfo.reportFailure(i1iiiii1.i11IIii.i11IIii.iiIIIIII.iiIIIIII.iiIIIIII.iiIIIIII(new byte[]{}, 105),"",i+"",s);

                    adInfo.finish();
                }

                @Override
                public void onAdShow() {
                    // The AdInfo is marked showing and its stats are reported before the pending
                    // entries are processed.
                    adInfo.markShowing();
                    AdStatReporter.reportAdInfo(adInfo);
                    // Queue pending entries that belong to the ad now shown
                    for (int i = 0; i < pendingAds.size(); i++) {
                        int key = pendingAds.keyAt(i);
                        AdInfo pendingAd = pendingAds.get(key);
                        // pendingAds is keyed by id, so only the entry under this ad's id can
                        // match; queueAd on it calls removeAllBanners and puts that entry back
                        // while the loop is still reading the map.
                        if(pendingAd.getId()==adInfo.getId()) {
                            String message = i1iiiii1.i11IIii.i11IIii.iiIIIIII.iiIIIIII.iiIIIIII.iiIIIIII(new byte[]{}, 54) + key;
                            LogUtils.debug2(i1iiiii1.i11IIii.i11IIii.iiIIIIII.iiIIIIII.iiIIIIII.iiIIIIII(new byte[]{}, 12), message);
                            queueAd(pendingAd);
                        }
                    }
                    // The map is cleared after the loop, so the entry queueAd put back does not
                    // remain; onShown is called last.
                    pendingAds.clear();
                    adInfo.onShown();
                }
            });


        }
    }
