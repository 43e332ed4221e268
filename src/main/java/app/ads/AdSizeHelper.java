/*
 * Holds a view width in dp for ad layout, measured once on layout and saved in PrefsStore, and
 * checks strings against two stored ID hashes.
 */
package app.ads;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;

import app.asset.crypto.HashUtil;
import app.asset.crypto.PrefsStore;
import app.ui.dialog.DensityUtils;

import app.core.ads.manager.AdCore;

import app.codec.ByteStringDecoder;

public  class AdSizeHelper {
    public static int screenWidth = 320;
    public static String primaryId = "";
    public static String secondaryId = "";


    /**
     * 判断输入经哈希后是否与已知 ID 匹配
     *
     * @param input 待验证的字符串
     * @return 是否匹配
     */
    public static boolean isKnownId(String input) {
        if (TextUtils.isEmpty(input)) {
            return false;
        }
        // The input is hashed with HashUtil.digestWithKey and matches if it equals either field;
        // empty or null input returns false before hashing.
        String hashed = HashUtil.digestWithKey(input);
        return secondaryId.equals(hashed) || primaryId.equals(hashed);
    }

    public static void measureWidthOnLayout(final View targetView) {
        ViewTreeObserver observer = targetView.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first makes the measurement run on one layout pass only.
                targetView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int widthInPx = targetView.getWidth();
                screenWidth = DensityUtils.pxToDp(AdCore.getAdManager().getCurrentActivity(), widthInPx);
                PrefsStore.putInt(ByteStringDecoder.StringDecoder2.decode(new byte[]{}, 100), ByteStringDecoder.StringDecoder.decode(new byte[]{}, 28), screenWidth);
            }
        });
    }


    public static int getScreenWidth() {
        int cachedWidth = PrefsStore.getInt(ByteStringDecoder.StringDecoder.decode(new byte[]{}, 232), ByteStringDecoder.StringDecoder.decode(new byte[]{}, 4), 0);
        // A stored 0 is treated as absent, so the field keeps its last value, which is 320 until a
        // measurement or a stored width replaces it.
        if (cachedWidth != 0) {
            screenWidth = cachedWidth;
        }
        return screenWidth;
    }
}
