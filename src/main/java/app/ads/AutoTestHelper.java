/*
 * Finds ready ads of selected types among the ad manager's entries. It also closes one ad by
 * position ID through its plugin's adapter, but only when logging is enabled.
 */
package app.ads;

import app.asset.crypto.LogUtils;
import app.config2.AppConfig;

import app.codec.ByteStringDecoder;

import ad.manager.AdInfo;
import app.core.ads.manager.AdCore;
import ad.manager.BaseAdAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public  class AutoTestHelper {
    public static String TAG = "AutoTestHelper";

    public static ArrayList<AdInfo> getAvailableAds() {
        // Returns null when the ad map is empty, but an empty list when entries exist and none
        // pass the filter, so callers must handle both.
        ArrayList<AdInfo> adInfoList = null;
        if (AdCore.getAdManager().getAdInfoMap().size() > 0) {
            adInfoList = new ArrayList<AdInfo>();
            Collection<AdInfo> adInfoContainer = AdCore.getAdManager().getAdInfoMap().values();
            AdInfo ad;
            for (Iterator<AdInfo> iterator = adInfoContainer.iterator(); iterator.hasNext(); ) {
                ad = iterator.next();
                LogUtils.debug2(ByteStringDecoder.StringDecoder2.decode(new byte[]{}, 244), ByteStringDecoder.StringDecoder.decode(new byte[]{}, 12) + ad.getState() + (ad.getType().equals(ByteStringDecoder.StringDecoder2.decode(new byte[]{}, 72)) || ad.getType().equals(ByteStringDecoder.StringDecoder.decode(new byte[]{}, 11))));
                // An ad is kept only when its state equals STATE_READY and its type equals one of
                // two decoded values.
                if (ad.getState() == (AdInfo.STATE_READY) && (ad.getType().equals(ByteStringDecoder.StringDecoder2.decode(new byte[]{}, 213)) ||ad.getType().equals(ByteStringDecoder.StringDecoder2.decode(new byte[]{}, 16)))) {
                    adInfoList.add(ad);
                }
            }
        }
        return adInfoList;
    }


    public static boolean tryCloseAd(int isvPosid) {
        boolean config = false;
        // Closing is attempted only while AppConfig reports logging enabled; otherwise false is
        // returned without looking up the ad.
        if (AppConfig.getInstance().getLogEnabled()) {
            AdInfo adInfo = AdCore.getAdManager().getAdInfoById(isvPosid);
            String plugin = adInfo.getPluginName();
            BaseAdAdapter pluginController = AdCore.getAdManager().getAdPlugin(plugin);
            // Both platform and type must match decoded values; a match with no registered adapter
            // is logged and still returns false.
            if (adInfo.getPlatform().equals(ByteStringDecoder.StringDecoder.decode(new byte[]{}, 208)) && adInfo.getType().equals(ByteStringDecoder.StringDecoder2.decode(new byte[]{}, 206))) {
                if (pluginController != null) {
                    pluginController.closeAD(adInfo);
                    config = true;
                } else {
                    LogUtils.debug2(TAG, ByteStringDecoder.StringDecoder2.decode(new byte[]{}, 128) + plugin);
                }
            }
        }
        return config;
    }


}
