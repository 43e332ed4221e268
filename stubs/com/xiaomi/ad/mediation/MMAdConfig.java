// Stand-in for the mediation ad SDK (com.xiaomi.ad.mediation): the load settings of one ad request.
package com.xiaomi.ad.mediation;

import android.app.Activity;
import android.view.ViewGroup;

public class MMAdConfig {
    public int imageWidth;
    public int imageHeight;
    public int viewWidth;
    public int viewHeight;
    public int adCount = 1;
    public int rewardCount;
    public String rewardName;
    public String userId;
    public int videoOrientation = Orientation.ORIENTATION_VERTICAL;
    public boolean supportDeeplink;
    public int splashAdTimeOut;
    public int sloganColor;

    private ViewGroup templateContainer;
    private ViewGroup bannerContainer;
    private ViewGroup splashContainer;
    private Activity rewardVideoActivity;
    private Activity insertActivity;

    public static class Orientation {
        public static final int ORIENTATION_VERTICAL = 1;
        public static final int ORIENTATION_HORIZONTAL = 2;
    }

    public void setTemplateContainer(ViewGroup container) { templateContainer = container; }
    public ViewGroup getTemplateContainer() { return templateContainer; }
    public void setBannerContainer(ViewGroup container) { bannerContainer = container; }
    public ViewGroup getBannerContainer() { return bannerContainer; }
    public void setSplashContainer(ViewGroup container) { splashContainer = container; }
    public ViewGroup getSplashContainer() { return splashContainer; }
    public void setRewardVideoActivity(Activity activity) { rewardVideoActivity = activity; }
    public Activity getRewardVideoActivity() { return rewardVideoActivity; }
    public void setInsertActivity(Activity activity) { insertActivity = activity; }
    public Activity getInsertActivity() { return insertActivity; }
    public void setBannerActivity(Activity activity) { }
    public void setSplashActivity(Activity activity) { }
}
