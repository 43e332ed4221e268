/*
 * Loads one mediation template ad per slot, wraps it as a NativeAd2 and shows it once the SDK
 * reports rendering. showMessageOnUi moves to the UI thread, and showMessageTemplate inflates a
 * holder layout and hands its inner container to loadTemplate. On success, loadTemplate stores the
 * wrapper in adViews under the slot id, binds a destroy callback and a render listener, and calls
 * onAdReady. The render callback stretches the host container, records the rendered view in
 * containers and calls addToContainer, which takes the wrapper out of adViews and starts showAd.
 * closeSlot, removeAdState and the destroy callback remove the per-slot entries.
 */
package ad.interstitial;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.template.MMAdTemplate;
import com.xiaomi.ad.mediation.template.MMTemplateAd;
import com.yh.qhdj.mi.R;

import ad.manager.AdCallback;
import ad.manager.AdInfo;
import app.core.ads.manager.AdCore;
import app.ad.model.NativeAd2;
import app.ad.model.NativeAdData2;
import app.ad.model.ViewBinder;
import app.asset.crypto.LogUtils;
import app.asset.crypto.MainThread;
import app.sdk.init.AppContextHolder;
import app.text.StringDecoder;
import app.text.StringDecoder2;
import app.ui.dialog.ViewUtils;

import java.util.List;

public class TemplateAdController {
    /**
     * The slot whose render was last handled. It starts at -2, so the first render for any slot id
     * other than -2 goes through.
     */
    public int currentSlotId = -2;
    /**
     * Holds a NativeAd2 from a successful load until addToContainer takes it out or removeAdState
     * drops it.
     */
    public SparseArray<NativeAd2> adViews = new SparseArray<>();
    /**
     * Holds the rendered main views, keyed by slot id, so closeSlot can detach them.
     */
    public SparseArray<ViewGroup> containers = new SparseArray<>();

    public Activity activity;

    /**
     * Returns true for any keys, including none.
     */
    public boolean isAllowed(String... keys) {
        return true;
    }

    /**
     * Exceptions are swallowed, so if getSlotId throws, both maps stay unchanged.
     */
    public void removeAdState(AdInfo adInfo) {
        try {
            int id = adInfo.getSlotId();
            adViews.remove(id);
            containers.remove(id);
        } catch (Exception e) {
        }
    }

    public void onSlotReady(AdInfo adInfo, AdCallback callback) {
    }

    public void onSlotDismissed(AdInfo adInfo) {
        // Only detaches the view; the adViews entry and the SDK ad are left as they are.
        closeSlot(adInfo);
    }

    public final void bindDestroyCallback(final AdInfo info, final MMTemplateAd ad) {
        // Runs when the AdInfo is destroyed: it forgets the slot's view and destroys the SDK ad
        // kept from loadTemplate.
        info.setDestroyCallback(new AdInfo.AdDestroyCallback() {
            @Override
            public void onDestroy() {
                if (info != null) {
                    containers.remove(info.getSlotId());
                }
                if (ad != null) {
                    ad.destroy();
                }
            }
        });
    }

    public final void attachListener(final AdInfo info, NativeAd2 nativeAd) {
        nativeAd.setRenderListener(new NativeAdData2.RenderListener() {
            @Override
            public void onRender(ViewBinder binder, List<View> views,
                                 FrameLayout.LayoutParams params) {
                LogUtils.debug2(StringDecoder2.decode(new byte[]{}, 93), StringDecoder2.decode(new byte[]{}, 78));
                // Only show the slot once, even if rendering is reported again
                if (currentSlotId != info.getSlotId()) {
                    // Stretches the host container to MATCH_PARENT before the ad is shown in it.
                    TemplateAdController.this.fillParentLayout(info);
                    // Set before addToContainer, so a second render for slot 5 sees currentSlotId
                    // 5 and is skipped. This matters because addToContainer removes the adViews
                    // entry, so it can run only once per load.
                    currentSlotId = info.getSlotId();
                    // The cast requires the binder's main view to be a ViewGroup.
                    ViewGroup container = (ViewGroup) binder.getMainView();
                    containers.put(info.getSlotId(), container);
                    TemplateAdController.this.addToContainer(info, container);
                }
            }
        });
    }

    public final void addToContainer(final AdInfo info, ViewGroup container) {
        LogUtils.debug2(StringDecoder2.decode(new byte[]{}, 51), StringDecoder2.decode(new byte[]{}, 247));
        // The wrapper is read and then removed, so a second call for the same slot finds no entry.
        // Its payload is the MMTemplateAd set in loadTemplate.
        NativeAd2 nativeAd = adViews.get(info.getSlotId());
        adViews.remove(info.getSlotId());
        MMTemplateAd ad = (MMTemplateAd) nativeAd.getPayload();
        // Each show gets its own listener, bound to this info, so that slot's clicks, errors and
        // dismissal go back to it.
        ad.showAd(new AdInteractionListener(this, info));
    }

    public final void closeSlot(AdInfo adInfo) {
        LogUtils.debug2(StringDecoder.decode(new byte[]{}, 198), StringDecoder2.decode(new byte[]{}, 80));
        if (adInfo != null) {
            // If the slot never rendered, containers holds nothing for it, and null is passed on.
            ViewGroup container = containers.get(adInfo.getSlotId());
            ViewUtils.removeFromParent(container);
            containers.remove(adInfo.getSlotId());
        }
    }

    public final void loadTemplate(Activity activity, final AdInfo info, final ViewGroup viewGroup) {
        LogUtils.debug2(StringDecoder2.decode(new byte[]{}, 151), StringDecoder.decode(new byte[]{}, 126));
        // onCreate is called on the template before load.
        MMAdTemplate mmAdTemplate = new MMAdTemplate(activity, info.getPlacementId());
        mmAdTemplate.onCreate();
        MMAdConfig adConfig = new MMAdConfig();
        // Requests a single ad at 1080x1920. The same viewGroup, padded by 1 on each side, serves
        // as the SDK template container and later as the NativeAd2 ad view.
        adConfig.imageHeight = 1920;
        adConfig.imageWidth = 1080;
        adConfig.adCount = 1;
        viewGroup.setPadding(1, 1, 1, 1);
        adConfig.setTemplateContainer(viewGroup);
        mmAdTemplate.load(adConfig, new MMAdTemplate.TemplateAdListener() {
            @Override
            public void onTemplateAdLoaded(List<MMTemplateAd> mmTemplateAdList) {
                // Called before the result check, so both empty and non-empty results end the
                // load.
                info.onLoadFinished();
                // A null list, an empty list or a null first item is reported as a load error;
                // only the first ad is ever used.
                if (mmTemplateAdList == null || mmTemplateAdList.size() <= 0
                        || mmTemplateAdList.get(0) == null) {
                    LogUtils.debug(StringDecoder.decode(new byte[]{}, 66), StringDecoder.decode(new byte[]{}, 253));
                    info.onLoadError(StringDecoder.decode(new byte[]{}, 191), StringDecoder.decode(new byte[]{}, 43),
                            "", "");
                    return;
                }
                MMTemplateAd mmTemplateAd = mmTemplateAdList.get(0);
                // Wraps the ad with the application context and a logo bitmap copied as mutable
                // RGB_565.
                NativeAd2 nativeAd = new NativeAd2(AppContextHolder.getInstance().getApplication(), info);
                nativeAd.setImage(
                        BitmapFactory.decodeResource(AppContextHolder.getInstance().getApplication().getResources()
                                , R.drawable.mi_adlogo).copy(Bitmap.Config.RGB_565, true));
                nativeAd.setPayload(mmTemplateAd);
                nativeAd.setBrand(StringDecoder.decode(new byte[]{}, 36));
                nativeAd.setAdView(viewGroup);
                // Stored before the listener is attached and onAdReady is called, so a later
                // render callback finds the wrapper in addToContainer.
                adViews.put(info.getSlotId(), nativeAd);
                bindDestroyCallback(info, mmTemplateAd);
                attachListener(info, nativeAd);
                info.onAdReady(nativeAd);
                LogUtils.debug2(StringDecoder.decode(new byte[]{}, 73),
                        StringDecoder2.decode(new byte[]{}, 63) + info.getSlotId());
            }

            @Override
            public void onTemplateAdLoadError(MMAdError mmAdError) {
                String errorInfo = StringDecoder.decode(new byte[]{}, 133)
                        + mmAdError.errorCode + StringDecoder2.decode(new byte[]{}, 44)
                        + mmAdError.externalErrorCode + StringDecoder.decode(new byte[]{}, 78)
                        + mmAdError.errorMessage;
                LogUtils.debug(StringDecoder.decode(new byte[]{}, 149), errorInfo);
                // Same argument layout as the show-error path: the error code as a string third,
                // then the external code and message fourth.
                info.onLoadError(StringDecoder2.decode(new byte[]{}, 130),
                        "",
                        String.valueOf(mmAdError.errorCode),
                        StringDecoder.decode(new byte[]{}, 84) + mmAdError.externalErrorCode
                                + StringDecoder2.decode(new byte[]{}, 174) + mmAdError.errorMessage);
                // containers gains an entry only on render, so here it only removes something if
                // this slot id rendered earlier.
                closeSlot(info);
            }
        });
    }

    public void showMessageOnUi(final AdInfo info) {
        // Inflation and the SDK calls in showMessageTemplate then run on the UI thread.
        MainThread.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showMessageTemplate(info);
            }
        });
    }

    public final void fillParentLayout(AdInfo info) {
        // The container's layout params are cast to FrameLayout.LayoutParams, so its parent must
        // give it that type.
        FrameLayout container = AdCore.getAdManager().getContainer(info.getContainerId());
        ViewGroup.LayoutParams params = container.getLayoutParams();
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) params;
        lp.height = FrameLayout.LayoutParams.MATCH_PARENT;
        lp.width = FrameLayout.LayoutParams.MATCH_PARENT;
        container.setLayoutParams(lp);
    }


    public final void showMessageTemplate(final AdInfo info) {
        // Overwritten on every call with the current activity; if it is null, a show error is
        // reported and nothing loads.
        activity = AppContextHolder.getInstance().getCurrentActivity();
        if (activity == null) {
            LogUtils.debug(StringDecoder.decode(new byte[]{}, 53), StringDecoder.decode(new byte[]{}, 21));
            info.onShowError(StringDecoder2.decode(new byte[]{}, 221), StringDecoder2.decode(new byte[]{}, 78), "", "");
            return;
        }
        LogUtils.debug2(StringDecoder2.decode(new byte[]{}, 136),
                StringDecoder.decode(new byte[]{}, 165) + info.getPlacementId());
        LayoutInflater inflater = activity.getLayoutInflater();
        // Inflated without a parent and never attached here; only its xov child is passed on as
        // the template container.
        View popView = inflater.inflate(R.layout.mi_template_msg, null, false);
        final ViewGroup container = popView.findViewById(R.id.xov);
        loadTemplate(activity, info, container);
    }
}
