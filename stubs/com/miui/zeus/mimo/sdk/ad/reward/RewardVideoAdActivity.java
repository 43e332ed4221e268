// Stands in for the ad SDK's (com.miui.zeus.mimo.sdk) reward video page: a plain activity.
package com.miui.zeus.mimo.sdk.ad.reward;

import android.app.Activity;

public class RewardVideoAdActivity extends Activity {
}
